/*
 * Drives the recording progress bar. A segmented bar-chart drawable is painted behind the clip
 * list view and reads its data from this object, which answers with the clips held by a
 * ClipManager. On setup, the minimum-duration spacer and the underlay are weighted by the
 * manager's minimum and maximum durations, so the spacer marks the minimum length on the same
 * scale the chart uses. Every clip event redraws the chart and moves a time-point image to the
 * drawn width. A handler loop makes that image blink between startAnim and stopAnim.
 */
package com.taobao.av.ui.view.recordline;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.wireless.video.shortvideo.R;

public class RecorderTimeline extends ChartAdapter.Stub
implements ClipManager.Listener
, ClipManager.OnClipChangeListener{

	private final View _Root;
	private final View _ClipListView;
	private final LinearLayout _Underlay;
	private final View _MinDurationSpacer;

	/**
	 * Given this object as its adapter in the constructor, so getCount, getFloat and getDrawable
	 * below supply its segments.
	 */
	private final HSegmentedBarChartDrawable _Drawable = new HSegmentedBarChartDrawable();
	/**
	 * One drawable serves every segment. getDrawable re-sets its state on each call, so it only
	 * reflects the segment currently being asked for.
	 */
	private final Drawable _ItemDrawable;
	
	private final ImageView iv_timepoint;
	private Handler		_handler=new Handler();
	/**
	 * Flips the indicator between visible and invisible and reposts itself every 500 ms, so it
	 * keeps running until stopAnim removes it.
	 */
	private Runnable	_runnableTimer = new Runnable() {
		@Override
		public void run() {
			if (iv_timepoint.isShown()) {
				iv_timepoint.setVisibility(View.INVISIBLE);
			}else{
				iv_timepoint.setVisibility(View.VISIBLE);
			}
			_handler.postDelayed(this, 500);
		}
	};

	private ClipManager _ClipManager;

	public RecorderTimeline(View root,ClipManager mClipManager){
		_Root = root;
		_ClipListView = _Root.findViewById(R.id.clip_list);
		_Underlay = (LinearLayout) _Root.findViewById(R.id.timeline_underlay);
		_MinDurationSpacer = _Root.findViewById(R.id.min_capture_duration_spacer);

		_Drawable.setAdapter(this);
		_ClipListView.setBackgroundDrawable(_Drawable);
		_ItemDrawable = root.getResources().getDrawable(R.drawable.taorecorder_timeline_clip_selector);
		iv_timepoint = (ImageView) _Root.findViewById(R.id.iv_timepoint);
		setClipManager(mClipManager);
	}

	private void setClipManager(ClipManager manager){
		_ClipManager = manager;
		_ClipManager.addClipChangeListener(this);
		_ClipManager.addListener(this);

		// If min is 3000 and max is 15000, the spacer gets weight 3000 of a 15000 sum, which is
		// one fifth of the underlay width.
		final LinearLayout.LayoutParams lp =
			(LinearLayout.LayoutParams) _MinDurationSpacer.getLayoutParams();
		lp.weight = _ClipManager.getMinDuration();
		_MinDurationSpacer.setLayoutParams(lp);
		_Underlay.setWeightSum(_ClipManager.getMaxDuration());

		this.invalidateChart();
	}
	/**
	 * After this the handler is null, so startAnim and stopAnim skip the handler; stopAnim still
	 * hides the indicator.
	 */
	public void destory(){
		stopAnim();
		_handler = null;
	}
	/*开始闪烁*/
	public void startAnim(){
		if (_handler!=null) {
			_handler.post(_runnableTimer);
		}
	}
	
	/*结束闪烁*/
	public void stopAnim(){
		if (_handler!=null) {
			_handler.removeCallbacks(_runnableTimer);
		}
		iv_timepoint.setVisibility(View.INVISIBLE);
	}

	public View getView(){
		return _Root;
	}

	/**
	 * Places the indicator at the x the drawable reports from getDrawableWidth, which is where the
	 * drawn segments end.
	 */
	private void invalidateChart(){
		_Drawable.invalidateSelf();
		iv_timepoint.setX(_Drawable.getDrawableWidth());
	}

	@Override
	public void onClipChange(ClipManager manager, VideoBean vb) {
		this.invalidateChart();
	}

	@Override
	public void onClipListChange(ClipManager manager) {
		this.invalidateChart();
	}

	@Override
	public void onClipCreate(ClipManager manager, VideoBean vb) {
		this.invalidateChart();
	}

	@Override
	public void onClipDelete(ClipManager manager, VideoBean vb) {
		this.invalidateChart();
	}

	/**
	 * Scratch state array, reused by getDrawable so it does not allocate for each segment.
	 */
	private final int[] _DrawableStateList = new int[2];
	@Override
	public float getFloat(int id, int key) {
		VideoBean item = _ClipManager.getClip(id);
		float ret;
		switch(key){
		case 2: // segment width
			ret = item.videoTimes;
			break;
		default:
			ret = super.getFloat(id, key);
			break;
		}
		return ret;
	}

	@Override
	public Drawable getDrawable(int id) {
		VideoBean vb = _ClipManager.getClip(id);
		// CAPTURING sets no state flags, SELECTED sets checked and selected, and READY sets
		// enabled; the selector drawable picks its look from these.
		switch(vb.getState()){
		case CAPTURING:
			_DrawableStateList[0] = 0;
			_DrawableStateList[1] = 0;
			break;
		case SELECTED:
			_DrawableStateList[0] = android.R.attr.state_checked;
			_DrawableStateList[1] = android.R.attr.state_selected;
			break;
		case READY:
			_DrawableStateList[0] = android.R.attr.state_enabled;
			_DrawableStateList[1] = 0;
			break;
		}
		_ItemDrawable.setState(null);//clear the cached state before applying the new one
		_ItemDrawable.setState(_DrawableStateList);
		_ItemDrawable.invalidateSelf();
		return _ItemDrawable;
	}

	@Override
	public float getFloat(int key) {
		float ret;
		switch(key){
		case 0: // chart maximum
			ret = _ClipManager.getMaxDuration();
			break;
		default:
			ret = super.getFloat(key);
			break;

		}
		return ret;
	}

	@Override
	public int getCount() {
		return _ClipManager.getClipCount();
	}

}
