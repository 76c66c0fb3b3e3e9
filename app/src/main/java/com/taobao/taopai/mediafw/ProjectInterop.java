/*
 * Turns an audio track's time-range edit into a looping range repeater, or returns null when the
 * edit is not a usable range.
 */
package com.taobao.taopai.mediafw;

import com.taobao.taopai.mediafw.impl.AudioRangeRepeater;
import com.taobao.taopai.mediafw.impl.SeekingTimeEditor;
import com.taobao.tixel.dom.v1.AudioTrack;
import com.taobao.tixel.dom.v1.TimeEdit;
import com.taobao.tixel.dom.v1.TimeRangeTimeEdit;

public class ProjectInterop {
    public static SeekingTimeEditor newSeekingTimeEditor(AudioTrack track) {
        TimeEdit timeEdit = track.getTimeEdit();

        if (!(timeEdit instanceof TimeRangeTimeEdit)) {
            return null;
        }

        TimeRangeTimeEdit timeRangeTimeEdit = (TimeRangeTimeEdit) timeEdit;

        // The negated less-than returns null for empty or reversed ranges, and also for NaN
        // bounds, since any comparison with NaN is false.
        if (!(timeRangeTimeEdit.getRangeStart() < timeRangeTimeEdit.getRangeEnd())) {
            return null;
        }

        // Scales each bound by one million before the int cast, so 1.5 becomes 1500000.
        int rangeStart = (int)(timeRangeTimeEdit.getRangeStart() * 1000000);
        int rangeEnd = (int)(timeRangeTimeEdit.getRangeEnd() * 1000000);

        return new AudioRangeRepeater.Builder()
                .setRange(rangeStart, rangeEnd)
                .setUseSampleTimestamp(true)
                .setLooping(true)
                .get();
    }
}
