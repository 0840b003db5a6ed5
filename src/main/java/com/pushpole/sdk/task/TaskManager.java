/*
 * Schedules Task classes by reflection on one static Handler bound to the main looper. getInstance
 * returns a new object each call, but because the handler is shared, any instance can cancel runs
 * that another instance posted.
 */
package com.pushpole.sdk.task;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.pushpole.sdk.task.options.TaskOptions;
import com.pushpole.sdk.task.tasks.Task;

import data.MessageData;

// Runs tasks on the main thread: once after the delay, or every period. A task's runs are tagged with its class.
public final class TaskManager {
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private final Context context;

    private TaskManager(Context context) {
        this.context = context;
    }

    public static TaskManager getInstance(Context context) {
        return new TaskManager(context.getApplicationContext());
    }

    public void scheduleTask(Class<? extends Task> taskClass, TaskOptions options) {
        scheduleTask(taskClass, null, options);
    }

    public void scheduleTask(Class<? extends Task> taskClass, MessageData data, TaskOptions options) {
        Runnable run = new Runnable() {
            @Override
            public void run() {
                // The Runnable reposts itself before running the task, so the period holds even if
                // the task throws. A period of zero or less gives a single run.
                if (options.period > 0) {
                    handler.postDelayed(this, taskClass, options.period);
                }
                try {
                    // Needs an accessible no-argument constructor, and a new task instance is
                    // built for every run, so tasks keep no state between runs.
                    taskClass.getDeclaredConstructor().newInstance().runTask(context, data);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        };
        // Example: period 60000 with delay 5000 first runs after 60000 ms, because delay is
        // ignored once period is positive. Period 0 with delay 5000 runs once after 5000 ms.
        // window plays no part here.
        handler.postDelayed(run, taskClass, options.period > 0 ? options.period : options.delay);
    }

    public void cancelTask(Class<? extends Task> taskClass) {
        // The class is the token, so this drops every pending one-shot and periodic run of that
        // class.
        handler.removeCallbacksAndMessages(taskClass);
    }

    public void asyncTask(Runnable task) {
        // Posted with no token, so cancelTask cannot remove it.
        handler.post(task);
    }
}
