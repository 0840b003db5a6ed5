/*
 * Checked exception for a message id that has no usable stored record.
 */
package app.pushmessage;

public final class MissingMessageException extends Exception {
    public MissingMessageException(String messageId) {
        super("No message stored with message id ".concat(messageId));
    }
}
