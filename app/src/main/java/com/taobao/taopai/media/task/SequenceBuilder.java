/*
 * Collects media segments laid end to end on one timeline. A running total in microseconds places
 * each appended path where the previous one ended. Ready-made MediaSegment objects are added as
 * given and do not move that total. A separate Callable, set by setAction, is what toSingle wraps
 * into a Single.
 */
package com.taobao.taopai.media.task;

import com.taobao.taopai.media.MediaSegment;
import com.taobao.tixel.android.media.MediaMetadataSupport;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

public class SequenceBuilder {
    private final ArrayList<MediaSegment> segments = new ArrayList<>();

    private Callable<String> action;

    private long totalDurationUs;

    public SequenceBuilder setAction(Callable<String> action) {
        this.action = action;

        return this;
    }

    /**
     * setAction must be called first, since RxJava rejects a null callable.
     */
    public Single<String> toSingle() {
        return Single.fromCallable(action);
    }

    /**
     * Returns a new array on each call, so changing it does not touch the builder's list.
     */
    public MediaSegment[] getSegments() {
        return segments.toArray(new MediaSegment[0]);
    }

    /**
     * Each file's duration is read in milliseconds, with 0 passed as the second argument, and
     * converted to microseconds; for example 2500 ms becomes 2,500,000 µs.
     */
    public SequenceBuilder append(String... pathArray) throws Exception {
        for (String path : pathArray) {
            long durationMs = MediaMetadataSupport.getDurationMillis(path, 0);

            append(path, TimeUnit.MILLISECONDS.toMicros(durationMs));
        }

        return this;
    }

    /**
     * These segments keep their own points and do not advance totalDurationUs, so later path
     * appends still start at the current total.
     */
    public SequenceBuilder append(MediaSegment... media) {
        for (MediaSegment m : media) {
            segments.add(m);
        }

        return this;
    }

    /**
     * Example: durations of 2,000,000 and 3,000,000 µs give the spans 0 to 2,000,000 and 2,000,000
     * to 5,000,000.
     */
    public void append(String path, long durationUs) {
        MediaSegment ms = new MediaSegment();
        ms.path = path;
        ms.startTime = 0;
        ms.inPoint = totalDurationUs;
        totalDurationUs += durationUs;
        ms.outPoint = totalDurationUs;

        segments.add(ms);
    }

    /**
     * Same as the overload above except that startTimeUs is stored as startTime; the timeline span
     * still equals durationUs.
     */
    public void append(String path, long startTimeUs, long durationUs) {
        MediaSegment ms = new MediaSegment();
        ms.path = path;
        ms.startTime = startTimeUs;
        ms.inPoint = totalDurationUs;
        totalDurationUs += durationUs;
        ms.outPoint = totalDurationUs;

        segments.add(ms);
    }

    /**
     * Resetting the total makes the next path append start at 0 again.
     */
    public void clear() {
        segments.clear();

        totalDurationUs = 0;
    }
}
