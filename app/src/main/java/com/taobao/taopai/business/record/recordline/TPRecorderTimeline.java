/*
 * Feeds the recorder's segmented timeline. A TPSegmentedDrawable, set as the background of the
 * clip list view, pulls the clip count, per-clip durations, the maximum duration and per-clip
 * drawables from this adapter. TPClipManager supplies all of that data. Its change, create and
 * delete callbacks invalidate the drawable so the timeline redraws. One selector drawable is
 * shared by all segments, and its state is set just before it is returned for each item.
 */
package com.taobao.taopai.business.record.recordline;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.alibaba.wireless.R;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.taopai.clip.ClipState;
import com.taobao.taopai.clip.TPClipManager;
import com.taobao.taopai.clip.TPVideoBean;

public class TPRecorderTimeline extends TPChartAdapter.Stub
    implements
    TPClipManager.Listener,
    TPClipManager.OnClipChangeListener {
    final private TPSegmentedDrawable mDrawable = new TPSegmentedDrawable();
    private View mRootView;

    private TPClipManager mClipManager;
    private Drawable mSegmentItemDrawable;
    /**
     * A two-slot state array reused on every getDrawable call to avoid an allocation per segment;
     * every handled case overwrites both slots.
     */
    final private int[] mDrawableStateList = new int[2];

    static {
        Dog.watch(143, "com.taobao.android:taopai_business");
    }

    public TPRecorderTimeline(View rootView, TPClipManager clipManager) {
        mRootView = rootView;

        // The adapter is attached before the drawable becomes a background and before
        // setClipManager invalidates it.
        mDrawable.setAdapter(this);

        View tracker = mRootView.findViewById(R.id.taopai_recorder_video_timeline_clip_list);
        tracker.setBackground(mDrawable);

        mSegmentItemDrawable = ContextCompat.getDrawable(rootView.getContext(), R.drawable.tp_recorder_timeline_clip_item_selector);

        setClipManager(clipManager);
    }

    private void setClipManager(TPClipManager clipManager) {
        mClipManager = clipManager;
        mClipManager.addClipChangeListener(this);
        mClipManager.addListener(this);
        invalidateChart();
    }

    public View getView() {
        return mRootView;
    }

    private void invalidateChart() {
        mDrawable.invalidateSelf();
    }

    @Override
    public void onClipChange(TPClipManager manager, int clip) {
        invalidateChart();
    }

    @Override
    public void onClipCreate(TPClipManager manager, TPVideoBean videoBean) {
        invalidateChart();
    }

    @Override
    public void onClipDelete(TPClipManager manager, TPVideoBean videoBean) {
        invalidateChart();
    }

    @Override
    public float getFloat(int item, int type) {
        TPVideoBean videoBean = mClipManager.getClip(item);
        switch (type) {
            // segment duration
            case 2:
                return videoBean.getTimelineDuration();

            default:
                return super.getFloat(item, type);
        }
    }

    @Override
    public Drawable getDrawable(int item) {
        // CAPTURING clears both slots so the selector falls back to its default item. SELECTED
        // sets checked and selected. READY sets enabled only.
        ClipState state = mClipManager.getClipState(item);
        switch (state) {
            case CAPTURING:
                mDrawableStateList[0] = 0;
                mDrawableStateList[1] = 0;
                break;

            case SELECTED:
                mDrawableStateList[0] = android.R.attr.state_checked;
                mDrawableStateList[1] = android.R.attr.state_selected;
                break;

            case READY:
                mDrawableStateList[0] = android.R.attr.state_enabled;
                mDrawableStateList[1] = 0;
                break;
        }
        // Drawable.setState skips the update when the new array equals the stored one. Because the
        // same mutated array is passed every time, it would always look equal; resetting to null
        // first forces the new state to apply.
        mSegmentItemDrawable.setState(null);
        mSegmentItemDrawable.setState(mDrawableStateList);
        mSegmentItemDrawable.invalidateSelf();
        // The same instance comes back for every item, so the caller must draw it before asking
        // for the next one.
        return mSegmentItemDrawable;
    }


    @Override
    public float getFloat(int scalar) {
        switch (scalar) {
            // maximum timeline duration
            case 0:
                // Scalar 0 is the maximum timeline length in seconds, taken from the clip manager.
                return mClipManager.getMaxTimelineDurationSeconds();

            default:
                return super.getFloat(scalar);
        }
    }


    @Override
    public int getCount() {
        return mClipManager.getClipCount();
    }
}
