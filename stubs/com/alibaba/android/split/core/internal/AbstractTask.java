// Stand-in for the outside class AbstractTask (com.alibaba.android.split.core.internal, not served): the split-install (dynamic feature) SDK; no split is ever installed here: the members that the app calls, with plain default answers.
package com.alibaba.android.split.core.internal;

import com.alibaba.android.split.core.tasks.TaskWrapper;

public class AbstractTask {
    public AbstractTask() {
    }

    public AbstractTask(TaskWrapper a0) {
    }

    protected void execute() {
    }
}
