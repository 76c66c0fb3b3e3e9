/*
 * Keeps a process-wide registry of tracing spans for activities and fragments, in two maps keyed
 * by the component's hashCode(). Callers register a span with putSpan, then look it up by
 * component instance or by a raw hash code plus a type code, and remove it with removeSpan. A
 * later put with the same key replaces the earlier span.
 */
package com.alibaba.wireless.opentracing.core;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.alibaba.wireless.opentracing.base.BaseComponentSpanImp;
import com.alibaba.wireless.opentracing.span.ActivitySpanImp;
import com.alibaba.wireless.opentracing.span.FragmentSpanImp;
import com.alibaba.wireless.opentracing.span.IActivitySpan;
import com.alibaba.wireless.opentracing.span.IFragmentSpan;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SpanCollect {
    /**
     * Type codes accepted by getSpan(int, int): 0 selects the activity map and 1 the fragment map.
     */
    private static final int PAGE_ACTIVITY = 0;
    private static final int PAGE_FRAGMENT = 1;
    private static SpanCollect INSTANCE = new SpanCollect();
    private Map<Integer, ActivitySpanImp> mActivitySpanMap;

    private Map<Integer, FragmentSpanImp> mFragmentSpanMap;

    public SpanCollect() {
        mActivitySpanMap = new HashMap<>();
        mFragmentSpanMap = new HashMap<>();
    }

    public static SpanCollect instance() {

        return INSTANCE;
    }

    /**
     * The overload is chosen by the static type of the span argument, so activity and fragment
     * spans never share a map.
     */
    public void putSpan(int activityHashCode, ActivitySpanImp activitySpan) {

        mActivitySpanMap.put(activityHashCode, activitySpan);
    }

    public void putSpan(int fragmentHashCode, FragmentSpanImp fragmentSpan) {

        mFragmentSpanMap.put(fragmentHashCode, fragmentSpan);
    }

    /**
     * A null activity yields null without touching the map; otherwise the lookup uses the same
     * hashCode() key that putSpan was given.
     */
    public ActivitySpanImp getSpan(Activity activity) {

        return activity == null ? null : mActivitySpanMap.get(activity.hashCode());
    }

    public FragmentSpanImp getSpan(Fragment fragment) {

        return fragment == null ? null : mFragmentSpanMap.get(fragment.hashCode());
    }

    /**
     * Returns a new list, so later puts or removes do not change what the caller iterates; the
     * order follows HashMap iteration.
     */
    public List<ActivitySpanImp> getAllActivitySpan() {
        return new ArrayList<>(mActivitySpanMap.values());
    }

    public List<FragmentSpanImp> getAllFragmentSpan() {
        return new ArrayList<>(mFragmentSpanMap.values());
    }

    /**
     * For example, getSpan(h, 1) reads the fragment map; any type other than 0 or 1 returns null.
     */
    public BaseComponentSpanImp getSpan(int hashcode, int type) {
        if (type == PAGE_ACTIVITY) {
            return mActivitySpanMap.get(hashcode);
        } else if (type == PAGE_FRAGMENT) {
            return mFragmentSpanMap.get(hashcode);
        }
        return null;
    }

    /**
     * Returns the removed span, or null if nothing was registered for this activity's hash code.
     */
    public IActivitySpan removeSpan(Activity activity) {
        return mActivitySpanMap.remove(activity.hashCode());
    }

    public IFragmentSpan removeSpan(Fragment fragment) {
        return mFragmentSpanMap.remove(fragment.hashCode());
    }
}
