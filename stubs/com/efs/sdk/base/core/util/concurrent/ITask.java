// Stand-in for the EFS reporting SDK interface com.efs.sdk.base.core.util.concurrent.ITask: a piece of work that gives a result, as Worker runs it.
package com.efs.sdk.base.core.util.concurrent;

public interface ITask<T> {
    T action();
}
