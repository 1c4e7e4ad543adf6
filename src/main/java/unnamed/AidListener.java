/*
 * A single-method callback that delivers a result code together with the uuid string.
 */
package unnamed;

/**
 * 风控引擎取到 UUID（aid）后的回调
 */
public interface AidListener {

    void onAidResult(int code, String uuid);
}
