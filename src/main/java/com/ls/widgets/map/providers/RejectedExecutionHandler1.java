package com.ls.widgets.map.providers;

/**
 * A handler for tasks that cannot be executed by a {@link ThreadPoolExecutor1}.
 *
 * @see ThreadPoolExecutor1
 */
public interface RejectedExecutionHandler1 {

    /**
     * Method that may be invoked by a {@link ThreadPoolExecutor1} when
     * it cannot accept a task.  This may occur when no more threads or
     * queue slots are available because their bounds would be exceeded,
     * or upon shutdown of the Executor.
     *
     * <p>In the absence of other alternatives, the method may throw
     * an unchecked {@link java.util.concurrent.RejectedExecutionException},
     * which will be propagated to the caller of {@code execute}.
     *
     * @param r the runnable task requested to be executed
     * @param executor the executor attempting to execute this task
     */
    void rejectedExecution(Runnable r, ThreadPoolExecutor1 executor);
}
