package app.executor;

import java.util.concurrent.Executor;

/**
 * Provides various functions dealing with executors.
 *
 * @see Executor
 */
public abstract class ExecutorUtils {

    /**
     * Returns a new {@link SerialExecutor} wrapping the given backing executor.
     *
     * @param executor backing executor to use for execution.
     */
    public static Executor sequentialExecutor(Executor executor) {
        return new SerialExecutor(executor);
    }

    /**
     * Returns an executor whose {@link Executor#execute} method calls its
     * provided command directly from within the {@code execute} method.
     *
     * <p>As a result, the caller's thread is blocked until the execution
     * completes.
     *
     * @return an Executor which directly executes commands.
     */
    public static Executor directExecutor() {
        return DirectExecutor.INSTANCE;
    }

    private enum DirectExecutor implements Executor {
        /**
         * An enum gives one shared instance that stays single across serialization.
         */
        INSTANCE;

        @Override
        public void execute(Runnable command) {
            // Runs on the calling thread, and any exception the command throws reaches the caller
            // of execute.
            command.run();
        }
    }
}
