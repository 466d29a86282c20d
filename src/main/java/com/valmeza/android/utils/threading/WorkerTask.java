/*
 * Lazily creates one process-wide instance holding a fixed pool of four threads; work beyond four
 * concurrent tasks waits in the pool's queue.
 */
package com.valmeza.android.utils.threading;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Shared pool that runs background work for loaders and {@link ExecutorTask}s. */
public final class WorkerTask {

    private static WorkerTask instance;
    private final ExecutorService executor = Executors.newFixedThreadPool(4);

    private WorkerTask() {
    }

    public static synchronized WorkerTask getTaskWorker() {
        if (instance == null) {
            instance = new WorkerTask();
        }
        return instance;
    }

    public void execute(ExecutorTask<?, ?> task) {
        executor.execute(task);
    }

    /**
     * Package-private entry that BaseLoader.load uses for plain runnables.
     */
    void submit(Runnable work) {
        executor.execute(work);
    }
}
