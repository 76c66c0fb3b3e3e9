/*
 * Base type for actions that refer to one SingleTask. Equality and hashing come only from that
 * task, so any two actions on equal tasks compare equal, even across subclasses. StartAction adds
 * progress and result callbacks; CancelAction and StopAction add nothing beyond their type.
 */
package com.taobao.downloader.manager.task;

public abstract class Action {
    public SingleTask task;

    public Action() {
    }

    public boolean equals(Object o) {
        boolean result = true;
        if(this != o) {
            if(!(o instanceof Action)) {
                result = false;
            } else {
                Action action = (Action)o;
                // Two actions whose tasks are both null are equal; a null task and a non-null task
                // are not.
                if(this.task != null) {
                    result = this.task.equals(action.task);
                } else if(action.task != null) {
                    result = false;
                }
            }
        }

        return result;
    }

    public int hashCode() {
        return this.task != null?this.task.hashCode():0;
    }

    public abstract static class StartAction extends Action {
        public StartAction() {
        }

        public abstract void onProgress(long progress);

        public abstract void onResult(SingleTask task);
    }

    public static class CancelAction extends Action {
        public CancelAction() {
        }
    }

    public static class StopAction extends Action {
        public StopAction() {
        }
    }
}
