/*
 * Wraps a task with a priority and an enqueue time; run just delegates to the task.
 */
package unnamed;

import com.leo.kang.task.Priority;

public class PriorityRunnable implements Runnable {
    private final Runnable task;
    public final Priority priority;
    public long enqueueTime;

    public PriorityRunnable(Priority priority, Runnable task) {
        // A null priority becomes Priority.DEFAULT, so priority is never null.
        this.priority = priority == null ? Priority.DEFAULT : priority;
        this.task = task;
    }

    @Override
    public final void run() {
        task.run();
    }

}
