/*
 * Adapts a plain Executor into a closeable element whose identity is the wrapped executor. The
 * constructor tries to reflectively invoke a method with true on scheduled executors. Close shuts
 * down executor services. Equality and hashing go by the executor's reference, so two wrappers of
 * one executor compare equal.
 */
package app.concurrency;

import java.io.Closeable;
import java.lang.reflect.Method;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;

public final class ExecutorWrapper extends ElementKeys implements Closeable {
    public final Executor executor;

    static {
        U1.c.e(ElementKeys.ELEMENT_KEY, "baseKey");
    }

    public ExecutorWrapper(Executor executor) {
        this.executor = executor;
        Method method = d2.a_2.a;
        // Reflectively switch on a policy of a ScheduledThreadPoolExecutor; any failure is ignored
        try {
            ScheduledThreadPoolExecutor scheduledExecutor = executor instanceof ScheduledThreadPoolExecutor ? (ScheduledThreadPoolExecutor) executor : null;
            if (scheduledExecutor != null) {
                Method policyMethod = d2.a_2.a;
                if (policyMethod != null) {
                    // Reached only when the executor is a ScheduledThreadPoolExecutor and the
                    // reflected method is non-null.
                    policyMethod.invoke(scheduledExecutor, Boolean.TRUE);
                }
            }
        } catch (Throwable ignored) {
        }
    }

    @Override // java.io.Closeable, java.lang.AutoCloseable
    public final void close() {
        Executor executor = this.executor;
        ExecutorService executorService = executor instanceof ExecutorService ? (ExecutorService) executor : null;
        if (executorService != null) {
            // Other executors are left running; shutdown lets queued tasks finish but accepts no
            // new ones.
            executorService.shutdown();
        }
    }

    public final boolean equals(Object obj) {
        return (obj instanceof ExecutorWrapper) && ((ExecutorWrapper) obj).executor == this.executor;
    }

    public final int hashCode() {
        // Identity hash keeps hashCode consistent with equals, which compares executors by
        // reference.
        return System.identityHashCode(this.executor);
    }

    public final String toString() {
        return this.executor.toString();
    }
}
