/*
 * Carries a task's outcome, success (defaulting to true) plus an error code and message, together
 * with the Context it ran in.
 */
package app.task.registry;

import android.content.Context;

public class TaskContext {
    public Context context;
    public int errorCode;
    public String errorMsg;
    public boolean success = true;

    public String toString() {
        return "TaskContext{success=" + this.success + ", errorCode=" + this.errorCode + ", errorMsg='" + this.errorMsg + "', context=" + this.context + '}';
    }
}
