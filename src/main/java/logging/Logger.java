/*
 * Thin static wrappers over android.util.Log, all using one tag. Where a LogParams is given, its
 * text is appended to the message. debug and log write at debug level, info and notice at info
 * level, warn at warning level, and error and severe at error level. The forms that take a
 * Throwable pass it to Log so the stack trace is printed.
 */
package logging;

import android.util.Log;

public final class Logger {
    /**
     * MessageHandlerTest reads the captured log lines by this tag.
     */
    public static final String TAG = "PushMessages";

    public static void verbose(String message) {
        Log.v(TAG, message);
    }

    public static void debug(String message, LogParams params) {
        // A null params appends the text "null".
        Log.d(TAG, message + params);
    }

    public static void log(String message) {
        Log.d(TAG, message);
    }

    public static void log(String message, LogParams params) {
        Log.d(TAG, message + params);
    }

    public static void info(String message, LogParams params) {
        Log.i(TAG, message + params);
    }

    public static void notice(String message) {
        Log.i(TAG, message);
    }

    public static void notice(Throwable error, String message, LogParams params) {
        Log.i(TAG, message + params, error);
    }

    public static void notice(Throwable error, String format, String arg) {
        // An invalid format pattern makes String.format throw before anything is logged. A pattern
        // with no specifier ignores arg.
        Log.i(TAG, String.format(format, arg), error);
    }

    public static void warn(String message, LogParams params) {
        Log.w(TAG, message + params);
    }

    public static void error(String message, LogParams params) {
        Log.e(TAG, message + params);
    }

    public static void severe(Throwable error, String message, LogParams params) {
        Log.e(TAG, message + params, error);
    }
}
