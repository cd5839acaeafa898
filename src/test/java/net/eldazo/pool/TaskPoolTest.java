/*
 * Runs a task whose listener throws through the shared TaskPool and checks that the default
 * uncaught-exception handler receives a throwable whose cause is that same exception object.
 */
package net.eldazo.pool;

import static org.junit.Assert.assertSame;

import org.junit.Test;

import java.util.concurrent.atomic.AtomicReference;

import net.eldazo.amwy.AppTestCase;

public class TaskPoolTest extends AppTestCase {

    @Test
    public void aFailingTaskReachesTheUncaughtHandlerWithItsCause() {
        IllegalStateException failure = new IllegalStateException("签名失败");
        AtomicReference<Throwable> caught = new AtomicReference<>();
        // The default handler is global to the JVM, so the previous one is kept and put back in
        // the finally block for the tests that follow.
        Thread.UncaughtExceptionHandler old = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> caught.set(e));
        try {
            TaskItem item = new TaskItem();
            item.listener = new TaskListener() {
                @Override
                public void get() {
                    throw failure;
                }
            };
            TaskPool.getInstance().execute(item);
            waitUntil(() -> caught.get() != null);
            assertSame(failure, caught.get().getCause());
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(old);
        }
    }
}
