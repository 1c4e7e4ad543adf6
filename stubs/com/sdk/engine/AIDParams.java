package com.sdk.engine;

/**
 * Stand-in for the risk-control engine SDK (com.sdk.engine), which is not served here: its init
 * parameters.
 */
public class AIDParams {

    private IDParams idParams;

    public void setIDParams(IDParams idParams) {
        this.idParams = idParams;
    }

    public IDParams getIDParams() {
        return idParams;
    }
}
