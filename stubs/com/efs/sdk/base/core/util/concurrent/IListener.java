// Stand-in for the EFS reporting SDK interface com.efs.sdk.base.core.util.concurrent.IListener: what Worker tells around a task's run.
package com.efs.sdk.base.core.util.concurrent;

public interface IListener<T> {
    void beforeRun(ITask<T> task);

    void afterRun(ITask<T> task, T result);

    void result(T result);

    void onException(Throwable e);
}
