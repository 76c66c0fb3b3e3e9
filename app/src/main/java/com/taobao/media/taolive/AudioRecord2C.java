/*
 * Captures microphone PCM with the platform AudioRecord and pushes each filled buffer to native
 * code through onAudioFrame, tagged with the context value given to the constructor. The
 * constructor also asks the platform to route audio over Bluetooth SCO when the device supports it
 * off-call. Callers go open, start, stop, close: open registers the SCO receiver and builds the
 * recorder with a direct buffer, start launches the reader thread, stop clears started_ and joins
 * it, and close releases the recorder and unregisters the receiver. All four lock on the class
 * object, so every instance shares one lock.
 */
package com.taobao.media.taolive;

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

import com.taobao.living.utils.TBLSLog;
import com.taobao.taolive.TaoLive;

import java.io.Serializable;
import java.nio.ByteBuffer;

public class AudioRecord2C implements Serializable {
	/*************** logCat Tag  ********************************/
	private static final String TAG = "AudioRecord2C";

	/*************** classVar  ********************************/
	private AudioRecord     record_ = null;
	private int             channelConfig = AudioFormat.CHANNEL_IN_MONO;
	private int             audioEncoding = AudioFormat.ENCODING_PCM_16BIT;

	private ByteBuffer      record_buffer_ = null;
	private Thread 			record_thd_    = null;

	private boolean 		started_ = false;
	/**
	 * Opaque native context, set once in the constructor and handed back with every frame.
	 */
	private long            pointer_ = 0;
	private Context			mContext_ = null;

	private AudioManager audioManager_ = null;

	private ScoBroadcastReceiver scoBroadcastReceiver = null;

	public AudioRecord2C(long pointer){
		pointer_ = pointer;

		// The check result is only logged; nothing below depends on it.
		TBLSLog.i(TAG, "checkIsBluetoothConnected: " + checkIsBluetoothConnected());

		mContext_ = TaoLive.getGlobalContext();
		if (mContext_ != null) {
			try {
				scoBroadcastReceiver = new ScoBroadcastReceiver();
				audioManager_ = (AudioManager) mContext_.getSystemService(Context.AUDIO_SERVICE);
				// Without off-call SCO support both fields are dropped, so stop skips SCO teardown
				// and close skips unregistering.
				if (!audioManager_.isBluetoothScoAvailableOffCall()) {
					TBLSLog.e(TAG, "isBluetoothScoAvailableOffCall: not support");
					scoBroadcastReceiver = null;
					audioManager_ = null;
				} else {
					// Normal mode first, then the SCO link is started and audio routed over it.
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
	 * True only when a default adapter exists, is enabled and reports the headset profile in state
	 * 2, the value of BluetoothProfile.STATE_CONNECTED.
	 */
	private boolean checkIsBluetoothConnected() {
		boolean ret = false;
		
		BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBluetoothAdapter != null && mBluetoothAdapter.isEnabled()) {
        	if(mBluetoothAdapter.getProfileConnectionState(BluetoothProfile.HEADSET) == 2){
        		ret = true;
        	}
        }
		
		return ret;
	}

	public int open(int freq, int channels, int bits){
		TBLSLog.i(TAG, "open audio, freq: " + freq + ", channels: " + channels);
		synchronized(AudioRecord2C.class) {
			if (mContext_ != null) {
				IntentFilter intentFilter = new IntentFilter(BluetoothHeadset.ACTION_AUDIO_STATE_CHANGED);
				intentFilter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
				intentFilter.addAction(AudioManager.ACTION_SCO_AUDIO_STATE_CHANGED);
				intentFilter.addAction(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED);
				mContext_.registerReceiver(scoBroadcastReceiver, intentFilter);
			}

			// Channel counts other than 1 or 2 keep the previous config, mono by default.
			if(channels == 1)
				channelConfig = AudioFormat.CHANNEL_IN_MONO;
			else if(channels == 2)
				channelConfig = AudioFormat.CHANNEL_IN_STEREO;

			// bits is the sample size in bytes: open(44100, 1, 2) gives mono 16-bit PCM, 1 selects
			// 8-bit, and any other value keeps the previous encoding.
			if(bits == 2)
				audioEncoding = AudioFormat.ENCODING_PCM_16BIT;
			else if(bits == 1)
				audioEncoding = AudioFormat.ENCODING_PCM_8BIT;


			// The platform minimum serves both as the recorder buffer size and as the direct
			// buffer capacity, so each read fills at most one such chunk.
			int record_buf_size = AudioRecord.getMinBufferSize(freq, channelConfig, audioEncoding);

			TBLSLog.i(TAG, "record_buf_size: " + record_buf_size);

			// Reopening releases the previous recorder first, so only one native recorder is held
			// per instance.
			if (record_ != null)
				record_.release();

			record_ = new AudioRecord(
					AudioSource.MIC,
					freq, channelConfig, audioEncoding,
					record_buf_size);
			if(record_ == null)
				return -1;

			// AudioRecord.read(ByteBuffer, int) fills direct buffers; the capacity here is the
			// read size used by the reader thread.
			record_buffer_ = ByteBuffer.allocateDirect(record_buf_size);            

			return 0;
		}
	}

	public int close(){
		TBLSLog.i(TAG, "close audio");
		synchronized(AudioRecord2C.class) {
			// Releases the AudioRecord and drops references. close() is expected to
			// follow stop().
			if (record_ != null)
				record_.release();
			record_ = null;
			record_buffer_ = null;

			// After close mContext_ is null, so a later open still records but registers no SCO
			// receiver.
			if (mContext_ != null) {
				if (scoBroadcastReceiver != null) {
					mContext_.unregisterReceiver(scoBroadcastReceiver);
				}
				scoBroadcastReceiver = null;
				mContext_ = null;
			}

			return 0;
		}
	}

	public int start(){
		synchronized(AudioRecord2C.class) {
			// Starting twice, or before open, is a no-op that returns 0.
			if(started_ || record_ == null)
				return 0;

			TBLSLog.i(TAG, "start audio");
			
			try {
				record_.startRecording();
				
				// started_ is set here before the thread runs, so an early stop() still stops it.
				started_ = true;
				record_thd_ = new RecordThread();
				record_thd_.start();
				
			} catch(IllegalStateException e) {
				// startRecording throws this when the recorder did not initialize; started_ then
				// stays false and -1 is returned.
				e.printStackTrace();
				return -1;
			}

			return 0;
		}
	}

	public int stop(){
		synchronized(AudioRecord2C.class) {
			if(!started_ || record_ == null)
				return 0;

			TBLSLog.i(TAG, "stop audio");

			// Clearing the flag first lets the reader loop end after its current read.
			started_ = false;

			try {
				// SCO is turned off only if it is currently on.
				if (audioManager_ != null && audioManager_.isBluetoothScoOn()) {
					audioManager_.setBluetoothScoOn(false);
					audioManager_.stopBluetoothSco();
				}

				// Stopping the recorder ends any blocking read, so join below can return; the
				// reader locks its own thread object, not the class lock held here.
				record_.stop();
				record_thd_.join();
			} catch (Exception e) {
				e.printStackTrace();
			}

			return 0;
		}
	}


	class RecordThread extends Thread implements Serializable {

		@Override
		public void run() {
			// started_ is set by start() before this thread runs. The flag is not volatile, so
			// visibility between threads rests on the synchronized blocks.
			int n = 0;

			// Each pass reads up to one buffer capacity and forwards the count n as is, which can
			// be a negative error code from read.
			while(started_) {
				synchronized(this) {
					n = record_.read(record_buffer_, record_buffer_.capacity());  // 抓取mic的PCM数据
					onAudioFrame(record_buffer_, n, pointer_);        // 回调每一帧数据到c++
				}
			}
		}

	}

	private native void onAudioFrame(ByteBuffer buffer, int length, long ctx);

	/**
	 * Logs headset and SCO state changes and calls stopBluetoothSco when the headset disconnects
	 * or the SCO link reports disconnected; other actions only log their name.
	 */
	private class ScoBroadcastReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			TBLSLog.i(TAG, "Audio SCO action: " + action);
			if (action.equals(BluetoothHeadset.ACTION_AUDIO_STATE_CHANGED)) {
			} else if (action.equals(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED)) {
				int status = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, -1);	
				if (status == BluetoothProfile.STATE_CONNECTED) {
					TBLSLog.i(TAG, "bluetooth connected!");
				} else if (status == BluetoothProfile.STATE_DISCONNECTED) {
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
				int sco_status = intent.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, -1);   		
				int previous_sco_status = intent.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_PREVIOUS_STATE, -1);   		
				if (sco_status == AudioManager.SCO_AUDIO_STATE_DISCONNECTED) {
					TBLSLog.i(TAG, "bluetooth disconnecteddd!");
					try {
						audioManager_.stopBluetoothSco();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// Connected is logged only on a transition from connecting, so repeated CONNECTED
				// updates stay silent.
				if (sco_status == AudioManager.SCO_AUDIO_STATE_CONNECTED && previous_sco_status == AudioManager.SCO_AUDIO_STATE_CONNECTING) {
					TBLSLog.i(TAG, "bluetooth connecteddd!");
				}
			}
		}

	}

}
