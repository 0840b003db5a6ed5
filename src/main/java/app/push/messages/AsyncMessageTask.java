package app.push.messages;

import app.pushmessage.MessagePayload;

import inbound.ReceivedMessage;

import sink.MessageSink;

// Hands a received message to its sink, or settles the upstream message that a server's response answers.
public final class AsyncMessageTask implements Runnable {
    private final MessageSink sink;
    private final ReceivedMessage message;
    private final MessageHandler handler;
    private final MessagePayload response;

    private AsyncMessageTask(MessageSink sink, ReceivedMessage message, MessageHandler handler, MessagePayload response) {
        this.sink = sink;
        this.message = message;
        this.handler = handler;
        this.response = response;
    }

    public AsyncMessageTask(MessageSink sink, ReceivedMessage message) {
        this(sink, message, null, null);
    }

    public AsyncMessageTask(MessageHandler handler, MessagePayload response) {
        this(null, null, handler, response);
    }

    @Override
    public void run() {
        if (sink != null) {
            sink.handle(message);
        } else {
            handler.onUpstreamSent(response.messageId);
        }
    }
}
