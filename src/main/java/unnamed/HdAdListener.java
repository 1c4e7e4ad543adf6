/*
 * A callback pair for an ad being clicked and being closed.
 */
package unnamed;

/**
 * 互动广告回调
 */
public interface HdAdListener {

    void onAdClick();

    void onClose();
}
