/*
 * Demo screen that opens the recorder, playback and video screens with different option bundles. A
 * local broadcast receiver, registered in onCreate and unregistered in onDestroy, takes the
 * recorder's success or error action. It writes the video and cover paths or the error code into
 * the text view and keeps the video path for the playback screen.
 */
package com.taobao.taorecorder;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.view.View;
import android.widget.TextView;
import com.taobao.TaoWVPlayRecordVideoActivity;

public class MainActivity extends Activity{

    private TextView tv_filepath;
    private String videoPath;
    private String videoUrl;
    private String coverPath;
    private String coverUrl;
    private String videoId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.taorecorder_activity_main);
		tv_filepath = (TextView) findViewById( R.id.tv_filepath);
		// Placeholder text shown until a broadcast arrives.
		tv_filepath.setText("heihei");
		// Registered after tv_filepath is assigned, so the receiver always has a view to write
		// into.
		registerBoradcastReceiver();
	}
	
	@Override
	protected void onDestroy() {
		// Removes the receiver from the shared manager; otherwise it would keep referring to this
		// destroyed activity.
		LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(mBroadcastReceiver);
		super.onDestroy();
	}
	
	
	
	public void recordvideo0(View v){
		Intent intent = new Intent(this,TaoRecordVideoActivity.class);
		startActivity(intent);
		// Called after startActivity so the slide-in animation applies to this transition.
		overridePendingTransition(R.anim.taorecorder_push_left_in, R.anim.taorecorder_push_left_out );
	}
	
	public void recordvideo1(View v){
		Intent intent = new Intent(this,TaoRecordVideoActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("maxDuration", 9000);
		// Adds a low-quality option on top of the duration limit.
		bundle.putCharSequence("quality", "low");
		intent.putExtras(bundle);
		startActivity(intent);
	}
	
	public void recordvideo2(View v){
		Intent intent = new Intent(this,TaoRecordVideoActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("maxDuration", 60000);
		intent.putExtras(bundle);
		startActivity(intent);
	}
	
	public void recordvideo3(View v){
		// Sets both guide flags back to true.
		resetGuideFirst();
	}
	
	public void recordvideo4(View v){
		Intent intent = new Intent(this,TaoWVPlayRecordVideoActivity.class);
		Bundle bundle = new Bundle();
		// Null until a success broadcast has stored a path.
		bundle.putCharSequence("videoPath", this.videoPath);
		intent.putExtras(bundle);
		startActivity(intent);
	}
	
	public void recordvideo5(View v){
		// Fixed sample address opened by the detail screen.
		String videoUrl = "http://video-cdn.example/oss/demo-video/6f2dbaea1b8f94cf328412d573f2eae2/video.mp4";
		
		Intent intent = new Intent(this,XianyuVideoDetailActivity.class);
		Bundle bundle = new Bundle();
		bundle.putCharSequence("videoUrl", videoUrl);
		intent.putExtras(bundle);
		
		startActivity(intent);
	}
	public void recordvideo6(View v){
		Intent intent = new Intent(this,XianyuVideoScrollActivity.class);
		startActivity(intent);
	}

	private void resetGuideFirst() {
        SharedPreferences settings = getSharedPreferences("taorecorder_first_guide",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("is_shortvideo_first_guide", true);
        editor.putBoolean("is_longvideo_first_guide", true);
        // commit writes synchronously before returning.
        editor.commit();
	}


    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

             // The filter admits only these two actions.
             if (action.equals("com.taobao.taorecorder.action.success_action")) {
                 videoPath = intent.getStringExtra("videoPath");
                 coverPath = intent.getStringExtra("coverPath");
                 // A missing extra shows as "null" in the text.
                 tv_filepath.setText("videoPath:" + videoPath + "\r\ncoverPath:" + coverPath + "\r\n");
            }else if (action.equals("com.taobao.taorecorder.action.error_action")) {
                 String errorcode = intent.getStringExtra("errorCode");
                 tv_filepath.setText("errorcode:" + errorcode);
            } 
        }
    };
    
    /**
     * Runs from onCreate, so results broadcast while this activity is alive reach it.
     */
    public void registerBoradcastReceiver(){
        IntentFilter myIntentFilter = new IntentFilter();  
        myIntentFilter.addAction("com.taobao.taorecorder.action.success_action");  
        myIntentFilter.addAction("com.taobao.taorecorder.action.error_action");
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(mBroadcastReceiver, myIntentFilter);
    }
}
