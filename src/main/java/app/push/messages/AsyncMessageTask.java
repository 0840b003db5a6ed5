package app.push.messages;

import app.pushmessage.MessagePayload;

import inbound.ReceivedMessage;

import sink.MessageSink;

// Hands a received message to its sink, or settles the upstream message that a server's response answers.
public final class AsyncMessageTask implements Runnable {
    private final Runnable work;

    public AsyncMessageTask(MessageSink sink, ReceivedMessage message) {
        work = () -> sink.handle(message);
    }

    public AsyncMessageTask(MessageHandler handler, MessagePayload response) {
        work = () -> handler.onUpstreamSent(response.messageId);
    }

    @Override
    public void run() {
        work.run();
    }
}
