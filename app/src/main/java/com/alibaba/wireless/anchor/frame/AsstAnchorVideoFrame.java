/*
 * Wraps the live SDK's VideoFrame so the player is inflated into the layout's
 * taolive_video_viewstub when this frame's view is created; the frame accepts no messages and
 * ignores data events.
 */
package com.alibaba.wireless.anchor.frame;

import android.content.Context;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.alibaba.wireless.R;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.livecore.frame.IFrame;
import com.taobao.taolive.sdk.ui.component.VideoFrame;

public class AsstAnchorVideoFrame extends IFrame {

	private VideoFrame mVideoFrame;

	static {
		Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
	}

	public AsstAnchorVideoFrame(Context context, boolean firstLoad) {
		super(context, firstLoad);
	}


	public AsstAnchorVideoFrame(Context context, boolean firstLoad, boolean landScape) {
		super(context, firstLoad, landScape);
	}

	/**
	 * Returns null until onCreateView has run.
	 */
	public VideoFrame getVideoFrame() {
		return mVideoFrame;
	}

	@Override
	public void onCreateView(ViewGroup parent) {
		super.onCreateView(parent);
		mVideoFrame = new VideoFrame(mContext);
		// The stub must already be in the parent's hierarchy, because it is looked up there rather
		// than inflated here.
		ViewStub viewStub = (ViewStub) parent.findViewById(R.id.taolive_video_viewstub);
		mVideoFrame.onCreateView(viewStub, "LiveRoom", -2);
	}

	@Override
	public void reset() {

	}

	@Override
	public boolean acceptMessage(int type) {
		return false;
	}

	@Override
	public void handleMessage(int type, Object msg) {

	}

	@Override
	public void onDataArrive(int event) {

	}
}
