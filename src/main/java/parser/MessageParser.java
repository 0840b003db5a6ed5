/*
 * Turns MessageData into message objects. parse fills a ReceivedMessage for delivery, and
 * parseResponse fills a bare Message holding only an id.
 */
package parser;

import base.Message;

import com.pushpole.sdk.Constants;

import data.MessageData;

import inbound.ReceivedMessage;

public class MessageParser {
    // A received message is acknowledged to the server.
    public ReceivedMessage parse(MessageData data) {
        ReceivedMessage message = new ReceivedMessage();
        message.requiresAck = true;
        // Keys come from Constants.a. A missing or non-String value gives an empty title or text,
        // never null.
        message.title = data.getString(Constants.a(""), "");
        message.text = data.getString(Constants.a(""), "");
        return message;
    }

    public Message parseResponse(MessageData data) {
        Message message = new Message();
        // Unlike the title and text, a missing id stays null here.
        message.messageId = data.getString(Constants.a(""), null);
        return message;
    }
}
