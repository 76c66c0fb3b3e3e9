/*
 * Supplies a one-segment chart whose total and segment value both come from the recorder model's
 * maximum clip duration, drawn with the shared segment background.
 */
package com.taobao.taopai.business.record.recordline;

import android.graphics.drawable.Drawable;
import androidx.core.content.ContextCompat;

import com.alibaba.wireless.R;

/**
 * A single segment whose weight equals the sum, so it always spans the full bar width.
 */
class SocialRecorderTimelineMaxAdapter implements TPChartAdapter {
    SocialRecorderTimeline timeline;
    @Override
    public float getFloat(int key) {
        return timeline.mRecorderModel.getClipMaxDuration();
    }

    @Override
    public float getFloat(int chartIndex, int key) {
        // Both arguments are ignored; with a maximum of 15000 the total and the segment are each
        // 15000, a ratio of one.
        return timeline.mRecorderModel.getClipMaxDuration();
    }

    @Override
    public Drawable getDrawable(int videoBeanIndex) {
        return ContextCompat.getDrawable(timeline.mRootView.getContext(), R.drawable.taopai_social_timeline_segment_bg);
    }

    @Override
    public int getCount() {
        return 1;
    }

}
