/*
 * Applies a voice status to the device audio route and relays playback events.
 * AudioModeStatusReceiver calls onChange, which passes the status name to an
 * android.widget.Filter. Filter runs performFiltering on a worker thread, which switches between
 * in-call (earpiece) and speaker modes, and then runs publishResults on the UI thread, which
 * passes the status on to the registered listeners. The AudioPlayer singleton is always the first
 * listener, and this changer becomes its playback listener. Start and end events from AudioPlayer
 * are forwarded to the listener set through setAudioPlayListener, which is the receiver.
 */
package com.alibaba.mobileim.kit.chat.voicemode;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.widget.Filter;

import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.kit.chat.voicemode.AudioModeStatusReceiver.AudioModeStatusChangeListener;
import com.alibaba.mobileim.kit.chat.voicemode.AudioModeStatusReceiver.VoiceModeStatus;
import com.alibaba.mobileim.kit.common.ChattingPlayer.AudioPlayListener;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 语音模式的改变者
 * 
 *
 */
public class AudioModeChanger implements AudioModeStatusChangeListener, AudioPlayListener{

	/**
	 * Holds the activity only weakly, so a pending filter run does not keep a finished activity
	 * alive.
	 */
	private AudioModeFilter audioModeFilter;
	private AudioManager mAudioManager;
	private AudioPlayListener audioPlayListener;
	
	/**
	 * Listeners are called in insertion order; the AudioPlayer singleton is added in the
	 * constructor, so it is always notified first.
	 */
	private ArrayList<AudioModeChangeListener> audioModeChangeListeners = new ArrayList<AudioModeChanger.AudioModeChangeListener>();

	private static final String TAG = "AudioModeChanger"; 
	
	static {
		ReportUtil.addClassCallTime(-862122951);
		ReportUtil.addClassCallTime(-392568651);
		ReportUtil.addClassCallTime(-1878523612);
	}
	
	public AudioModeChanger(Activity activity) {
		this.mAudioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		audioModeFilter = new AudioModeFilter(activity);
		// Making this changer the AudioPlayer playback listener replaces any earlier changer, so
		// only the newest one relays start and end events.
		audioModeChangeListeners.add(AudioPlayer.getInstance());
		AudioPlayer.getInstance().setAudioPlayListener(this);
	}
	
	@Override
	public void onChange(VoiceModeStatus status) {
		switch (status) {
		case OnOnStatus:
			audioModeFilter.filter(OnOnStatus);
			break;
		case OnOffStatus:
			audioModeFilter.filter(OnOffStatus);
			break;
		case OffOnStatus:
			audioModeFilter.filter(OffOnStatus);
			break;
		case OffOffStatus:
			audioModeFilter.filter(OffOffStatus);
			break;
		default:
			break;
		}
	}

	
	public void setAudioPlayListener(AudioPlayListener audioPlayListener){
		this.audioPlayListener = audioPlayListener;
	}
	
	@Override
	public void onAudioStart() {
		if(audioPlayListener != null){
			audioPlayListener.onAudioStart();
		}
	}

	@Override
	public void onAudioEnd() {
		if(audioPlayListener != null){
			audioPlayListener.onAudioEnd();
		}
	}
	
	/**
	 * Runs on the UI thread when reached through publishResults; a listener added while this loop
	 * runs would break the iteration.
	 */
	public void notifyAudioModeChangeListeners(VoiceModeStatus status){
		for (AudioModeChangeListener l : audioModeChangeListeners) {
			l.onChange(status);
		}
	}
	
	/**
	 * When on is true, routes sound to the earpiece with speakerphone off and makes the volume
	 * keys control the voice-call stream. When off, restores normal mode, the music stream and
	 * speakerphone.
	 */
	public void setInCallMode(Activity activity, boolean on) {
		if (on) {
			// 音量键调节通话音量
			activity.setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
			// API 11 and later get MODE_IN_COMMUNICATION; older releases fall back to
			// MODE_IN_CALL.
			if (Build.VERSION.SDK_INT >= 11) {
				mAudioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
			}else {
				mAudioManager.setMode(AudioManager.MODE_IN_CALL);
			}
			
			mAudioManager.setSpeakerphoneOn(false);
		} else {
			activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
			mAudioManager.setMode(AudioManager.MODE_NORMAL);
			mAudioManager.setSpeakerphoneOn(true);
		}
	}
	
	private class AudioModeFilter extends Filter {
		
		public WeakReference<Activity> activityWeakReference;
		
		static {
			ReportUtil.addClassCallTime(949908710);
		}
		
		public AudioModeFilter(Activity activity) {
			this.activityWeakReference = new WeakReference<Activity>(activity);
		}

		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			// Returns null if the activity has been collected, and publishResults then does
			// nothing, so no listener is told of a change that was not applied.
			Activity activity =  activityWeakReference.get();
			if(activity == null){
				WxLog.i(TAG, "AudioModeFilter activity is null");
				return null;
			}
			FilterResults results = new FilterResults();
			long start = System.currentTimeMillis();
			// All three statuses with a true flag use in-call mode, and only OffOffStatus switches
			// to the speaker. Any other string yields null.
			if(OnOnStatus.equals(constraint)){
				WxLog.i(TAG, "耳机/听筒模式");
				setInCallMode(activity, true);
				results.values = VoiceModeStatus.OnOnStatus;
				long end = System.currentTimeMillis();
				WxLog.i(TAG,  "AudioModeChanger time=" + (end-start));
			}else if(OnOffStatus.equals(constraint)){
				WxLog.i(TAG, "耳机/听筒模式");
				setInCallMode(activity, true);
				results.values = VoiceModeStatus.OnOffStatus;
				long end = System.currentTimeMillis();
				WxLog.i(TAG,  "AudioModeChanger time=" + (end-start));
			}else if(OffOnStatus.equals(constraint)){
				WxLog.i(TAG, "耳机/听筒模式");
				setInCallMode(activity, true);
				results.values = VoiceModeStatus.OffOnStatus;
				long end = System.currentTimeMillis();
				WxLog.i(TAG,  "AudioModeChanger time=" + (end-start));
			}else if(OffOffStatus.equals(constraint)){
				WxLog.i(TAG, "外放模式");
				setInCallMode(activity, false);
				results.values = VoiceModeStatus.OffOffStatus;
				long end = System.currentTimeMillis();
				WxLog.i(TAG,  "AudioModeChanger time=" + (end-start));
			}else {
				return null;
			}
			
			return results;
		}

		@Override
		protected void publishResults(CharSequence constraint,
				FilterResults results) {
			// A null result means either that the activity was gone or that the constraint was not
			// recognised.
			if(results == null){
				return;
			}
			VoiceModeStatus voiceModeStatus = (VoiceModeStatus) results.values;
			notifyAudioModeChangeListeners(voiceModeStatus);
		}
		
	}

	/**
	 * Names passed as Filter constraints; each equals the name of the matching VoiceModeStatus
	 * constant.
	 */
	public static final String OnOnStatus = "OnOnStatus";
	public static final String OnOffStatus = "OnOffStatus";
	public static final String OffOnStatus = "OffOnStatus";
	public static final String OffOffStatus = "OffOffStatus";
	
	public interface AudioModeChangeListener {
		/**
		 * 当语音设置改变
		 */
		void onChange(VoiceModeStatus status);
	}

	public void addAudioModeChangeListener(AudioModeChangeListener audioModeChangeListener){
		audioModeChangeListeners.add(audioModeChangeListener);
	}
	
}
