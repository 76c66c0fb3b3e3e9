// Stand-in for the split-install (dynamic feature) SDK class com.alibaba.android.split.core.tasks.Task2: the base of the
// SDK's tasks; the tree's CompletableTask keeps its own state (lock, completion, result), so the base holds none.
package com.alibaba.android.split.core.tasks;

public abstract class Task2<TResult> {
}
