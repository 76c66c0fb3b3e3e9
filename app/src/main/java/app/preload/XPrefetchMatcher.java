/*
 * Matches only type-5 events whose uri query parameter x-prefetch is exactly "true". For example,
 * ?x-prefetch=TRUE does not match, and neither does a uri without the parameter.
 */
package app.preload;

import android.net.Uri;

import com.alibaba.wireless.schedule.matcher.ITriggerPointMatcher;

import scheduleevent.TaskEvent;
import trigger.UriTaskEvent;

public final class XPrefetchMatcher implements ITriggerPointMatcher {
    @Override
    public boolean match(TaskEvent taskEvent) {
        if (taskEvent.getType() != 5) {
            return false;
        }
        Uri uri = ((UriTaskEvent) taskEvent).uri;
        if (uri == null) {
            return false;
        }
        return "true".equals(uri.getQueryParameter("x-prefetch"));
    }
}
