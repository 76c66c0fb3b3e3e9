/*
 * Turns a set of audio sources into one AAC file at mAudioPath. convert first has AudioHelper
 * write each source to a PCM file. pcmToM4a then reads the PCM files side by side, mixes them
 * chunk by chunk, encodes the mix with MediaCodec and writes each encoded frame behind a 7-byte
 * header. Cancellation is an AtomicBoolean that cancel sets; it is passed to AudioHelper and
 * checked between stages and in the encode loop. Any failure or cancellation deletes the temporary
 * PCM files and the output file.
 */
package com.taobao.ugcvision.liteeffect.media.audio;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.text.TextUtils;

import com.taobao.gpuviewx.Log;
import com.taobao.ugcvision.liteeffect.TLogUtil;
import com.taobao.ugcvision.liteeffect.Utils;
import com.taobao.ugcvision.liteeffect.media.audio.mixer.MultiAudioMixer;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class AudioComposer {
    private static final String TAG = "LiteEffectAudioConverter";

    private List<AudioWrapper> mAudioWrappers = new ArrayList<>();
    private String mAudioPath;
    /**
     * Target length in microseconds. The encode loop stops feeding input once its frame-counted
     * time passes this value.
     */
    private long mTotalDurationUs;
    private AtomicBoolean mCancelled = new AtomicBoolean(false);
    private boolean isNeedResample;

    public AudioComposer(Collection<AudioWrapper> audioWrappers, String audioPath, long totalDurationUs, boolean needResample) {
        mAudioWrappers.addAll(audioWrappers);
        mAudioPath = audioPath;
        mTotalDurationUs = totalDurationUs;
        isNeedResample = needResample;
    }

    /**
     * 检查音频是否需要转换
     * @param pcmPath String
     * @return boolean
     */
    public static boolean needConvertAudio(String pcmPath) {
        // True for a check result of 0 or NOT_SUPPORT_TYPE; any other result means no conversion
        // is needed.
        int res = AudioExtractor.checkAudio(pcmPath);
        return res == 0 || res == AudioExtractor.NOT_SUPPORT_TYPE;
    }

    public boolean convert() {
        // Resetting the flag here means a cancel() issued before convert starts has no effect.
        mCancelled.set(false);
        // With no sources there is nothing to mix, so this fails and also deletes any existing
        // file at mAudioPath.
        if (mAudioWrappers.isEmpty()) {
            onCancelled();
            return false;
        }

        if (mCancelled.get()) {
            onCancelled();
            return false;
        }

        // 将AudioWrapper转为pcm格式
        if (!audioToPcm()) {
            // Every failure path goes through onCancelled, so PCM files already written and any
            // partly written output are deleted.
            onCancelled();
            return false;
        }

        if (mCancelled.get()) {
            onCancelled();
            return false;
        }

        // 将Pcm转为m4a格式
        if (!pcmToM4a()) {
            onCancelled();
            return false;
        }

        // pcmToM4a returns true even when cancellation stopped its loop. This check turns a
        // cancelled encode into a failure and removes the partial file.
        if (mCancelled.get()) {
            onCancelled();
            return false;
        }

        // 删除临时文件
        clearTempAudios();

        Log.d(TAG, "convert success: " + mAudioPath);
        return true;
    }

    public void cancel() {
        mCancelled.set(true);
    }

    private void onCancelled() {
        // Used for both failure and cancellation, not only after cancel().
        clearTempAudios();
        if (!TextUtils.isEmpty(mAudioPath)) {
            Utils.deleteFiles(mAudioPath);
        }
    }

    private void clearTempAudios() {
        List<String> tempFiles = new ArrayList<>();
        for (AudioWrapper wrapper : mAudioWrappers) {
            // Only paths that pass isFileValid are collected, so sources whose PCM file was never
            // written are skipped.
            if (Utils.isFileValid(wrapper.pcmPath)) {
                tempFiles.add(wrapper.pcmPath);
            }
        }
        Utils.deleteFiles(tempFiles.toArray(new String[tempFiles.size()]));
    }

    // 将多个音频输入源转换成PCM文件
    private boolean audioToPcm() {
        // Stops at the first source that fails. PCM files written by earlier sources are left for
        // onCancelled to delete.
        for (AudioWrapper audioWrapper : mAudioWrappers) {
           if (!AudioHelper.audioToPcm(audioWrapper, mAudioPath, mCancelled, isNeedResample)) {
               return false;
           }
        }
        return true;
    }

    // 将PCM文件转换成M4A文件
    private boolean pcmToM4a() {
        // Reads every PCM stream in lockstep, mixes one chunk per codec input buffer and encodes
        // it. The finally block closes the streams and releases the codec. An exception returns
        // false, while a loop stopped by cancellation still returns true.
        FileOutputStream fos = null;
        BufferedOutputStream bos = null;
        MediaCodec audioCodec = null;

        try {
            int audioNum = mAudioWrappers.size();
            for (AudioWrapper audioWrapper : mAudioWrappers) {
                if (Utils.isFileValid(audioWrapper.pcmPath)) {
                    audioWrapper.setPcmFis(new FileInputStream(audioWrapper.pcmPath));
                } else {
                    // No stream is opened for an invalid PCM file. The source is only logged and
                    // encoding carries on.
                    TLogUtil.commitError(TAG, "pcmToM4a", "pcmPath not valid");
                }
            }

            // A mono read takes 4096 bytes and a stereo read takes 8192. Silent chunks are always
            // 8192 bytes, the stereo size.
            byte[] buffer = new byte[4 * 1024];
            byte[] bufferTwoChannels = new byte[buffer.length * 2];
            byte[] buffers[] = new byte[audioNum][];

            MediaFormat mediaFormat = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC,
                    44100, 2);
            mediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, 96000); //96Kbps
            mediaFormat.setInteger(MediaFormat.KEY_AAC_PROFILE,
                    MediaCodecInfo.CodecProfileLevel.AACObjectLC);
            mediaFormat.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 512000);
            audioCodec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AAC);
            audioCodec.configure(mediaFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            audioCodec.start();
            ByteBuffer[] codecInputBuffers = audioCodec.getInputBuffers();
            ByteBuffer[] codecOutputBuffers = audioCodec.getOutputBuffers();

            MediaCodec.BufferInfo outBuffInfo = new MediaCodec.BufferInfo();
            long presentationTimeUs = 0;
            fos = new FileOutputStream(new File(mAudioPath));
            bos = new BufferedOutputStream(fos, 512000);
            boolean firstFrame = true;
            boolean end = false;

            // Each pass feeds every input buffer the codec hands out within 10 ms and then drains
            // the available output. The loop ends after end of stream is queued or on cancel.
            while (!end && !mCancelled.get()) {
                int inputIndex = audioCodec.dequeueInputBuffer(10000L);
                while (inputIndex >= 0) {
                    // presentationTimeUs grows only with encoded output frames, never with input.
                    // For example, with mTotalDurationUs at 1,000,000 the first frame gives 0 and
                    // each later frame adds 23219. After 44 increments it reaches 1,021,636, so
                    // the next input buffer carries the end-of-stream flag.
                    if (presentationTimeUs > mTotalDurationUs) {
                        audioCodec.queueInputBuffer(inputIndex, 0, 0, 0L, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                        end = true;
                        break;
                    }
                    ByteBuffer inputBuffer = codecInputBuffers[inputIndex];
                    inputBuffer.clear();
                    for (int i = 0; i < audioNum; i++) {
                        AudioWrapper audioWrapper = mAudioWrappers.get(i);
                        byte[] rawBuffer = audioWrapper.getPcmChannelCount() == 1 ? buffer : bufferTwoChannels;
                        int readLen;
                        // from is multiplied by 1000 and compared with the microsecond clock, so
                        // it is read as milliseconds. Until then the source adds silence and its
                        // stream is not read. With from at 500, silence lasts until the count
                        // first reaches 510,818, after 22 increments.
                        if (presentationTimeUs < audioWrapper.from * 1000L) {
                            buffers[i] = new byte[buffer.length * 2];
                        } else if (audioWrapper.pcmFis != null && (readLen = audioWrapper.pcmFis.read(rawBuffer)) != -1) {
                            // A short final read still copies the whole buffer, with the bytes
                            // after the read data set to silence.
                            buffers[i] = Arrays.copyOf(rawBuffer, rawBuffer.length);
                            Arrays.fill(buffers[i], readLen, buffers[i].length, (byte) 0);

                            // Mono chunks are widened to two channels, using the 16-bit or 8-bit
                            // helper, to match the two-channel encoder format.
                            if (audioWrapper.getPcmChannelCount() == 1) {
                                buffers[i] = audioWrapper.is16Bit() ?
                                        AudioHelper.oneChannelToTwoChannel16Bits(buffers[i]) : AudioHelper.oneChannelToTwoChannel8Bits(buffers[i]);
                            }
                        } else {
                            // Once its stream ends, or if it has none, the source keeps
                            // contributing silence so the other sources still mix.
                            buffers[i] = new byte[buffer.length * 2];
                        }
                        inputBuffer.limit(buffers[i].length);
                    }
                    // The chunks of all sources are mixed into one array. A null result is
                    // replaced by 8192 bytes of silence, so a buffer is still queued.
                    byte[] result = new MultiAudioMixer.AddAudioMixer().mixRawAudioBytes(buffers);
                    if (result == null) {
                        result = new byte[buffer.length * 2];
                    }
                    inputBuffer.put(result);
                    // Every input buffer is queued with presentation time 0. Output timing is
                    // counted separately below.
                    audioCodec.queueInputBuffer(inputIndex, 0, result.length, 0, 0);
                    inputIndex = audioCodec.dequeueInputBuffer(10000L);
                }

                int outputIndex = audioCodec.dequeueOutputBuffer(outBuffInfo, 10000L);
                while (outputIndex >= 0 && (outBuffInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) == 0) {
                    // Codec-config output is released without being written, so only audio frames
                    // reach the file.
                    if ((outBuffInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                        audioCodec.releaseOutputBuffer(outputIndex, false);
                        outputIndex = audioCodec.dequeueOutputBuffer(outBuffInfo, 10000L);
                        continue;
                    }
                    int outBitSize = outBuffInfo.size;
                    // Seven extra bytes are reserved at the front for addADTStoPacket, and the
                    // encoded payload is copied in after them.
                    int outPacketSize = outBitSize + 7;
                    ByteBuffer outBuf = codecOutputBuffers[outputIndex];

                    outBuf.position(outBuffInfo.offset);
                    outBuf.limit(outBuffInfo.offset + outBitSize);

                    byte[] outData = new byte[outPacketSize];
                    AudioHelper.addADTStoPacket(outData, outPacketSize);

                    outBuf.get(outData, 7, outBitSize);
                    outBuf.position(outBuffInfo.offset);
                    bos.write(outData, 0, outData.length);
                    // Flushed after every frame, so the file holds every frame written so far.
                    bos.flush();

                    if (firstFrame) {
                        presentationTimeUs = 0;
                        firstFrame = false;
                    } else {
                        // 每帧1024个采样点，44.1kHz下约23219微秒
                        presentationTimeUs += 23219L;
                    }
                    outBuffInfo.presentationTimeUs = presentationTimeUs;
                    audioCodec.releaseOutputBuffer(outputIndex, false);
                    outputIndex = audioCodec.dequeueOutputBuffer(outBuffInfo, 10000L);
                }
            }

            // Skipped when an exception is thrown; the finally block then releases the codec.
            audioCodec.stop();
            audioCodec.release();
            audioCodec = null;
        } catch (Exception e) {
            e.printStackTrace();
            TLogUtil.commitError(TAG, "pcmToM4a", e);
            return false;
        } finally {
            // Runs on success, exception and cancel. It closes the output streams and every PCM
            // input stream, and releases the codec again only when the normal release above was
            // not reached.
            Utils.close(fos, bos);
            if (audioCodec != null) {
                try {
                    audioCodec.release();
                } catch (Exception ignored) {
                }
            }
            for (AudioWrapper audioWrapper : mAudioWrappers) {
                Utils.close(audioWrapper.pcmFis);
            }
        }
        return true;
    }
}
