package app.push.messages;

import android.content.Context;

import com.pushpole.sdk.task.tasks.UpstreamSendTask;

import data.MessageData;

import storage.PreferenceStore;

// Sends an upstream message now, or stores it to be sent later, as "$send_immediate_" of its type says.
public final class MessageRouter {
    public final Context appContext;

    private MessageRouter(Context appContext) {
        this.appContext = appContext;
    }

    public static MessageRouter of(Context context) {
        return new MessageRouter(context.getApplicationContext());
    }

    public void send(MessageData message, String typeKey) {
        if (PreferenceStore.getInstance(appContext).preferences.getBoolean("$send_immediate_" + typeKey, true)) {
            new UpstreamSendTask().runTask(appContext, message);
        } else {
            MessageHandler.scheduleUpstream(appContext, message);
        }
    }
}
