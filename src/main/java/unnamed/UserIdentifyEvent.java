/*
 * An immutable EventBus payload carrying a what code and the user identifier string it refers to.
 */
package unnamed;

/**
 * EventBus 事件：用户标识变化
 */
public class UserIdentifyEvent {

    private final int what;
    private final String userIdentify;

    public UserIdentifyEvent(int what, String userIdentify) {
        this.what = what;
        this.userIdentify = userIdentify;
    }

    public int getWhat() {
        return what;
    }

    public String getUserIdentify() {
        return userIdentify;
    }
}
