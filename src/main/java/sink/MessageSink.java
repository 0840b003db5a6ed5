/*
 * Delivers a ReceivedMessage. Factory builds a sink bound to a Context.
 */
package sink;

import android.content.Context;

import inbound.ReceivedMessage;

public interface MessageSink {
    void handle(ReceivedMessage message);

    interface Factory {
        MessageSink forContext(Context context);
    }
}
