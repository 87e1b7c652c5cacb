package com.fenvidor.puzzle.swp.keeplive;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the keep-alive work off the main thread, on one thread of the lowest priority.
 */
public final class ExecutorUtil {

    private static final ExecutorService LOW = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "keeplive-low");
        thread.setPriority(Thread.MIN_PRIORITY);
        thread.setDaemon(true);
        return thread;
    });

    private ExecutorUtil() {
    }

    public static void submitLow(Runnable task) {
        LOW.submit(task);
    }
}
