package tasklog;

import android.util.Log;

/** Notes in the log (tag "TaskResult") whether a task's fetch and upload steps succeeded. */
public final class TaskResultLogger {
    private TaskResultLogger() {
    }

    public static void logFetchResult(String taskId, boolean success) {
        Log.i("TaskResult", "fetch " + taskId + (success ? " ok" : " failed"));
    }

    public static void logUploadResult(String taskId, boolean success) {
        Log.i("TaskResult", "upload " + taskId + (success ? " ok" : " failed"));
    }
}
