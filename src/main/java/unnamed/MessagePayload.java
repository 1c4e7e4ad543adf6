package unnamed;

/**
 * 对外消息的内容
 */
public class MessagePayload {

    private final String flag;
    private final String data;

    public MessagePayload(String flag, String data) {
        this.flag = flag;
        this.data = data;
    }

    public String getFlag() {
        return flag;
    }

    public String getData() {
        return data;
    }
}
