package taskimpl;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;

import java.util.ArrayList;
import java.util.List;

import app.tasks2.Task2;

/**
 * The task a TaskCompletionSource completes: it holds the outcome (result or exception) under its
 * lock and tells the listeners once it is complete. A listener added after completion is told at
 * once, on the caller's thread; the others are told on the completing thread.
 */
public final class TaskImpl<TResult> extends Task2<TResult> {
    public final Object lock = new Object();
    public boolean complete;
    public TResult result;
    public Exception exception;
    private final List<OnSuccessListener> successListeners = new ArrayList<OnSuccessListener>();
    private final List<OnFailureListener> failureListeners = new ArrayList<OnFailureListener>();

    @Override
    public boolean isComplete() {
        synchronized (lock) {
            return complete;
        }
    }

    @Override
    public boolean isSuccessful() {
        synchronized (lock) {
            return complete && exception == null;
        }
    }

    @Override
    public TResult getResult() {
        synchronized (lock) {
            return result;
        }
    }

    @Override
    public Exception getException() {
        synchronized (lock) {
            return exception;
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public TaskImpl addOnSuccessListener(OnSuccessListener onSuccessListener) {
        if (onSuccessListener == null) {
            return this;
        }
        boolean tellNow;
        TResult value;
        synchronized (lock) {
            tellNow = complete;
            value = result;
            if (!complete) {
                successListeners.add(onSuccessListener);
            }
        }
        if (tellNow && isSuccessful()) {
            onSuccessListener.onSuccess(value);
        }
        return this;
    }

    @Override
    public TaskImpl addOnFailureListener(OnFailureListener onFailureListener) {
        if (onFailureListener == null) {
            return this;
        }
        boolean tellNow;
        Exception failure;
        synchronized (lock) {
            tellNow = complete;
            failure = exception;
            if (!complete) {
                failureListeners.add(onFailureListener);
            }
        }
        if (tellNow && failure != null) {
            onFailureListener.onFailure(failure);
        }
        return this;
    }

    /** Tells the waiting listeners the outcome, once; called when the task has just completed. */
    @SuppressWarnings("unchecked")
    public void notifyListeners() {
        List<OnSuccessListener> success;
        List<OnFailureListener> failure;
        synchronized (lock) {
            if (!complete) {
                return;
            }
            success = new ArrayList<OnSuccessListener>(successListeners);
            failure = new ArrayList<OnFailureListener>(failureListeners);
            successListeners.clear();
            failureListeners.clear();
        }
        if (exception == null) {
            for (OnSuccessListener listener : success) {
                listener.onSuccess(result);
            }
        } else {
            for (OnFailureListener listener : failure) {
                listener.onFailure(exception);
            }
        }
    }
}
