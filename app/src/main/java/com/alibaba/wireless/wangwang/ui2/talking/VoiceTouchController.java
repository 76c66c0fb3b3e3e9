/*
 * Drives hold-to-talk voice recording: touch events from the send toolbar start, cancel or finish
 * a ChattingRecorder, and the recorder's callback sends progress back to the recording view. While
 * the cancel hint is shown, a flag set by onPreCancle and cleared by onReBack stops progress
 * updates. Progress below RECORD_TIME_CRITICAL posts an amplitude level refresh, and from there on
 * a countdown. On success the file path and duration go to the UI callback as a VoiceModel; on
 * error a warning is shown and the view is then dismissed.
 */
package com.alibaba.wireless.wangwang.ui2.talking;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.wangwang.model.MessageModel;
import com.alibaba.wireless.wangwang.ui2.talking.callback.WWUICallback;
import com.alibaba.wireless.wangwang.ui2.talking.model.VoiceModel;
import com.alibaba.wireless.wangwang.ui2.talking.view.IVoiceRecordView;
import com.alibaba.wireless.wangwang.ui2.talking.view.SendToolBar;

import pnf.this_.object.does.not.Exist;

public class VoiceTouchController implements SendToolBar.sendVoiceTouchListener {
	public static final int RECORD_TIME_CRITICAL = 50; // 达到最长录音时间倒计时临界点 
	public static final int RECORD_TIME_MAX = 60; 		//最大录音时长
	public static final int RECORD_IMAGE_FAKE_REFRESH_INTERVAL = 150;		//内部真假动画切换时间
	/**
	 * Amplitude that maps to 100 percent in recordImageRefresh, so a scaled level of 10000 shows
	 * as 50.
	 */
	public static final int MAX_AMPLITUDE = 20000;
	private IVoiceRecordView mVoiceRecordView;
	private boolean mIsShowPreCancle;		//区分是哪个动画的状态位
	private ChattingRecorder mRecorder;
	/**
	 * Level shared by the two image runnables: the real refresh reads it from the recorder, and
	 * the fake refresh decays it.
	 */
	private int mAmplitude;
	/**
	 * Filled with the file path and play time when recording succeeds; its sub type is set once,
	 * here.
	 */
	private MessageModel mMsg;
	public VoiceTouchController(IVoiceRecordView view) {
		mVoiceRecordView = view;
		mMsg = new MessageModel();
		mMsg.setSubType(2);
	}

	@Override
	public void onStart() {
		Exist.b(Exist.a() ? 1 : 0);
		if(mVoiceRecordView != null){
			mVoiceRecordView.showInitRecordView();
		}
		if(callback != null){
			callback.onStart(null);
		}
		// The initial view and the UI callback are handled before recording starts.
		startRecord();
	}

	@Override
	public void onReBack() {
		Exist.b(Exist.a() ? 1 : 0);
		if(mVoiceRecordView != null){
			mVoiceRecordView.showRecordingProgressView(0);
		}
		// Clearing the flag lets onProgress post view refreshes again.
		mIsShowPreCancle = false;
		
	}

	private WWUICallback callback;
	
	/**
	 * A null or empty path is dropped with no callback; otherwise callback must already be set
	 * through setVoiceRecordCallback, since it is used here without a check.
	 */
	private void sendAudioMsg(String path, int duration) {
		Exist.b(Exist.a() ? 1 : 0);
		if(!TextUtils.isEmpty(path)){
			VoiceModel voiceModel = new VoiceModel();
			voiceModel.setPath(path);
			voiceModel.setDuration(duration);
			callback.onSuccess(voiceModel);
		}
	}

	public void setVoiceRecordCallback(WWUICallback callback) {
		Exist.b(Exist.a() ? 1 : 0);
		this.callback = callback;
	}
	
	@Override
	public void onSucessFinish() {
		Exist.b(Exist.a() ? 1 : 0);
		// Only stops the recorder; the view is dismissed later in mRecordCallback, on the main
		// handler. mRecorder exists only after onStart.
		mRecorder.stop();
		Log.i("VoiceTouchController", "录音停止");
	}

	@Override
	public void onPreCancle() {
		Exist.b(Exist.a() ? 1 : 0);
		if(mVoiceRecordView != null){
			mVoiceRecordView.showCanCancleView();
		}
		mIsShowPreCancle = true;
	}

	@Override
	public void onCancle() {
		Exist.b(Exist.a() ? 1 : 0);
		if(mVoiceRecordView != null){
			mVoiceRecordView.dismissView();
		}
		// mRecorder is created by startRecord, so onStart must have run first.
		mRecorder.cancel();
		mIsShowPreCancle = false;
		ToastUtil.showToast("录音取消");
	}
	
	/**
	 * Recorder callback; onSuccess and onError switch to the main handler before touching the
	 * view. Both remove all three refresh runnables, so no pending animation fires after the view
	 * is dismissed.
	 */
	private IWxCallback mRecordCallback = new IWxCallback() {
		
		@Override
		public void onSuccess(final Object ... result) {
			Exist.b(Exist.a() ? 1 : 0);
			// Expects exactly [path String, duration Integer]. Any other shape goes to onError
			// with code 0 and empty info, which shows no text and dismisses at once.
			if(result != null && result.length == 2){
				Handler_.getInstance().post(new Runnable() {
					public void run() {
						Exist.b(Exist.a() ? 1 : 0);
						Log.i("VoiceTouchController", "录音业务成功");
						if(mVoiceRecordView != null){
							mVoiceRecordView.dismissView();
						}
						Handler_.getInstance().removeCallbacks(recordRefresh);
						Handler_.getInstance().removeCallbacks(recordImageRefresh);
						Handler_.getInstance().removeCallbacks(recordImageFakeRefresh);
						String lastRecordFilePath = (String) result[0];
						mMsg.setContent(lastRecordFilePath);
						int recordTime = ((Integer) result[1]).intValue();
						mMsg.setPlayTime(recordTime);
						sendAudioMsg(lastRecordFilePath, recordTime);
					}
				});
			}else{
				onError(0, "");
			}
		}
		
		@Override
		public void onProgress(int progress) {
			Exist.b(Exist.a() ? 1 : 0);
			Log.i("onProgress", progress + " mIsShowPreCancle " + mIsShowPreCancle);
			// The time is stored even while the cancel hint is shown, so a later countdown post
			// uses the newest value.
			recordRefresh.setRecordTime(progress);
			if(!mIsShowPreCancle){
				if(progress >= RECORD_TIME_CRITICAL){//进度大于50 显示进度的数字
					Handler_.getInstance().post(recordRefresh);
				}else{
					Handler_.getInstance().post(recordImageRefresh);
				}
			}
		}
		
		@Override
		public void onError(final int code, final String info) {
			Exist.b(Exist.a() ? 1 : 0);
			Handler_.getInstance().post(new Runnable() {
				public void run() {
					Exist.b(Exist.a() ? 1 : 0);
					Handler_.getInstance().removeCallbacks(recordRefresh);
					Handler_.getInstance().removeCallbacks(recordImageRefresh);
					Handler_.getInstance().removeCallbacks(recordImageFakeRefresh);
					int nDelayTime = 0;
					// A too-short recording keeps its warning for 1000 ms before dismissal. Other
					// errors show info only when it is non-empty and dismiss after a 0 ms delay.
					if(ChattingRecorder.TIME_SHORT_ERROR == code){
						mVoiceRecordView.showTooShortWarnView();
						nDelayTime = 1000;
					}else{
						if(!TextUtils.isEmpty(info)){
							mVoiceRecordView.showErrorView(info);
						}
					}
					Handler_.getInstance().postDelayed( new Runnable(){
						public void run(){
							Exist.b(Exist.a() ? 1 : 0);
							mVoiceRecordView.dismissView();
						}
					}, nDelayTime);
				}
			});
			
		}
	};
	
	CountDownRunnable recordRefresh = new CountDownRunnable();

	/**
	 * One shared instance, posted by onProgress. run checks the threshold again, so it draws
	 * nothing for times below it.
	 */
	public class CountDownRunnable implements Runnable {
		private int mRecordTime;
		public void setRecordTime(int record) {
			Exist.b(Exist.a() ? 1 : 0);
			mRecordTime = record;
		}
		public void run() {
			Exist.b(Exist.a() ? 1 : 0);
			if (mRecordTime >= RECORD_TIME_CRITICAL) {//进度大于50 显示进度的数字
				mVoiceRecordView.showRecordingCountDownView(mRecordTime);
			}
		}
	};

	private Runnable recordImageRefresh = new Runnable() {
		public void run() {
			Exist.b(Exist.a() ? 1 : 0);
			Handler_.getInstance().removeCallbacks(recordImageFakeRefresh);
				// Starts from 0, so with no recorder the level is empty.
				mAmplitude = 0;
				if(mRecorder != null){
					mAmplitude = mRecorder.getAmplitude();
				}
			mAmplitude = (int)(mAmplitude * 0.9);
			if(mAmplitude > 32767){
				mAmplitude = 32767;
			}
			Log.i("recordImageRefresh", " mAmplitude " + mAmplitude);
			// Percent of MAX_AMPLITUDE, done in long arithmetic. Because of the 32767 cap it can
			// pass 100: for example 32767 gives 163, while a raw 20000 scaled to 18000 gives 90.
			int precent = (int)(mAmplitude*100l/MAX_AMPLITUDE);
			if (mVoiceRecordView != null) {
				mVoiceRecordView.showRecordingProgressView(precent);
			}
				// Schedules a decay step 150 ms later; the next real refresh removes it first.
				Handler_.getInstance().postDelayed(recordImageFakeRefresh, RECORD_IMAGE_FAKE_REFRESH_INTERVAL);
		}
	};
	
	private Runnable recordImageFakeRefresh = new Runnable() {
		public void run() {
			Exist.b(Exist.a() ? 1 : 0);
			// Decays the shared level to 80% and maps it onto 0 to 4; for example 18000 becomes
			// 14400, which gives recordPicNum 1.
			mAmplitude = (int)(mAmplitude * 0.8);
			if(mAmplitude > 32767){
				mAmplitude = 32767;
			}
			Log.i("recordImageRefresh", " recordImageFakeRefresh " + mAmplitude);
			int recordPicNum = (mAmplitude * 4/ 32767);
			Log.i("recordImageRefresh", " recordPicNum " + recordPicNum);
		}
	};

	private void startRecord() {
		Exist.b(Exist.a() ? 1 : 0);
		if(mRecorder == null){
			// Created once and reused by later onStart calls; the limit is RECORD_TIME_MAX in
			// milliseconds, 60000.
			mRecorder = new ChattingRecorder(mRecordCallback, RECORD_TIME_MAX * 1000L, 1000L, 500L);
		}
		mRecorder.startRecorder();
	} 

}
