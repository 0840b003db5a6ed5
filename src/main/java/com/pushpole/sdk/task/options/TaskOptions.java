/*
 * Immutable timing settings, filled in through Builder. Fields left unset stay zero, and
 * TaskManager passes them to Handler.postDelayed as milliseconds.
 */
package com.pushpole.sdk.task.options;

public final class TaskOptions {
    public final long delay;
    public final long window;
    /**
     * If positive, TaskManager repeats the task every period and ignores delay. If zero or
     * negative, the task runs once, after delay.
     */
    public final long period;

    private TaskOptions(long delay, long window, long period) {
        this.delay = delay;
        this.window = window;
        this.period = period;
    }

    public static final class Builder {
        private long delay;
        private long window;
        private long period;

        public Builder setDelay(long delay) {
            this.delay = delay;
            return this;
        }

        public Builder setWindow(long window) {
            this.window = window;
            return this;
        }

        public Builder setPeriod(long period) {
            this.period = period;
            return this;
        }

        public TaskOptions build() {
            return new TaskOptions(delay, window, period);
        }
    }
}
