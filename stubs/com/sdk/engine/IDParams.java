package com.sdk.engine;

/**
 * Stand-in for the risk-control engine SDK (com.sdk.engine), which is not served here: the ids the
 * host passes to the engine.
 */
public abstract class IDParams {

    public String getOaid() {
        return null;
    }
}
