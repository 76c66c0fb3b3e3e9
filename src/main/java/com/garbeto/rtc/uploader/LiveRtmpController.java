/*
 * Drives an RTMP live session on top of the inherited capture controller. startLive builds an
 * RtmpSender for a fixed stream address and wraps it in an LFRtmpProcessor installed as the
 * capture processor. It then connects and registers a capture listener. Capture starts only when
 * the sender reports it is connected, and stops on disconnect. Capture start and error events
 * reach the OnLiveListener on the main thread through a WeakHandler.
 */
package com.garbeto.rtc.uploader;

import android.content.Context;
import android.hardware.Camera;
import android.os.Looper;

import com.garbeto.rtc.common.LiveRtpLog;
import com.garbeto.rtc.sender.rtmp.RtmpSender;
import com.youku.laifeng.capture.ICaptureListener;
import com.youku.laifeng.capture.camera.CameraInfo;
import com.youku.laifeng.capture.utils.WeakHandler;
import com.youku.laifeng.livebase.controller.LiveController;
import com.youku.laifeng.livebase.data.StreamInfo;
import com.youku.laifeng.livebase.listener.OnLiveListener;
import com.youku.laifeng.livebase.listener.StartError;
import com.youku.laifeng.livebase.listener.StopCase;

public class LiveRtmpController extends LiveController{

	private WeakHandler mHandler = new WeakHandler(Looper.getMainLooper());
	private OnLiveListener mLiveListener;
	private RtmpSender mRtmpSender;
	private LFRtmpProcessor mRtmpProcessor;
	
	public LiveRtmpController(Context context){
		super(context);
		mContext = context;
	}
	
	@Override
	public void setLiveListener(OnLiveListener liveListener) {
		mLiveListener = liveListener;
	}

	@Override
	public void setStreamInfo(StreamInfo streamInfo) {

	}
	@Override
	public void setAudioAec(boolean on) {
        super.setAudioAec(on);
	}


    @Override
	public void startLive() {
		LiveRtpLog.d("Start Connecting");
		// Each call creates a new sender and processor, and the stream address is fixed in code.
		mRtmpSender = new RtmpSender("rtmp://203.0.113.10/live/stream");
		mRtmpSender.setSenderListener(mSenderListener);
		mRtmpProcessor = new LFRtmpProcessor(mRtmpSender);
		setProcessor(mRtmpProcessor);

		// Capture is not started here; onConnected below calls start() once the sender links up.
		mRtmpSender.connect();
		setCaptureListener(mCaptureListener);
	}
	
	private RtmpSender.OnSenderListener mSenderListener = new RtmpSender.OnSenderListener(){

		@Override
		public void onConnecting() {
			
		}

		@Override
		public void onConnected() {
			start();
		}

		@Override
		public void onDisConnected() {
			stop();
		}

		@Override
		public void onPublishFail() {
			
		}

		@Override
		public void onNetGood() {
			
		}

		@Override
		public void onNetBad() {
			
		}
		
	};

	@Override
	public void stopLive() {
		stop();
	}
	
	/**
	 * After switching, only a front camera takes the requested mirror setting. A back camera is
	 * always unmirrored, and null camera info leaves mirroring as it was.
	 */
	public void switchCameraWithMirror(boolean enableMirror){
		super.switchCamera();
		
		CameraInfo cameraInfo = getCameraInfo();
		if(cameraInfo != null){
			if(cameraInfo.cameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT){
				mirror(enableMirror);
			}else{
				mirror(false);
			}
		}
	}
	
	public void setMirror(boolean enableMirror){
		
		
		CameraInfo cameraInfo = getCameraInfo();
		if(cameraInfo != null){
			if(cameraInfo.cameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT){
				mirror(enableMirror);
			}else{
				mirror(false);
			}
		}
	}

	@Override
	public void pauseLive() {

	}

	@Override
	public void resumeLive() {

	}

	@Override
	public void releaseLive() {
		super.release();
	}

	

	public void setLogLevel(int level){

	}
	private ICaptureListener mCaptureListener = new ICaptureListener() {
		
		@Override
		public void onVideoFormat() {
			
		}
		
		@Override
		public void onStop() {
			
		}
		
		@Override
		public void onStart() {
			// Posted to the main looper; mLiveListener is used without a null check, so
			// setLiveListener must have been called first.
			mHandler.post(new Runnable() {
				
				@Override
				public void run() {
					mLiveListener.onLiving();
				}
			});
		}
		
		@Override
		public void onResume() {
			
		}
		
		@Override
		public void onPause() {
			
		}
		
		@Override
		public void onFirstVideo() {
			
		}
		
		@Override
		public void onFirstAudio() {
			
		}
		
		@Override
		public void onError(int error) {
			mHandler.post(new Runnable() {

				@Override
				public void run() {
					// Any capture error, whatever its code, is reported as a connect failure
					// followed by a network-off stop.
					mLiveListener.onStartError(StartError.CONNECT_ERROR);
					mLiveListener.onStop(StopCase.NETWORK_OFF);
				}
			});
		}
		
		@Override
		public void onAudioFormat() {
			
		}
	};
}
