/*
 * Binds a ClipManager to the recording timeline views. It serves as the ChartAdapter for the
 * segmented bar drawn as the clip list background: each clip's videoTimes becomes a weight, the
 * max duration becomes the weight sum, and clip state becomes drawable state. Each clip event from
 * the manager invalidates the bar and moves the time-point marker to the end of the drawn
 * segments. The marker blinks on a 500 ms handler loop between startAnim and stopAnim.
 */
package com.taobao.taorecorder.view.recordline;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.taobao.taorecorder.R;

public class RecorderTimeline extends ChartAdapter.Stub implements
        ClipManager.Listener, ClipManager.OnClipChangeListener {

    private final HSegmentedBarChartDrawable _Drawable = new HSegmentedBarChartDrawable();

    private final View _ClipListView;

    private ClipManager _ClipManager;

    private final LinearLayout _Underlay;

    private final View _MinDurationSpacer;

    private final Drawable _ItemDrawable;

    /**
     * Two-slot state set reused for the one shared clip drawable; an unused slot holds 0.
     */
    private final int[] _DrawableStateList = new int[2];

    private final View _Root;

    private final ImageView iv_timepoint;

    private Handler _handler = new Handler();

    /**
     * Toggles the marker's visibility and reposts itself every 500 ms, so it keeps running until
     * stopAnim removes the callback.
     */
    private Runnable _runnableTimer = new Runnable() {

        @Override
        public void run() {
            if (iv_timepoint.isShown()) {
                iv_timepoint.setVisibility(View.INVISIBLE);
            } else {
                iv_timepoint.setVisibility(View.VISIBLE);
            }
            _handler.postDelayed(this, 500);
        }
    };

    public RecorderTimeline(View root, ClipManager mClipManager) {
        _Root = root;

        _ClipListView = _Root.findViewById(R.id.clip_list);

        _Underlay = (LinearLayout) _Root.findViewById(R.id.timeline_underlay);

        _MinDurationSpacer = _Root.findViewById(R.id.min_capture_duration_spacer);

        // draw and getDrawableWidth query the adapter, so it is set before the drawable becomes
        // the background.
        _Drawable.setAdapter(this);

        _ClipListView.setBackgroundDrawable(_Drawable);

        _ItemDrawable = root.getResources().getDrawable(
                R.drawable.taorecorder_timeline_clip_selector);
        iv_timepoint = (ImageView) _Root.findViewById(R.id.iv_timepoint);
        setClipManager(mClipManager);
    }

    private void setClipManager(ClipManager manager) {
        _ClipManager = manager;
        _ClipManager.addClipChangeListener(this);
        _ClipManager.addListener(this);

        // The spacer's weight is the minimum duration and the underlay's weight sum is the
        // maximum, so the spacer spans min/max of the width; e.g. 3000 of 10000 is 30%.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) _MinDurationSpacer
                .getLayoutParams();
        lp.weight = _ClipManager.getMinDuration();
        _MinDurationSpacer.setLayoutParams(lp);

        _Underlay.setWeightSum(_ClipManager.getMaxDuration());

        invalidateChart();
    }

    /**
     * Nulls the handler after stopping, so later startAnim and stopAnim calls skip it; the marker
     * is left visible.
     */
    public void destory() {
        stopAnim();
        _handler = null;
    }

    public void startAnim() {
        if (_handler != null) {
            _handler.post(_runnableTimer);
        }
    }

    public void stopAnim() {
        if (_handler != null) {
            _handler.removeCallbacks(_runnableTimer);
        }
        // Restores visibility, so a stop during the hidden phase does not leave the marker hidden.
        iv_timepoint.setVisibility(View.VISIBLE);
    }

    public View getView() {
        return _Root;
    }

    /**
     * The marker's x comes from the same weight walk used for drawing, so it sits at the end of
     * the last non-empty segment.
     */
    private void invalidateChart() {
        _Drawable.invalidateSelf();
        iv_timepoint.setX(_Drawable.getDrawableWidth());
    }

    @Override
    public void onClipChange(ClipManager cm, VideoBean vb) {
        invalidateChart();
    }

    @Override
    public void onClipListChange(ClipManager cm) {
        invalidateChart();
    }

    @Override
    public void onClipCreate(ClipManager cm, VideoBean vb) {
        invalidateChart();
    }

    @Override
    public void onClipDelete(ClipManager cm, VideoBean vb) {
        invalidateChart();
    }

    @Override
    public float getFloat(int id, int key) {
        float value = 0;
        // id can equal the finished count, in which case getClip returns the live clip.
        VideoBean item = _ClipManager.getClip(id);
        switch (key) {
        case HSegmentedBarChartDrawable.KEY_WEIGHT:
            value = item.videoTimes;
            break;
        default:
            value = super.getFloat(id, key);
        }
        return value;
    }

    @Override
    public Drawable getDrawable(int id) {
        VideoBean vb = _ClipManager.getClip(id);
        // CAPTURING gets no states, READY gets enabled, SELECTED gets checked and enabled; one
        // drawable object is shared, which works because the chart sets its bounds and draws it
        // before asking for the next item.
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
        }
        // The state array is the same object on every call, and setState skips an equal array, so
        // clearing it first makes the new contents take effect.
        _ItemDrawable.setState(null);
        _ItemDrawable.setState(_DrawableStateList);
        _ItemDrawable.invalidateSelf();
        return _ItemDrawable;
    }

    @Override
    public float getFloat(int key) {
        float value = 0;
        switch (key) {
        case HSegmentedBarChartDrawable.KEY_WEIGHT_SUM:
            // The weight sum is the max duration, so a recording at max length fills the bar
            // width.
            value = _ClipManager.getMaxDuration();
            break;
        default:
            value = super.getFloat(key);
        }
        return value;
    }

    @Override
    public int getCount() {
        // Includes the live clip, so the bar shows it while capturing.
        return _ClipManager.getClipCount();
    }
}
