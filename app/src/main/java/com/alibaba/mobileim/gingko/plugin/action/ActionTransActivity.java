package com.alibaba.mobileim.gingko.plugin.action;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * Activity for forward. Forward to the target intent and OnActivityResult. Then
 * send a broadcast with the result of OnActivityResult. over activity It is a
 * solution to add "activity for result" support, in which we will never forget
 * to finish.
 */

public class ActionTransActivity extends Activity {
	/**
	 * Request code used to recognise the forwarded activity's result.
	 */
	public final static int REQUSET = 1;

	static {
		ReportUtil.addClassCallTime(-1287431044);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		// getExtras() returns null when the intent carries no extras, so this activity must be
		// started with TARGET_INTENT set.
		Object intent = getIntent().getExtras().get(ActionConstant.TARGET_INTENT);
		if (intent != null && intent instanceof Intent) {
			startActivityForResult((Intent) intent, REQUSET);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUSET) {
			// forward the result as a broadcast
			Intent intent = new Intent(ActionConstant.ACTION_CALLBACK);
			intent.putExtra(ActionConstant.CALLBACK_DATA, data);
			intent.putExtra(ActionConstant.CALLBACK_CODE, resultCode);
			sendBroadcast(intent);
		}
		// Finishes on any result, even one with a different request code, so the activity never
		// stays open.
		finish();
	}

}
