package taskimpl;

import java.util.concurrent.Callable;

import app.tasks2.TaskCompletionSource;

/** Runs a Callable and completes the task with its result, or with the exception it threw. */
public final class CallableRunnable implements Runnable {
    private final TaskCompletionSource source;
    private final Callable callable;

    public CallableRunnable(TaskCompletionSource source, Callable callable) {
        this.source = source;
        this.callable = callable;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void run() {
        try {
            source.setResult(callable.call());
        } catch (Exception e) {
            source.setException(e);
        }
    }
}
