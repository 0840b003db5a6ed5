/*
 * Maps an inbound type code to the parser and the sink factory that handle it. NOTIFICATION, code
 * 1, delivers through NotificationSink.
 */
package inbound;

import parser.MessageParser;

import sink.MessageSink;
import sink.NotificationSink;

public enum MessageType {
    NOTIFICATION(1, new MessageParser(), NotificationSink::new);

    public final int code;
    public final MessageParser parser;
    public final MessageSink.Factory sinkFactory;

    MessageType(int code, MessageParser parser, MessageSink.Factory sinkFactory) {
        this.code = code;
        this.parser = parser;
        this.sinkFactory = sinkFactory;
    }

    /**
     * Linear search over the constants. An unmatched code such as 99 gives null, so callers must
     * check the result.
     */
    public static MessageType fromCode(int code) {
        for (MessageType type : values()) {
            if (type.code == code) {
                return type;
            }
        }
        return null;
    }
}
