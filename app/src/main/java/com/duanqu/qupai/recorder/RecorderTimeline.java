/*
 * Feeds a horizontal segmented bar chart, drawn behind the clip list view, with the recorder's
 * clips. It acts as the chart's adapter: it reports the clip count, each clip's length and the
 * maximum value from ClipManager, and it supplies one drawable per clip whose state follows the
 * clip's state. The constructor registers it for ClipManager's clip and configuration events, and
 * each event invalidates the drawable so the chart redraws. Configuration changes also resize a
 * spacer through layout weights so that it marks the minimum duration as a share of the maximum.
 */
package com.duanqu.qupai.recorder;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;

import com.duanqu.qupai.bean.VideoBean;
import com.duanqu.qupai.widget.ChartAdapter;
import com.duanqu.qupai.widget.HSegmentedBarChartDrawable;

public class RecorderTimeline extends ChartAdapter.Stub implements ClipManager.Listener,
        ClipManager.OnClipChangeListener {
    private final View _Root;

    private final ClipManager _ClipManager;

    private final View _MinDurationSpacer;
    private final LinearLayout _Underlay;
    private final HSegmentedBarChartDrawable _Drawable = new HSegmentedBarChartDrawable();
    private final View _ClipListView;
    private final Drawable _ItemDrawable;

    public RecorderTimeline(View root, ClipManager clip_manager) {
        _Root = root;
        _ClipManager = clip_manager;

        // These listeners make every clip create, delete, change or list change, and every
        // configuration change, redraw the chart.
        _ClipManager.addClipChangeListener(this);
        _ClipManager.addListener(this);

        _ClipListView = _Root.findViewById(R.id.clip_list);
        _Underlay = (LinearLayout) _Root.findViewById(R.id.timeline_underlay);
        _MinDurationSpacer = _Root.findViewById(R.id.min_capture_duration_spacer);

        _Drawable.setAdapter(this);

        // The chart is drawn as the clip list view's background, so the list shows the segments
        // behind its contents.
        _ClipListView.setBackgroundDrawable(_Drawable);

        final Resources res = root.getResources();

        // A single drawable instance is shared by all clips; getDrawable changes its state on each
        // call, so the chart must use it before it asks for the next clip.
        _ItemDrawable = res.getDrawable(R.drawable.recorder_timeline_clip_selector);
    }

    public View getView() {
        return _Root;
    }

    private void invalidateChart() {
        _Drawable.invalidateSelf();
    }

    @Override
    public void onClipChange(ClipManager session, VideoBean clip) {
        invalidateChart();

    }

    @Override
    public void onClipListChange(ClipManager session) {

        invalidateChart();

    }

    @Override
    public void onClipCreate(ClipManager session, VideoBean item) {
        invalidateChart();
    }

    @Override
    public void onClipDelete(ClipManager session, VideoBean item) {
        invalidateChart();

    }

    @Override
    public void onConfigurationChange(ClipManager session) {
        final LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) _MinDurationSpacer.getLayoutParams();

        // With weight set to the minimum and weightSum set to the maximum, the spacer takes
        // min/max of the underlay's width. For example, min 3000 and max 15000 gives 3000/15000,
        // or 20%.
        lp.weight = session.getMinDuration();

        _MinDurationSpacer.setLayoutParams(lp);

        _Underlay.setWeightSum(session.getMaxDuration());

        invalidateChart();
    }


    @Override
    public float getFloat(int key) {
        switch (key) {
            // key 0: the chart's maximum value
            case 0:
                return _ClipManager.getMaxDuration();

            default:
                return super.getFloat(key);

        }
    }

    @Override
    public float getFloat(int id, int key) {
        // The id is passed to ClipManager as the clip's position in its list.
        final VideoBean item = _ClipManager.getClip(id);

        float value;

        switch (key) {
            // key 2: the length of one clip segment
            case 2:
                value = item.videoTimes;
                break;

            default:
                // Keys other than 2 fall back to the stub's values.
                value = super.getFloat(id, key);
        }


        return value;
    }


    @Override
    public int getCount() {
        return _ClipManager.getClipCount();
    }

    /**
     * This array is reused on every call to avoid allocation; a 0 entry adds no state.
     */
    private final int[] _DrawableStateList = new int[2];

    @Override
    public Drawable getDrawable(int id) {
        VideoBean vb = _ClipManager.getClip(id);
        // CAPTURING clears both slots, SELECTED sets checked and enabled, and READY sets only
        // enabled. Any other state leaves the array as the previous call set it.
        switch (vb.getState()) {
            case CAPTURING:
                _DrawableStateList[0] = 0;
                _DrawableStateList[1] = 0;
                break;

            case SELECTED:
                _DrawableStateList[0] = android.R.attr.state_checked;
                _DrawableStateList[1] = android.R.attr.state_enabled;
                break;

            case READY:
                _DrawableStateList[0] = android.R.attr.state_enabled;
                _DrawableStateList[1] = 0;

                break;

            default:
        }

        // Drawable.setState skips the update when the new array equals the stored one. The stored
        // reference is this same mutated array, so it is reset to null first, which makes the
        // second call count as a change.
        _ItemDrawable.setState(null);
        _ItemDrawable.setState(_DrawableStateList);
        _ItemDrawable.invalidateSelf();


        return _ItemDrawable;
    }

}
