/*
 * Ignores its data argument and hands each message from MessageDatabase.all to a new
 * UpstreamSendTask.
 */
package com.pushpole.sdk.task.tasks;

import android.content.Context;

import data.MessageData;

import storage.MessageDatabase;

// Sends every stored upstream message.
public final class FlushDBTask implements Task {
    @Override
    public void runTask(Context context, MessageData data) {
        // all() skips values that are not Strings or that fail to parse, so those are not sent.
        for (MessageData message : MessageDatabase.getInstance(context).all()) {
            new UpstreamSendTask().runTask(context, message);
        }
    }
}
