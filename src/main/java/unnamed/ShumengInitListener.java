/*
 * Reports whether initialization succeeded, together with a cdid string.
 */
package unnamed;

/**
 * 数盟初始化结果回调
 */
public interface ShumengInitListener {

    void onResult(boolean success, String cdid);
}
