/*
 * Captures microphone PCM audio on a background thread and hands each block to native code,
 * together with the native handle given at construction. The constructor turns Bluetooth SCO on
 * when the device supports it off-call. open builds the AudioRecord and a direct buffer of
 * matching size, and start begins recording and launches RecordThread. stop halts the recording
 * and turns SCO off, and close releases the recorder and unregisters the SCO receiver. The order
 * is open, start, stop, close. Each public step locks on the class object, while the record thread
 * reads record_, record_buffer_ and started_ without that lock.
 */
package com.taobao.taolive;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.MediaRecorder.AudioSource;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.living.utils.TBLSLog;

import java.io.Serializable;
import java.nio.ByteBuffer;

public class AudioRecord2C implements Serializable{
	private static final String TAG = "AudioRecord2C";
	private AudioRecord record_ = null;
	/**
	 * These are the defaults that stay in effect when open gets a channel count or byte width it
	 * doesn't map.
	 */
	private int channelConfig =  AudioFormat.CHANNEL_IN_MONO;;
	private int audioEncoding = AudioFormat.ENCODING_PCM_16BIT;;
	private ByteBuffer record_buffer_ = null;
	private Thread record_thd_ = null;
	private boolean started_ = false;
	/**
	 * Native handle, passed back unchanged to onAudioFrame with every frame.
	 */
	private long pointer_ = 0;
	private Context mContext_ = null;
	/**
	 * Stays null when there is no context or SCO isn't available off-call, which makes stop skip
	 * the SCO teardown.
	 */
	private AudioManager audioManager_ = null;
	// register bluetooth headset connection change broadcast
	private ScoBroadcastReceiver scoBroadcastReceiver = null;

	static {
		Dog.watch(29, "com.taobao.android:tbmediasdk");
	}

	public AudioRecord2C(long pointer) {
		pointer_ = pointer;

		// The result is only logged and doesn't affect the SCO setup below.
		TBLSLog.i(TAG, "checkIsBluetoothConnected: " + checkIsBluetoothConnected());

		// Without a global context no SCO routing is set up, and open and close skip the receiver.
		mContext_ = TaoLive.getGlobalContext();
		if (null != mContext_) {
			try {
				scoBroadcastReceiver = new ScoBroadcastReceiver();
				audioManager_ = (AudioManager) mContext_.getSystemService(Context.AUDIO_SERVICE);
				if (!audioManager_.isBluetoothScoAvailableOffCall()) {
					TBLSLog.e(TAG, "isBluetoothScoAvailableOffCall: not support");
					scoBroadcastReceiver = null;
					audioManager_ = null;
				} else {
					// The mode is set to normal before SCO is started, and setBluetoothScoOn then
					// routes audio over that link.
					audioManager_.setMode(AudioManager.MODE_NORMAL);
					audioManager_.startBluetoothSco();
					audioManager_.setBluetoothScoOn(true);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * True only when a default adapter exists, is enabled and reports the headset profile as
	 * connected.
	 */
	private boolean checkIsBluetoothConnected() {
		BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
        if (null != btAdapter && btAdapter.isEnabled() &&
        		btAdapter.getProfileConnectionState(BluetoothProfile.HEADSET) == BluetoothProfile.STATE_CONNECTED) {
            return true;
        }
		return false;
	}

	/**
	 * Returns 0 on success. Calling open again releases the previous recorder and allocates a
	 * fresh buffer.
	 */
	public int open(int freq,int channels,int bits){
		TBLSLog.i(TAG, "open audio, freq: " + freq + ", channels: " + channels);
		synchronized (AudioRecord2C.class) {
			if (null != mContext_) {
				// register bluetooth headset connection change broadcast
				IntentFilter filter = new IntentFilter(BluetoothHeadset.ACTION_AUDIO_STATE_CHANGED);
				filter.addAction(android.bluetooth.BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
				filter.addAction(android.media.AudioManager.ACTION_SCO_AUDIO_STATE_CHANGED);
				filter.addAction(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED);
				mContext_.registerReceiver(scoBroadcastReceiver, filter);
			}

			// Only 1 or 2 channels and 1 or 2 bytes per sample are mapped, and any other value
			// keeps the previous setting. For example, open(44100, 2, 2) gives stereo 16-bit PCM,
			// while open(44100, 3, 4) keeps whatever the field defaults or the last call chose.
			if(channels == 1)
				channelConfig =  AudioFormat.CHANNEL_IN_MONO;
			else if(channels == 2)
				channelConfig = AudioFormat.CHANNEL_IN_STEREO;
			if(bits == 2)
				audioEncoding = AudioFormat.ENCODING_PCM_16BIT;
			else if(bits == 1)
				audioEncoding = AudioFormat.ENCODING_PCM_8BIT;

			// The device minimum size sets both the AudioRecord buffer and the capacity of
			// record_buffer_, so each read in RecordThread returns at most this many bytes.
			int record_buf_size = AudioRecord.getMinBufferSize(freq, channelConfig, audioEncoding);
			TBLSLog.i(TAG, "record_buf_size: " + record_buf_size);
			if (record_ != null)
				record_.release();
			record_ = new AudioRecord(AudioSource.MIC, freq, channelConfig, audioEncoding, record_buf_size);
			if(record_ == null)
				return -1;

			// AudioRecord.read into a ByteBuffer needs a direct buffer, hence allocateDirect.
			record_buffer_ = ByteBuffer.allocateDirect(record_buf_size);

			return 0;
		}
	}

	public int close(){
		TBLSLog.i(TAG, "close audio");
		synchronized (AudioRecord2C.class) {
			// The recorder is released and the fields are cleared, so stop must run first. A
			// second close skips unregistering, because the context is already null.
			if (record_ != null)
				record_.release();
			record_ = null;
			record_buffer_ = null;
			if (null != mContext_) {
				if (null != scoBroadcastReceiver)
					mContext_.unregisterReceiver(scoBroadcastReceiver);
				scoBroadcastReceiver = null;
				mContext_ = null;
			}
			return 0;
		}
	}

	/**
	 * Implemented in native code. It receives the shared buffer, the byte count from read and the
	 * handle from the constructor.
	 */
	private native void onAudioFrame(ByteBuffer buffer, int size,long pointer);


	/**
	 * started_ is set here before the record thread runs, so an early stop still stops it.
	 */
	public int start(){
		synchronized (AudioRecord2C.class) {
			if(started_ == false && record_!= null){
				TBLSLog.i(TAG, "start audio");
				try {
					record_.startRecording();
					started_ = true;
					record_thd_ = new RecordThread();
					record_thd_.start();
				} catch (IllegalStateException e) {
					e.printStackTrace();
					return -1;
				}
			}
			return 0;
		}
	}
	/**
	 * Clearing started_ ends the RecordThread loop, record_.stop lets a pending read return, and
	 * join waits until the last frame has been delivered. RecordThread never takes the class lock,
	 * so holding it across join doesn't block the thread.
	 */
	public int stop(){
		synchronized (AudioRecord2C.class) {
			if(started_ && record_!= null){
				TBLSLog.i(TAG, "stop audio");
				started_ = false;
				try {
					// SCO is only started in the constructor, so after this teardown a later start
					// records without SCO.
					if (audioManager_ != null && audioManager_.isBluetoothScoOn()) {
						audioManager_.setBluetoothScoOn(false);
						audioManager_.stopBluetoothSco();
					}
					record_.stop();
					record_thd_.join();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return 0;
		}
	}




	/**
	 * Non-static inner class, so it reads the outer record_, record_buffer_, started_ and pointer_
	 * directly.
	 */
	class RecordThread extends Thread implements Serializable {

		static {
			Dog.watch(29, "com.taobao.android:tbmediasdk");
		}

		@Override
		public void run() {
			// The loop ends only when stop clears started_. size can be negative, because
			// AudioRecord.read reports errors that way, and it is handed to native code unchanged.
			// The same buffer is refilled on the next pass.
			while(started_){
				int size = 0;
				synchronized (this) {
					size = record_.read(record_buffer_, record_buffer_.capacity());
					onAudioFrame(record_buffer_, size, pointer_);
				}
			}
		}
	}

	/**
	 * Only a headset disconnect or an SCO update reporting state 0 leads to action, which is
	 * stopping SCO. Every other action is only logged.
	 */
	private class ScoBroadcastReceiver extends BroadcastReceiver {

		static {
			Dog.watch(29, "com.taobao.android:tbmediasdk");
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			TBLSLog.i(TAG, "Audio SCO action: " + action);
			if (action.equals(BluetoothHeadset.ACTION_AUDIO_STATE_CHANGED)) {
			} else if (action.equals(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED)) {
				int state = intent.getIntExtra(BluetoothHeadset.EXTRA_STATE, -1);
				if (state == BluetoothProfile.STATE_CONNECTED) {
					TBLSLog.i(TAG, "bluetooth connected!");
				} else if (state == BluetoothProfile.STATE_DISCONNECTED) {
					TBLSLog.i(TAG, "bluetooth disconnected!");

                    try {
						audioManager_.stopBluetoothSco();
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			} else if (action.equals(BluetoothHeadset.ACTION_VENDOR_SPECIFIC_HEADSET_EVENT)) {
			} else if (action.equals(AudioManager.ACTION_SCO_AUDIO_STATE_CHANGED)) {
			} else if (action.equals(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED)) {
				// The values follow the AudioManager SCO states: 0 disconnected, 1 connected, 2
				// connecting, and -1 when the extra is missing. So 1 after 2 means a connection
				// has just completed, which is only logged.
				int forBroadState = intent.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, -1);
				int forBroadPreState = intent.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_PREVIOUS_STATE, -1);
				if (forBroadState == 0) {
					TBLSLog.i(TAG, "bluetooth disconnecteddd!");
					try {
						audioManager_.stopBluetoothSco();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				if (forBroadState == 1 && forBroadPreState == 2) {
					TBLSLog.i(TAG, "bluetooth connecteddd!");
				}
			}
		}
	}


}
