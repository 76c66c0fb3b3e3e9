/*
 * Bridges the capture pipeline to RTMP output. Encoded audio and video buffers go to an
 * RtmpPacker, which calls back onPacket with each packed unit, and that unit is forwarded to the
 * RtmpSender given at construction. Configuration callbacks send the frame size to the sender and
 * the audio format to both sender and packer. Start brings up the packer before the sender, and
 * stop tears them down in reverse.
 */
package com.garbeto.rtc.uploader;

import android.media.AudioFormat;
import android.media.MediaCodec;
import android.media.MediaFormat;

import com.garbeto.rtc.packer.OnPacketListener;
import com.garbeto.rtc.packer.rtmp.RtmpPacker;
import com.garbeto.rtc.sender.rtmp.RtmpSender;
import com.youku.laifeng.capture.ICaptureProcessor;
import com.youku.laifeng.capture.configuration.AudioConfiguration;
import com.youku.laifeng.capture.configuration.VideoConfiguration;

import java.nio.ByteBuffer;

public class LFRtmpProcessor implements OnPacketListener, ICaptureProcessor{

	
	private RtmpPacker mPacker;
	private RtmpSender mSender;
	
	public LFRtmpProcessor(RtmpSender sender){
		mPacker = new RtmpPacker();
		mSender = sender;

		// Registering itself as listener closes the loop, so packets produced by the packer come
		// back through onPacket.
		mPacker.setPacketListener(this);
	}
	
	@Override
	public void start() {
		mPacker.start();
		mSender.start();
	}

	@Override
	public void stop() {
		mSender.stop();
		mPacker.stop();
	}

	@Override
	public void pause() {

	}

	@Override
	public void resume() {

	}

	@Override
	public void onVideoData(ByteBuffer bb, MediaCodec.BufferInfo bi) {
		mPacker.onVideoData(bb,bi);
	}

	@Override
	public void onAudioData(ByteBuffer bb, MediaCodec.BufferInfo bi) {
		mPacker.onAudioData(bb,bi);
	}

	@Override
	public void onVideoFormatChange(MediaFormat videoFormat) {

	}

	@Override
	public void onAudioFormatChange(MediaFormat audioFormat) {

	}

	@Override
	public void captureVideoAudio(boolean cv, boolean ca) {

	}

	@Override
	public void release() {

	}

	@Override
	public void onVideoConfiguration(VideoConfiguration mVcfg) {
		mSender.setVideoParams(mVcfg.width,mVcfg.height);
	}

	@Override
	public void onAudioConfiguration(AudioConfiguration mAcfg) {

		// Any encoding other than 8-bit PCM counts as 16 bits, and only exactly two channels
		// counts as stereo, so channelCount 1 gives isStereo false; the same three values reach
		// sender and packer.
		int bitsPerSample = mAcfg.encoding == AudioFormat.ENCODING_PCM_8BIT ? 8 : 16;
		boolean isStereo = mAcfg.channelCount == 2 ? true : false;
		mSender.setAudioParams(mAcfg.frequency, bitsPerSample, isStereo);

		mPacker.initAudioParams(mAcfg.frequency,bitsPerSample,isStereo);

	}

	@Override
	public void onPacket(byte[] data, int dataType) {
		mSender.onData(data, dataType);
	}
}
