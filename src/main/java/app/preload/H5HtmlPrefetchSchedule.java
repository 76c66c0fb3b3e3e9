package app.preload;

import android.net.Uri;
import android.taobao.windvane.export.network.NetworkService;
import android.taobao.windvane.export.network.Request;

import com.alibaba.wireless.schedule.task.ScheduleRunnable;

import com.alibaba.wireless.schedule.task.ScheduleTask;
import scheduleevent.TaskEvent;
import trigger.UriTaskEvent;

public final class H5HtmlPrefetchSchedule extends ScheduleTask {
    public static H5HtmlPrefetchSchedule create() {
        return new H5HtmlPrefetchSchedule(new H5HtmlPrefetchTask(), new XPrefetchMatcher());
    }

    public H5HtmlPrefetchSchedule(H5HtmlPrefetchTask task, XPrefetchMatcher matcher) {
        super(task, matcher);
    }

    /**
     * Prefetches the whole URI, query included, as a GET shared resource.
     */
    static final class H5HtmlPrefetchTask implements ScheduleRunnable {
        @Override
        public void run(TaskEvent taskEvent) {
            // Runs only after XPrefetchMatcher, which already rejected null URIs; this check
            // guards direct calls.
            Uri uri = ((UriTaskEvent) taskEvent).uri;
            if (uri == null) {
                return;
            }
            String url = uri.toString();
            NetworkService.prefetchSharedResource(new Request.Builder().setUrl(url).setMethod("GET")
                    .setPrefetchMatcher(new androidx.core.graphics.PrefetchUrlMatcher()).build());
        }

        @Override
        public String getTaskName() {
            return "H5HTMLPrefetchTask";
        }
    }
}
