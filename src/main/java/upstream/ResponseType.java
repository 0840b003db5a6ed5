package upstream;

import parser.MessageParser;

// The types of upstream messages; ACK answers a received message.
public enum ResponseType {
    ACK(2);

    public final int code;
    public final MessageParser parser = new MessageParser();

    ResponseType(int code) {
        this.code = code;
    }

    public static ResponseType fromCode(int code) {
        for (ResponseType type : values()) {
            if (type.code == code) {
                return type;
            }
        }
        return null;
    }
}
