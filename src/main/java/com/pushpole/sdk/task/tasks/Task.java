/*
 * Declares one unit of work run with a Context and possibly null message data.
 */
package com.pushpole.sdk.task.tasks;

import android.content.Context;

import data.MessageData;

public interface Task {
    void runTask(Context context, MessageData data);
}
