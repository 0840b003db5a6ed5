/*
 * Checked exception reporting that no pack is stored under a message id.
 */
package app.pushmessage;

import strings.Strings;

public final class MissingPackException extends Exception {
    public MissingPackException(String messageId) {
        super(Strings.concat("No pack stored with message id ", messageId));
    }
}
