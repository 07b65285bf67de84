/*
 * Schedules each Task on a shared two-thread pool, after the task's delay in milliseconds. id and
 * serial are only stored here and play no part in scheduling.
 */
package app.video.ui.tasks;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Runs tasks off the main thread, each after its delay; the main-thread side is DelayedRunner.
 */
public final class TaskRunner {
    /**
     * With two threads, at most two tasks run at once. Nothing in this class shuts the pool down.
     */
    public static final ScheduledExecutorService executor = Executors.newScheduledThreadPool(2);

    public static void run(Task task) {
        executor.schedule(task, task.delay, TimeUnit.MILLISECONDS);
    }

    public abstract static class Task implements Runnable {
        public final String id;
        public final long delay;
        public final String serial;

        public Task(String id, long delay, String serial) {
            this.id = id;
            this.delay = delay;
            this.serial = serial;
        }
    }
}
