/*
 * A Message subclass that carries a numeric status and a ResponseType.
 */
package app.pushmessage;

import base.Message;

import upstream.ResponseType;

public final class MessagePayload extends Message {
    public int status;
    public ResponseType responseType;
}
