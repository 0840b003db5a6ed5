package base;

public class Message {
    public Object messageId;
}
