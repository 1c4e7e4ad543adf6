package com.quavafen.stepaward.business.event;

/**
 * Login state change, posted on EventBus. Type 3 is a login whose data is the LoginResultBean;
 * type 4 is a logout.
 */
public class LoginEvent {

    private final int type;
    private final Object data;

    /**
     * Readers must check the type before casting data; only type 3 carries a LoginResultBean.
     */
    public LoginEvent(int type, Object data) {
        this.type = type;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public Object getData() {
        return data;
    }
}
