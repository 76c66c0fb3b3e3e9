/*
 * Audio capture settings handed to the native encoder, with adapters that map the Java codec id to
 * native codes and the channel count to an AudioFormat constant.
 */
package com.taobao.video.encoder;

import android.media.AudioFormat;

public class TBAudioCapParam{
	public int capture_type;	// 采样方式
	public int mic_id;			// 上行采样选择的mic id
	public int channels;		// 声道数，取值：1~2
	public int codec_id;		// 编码器类型，取值：AVCODEC_ID_AMR_NB/AVCODEC_ID_AMR_WB/AVCODEC_ID_MP3//AVCODEC_ID_AAC_LC
	public int samples;			// 采样率
	public int bits_sample;		// 采样精度数
	public int bitrate;			// 比特率
	
	/**
	 * capture_type is left at 0; defaults are stereo, 16-bit, 44100 Hz, AAC-LC at 64000 bps.
	 */
	public TBAudioCapParam(){
		mic_id = 0;
		channels = 2;
		codec_id = AudioCodec.AVCODEC_ID_AAC_LC;
		samples = 44100;
		bits_sample = 16;
		bitrate = 64000;
	}

	
	public int getCapture_type() {
		return capture_type;
	}

	public void setCapture_type(int capture_type) {
		this.capture_type = capture_type;
	}

	public int getMic_id() {
		return mic_id;
	}

	public void setMic_id(int mic_id) {
		this.mic_id = mic_id;
	}

	public int getChannels() {
		return channels;
	}

	public void setChannels(int channels) {
		this.channels = channels;
	}

	public int getCodec_id() {
		return codec_id;
	}

	public void setCodec_id(int codec_id) {
		this.codec_id = codec_id;
	}

	public int getSamples() {
		return samples;
	}

	public void setSamples(int samples) {
		this.samples = samples;
	}

	public int getBits_sample() {
		return bits_sample;
	}

	public void setBits_sample(int bits_sample) {
		this.bits_sample = bits_sample;
	}

	public int getBitrate() {
		return bitrate;
	}

	public void setBitrate(int bitrate) {
		this.bitrate = bitrate;
	}
	
	public int codecIdAdapter(){ // 将本地的音频编码格式类型 适配为 native层 的音频编码格式类型
		// AAC LC and HE both give 3, AMR keeps its number, and MP3 or any unknown id falls to
		// default and returns -1.
		int codecId = -1;
		switch(codec_id){
			case AudioCodec.AVCODEC_ID_AMR_NB:
				codecId = 0x0001;
				break;
			case AudioCodec.AVCODEC_ID_AMR_WB:
				codecId = 0x0002;
				break;
			case AudioCodec.AVCODEC_ID_AAC_LC:
			case AudioCodec.AVCODEC_ID_AAC_HE:
				codecId = 0x0003;
				break;
			default:
				break;
		}
		return codecId;
	}
	
	public int audioRecChAdapter(){ // 将java层的声道数 适配成 AudioFormat 的声道配置
		// Any channel count other than 1 or 2 returns -1.
		int recChannel = -1;
		switch(channels){
			case 1:
				recChannel = AudioFormat.CHANNEL_IN_MONO;
				break;
			case 2:
				recChannel = AudioFormat.CHANNEL_OUT_STEREO;
				break;
			default:
				break;
		}
		return recChannel;
	}
	
	/**
	 * Java-side ids 1 to 5; codecIdAdapter turns them into native codes, which match these only
	 * for the two AMR types.
	 */
	public final class AudioCodec {
		public final static int  AVCODEC_ID_AMR_NB = 1;
		public final static int  AVCODEC_ID_AMR_WB = 2;
		public final static int  AVCODEC_ID_MP3    = 3;
		public final static int  AVCODEC_ID_AAC_LC = 4;
		public final static int  AVCODEC_ID_AAC_HE = 5;
    }
}
