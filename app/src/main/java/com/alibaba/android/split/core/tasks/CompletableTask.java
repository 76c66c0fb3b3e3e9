/*
 * Task state whose lock guards the complete flag and result; its notifier is drained once
 * completion is set.
 */
package com.alibaba.android.split.core.tasks;

public final class CompletableTask<TResult> extends Task2<TResult> {

    public final Object lock = new Object();

    public final TaskNotifier<TResult> notifier = new TaskNotifier<>();

    public boolean complete;

    public TResult result;
}
