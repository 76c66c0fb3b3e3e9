/*
 * Static helpers that run a Callable as a TaskImpl and block for a task's outcome.
 * submitToBackground queues the callable on the shared background pool and call runs it at once on
 * the calling thread. Both wrap it in a CallableRunnable together with a fresh completion source,
 * and if execute itself throws, the task is failed with that exception. await blocks a non-UI
 * thread until the task finishes.
 */
package app.tasks2;

import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ThreadPoolExecutor;

import taskimpl.AwaitListener;
import taskimpl.CallableRunnable;
import taskimpl.TaskImpl;

public final class Tasks {

    public static TaskImpl submitToBackground(Callable aCallable) {
        ThreadPoolExecutor backgroundExecutor = TaskExecutors.instance.backgroundExecutor;
        TaskCompletionSource taskCompletionSource = new TaskCompletionSource();
        try {
            backgroundExecutor.execute(new CallableRunnable(taskCompletionSource, aCallable));
        } catch (Exception e) {
            taskCompletionSource.setException(e);
        }
        return taskCompletionSource.task;
    }

    public static <TResult> Task2<TResult> call(Callable<TResult> aCallable) {
        TaskExecutors.DirectExecutor callExecutor = TaskExecutors.instance.serialExecutor;
        TaskCompletionSource taskCompletionSource = new TaskCompletionSource();
        try {
            // Because this executor runs inline, the CallableRunnable has already run when call
            // returns.
            callExecutor.execute(new CallableRunnable(taskCompletionSource, aCallable));
        } catch (Exception e) {
            taskCompletionSource.setException(e);
        }
        return taskCompletionSource.task;
    }

    public static <TResult> TResult await(Task2<TResult> task) throws ExecutionException, InterruptedException {
        Looper currentThread = Looper.myLooper();
        // Throws IllegalStateException on the main looper's thread. A plain thread has no looper,
        // so myLooper is null, which differs from the main looper and passes this check.
        if (currentThread != Looper.getMainLooper()) {
            if (task.isComplete()) {
                if (task.isSuccessful()) {
                    return task.getResult();
                }
                throw new ExecutionException(task.getException());
            }
            // A task that is already complete returns or throws at once. Otherwise one
            // AwaitListener is registered for both success and failure, and the thread waits on
            // its latch before reading the outcome; a failure surfaces as ExecutionException.
            AwaitListener latchNamedTaker = new AwaitListener();
            task.addOnSuccessListener(latchNamedTaker);
            task.addOnFailureListener(latchNamedTaker);
            latchNamedTaker.latch.await();
            if (task.isSuccessful()) {
                return task.getResult();
            }
            throw new ExecutionException(task.getException());
        } else {
            throw new IllegalStateException("await must not be called on the UI thread");
        }
    }
}
