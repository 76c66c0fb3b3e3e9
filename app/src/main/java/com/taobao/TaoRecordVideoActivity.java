/*
 * Hosts the video recording screen in a single container. On creation it removes any fragment
 * already in record_video_container, then uses reflection to build the class named by
 * VideoUIConfig.customRecordVideoFragmentName and adds it. Key presses are passed to that fragment
 * when it is a VideoBaseFragment, and default handling always follows.
 */
package com.taobao;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import android.view.KeyEvent;

import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.video.shortvideo.R;
import com.alibaba.wireless.video.shortvideo.custom.VideoUIConfig;
import com.taobao.fragment.VideoBaseFragment;
import com.taobao.fragment.VideoRecordFragment;

/**
 * 视频录制页面,主要Fragment容器
 * 
 */
public class TaoRecordVideoActivity extends FragmentActivity {
	private FragmentManager mFragmentManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.short_video_record_layout);
		Log.d("shortvideo", "taoRecordVideoActivity oncreate start");
		// 将Fragment加入此Activity
		mFragmentManager = getSupportFragmentManager();
		Fragment fragment = mFragmentManager.findFragmentById(R.id.record_video_container);
		// A fragment restored after recreation is removed so the reflected fragment does not stack
		// on top of it.
		if (fragment != null) {
			mFragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss();
		}
		try {
			Log.d("shortvideo", "class reflect start");
			@SuppressWarnings("rawtypes")
			Class fragmentClzz = Class.forName(VideoUIConfig.customRecordVideoFragmentName);
			@SuppressWarnings("deprecation")
			VideoRecordFragment recodVideoFragment = (VideoRecordFragment) fragmentClzz.newInstance();
			
			Log.d("shortvideo", "class reflect end");
			if (recodVideoFragment != null) {
			 mFragmentManager.beginTransaction().add(R.id.record_video_container,recodVideoFragment).commitAllowingStateLoss();
			}
		} catch (InstantiationException e1) {
			Log.e("shortvideo", "InstantiationException");
		} catch (IllegalAccessException e1) {
			Log.e("shortvideo", "IllegalAccessException");
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		Log.d("shortvideo", "taoRecordVideoActivity oncreate end");
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Fragment fragment = mFragmentManager.findFragmentById(R.id.record_video_container);
		// The fragment's own return value is ignored; the activity's default key handling still
		// runs.
		if(fragment instanceof VideoBaseFragment){
			VideoBaseFragment videoFragment = (VideoBaseFragment) fragment;
			videoFragment.onKeyDown(keyCode, event);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.d("shortvideo", "taoRecordVideoActivity onresume");
	}

	@Override
	protected void onDestroy() {
		mFragmentManager = null;
		super.onDestroy();
	}
}
