/*
 * Shows a WindVane web view controller as the whole content view. onCreate reads a URL and an
 * optional POST body from the launching intent, builds the controller and loads the page. The back
 * key is first announced to page scripts and then handed to the superclass. The other lifecycle
 * overrides only delegate to the superclass.
 */
package com.alibaba.wireless.v5.zenlarex;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.taobao.windvane.standardmodal.WVStandardEventCenter;
import android.taobao.windvane.webview.WVViewController;
import android.view.KeyEvent;

import com.alibaba.wireless.v5.V6BaseTitleActivity;

public class AliWvPluginActivity extends V6BaseTitleActivity implements Handler.Callback {
	protected WVViewController mViewController;
	private Handler mHandler;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent=getIntent();
		// Both extras are read without checks, so a launcher must supply them under the keys URL
		// and DATA.
		String url=intent.getStringExtra("URL");
		byte[] postData=intent.getByteArrayExtra("DATA");
		// Messages sent through this handler run on the main thread, and handleMessage returns
		// false, so this activity consumes none of them.
		mHandler=new Handler(Looper.getMainLooper(), this);
		mViewController=new WVViewController(this);
		setContentView(mViewController);
		mViewController.loadUrl(url, postData);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode==KeyEvent.KEYCODE_BACK){
			// Page scripts get the back-key event with an empty JSON object as payload before the
			// superclass handles the key, and the key is not consumed here.
			WVStandardEventCenter.postNotificationToJS(mViewController.getWebview(), "WV.Event.Key.Back", "{}");
		}
		return super.onKeyDown(keyCode, event);
	}
}
