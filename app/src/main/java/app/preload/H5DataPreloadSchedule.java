/*
 * Pairs a task with a matcher so that H5 data preloading runs on events of type 5. The matcher
 * checks only the type, but the task casts the event to UriTaskEvent. Every type-5 event that
 * reaches run must therefore be a UriTaskEvent, or the cast throws ClassCastException.
 */
package app.preload;

import android.net.Uri;

import com.alibaba.wireless.schedule.matcher.ITriggerPointMatcher;
import com.alibaba.wireless.schedule.task.ScheduleRunnable;

import com.alibaba.wireless.container.zenlarex.preload.CommonDataPrefetchHelper;
import com.alibaba.wireless.container.zenlarex.preload.H5PreloadRequestManager;
import com.alibaba.wireless.schedule.task.BaseTask;
import scheduleevent.TaskEvent;
import trigger.UriTaskEvent;

public final class H5DataPreloadSchedule extends BaseTask {
    public static H5DataPreloadSchedule create() {
        return new H5DataPreloadSchedule(new H5DataPreloadTask(), new H5DataPreloadMatcher());
    }

    public H5DataPreloadSchedule(H5DataPreloadTask task, H5DataPreloadMatcher matcher) {
        super(task, matcher);
    }

    static final class H5DataPreloadTask implements ScheduleRunnable {
        @Override
        public void run(TaskEvent taskEvent) {
            // A null uri skips both steps. Otherwise the uri is first submitted to the page
            // request manager and then passed to the common data prefetch.
            Uri uri = ((UriTaskEvent) taskEvent).uri;
            if (uri == null) {
                return;
            }
            H5PreloadRequestManager.getInstance().submitPage(uri);
            CommonDataPrefetchHelper.getInstance().startPrefetch(uri);
        }

        @Override
        public String getTaskName() {
            return "H5DataPreloadTask";
        }
    }

    static final class H5DataPreloadMatcher implements ITriggerPointMatcher {
        @Override
        public boolean match(TaskEvent taskEvent) {
            // No query parameter is checked, so every type-5 event matches.
            return taskEvent.getType() == 5;
        }
    }
}
