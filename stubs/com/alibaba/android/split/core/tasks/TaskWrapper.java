// Stand-in for the outside class TaskWrapper (com.alibaba.android.split.core.tasks, not served): the split-install (dynamic feature) SDK; no split is ever installed here: the members that the app calls, with plain default answers.
package com.alibaba.android.split.core.tasks;

public class TaskWrapper {
    public TaskWrapper() {
    }

    public void notifyCompleteWithFailure(Object a0) {
    }
}
