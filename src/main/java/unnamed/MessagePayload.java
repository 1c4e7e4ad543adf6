/*
 * An immutable holder of one data string, returned by getData for MessageEvent readers.
 */
package unnamed;

/**
 * 对外消息的内容
 */
public class MessagePayload {

    private final String data;

    public MessagePayload(String flag, String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
