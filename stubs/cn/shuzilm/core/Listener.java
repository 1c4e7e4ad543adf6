package cn.shuzilm.core;

/**
 * Stand-in for the shuzilm (数盟) device-id SDK, which is not served here: the query-id callback.
 */
public interface Listener {

    void handler(String queryId);
}
