/*
 * Starts a page prefetch on type-2 events that carry both a uri and an intent. Matching has a side
 * effect: a successful match calls legacyNavigate itself. The task later calls
 * prefetchBeforeNavigation with the same uri and intent, so the navigation call happens during
 * matching rather than in the task.
 */
package app.preload;

import android.content.Intent;
import android.net.Uri;

import com.alibaba.wireless.schedule.matcher.ITriggerPointMatcher;
import com.alibaba.wireless.schedule.task.ScheduleRunnable;

import app.prefetch.PagePrefetchManager;
import com.alibaba.wireless.schedule.task.BaseTask;
import scheduleevent.TaskEvent;
import trigger.UriTaskEvent;

/**
 * MTop的预取schedule
 */
public final class MtopPrefetchSchedule extends BaseTask {
    public static MtopPrefetchSchedule create() {
        return new MtopPrefetchSchedule(new MtopPrefetchTask(), new MtopPrefetchMatcher());
    }

    public MtopPrefetchSchedule(MtopPrefetchTask task, MtopPrefetchMatcher matcher) {
        super(task, matcher);
    }

    static final class MtopPrefetchTask implements ScheduleRunnable {
        @Override
        public void run(TaskEvent taskEvent) {
            // The cast relies on the event being a UriTaskEvent. Only uri is checked here, so the
            // intent is passed on as it is.
            UriTaskEvent uriEvent = (UriTaskEvent) taskEvent;
            Uri uri = uriEvent.uri;
            if (uri == null) {
                return;
            }
            PagePrefetchManager.getInstance().prefetchBeforeNavigation(uri, uriEvent.intent);
        }

        @Override
        public String getTaskName() {
            return "MtopPrefetch";
        }
    }

    static final class MtopPrefetchMatcher implements ITriggerPointMatcher {
        @Override
        public boolean match(TaskEvent taskEvent) {
            // For example, a type-2 UriTaskEvent with a uri but no intent returns false and
            // triggers no navigation. Any other type returns false before the instanceof check.
            if (taskEvent.getType() != 2) {
                return false;
            }
            if (taskEvent instanceof UriTaskEvent) {
                UriTaskEvent uriEvent = (UriTaskEvent) taskEvent;
                Uri uri = uriEvent.uri;
                if (uri != null) {
                    Intent intent = uriEvent.intent;
                    if (intent != null) {
                        // Each true match calls legacyNavigate, so calling match twice for the
                        // same event navigates twice.
                        PagePrefetchManager.getInstance().legacyNavigate(uri, intent);
                        return true;
                    }
                }
            }
            return false;
        }
    }
}
