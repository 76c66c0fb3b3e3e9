/*
 * Producer side of a TaskImpl. Under the task's lock, setResult or setException marks the task
 * complete once, wakes the threads waiting on that lock and notifies its listeners. Whichever of
 * the two is called first wins, and later calls change nothing.
 */
package app.tasks2;

import taskimpl.TaskImpl;

public final class TaskCompletionSource<TResult> {

    public final TaskImpl<TResult> task = new TaskImpl<>();

    public final void setResult(TResult result) {

        TaskImpl<TResult> task = this.task;
        synchronized (task.lock) {
            if (!task.complete) {
                task.complete = true;
                task.result = result;
                task.lock.notifyAll();
                task.notifyListeners();
            }
        }

    }

    public final void setException(Exception ex) {
        TaskImpl<TResult> task = this.task;
        synchronized (task.lock) {
            if (!task.complete) {
                task.complete = true;
                task.exception = ex;
                task.lock.notifyAll();
                task.notifyListeners();
            }
        }
    }

}
