/*
 * Builds a notification from the message's title and text on one fixed channel, and posts it
 * through NotificationManager under an id derived from the message id.
 */
package sink;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

import inbound.ReceivedMessage;

// Posts a received NOTIFICATION message as an Android notification.
public final class NotificationSink implements MessageSink {
    private static final String CHANNEL = "push_messages";
    private final Context context;

    public NotificationSink(Context context) {
        this.context = context;
    }

    @Override
    public void handle(ReceivedMessage message) {
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        // Creating a channel that already exists leaves it in place, so repeating this for every
        // message has no further effect. NotificationChannel needs API level 26 or later.
        manager.createNotificationChannel(new NotificationChannel(CHANNEL, CHANNEL, NotificationManager.IMPORTANCE_DEFAULT));
        Notification notification = new Notification.Builder(context, CHANNEL)
                .setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(message.title)
                .setContentText(message.text)
                .build();
        // The id is the hash of the message id, so a later message with the same id replaces the
        // earlier notification. A null id becomes "null", so all such messages share one
        // notification.
        manager.notify(String.valueOf(message.messageId).hashCode(), notification);
    }
}
