package app.pushmessage;

import base.Message;

import upstream.ResponseType;

public final class MessagePayload extends Message {
    public int messageType;
    public ResponseType payload;
}
