/*
 * Sends the message as JSON text through PushService. data must be non-null, because toString is
 * called on it.
 */
package com.pushpole.sdk.task.tasks;

import android.content.Context;

import data.MessageData;

import pushservice.PushService;

public final class UpstreamSendTask implements Task {
    @Override
    public void runTask(Context context, MessageData data) {
        PushService.send(data.toString());
    }
}
