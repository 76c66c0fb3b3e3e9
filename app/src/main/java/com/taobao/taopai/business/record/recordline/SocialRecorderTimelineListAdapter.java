/*
 * Maps the timeline's list of recording guides onto the chart adapter interface: the one-argument
 * getFloat gives the total from SocialRecorderTimeline, the two-argument one gives each guide's
 * value, and every segment shares one background drawable.
 */
package com.taobao.taopai.business.record.recordline;

import android.graphics.drawable.Drawable;
import androidx.core.content.ContextCompat;

import com.alibaba.wireless.R;
import com.taobao.taopai.business.common.model.TaopaiParams;

import java.util.List;

/**
 * Draws one segment per recording guide, each sized by its scaled duration against the scaled
 * total of all guides.
 */
class SocialRecorderTimelineListAdapter implements TPChartAdapter {
   SocialRecorderTimeline timeline;
   List list;

   @Override
   public float getFloat(int key) {
      return SocialRecorderTimeline.getTotalDuration(list);
   }

   @Override
   public float getFloat(int chartIndex, int key) {
      // The key argument is ignored, and each list entry must be a RecordingGuide or the cast
      // throws; for example, a duration of 2.5 yields 2500.
      TaopaiParams.RecordingGuide guide= (TaopaiParams.RecordingGuide) list.get(chartIndex);
      return guide.duration * 1000f;
   }
   @Override
   public Drawable getDrawable(int chartIndex) {
      return ContextCompat.getDrawable(timeline.mRootView.getContext(), R.drawable.taopai_social_timeline_segment_bg);
   }

   @Override
   public int getCount() {
      return list.size();
   }
}
