/*
 * An immutable EventBus event pairing a what code with a MessagePayload.
 */
package unnamed;

/**
 * EventBus 事件：SDK 对外发出的消息
 */
public class MessageEvent {

    private final int what;
    /**
     * May be null; the constructor accepts any value without checking.
     */
    private final MessagePayload data;

    public MessageEvent(int what, MessagePayload data) {
        this.what = what;
        this.data = data;
    }

    public int getWhat() {
        return what;
    }

    public MessagePayload getData() {
        return data;
    }
}
