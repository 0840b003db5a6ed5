package app.notification;

import android.content.Intent;

import androidx.fragment.app.L_2;

public abstract class NotificationIntentHandler {
    public abstract Intent createIntent(L_2 context, Object payload);
    public abstract Object parseResult(int resultCode, Intent data);
    public com.google.firebase.messaging.g_2 createNotification(L_2 context, Object parsedResult) {
        return null;
    }
}
