/*
 * Shows video detail and listens to video lifecycle events. On resume it reports the page name
 * "Page_DWVideo_Detail" to the UT analytics default tracker. When the video returns to normal
 * screen, it resets the window's system UI flags. Every other lifecycle callback is empty.
 */
package com.taobao.avplayer.detail;

import android.view.ViewGroup;

import com.taobao.avplayer.DWVideoScreenType;
import com.taobao.avplayer.IDWVideoLifecycleListener;
import com.taobao.baseactivity.CustomBaseActivity;
import com.ut.mini.UTAnalytics;

import app.display.DisplayUtils;

public class DWVideoDetailActivity extends CustomBaseActivity implements IDWVideoLifecycleListener {

	public DWVideoDetailActivity() {
		DWVideoScreenType screenType = DWVideoScreenType.NORMAL;
		DisplayUtils.getScreenWidth();
	}

	@Override
	public void onResume() {
		super.onResume();
		UTAnalytics.getInstance().getDefaultTracker().updatePageName(this, "Page_DWVideo_Detail");
	}

	@Override
	public final void onVideoNormalScreen() {
		ViewGroup contentView = (ViewGroup) this.getWindow().getDecorView();
		// Setting 0 clears every system UI visibility flag on the decor view. Any fullscreen or
		// hide-navigation flags set before are dropped, so the status and navigation bars show
		// again.
		contentView.setSystemUiVisibility(0);
	}

	@Override
	public final void onVideoPrepared(Object videoLifecycleType) {
	}

	@Override
	public final void onVideoSeekTo(int currentPosition) {
	}

	@Override
	public final void onVideoStart() {
	}

	@Override
	public final void onVideoPause(boolean appPause) {
	}

	@Override
	public final void onVideoPlay() {
	}

	@Override
	public final void onVideoProgressChanged(int total, int current, int percent) {
	}

	@Override
	public final void onVideoComplete() {
	}

	@Override
	public final void onVideoClose() {
	}

	@Override
	public final void onVideoError(Object object, int what, int extra) {
	}

	@Override
	public final void onVideoInfo(Object object, int what, int extra) {
	}

	@Override
	public final void onVideoFullScreen() {
	}

}
