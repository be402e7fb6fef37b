/*
 * Hands a Runnable to the shared pool's executor and returns; the context is not read either, and
 * nothing here waits for the task.
 */
package app.task.runner;

import android.content.Context;

import app.base.util.thread.ThreadPool;

public class TaskHelper {

    /**
     * Runs the task on a worker thread. The three flags are the caller's wishes for how the task
     * is shown; nothing here shows it.
     */
    public static void runTask(Context context, Runnable task, boolean flag1, boolean flag2, boolean flag3) {
        ThreadPool.getExecutor().execute(task);
    }
}
