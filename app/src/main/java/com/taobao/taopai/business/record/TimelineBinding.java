/*
 * Shows the recorded time in a text view and, while recording, refreshes it about every 25 ms
 * through UIPoster. onRecordStart posts the update task, which passes the current recording time
 * to the model, redraws the label and reposts itself. It stops reposting once the model reports
 * that the maximum duration is reached, and then runs the optional limit callback. onRecordStop
 * removes a pending task.
 */
package com.taobao.taopai.business.record;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.taobao.taopai.thread.UIPoster;

public class TimelineBinding {

    private final RecorderModel modelRecorder;
    private final TextView tvTime;

    public TimelineBinding(View view, RecorderModel model) {
        this.modelRecorder = model;
        this.tvTime = view.findViewById(R.id.taopai_record_video_recordtime_txt);

        // The label is filled at construction, so it shows the maximum duration before anything is
        // recorded.
        onRecordTimeChanged();
    }

    private Runnable onRecordLimitReached;

    public void setOnRecordLimitReachedCallback(Runnable callback) {
        this.onRecordLimitReached = callback;
    }

    public void onRecordTimeChanged() {
        float timelineDuration = this.modelRecorder.getTimelineDuration();

        float maxTimelineDuration = this.modelRecorder.getMaxTimelineDuration();
        // no recorded time yet shows the maximum; otherwise clamp to the maximum
        if( (timelineDuration <= 0) || (timelineDuration >  maxTimelineDuration) ){
            timelineDuration = maxTimelineDuration;
        }

        Context context = this.tvTime.getContext();
        String time =
                context.getString(R.string.taopai_second_pattern, timelineDuration);
        this.tvTime.setText(time);
    }

    private Runnable mUpdateTimelineTask = new Runnable() {
        @Override
        public void run() {
            long timestamp = modelRecorder.getRecordingTimeMillis();

            modelRecorder.onRecordFrame(timestamp);
            onRecordTimeChanged();

            // When the limit is reached, the task stops posting itself, so the callback runs once
            // per start even if onRecordStop is never called.
            if (modelRecorder.isMaxDurationReached()) {
                if (null != onRecordLimitReached) {
                    onRecordLimitReached.run();
                }
            } else {
                UIPoster.postDelayed(this, 25);
            }
        }
    };

    public void onRecordStart() {
        UIPoster.post(mUpdateTimelineTask);
    }

    public void onRecordStop() {
        UIPoster.removeCallbacks(mUpdateTimelineTask);
    }
}
