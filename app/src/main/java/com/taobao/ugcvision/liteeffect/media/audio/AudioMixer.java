// Stand-in for the UGC-vision template/effect SDK class com.taobao.ugcvision.liteeffect.media.audio.AudioMixer: mixes two
// audio tracks (background music first, original sound second), each at its own volume, into one AAC (ADTS) file over the
// whole timeline. It builds on the tree's AudioHelper (decoding to PCM, volume mix, ADTS header), so it sits beside it here
// rather than in stubs/. Written from the calls that AudioWorker makes.
package com.taobao.ugcvision.liteeffect.media.audio;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.text.TextUtils;

import com.taobao.gpuviewx.Log;
import com.taobao.ugcvision.liteeffect.TLogUtil;
import com.taobao.ugcvision.liteeffect.Utils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicBoolean;

public class AudioMixer {
    private static final String TAG = "LiteEffectAudioMixer";

    private final AudioWrapper[] mAudioWrappers;
    private final String mAudioPath;
    private final long mTotalDurationUs;
    private final boolean isNeedResample;
    private final AtomicBoolean mCancelled = new AtomicBoolean(false);

    public AudioMixer(AudioWrapper[] audioWrappers, String audioPath, long totalDurationUs, boolean needResample) {
        mAudioWrappers = audioWrappers;
        mAudioPath = audioPath;
        mTotalDurationUs = totalDurationUs;
        isNeedResample = needResample;
    }

    public void cancel() {
        mCancelled.set(true);
    }

    /** Returns true when the mixed file was written; on failure or cancel the output is deleted. */
    public boolean convert() {
        if (mAudioWrappers == null || mAudioWrappers.length == 0 || TextUtils.isEmpty(mAudioPath)) {
            return false;
        }
        boolean success = false;
        try {
            for (AudioWrapper wrapper : mAudioWrappers) {
                if (mCancelled.get() || !AudioHelper.audioToPcm(wrapper, mAudioPath, mCancelled, isNeedResample)) {
                    return false;
                }
            }
            success = !mCancelled.get() && mixToM4a() && !mCancelled.get();
            Log.d(TAG, "mix " + (success ? "success: " : "failed: ") + mAudioPath);
            return success;
        } finally {
            for (AudioWrapper wrapper : mAudioWrappers) {
                wrapper.clear();
            }
            if (!success) {
                Utils.deleteFiles(mAudioPath);
            }
        }
    }

    private boolean mixToM4a() {
        FileOutputStream fos = null;
        BufferedOutputStream bos = null;
        MediaCodec audioCodec = null;
        try {
            int audioNum = mAudioWrappers.length;
            for (AudioWrapper wrapper : mAudioWrappers) {
                if (Utils.isFileValid(wrapper.pcmPath)) {
                    wrapper.setPcmFis(new FileInputStream(wrapper.pcmPath));
                }
            }
            byte[] buffer = new byte[4 * 1024];
            byte[] bufferTwoChannels = new byte[buffer.length * 2];
            byte[][] buffers = new byte[audioNum][];

            MediaFormat mediaFormat = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, 44100, 2);
            mediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, 96000);
            mediaFormat.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
            mediaFormat.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 512000);
            audioCodec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AAC);
            audioCodec.configure(mediaFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            audioCodec.start();
            ByteBuffer[] codecInputBuffers = audioCodec.getInputBuffers();
            ByteBuffer[] codecOutputBuffers = audioCodec.getOutputBuffers();
            MediaCodec.BufferInfo outBuffInfo = new MediaCodec.BufferInfo();

            fos = new FileOutputStream(new File(mAudioPath));
            bos = new BufferedOutputStream(fos, 512000);
            long presentationTimeUs = 0;
            boolean end = false;
            while (!end && !mCancelled.get()) {
                int inputIndex = audioCodec.dequeueInputBuffer(10000L);
                while (inputIndex >= 0) {
                    if (presentationTimeUs > mTotalDurationUs) {
                        audioCodec.queueInputBuffer(inputIndex, 0, 0, 0L, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                        end = true;
                        break;
                    }
                    for (int i = 0; i < audioNum; i++) {
                        AudioWrapper wrapper = mAudioWrappers[i];
                        byte[] rawBuffer = wrapper.getPcmChannelCount() == 1 ? buffer : bufferTwoChannels;
                        int read = wrapper.pcmFis != null ? wrapper.pcmFis.read(rawBuffer) : -1;
                        if (read == -1) {
                            buffers[i] = new byte[bufferTwoChannels.length];
                        } else {
                            byte[] chunk = new byte[rawBuffer.length];
                            System.arraycopy(rawBuffer, 0, chunk, 0, read);
                            if (wrapper.getPcmChannelCount() == 1) {
                                chunk = wrapper.is16Bit() ? AudioHelper.oneChannelToTwoChannel16Bits(chunk)
                                        : AudioHelper.oneChannelToTwoChannel8Bits(chunk);
                            }
                            buffers[i] = chunk;
                        }
                    }
                    byte[] result = audioNum == 1
                            ? AudioHelper.normalizationMix(buffers[0], mAudioWrappers[0].volume)
                            : AudioHelper.normalizationMix(buffers, mAudioWrappers[0].volume, mAudioWrappers[1].volume);
                    ByteBuffer inputBuffer = codecInputBuffers[inputIndex];
                    inputBuffer.clear();
                    inputBuffer.put(result);
                    audioCodec.queueInputBuffer(inputIndex, 0, result.length, 0, 0);
                    inputIndex = audioCodec.dequeueInputBuffer(10000L);
                }

                int outputIndex = audioCodec.dequeueOutputBuffer(outBuffInfo, 10000L);
                while (outputIndex >= 0) {
                    if ((outBuffInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        audioCodec.releaseOutputBuffer(outputIndex, false);
                        end = true;
                        break;
                    }
                    int outBitSize = outBuffInfo.size;
                    int outPacketSize = outBitSize + 7;
                    ByteBuffer outBuf = codecOutputBuffers[outputIndex];
                    outBuf.position(outBuffInfo.offset);
                    outBuf.limit(outBuffInfo.offset + outBitSize);
                    byte[] outData = new byte[outPacketSize];
                    AudioHelper.addADTStoPacket(outData, outPacketSize);
                    outBuf.get(outData, 7, outBitSize);
                    outBuf.position(outBuffInfo.offset);
                    bos.write(outData, 0, outData.length);
                    // 每帧1024个采样点，44.1kHz下约23219微秒
                    presentationTimeUs += 23219L;
                    audioCodec.releaseOutputBuffer(outputIndex, false);
                    outputIndex = audioCodec.dequeueOutputBuffer(outBuffInfo, 10000L);
                }
            }
            bos.flush();
            return !mCancelled.get();
        } catch (Exception e) {
            TLogUtil.commitError(TAG, "mixToM4a", e);
            return false;
        } finally {
            if (audioCodec != null) {
                try {
                    audioCodec.stop();
                } catch (Exception ignored) {
                }
                audioCodec.release();
            }
            Utils.close(bos, fos);
            for (AudioWrapper wrapper : mAudioWrappers) {
                Utils.close(wrapper.pcmFis);
            }
        }
    }
}
