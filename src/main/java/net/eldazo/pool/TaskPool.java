/*
 * Runs each TaskItem's listener get() on a shared fixed-size thread pool, then posts the item as a
 * Message so a Handler calls its update(). The single instance is built in the static initializer
 * and owns the executor that getExecutorService also returns. After shutdown() or shutdownNow(),
 * that executor rejects new tasks.
 */
package net.eldazo.pool;

import android.os.Handler;
import android.os.Message;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.eldazo.util.CoreUtil;

public class TaskPool {

    private static int nThreads = 5;

    private static TaskPool mPool;
    private static ExecutorService mExecutor = null;

    static {
        nThreads = CoreUtil.getNumCores();
        // For example, if getNumCores returns 4, the pool gets 20 threads.
        mPool = new TaskPool(nThreads * 5);
    }

    private TaskPool(int thread) {
        mExecutor = Executors.newFixedThreadPool(thread);
    }

    public static TaskPool getInstance() {
        return mPool;
    }

    public void execute(final TaskItem item) {
        mExecutor.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    // Items without a listener are never posted, so handleMessage can call
                    // listener.update() without a null check.
                    if (item.listener != null) {
                        item.listener.get();
                        Message msg = handler.obtainMessage();
                        msg.obj = item;
                        handler.sendMessage(msg);
                    }
                } catch (Exception e) {
                    // The original exception is kept as the cause; it reaches the thread's
                    // uncaught-exception handler, since the task runs through execute().
                    throw new RuntimeException("线程执行出错", e);
                }
            }
        });
    }

    public static ExecutorService getExecutorService() {
        return mExecutor;
    }

    public void shutdownNow() {
        if (!mExecutor.isTerminated()) {
            mExecutor.shutdownNow();
        }
    }

    public void shutdown() {
        if (!mExecutor.isTerminated()) {
            mExecutor.shutdown();
        }
    }

    /**
     * Handler() binds to the Looper of the thread that loads TaskPool, so update() runs there, and
     * that thread must have a Looper.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            TaskItem item = (TaskItem) msg.obj;
            item.listener.update();
        }
    };
}
