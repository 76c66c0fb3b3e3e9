/*
 * Tracks a wired headset, the proximity sensor and whether a voice clip is playing, and turns them
 * into one VoiceModeStatus. Any change to the three inputs calls
 * notifyAudioModeStatusChangeListeners. That recomputes the status through produceStatus and calls
 * onChange on each listener only when the status changed. Playback start and end arrive through
 * the AudioModeChanger that register creates. register must be called before produceStatus,
 * because produceStatus uses the AudioManager that register obtains, and each register needs a
 * matching unRegister.
 */
package com.alibaba.mobileim.kit.chat.voicemode;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;

import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.kit.common.ChattingPlayer.AudioPlayListener;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;

/**
 * 语音模式状态的改变者，所有改变都要先经过这个类。本系列类通过在应用任一活动开始和结束时设置此类的register和unRegister方法
 * 注意一定要在应用活动结束时调用unRegister方法，以免activity内存泄露。
 * 
 *
 */
public class AudioModeStatusReceiver implements AudioPlayListener{
	private AudioManager mAudioManager;
	private boolean headsetOn = false;
	private boolean closeEarpiece = false;
	private boolean isPlaying = false;
	private SensorManager mSensorManager;
	private Sensor mSensor;
	private VoiceModeStatus curVoiceModeStatus;
	private VoiceModeStatus lastVoiceModeStatus;
	
	private ArrayList<AudioModeStatusChangeListener> audioModeStatusChangeListeners = new ArrayList<AudioModeStatusReceiver.AudioModeStatusChangeListener>();
	private AudioModeChanger audioModeChanger;
	
	/**
	 * Any reading other than the sensor's maximum range counts as near. Each reading recomputes
	 * the status, but listeners hear only real changes.
	 */
	private SensorEventListener mSensorEventListener = new SensorEventListener() {

		@Override
		public void onSensorChanged(SensorEvent sensorEvent) {

			if (mSensor == null) {
				return;
			}
			if (sensorEvent.values[0] != mSensor.getMaximumRange()) {
				WxLog.i(TAG, "靠近听筒");
				closeEarpiece = true;
				notifyAudioModeStatusChangeListeners();
			} else {
				WxLog.i(TAG, "远离听筒");
				closeEarpiece = false;
				notifyAudioModeStatusChangeListeners();
			}
		}

		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {

		}
	};

	private BroadcastReceiver headsetDetectReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (Intent.ACTION_HEADSET_PLUG.equals(action)) {
				if (intent.hasExtra("state")) {
					// Only state 1 and state 0 change headsetOn; other values and a missing extra
					// are ignored.
					int state = intent.getIntExtra("state", 0);
					if (state == 1) {
						WxLog.i(TAG, "插入耳机");
						headsetOn = true;
						notifyAudioModeStatusChangeListeners();
					} else if (state == 0) {
						WxLog.i(TAG, "拔出耳机");
						headsetOn = false;
						notifyAudioModeStatusChangeListeners();
					}
				}
			}
		}
	};

	private static final String TAG = "AudioModeStatusReceiver";

	static {
		ReportUtil.addClassCallTime(-1166008662);
		ReportUtil.addClassCallTime(-1878523612);
	}

	public void register(Activity activity) {
		if(activity == null){
			WxLog.i(TAG, "activity is null when register");
			return;
		}
		if (mAudioManager == null) {
			mAudioManager = (AudioManager) activity
					.getSystemService(Context.AUDIO_SERVICE);
		}

		// The manager and sensor are looked up once while they are set; if the device has no
		// proximity sensor, mSensor stays null and the lookup runs on every register.
		if (mSensorManager == null || mSensor == null) {
			mSensorManager = (SensorManager) activity
					.getSystemService(Activity.SENSOR_SERVICE);
			mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
		}
		// The listener is registered on every register, since unRegister removes it.
		mSensorManager.registerListener(mSensorEventListener, mSensor,
				SensorManager.SENSOR_DELAY_NORMAL);
		
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_HEADSET_PLUG);
		activity.registerReceiver(headsetDetectReceiver, filter);
		
		// Resets the near flag, because no sensor reading has arrived yet for this activity.
		closeEarpiece = false;
		headsetOn = mAudioManager.isWiredHeadsetOn();
		
		// Each register replaces the changer made by the previous register.
		if (audioModeChanger != null) {
			audioModeStatusChangeListeners.remove(audioModeChanger);
		}
		audioModeChanger = new AudioModeChanger(activity);
		audioModeStatusChangeListeners.add(audioModeChanger);
		audioModeChanger.setAudioPlayListener(this);
		// On the first register the previous status is null, so listeners are always told. On
		// later registers the new changer is told only if the status differs from the last one.
		notifyAudioModeStatusChangeListeners();
	}
	
	public void unRegister(Activity activity){
		if(activity == null){
			WxLog.i(TAG, "activity is null when unRegister");
			return;
		}
		if(mSensorManager != null){
			mSensorManager.unregisterListener(mSensorEventListener);
		}
		// unregisterReceiver throws if the receiver is not registered with this activity, so the
		// call must follow a register with the same activity.
		activity.unregisterReceiver(headsetDetectReceiver);
	}
	
	/**
	 * Rereads the headset state instead of trusting the broadcast flag. The second flag is true
	 * only when the phone is near the ear and a clip is playing. For example, headset off, near
	 * and playing gives OffOnStatus, while near but idle gives OffOffStatus. mAudioManager must
	 * already be set.
	 */
	public VoiceModeStatus produceStatus(){
		lastVoiceModeStatus = curVoiceModeStatus;
		headsetOn = mAudioManager.isWiredHeadsetOn();
		int b = (closeEarpiece && isPlaying) ? 1 : 0;
		if(headsetOn && b == 1){
			curVoiceModeStatus = VoiceModeStatus.OnOnStatus;
		}else if(headsetOn && b == 0){
			curVoiceModeStatus = VoiceModeStatus.OnOffStatus;
		}else if(!headsetOn && b == 1){
			curVoiceModeStatus = VoiceModeStatus.OffOnStatus;
		}else{
			curVoiceModeStatus = VoiceModeStatus.OffOffStatus;
		}
		return curVoiceModeStatus;
	}
	
	public void notifyAudioModeStatusChangeListeners(){
		produceStatus();
		// Compares identity, which is sound for enum constants; repeated inputs that give the same
		// status notify no one.
		if(curVoiceModeStatus != lastVoiceModeStatus){
			for (AudioModeStatusChangeListener l : audioModeStatusChangeListeners) {
				l.onChange(curVoiceModeStatus);
			}
		}
	}
	
	@Override
	public void onAudioStart() {
		WxLog.i(TAG, "开始播放");
		// The flag feeds into produceStatus, so starting playback while held to the ear can switch
		// the route to the earpiece.
		isPlaying = true;
		notifyAudioModeStatusChangeListeners();
	}

	@Override
	public void onAudioEnd() {
		WxLog.i(TAG, "结束播放");
		isPlaying = false;
		notifyAudioModeStatusChangeListeners();
	}

	/**
	 * The constructor flags mirror the status names; the second one records near-and-playing, not
	 * the proximity reading alone.
	 */
	public enum VoiceModeStatus{
		OnOnStatus(true, true), OnOffStatus(true, false), OffOnStatus(false, true), OffOffStatus(false, false);
		
		VoiceModeStatus(boolean headsetOn, boolean closeEarpiece) {
			this.headsetOn = headsetOn;
			this.closeEarpiece = closeEarpiece;
		}
		
		public boolean headsetOn;
		public boolean closeEarpiece;
	}
	
	public interface AudioModeStatusChangeListener {
		/**
		 * 改变状态
		 * @param status 要改变成的状态
		 */
		void onChange(VoiceModeStatus status);
	}

	public void addAudioModeStatusChangeListener(AudioModeStatusChangeListener audioModeStatusChangeListener){
		audioModeStatusChangeListeners.add(audioModeStatusChangeListener);
	}
	
}
