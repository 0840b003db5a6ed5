package periodic;

import com.pushpole.sdk.task.tasks.FlushDBTask;
import com.pushpole.sdk.task.tasks.Task;

import inbound.MessageType;

// Tasks that a message of the given type can run every period.
public enum PeriodicTask {
    FLUSH_DB(String.valueOf(MessageType.NOTIFICATION.code), FlushDBTask.class);

    public final String messageType;
    public final Class<? extends Task> taskClass;

    PeriodicTask(String messageType, Class<? extends Task> taskClass) {
        this.messageType = messageType;
        this.taskClass = taskClass;
    }
}
