/*
 * Checked exception that wraps the cause when MessageData.parse cannot read its input.
 */
package com.pushpole.sdk.util;

public final class InvalidJsonException extends Exception {
    public InvalidJsonException(Throwable cause) {
        super(cause);
    }
}
