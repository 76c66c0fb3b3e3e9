/*
 * Draws the recorder's clip timeline bar. It does this by acting as the adapter for a segmented
 * drawable placed behind the clip list view, so each recorded clip in RecorderModel becomes one
 * segment, sized by its timeline duration and styled by its clip state. The constructor registers
 * for clip create, delete and change events, and each event invalidates the drawable so it redraws
 * from the model. A second segmented drawable on the root view draws the guide background, either
 * from a recording-guide list or as one full-width segment.
 */
package com.taobao.taopai.business.record.recordline;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.alibaba.wireless.R;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.record.RecorderModel;
import com.taobao.taopai.clip.ClipState;
import com.taobao.taopai.clip.TPClipManager;
import com.taobao.taopai.clip.TPVideoBean;

import java.util.List;

public class SocialRecorderTimeline extends TPChartAdapter.Stub
	implements TPClipManager.OnClipChangeListener, TPClipManager.Listener
{
	/**
	 * Foreground bar drawn behind the clip list; its adapter is this object.
	 */
	private TPSegmentedDrawable mDrawable = new TPSegmentedDrawable();
	/**
	 * Reused state array; it is filled in place for each segment by getDrawable.
	 */
	private int[] mDrawableStateList = new int[2];
	private TPSegmentedDrawable mBackgroundDrawable = new TPSegmentedDrawable();
	View mRootView;

	RecorderModel mRecorderModel;

	private Drawable mSegmentItemDrawable;

	public SocialRecorderTimeline(View view, RecorderModel recorderModel)
	{
		mRootView = view;
		// The adapter must be set before the first draw, because TPSegmentedDrawable.draw calls it
		// without a null check.
		mDrawable.setAdapter(this);
		mRecorderModel = recorderModel;
		mRootView.findViewById(R.id.taopai_recorder_video_timeline_clip_list).setBackground(mDrawable);
		mSegmentItemDrawable = ContextCompat.getDrawable(view.getContext(), R.drawable.taopai_social_recorder_timeline_clip_item_selector);
		setClipManager();
	}

	public void setVisible(boolean isVisible)
	{
		if(null != mRootView)
		{
			mRootView.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
		}
	}

	private void setClipManager()
	{
		mRecorderModel.addClipChangeListener(this);
		mRecorderModel.addClipListener(this);
		invalidateChart();
	}

	public View getView()
	{
		return mRootView;
	}

	private void invalidateChart()
	{
		mDrawable.invalidateSelf();
	}

	@Override
	public void onClipChange(TPClipManager clips, int index)
	{
		invalidateChart();
	}

	@Override
	public void onClipCreate(TPClipManager clips, TPVideoBean clip)
	{
		invalidateChart();
	}

	@Override
	public void onClipDelete(TPClipManager clips, TPVideoBean clip)
	{
		invalidateChart();
	}

	@Override
	public float getFloat(int index, int key)
	{
		// The weight is the clip's timeline duration, measured against the sum from getFloat(key).
		// For example, a maximum of 15 with clips of 3 and 6 gives segments that take 20% and 40%
		// of the width.
		TPVideoBean mTPClip = mRecorderModel.getClip(index);
		switch (key)
		{
			case TPSegmentedDrawable.KEY_WEIGHT:
				return mTPClip.getTimelineDuration();
		}
		return super.getFloat(index, key);
	}

	@Override
	public Drawable getDrawable(int index)
	{
		// One drawable instance serves every segment; this works because draw sets its bounds and
		// paints it before asking for the next index.
		ClipState state = mRecorderModel.getClipState(index);
		switch (state)
		{
			case SELECTED:
				mDrawableStateList[0] = android.R.attr.state_checked;
				mDrawableStateList[1] = android.R.attr.state_selected;
				break;
			case CAPTURING:
				// No states set, so the selector shows its default item while capturing.
				mDrawableStateList[0] = 0;
				mDrawableStateList[1] = 0;
				break;
			case READY:
				mDrawableStateList[0] = android.R.attr.state_enabled;
				mDrawableStateList[1] = 0;
				break;
			default:
		}
		// Clearing first is needed because the same array instance is passed each time, and
		// Drawable.setState skips the update when the new array equals the stored one.
		mSegmentItemDrawable.setState(null);
		mSegmentItemDrawable.setState(mDrawableStateList);
		mSegmentItemDrawable.invalidateSelf();
		return mSegmentItemDrawable;
	}

	@Override
	public float getFloat(int key)
	{
		switch (key)
		{
			case TPSegmentedDrawable.KEY_WEIGHT_SUM:
				// Weight sum for the foreground bar: the model's maximum timeline duration, so the
				// bar fills only as clips add up toward it.
				return mRecorderModel.geClipMaxTimelineDurationSeconds();
		}
		return super.getFloat(key);
	}

	@Override
	public int getCount()
	{
		return mRecorderModel.getClipCount();
	}

	public void updateSegmentBackground(final List<TaopaiParams.RecordingGuide> list)
	{
		// Replaces the root view's background with the guide drawable; the adapter below reads the
		// given list live on every draw.
		mRootView.setBackground(mBackgroundDrawable);
		mBackgroundDrawable.setAdapter(new TPChartAdapter()
		{
			public float getFloat(int key)
			{
				// The sum uses the same times-1000 scale as each segment. For example, guides of 5
				// and 10 give weights 5000 and 10000 out of 15000, which is one third and two
				// thirds of the width.
				return SocialRecorderTimeline.getTotalDuration(list);
			}

			public float getFloat(int index, int key)
			{
				return list.get(index).duration * 1000.0f;
			}

			@Override
			public Drawable getDrawable(int index)
			{
				// A fresh drawable is loaded for every segment on every draw.
				return ContextCompat.getDrawable(mRootView.getContext(), R.drawable.taopai_social_timeline_segment_bg);
			}

			@Override
			public int getCount()
			{
				return list.size();
			}

		});
		mBackgroundDrawable.invalidateSelf();
	}

	public void updateBackground() {
		mRootView.setBackground(mBackgroundDrawable);
		mBackgroundDrawable.setAdapter(new TPChartAdapter() {
			public float getFloat(int key)
			{
				// Sum and single weight are the same value, so the one segment spans the full
				// width.
				return mRecorderModel.getClipMaxDuration();
			}

			public float getFloat(int index, int key)
			{
				return mRecorderModel.getClipMaxDuration();
			}

			@Override
			public Drawable getDrawable(int index)
			{
				return ContextCompat.getDrawable(mRootView.getContext(), R.drawable.taopai_social_timeline_segment_bg);
			}

			@Override
			public int getCount()
			{
				return 1;
			}

		});
		mBackgroundDrawable.invalidateSelf();
	}

	public static long getTotalDuration(List<TaopaiParams.RecordingGuide> list) {
		long total = 0;
		if(null != list) {
			for (TaopaiParams.RecordingGuide val : list) {
				// The compound assignment converts back to long at each step, so every guide's
				// millisecond value is truncated toward zero before the next one is added; a null
				// list yields 0.
				total += val.duration * 1000.0f;
			}
		}
		return total;
	}
}
