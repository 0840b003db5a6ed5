/*
 * Abstract base that pairs building an Intent from a payload with parsing a result code and
 * Intent; createNotification is optional and returns null unless overridden.
 */
package app.notification;

import android.content.Context;
import android.content.Intent;

public abstract class NotificationIntentHandler {
    public abstract Intent createIntent(Context context, Object payload);
    public abstract Object parseResult(int resultCode, Intent data);
    public com.google.firebase.messaging.g_2 createNotification(Context context, Object parsedResult) {
        return null;
    }
}
