/*
 * Abstract read side of an asynchronous result. Callers check completion and success, read the
 * result or exception, and register success or failure listeners, each registration returning a
 * TaskImpl.
 */
package app.tasks2;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;

import taskimpl.TaskImpl;

public abstract class Task2<TResult> {

    public abstract boolean isComplete();

    public abstract boolean isSuccessful();

    public abstract TResult getResult();

    public abstract TaskImpl addOnSuccessListener(OnSuccessListener onSuccessListener);

    public abstract TaskImpl addOnFailureListener(OnFailureListener onFailureListener);

    public abstract Exception getException();

}
