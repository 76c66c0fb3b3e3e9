/*
 * Prefetches a page's HTML on type-5 events whose uri carries x-prefetch=true. XPrefetchMatcher is
 * the gate, and the task passes the uri's full string form to the HTML prefetch helper.
 */
package app.preload;

import android.net.Uri;

import com.alibaba.wireless.schedule.task.ScheduleRunnable;

import com.alibaba.wireless.schedule.task.BaseTask;
import com.alibaba.wireless.zenlarex.prefetch.AliHTMLPrefetchHelper;
import scheduleevent.TaskEvent;
import trigger.UriTaskEvent;

public final class H5HtmlPrefetchSchedule extends BaseTask {
    public static H5HtmlPrefetchSchedule create() {
        return new H5HtmlPrefetchSchedule(new H5HtmlPrefetchTask(), new XPrefetchMatcher());
    }

    public H5HtmlPrefetchSchedule(H5HtmlPrefetchTask task, XPrefetchMatcher matcher) {
        super(task, matcher);
    }

    static final class H5HtmlPrefetchTask implements ScheduleRunnable {
        @Override
        public void run(TaskEvent taskEvent) {
            // Repeats the matcher's null check and returns without prefetching.
            Uri uri = ((UriTaskEvent) taskEvent).uri;
            if (uri == null) {
                return;
            }
            String url = uri.toString();
            AliHTMLPrefetchHelper.preloadHTMLResource(url);
        }

        @Override
        public String getTaskName() {
            return "H5HTMLPrefetchTask";
        }
    }
}
