// Stand-in for the SDK core's TaskManager (the host, not to be had here): runs work on a worker thread.
package com.brilavan.core.common.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskManager {
    private static final TaskManager INSTANCE = new TaskManager();
    private final ExecutorService worker = Executors.newSingleThreadExecutor();

    public static TaskManager getInstance() {
        return INSTANCE;
    }

    public void runProxy(Runnable runnable) {
        worker.execute(runnable);
    }
}
