/*
 * Decodes the audio track of a media file into raw PCM on disk, and provides byte-level helpers
 * for PCM samples. audioToPcm picks the track and names the output, then hands off to
 * decodeAndSave. decodeAndSave drives a MediaCodec decoder over a clipped time range into a
 * temporary file, then either renames that file or resamples it to 44100 Hz through pcmResample.
 * The remaining methods work on 16-bit little-endian PCM byte arrays (mixing, volume scaling,
 * mono-to-stereo, short-to-byte conversion), plus a 7-byte packet header writer and an .mp4 suffix
 * check.
 */
package com.taobao.ugcvision.liteeffect.media.audio;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.os.Build;
import android.text.TextUtils;

import com.taobao.gpuviewx.Log;
import com.taobao.ugcvision.liteeffect.TLogUtil;
import com.taobao.ugcvision.liteeffect.UTUtil;
import com.taobao.ugcvision.liteeffect.Utils;
import com.taobao.ugcvision.liteeffect.media.audio.resample.SSRC;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Audio Utils.
 *
 */

public class AudioHelper {

    private static final String TAG = "LiteEffectAudioHelper";

    /**
     * 从媒体文件中抽取音乐
     *
     * @param enableResample 是否支持重采样
     */
    public static boolean audioToPcm(AudioWrapper wrapper, String pcmFilePath, AtomicBoolean cancel,
                                     boolean enableResample) {
        if (TextUtils.isEmpty(wrapper.src)) {
            Log.e(TAG, "audioToPcm failed: src is empty.");
            return false;
        }
        MediaExtractor audioMediaExtractor = new MediaExtractor();
        MediaFormat audioFormat = Utils.getMediaFormat(audioMediaExtractor, "audio/", wrapper.src);
        // An empty source counts as failure. A file without an audio track, or an empty target
        // path, returns true with no PCM path set on the wrapper.
        if (audioFormat == null || TextUtils.isEmpty(pcmFilePath)) {
            TLogUtil.commitError(TAG, "audioToPcm", "select audio file has no auido track");
            audioMediaExtractor.release();
            return true;
        }
        File mediaFile = new File(pcmFilePath);
        // Only the directory of pcmFilePath is used. The file itself is named by the current time
        // in milliseconds with a .pcm suffix.
        String outputFilePath = new File(mediaFile.getParent(), System.currentTimeMillis() + ".pcm").getAbsolutePath();
        if (!decodeAndSave(audioMediaExtractor, audioFormat, outputFilePath, wrapper, cancel, enableResample)) {
            return false;
        }
        // The wrapper gets the PCM path only after decoding and any resampling have succeeded.
        wrapper.setPcmPath(outputFilePath);
        return true;
    }

    /**
     * Takes ownership of the extractor, which is released on every exit, either at end of stream
     * inside the loop or in finally. Returns false on cancel, on any exception, or when resampling
     * or the final rename fails.
     */
    public static boolean decodeAndSave(MediaExtractor audioMediaExtractor, MediaFormat audioFormat, String outputFilePath, AudioWrapper wrapper, AtomicBoolean cancel, boolean androidVersionCanSampleRate) {
        String tmpPath = outputFilePath + "temp";
        final File tempFile = new File(tmpPath);
        try {
            // A failure here is only printed; the FileOutputStream below opens the path again
            // anyway.
            tempFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }

        MediaCodec mediaCodec = null;
        FileOutputStream fileOutputStream = null;
        boolean decodeOutputDone = false;
        try {
            // Audio taken from a video always starts at zero; other audio starts at
            // wrapper.seekTime milliseconds.
            if (wrapper.audioMode == AudioWrapper.AudioMode.FROM_VIDEO) {
                audioMediaExtractor.seekTo(0, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
            } else {
                audioMediaExtractor.seekTo(wrapper.seekTime * 1000L, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
            }
            mediaCodec = MediaCodec.createDecoderByType(audioFormat.getString(MediaFormat.KEY_MIME));
            // The wrapper records the input track format, not the decoder's output format.
            wrapper.setPcmFormat(audioFormat);
            mediaCodec.configure(audioFormat, null, null, 0);
            mediaCodec.start();

            ByteBuffer[] inputBuffers = mediaCodec.getInputBuffers();
            ByteBuffer[] outputBuffers = mediaCodec.getOutputBuffers();
            MediaCodec.BufferInfo outputBufferInfo = new MediaCodec.BufferInfo();
            MediaCodec.BufferInfo inputBufferInfo = new MediaCodec.BufferInfo();
            fileOutputStream = new FileOutputStream(tmpPath);

            boolean decodeInputDone = false;
            // Rate assumed if the decoder never reports an output format change. It is also the
            // target rate for resampling.
            int audioSaveRate = 44100;
            // Each pass feeds input, then drains output until the decoder has nothing ready.
            // cancel is checked only between passes.
            while (!decodeOutputDone && !cancel.get()) {
                if (!decodeInputDone) {
                    // Makes up to as many dequeue attempts as there are input buffers, waiting 5
                    // ms each, so one pass can queue several samples.
                    for (int i = 0; i < inputBuffers.length; ++i) {
                        int inputIndex = mediaCodec.dequeueInputBuffer(5000L);
                        if (inputIndex >= 0) {
                            ByteBuffer inputBuffer = inputBuffers[inputIndex];
                            inputBuffer.clear();
                            int sampleSize = audioMediaExtractor.readSampleData(inputBuffer, 0);
                            if (sampleSize < 0) {
                                mediaCodec.queueInputBuffer(inputIndex, 0, 0, 0L, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                                Log.d(TAG, "audioToPcm input file EOF");
                                decodeInputDone = true;
                                break;
                            }
                            inputBufferInfo.offset = 0;
                            inputBufferInfo.size = sampleSize;
                            inputBufferInfo.flags = MediaCodec.BUFFER_FLAG_KEY_FRAME;
                            // Times are measured from the seek point. For example, seekTime 3000
                            // and a sample at 3,500,000 µs give 500,000 µs. The same offset is
                            // subtracted in FROM_VIDEO mode, even though that mode seeked to zero.
                            inputBufferInfo.presentationTimeUs = audioMediaExtractor.getSampleTime() - wrapper.seekTime * 1000L;
                            long maxDurationLimit = (wrapper.to - wrapper.from) * 1000L;
                            // With from 1000 and to 6000 the limit is 5,000,000 µs. The first
                            // sample past the limit ends input with an empty end-of-stream buffer
                            // and is not decoded.
                            if (inputBufferInfo.presentationTimeUs > maxDurationLimit) {
                                mediaCodec.queueInputBuffer(inputIndex, 0, 0, 0L, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                                Log.d(TAG, "audioToPcm maxDurationLimit: " + "presentation = " + inputBufferInfo.presentationTimeUs + ", durationUs = " + maxDurationLimit);
                                decodeInputDone = true;
                                break;
                            }
                            mediaCodec.queueInputBuffer(inputIndex, inputBufferInfo.offset, sampleSize, inputBufferInfo.presentationTimeUs, 0);
                            audioMediaExtractor.advance();
                        }
                    }
                }

                int outputDone = 0;
                while (outputDone == 0) {
                    int outputIndex = mediaCodec.dequeueOutputBuffer(outputBufferInfo, 5000L);
                    // Once no output is ready, this drain loop ends and control returns to feeding
                    // input.
                    if (outputIndex == MediaCodec.INFO_TRY_AGAIN_LATER) {
                        outputDone = 1;
                    } else if (outputIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                        // Refreshes the array that is used to reach output buffers below API 21.
                        outputBuffers = mediaCodec.getOutputBuffers();
                    } else if (outputIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                        MediaFormat format = mediaCodec.getOutputFormat();
                        if (format.containsKey(MediaFormat.KEY_SAMPLE_RATE)) {
                            // The decoder's actual output rate decides below whether resampling is
                            // needed.
                            audioSaveRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
                        }
                    } else if (outputIndex >= 0) {
                        ByteBuffer outputBuffer;
                        if (Build.VERSION.SDK_INT >= 21)
                            outputBuffer = mediaCodec.getOutputBuffer(outputIndex);
                        else
                            outputBuffer = outputBuffers[outputIndex];

                        // Copies the decoded bytes so the codec buffer can be released straight
                        // afterwards.
                        final byte[] chunk = new byte[outputBufferInfo.size];
                        outputBuffer.get(chunk);
                        outputBuffer.clear();

                        fileOutputStream.write(chunk);
                        fileOutputStream.flush();
                        mediaCodec.releaseOutputBuffer(outputIndex, false);
                        if ((outputBufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                            decodeOutputDone = true;
                            // Released here at end of stream; decodeOutputDone then keeps finally
                            // from releasing them a second time.
                            audioMediaExtractor.release();
                            mediaCodec.stop();
                            mediaCodec.release();
                            outputDone = 1;
                        }
                    }
                }
            }
            // Reached when cancel was set before end of stream.
            if (!decodeOutputDone) {
                return false;
            }
            // For example, a 48000 Hz decode with resampling enabled is converted into
            // outputFilePath and the temp file is deleted. At 44100 Hz, or with resampling off,
            // the temp file is only renamed.
            if (androidVersionCanSampleRate && audioSaveRate != 44100) {
                boolean resampled = pcmResample(audioSaveRate, tmpPath, outputFilePath);
                tempFile.delete();
                return resampled;
            } else {
                return tempFile.renameTo(new File(outputFilePath));
            }
        } catch (final Exception e) {
            e.printStackTrace();
            TLogUtil.commitError(TAG, "decodeAndSave", e);
            return false;
        } finally {
            Utils.close(fileOutputStream);
            if (!decodeOutputDone) {
                audioMediaExtractor.release();
                if (mediaCodec != null) {
                    mediaCodec.release();
                }
            }
        }
    }

    private static boolean pcmResample(int audioSaveRate, String tmpPath, String targetPath) {
        FileInputStream inputStream = null;
        FileOutputStream outputStream = null;
        try {
            inputStream = new FileInputStream(new File(tmpPath));
            outputStream = new FileOutputStream(new File(targetPath));
            long start = System.currentTimeMillis();
            // The object is not kept; the work timed by the log is this constructor call. The
            // source rate is the decoded rate and the target rate is 44100.
            new SSRC(inputStream, outputStream, audioSaveRate, 44100, 2, 2, 1, Integer.MAX_VALUE, 0.0, 0, true);
            android.util.Log.e("AudioPCM", "pcmResample cost ms: " + (System.currentTimeMillis() - start));
            inputStream.close();
            outputStream.close();
            return true;
        } catch (Throwable e) {
            UTUtil.commit("AudioConvertFail", "pcmResample err: " + e.getMessage());
            TLogUtil.commitError(TAG, "Resample", e);
            return false;
        } finally {
            Utils.close(inputStream);
            Utils.close(outputStream);
        }
    }

    /**
     * Mixes two 16-bit little-endian PCM streams, each with its own volume. Null or empty input
     * gives null, and a single stream is returned as the same array. Only the first two rows are
     * read, and both must hold at least as many bytes as the first; an odd trailing byte is
     * dropped.
     */
    public static byte[] normalizationMix(byte[][] audiodatas, double volumes1, double volumes2) {
        if (audiodatas == null || audiodatas.length == 0) {
            return null;
        }
        int dataLength = audiodatas[0].length;
        short[] dataShort;
        if (audiodatas.length == 1) {
            return audiodatas[0];
        } else {
            short[][] s_data = new short[audiodatas.length][dataLength / 2];
            for (int i = 0; i < 2; i++) {
                for (int j = 0, k = 0; j < dataLength / 2; j++, k += 2) {
                    short s = 0;
                    // Low byte first, then high byte, so bytes 0x34, 0x12 form 0x1234.
                    s |= audiodatas[i][k] & 0xff;
                    s |= (audiodatas[i][k + 1] & 0xff) << 8;
                    s_data[i][j] = s;
                }
            }

            int mixValue;
            dataShort = new short[dataLength / 2];
            for (int j = 0; j < dataLength / 2; j++) {
                int d1 = (int) (s_data[0][j] * volumes1);
                int d2 = (int) (s_data[1][j] * volumes2);

                // Samples of the same sign use a + b - ab/limit, which bends the sum toward the
                // limit instead of adding linearly. For example, 16384 and 16384 give 32768 - 8192
                // = 24576. Samples of opposite sign partly cancel, so they are simply added.
                if (d1 < 0 && d2 < 0) {
                    //负负得正
                    mixValue = d1 + d2 - d1 * d2 / Short.MIN_VALUE;
                } else if (d1 > 0 && d2 > 0) {
                    //同为正数
                    mixValue = d1 + d2 - d1 * d2 / Short.MAX_VALUE;
                } else {
                    //异号叠加
                    mixValue = d1 + d2;
                }
                // Clamping catches sums that still leave the 16-bit range, for instance after
                // scaling with volumes above 1.
                if (mixValue > Short.MAX_VALUE) {
                    dataShort[j] = Short.MAX_VALUE;
                } else if (mixValue < Short.MIN_VALUE) {
                    dataShort[j] = Short.MIN_VALUE;
                } else {
                    dataShort[j] = (short) mixValue;
                }
            }
        }
        return toByteArray(dataShort);
    }

    /**
     * Reverses the decoding used in the mix methods: each short becomes its low byte then its high
     * byte, so 0x1234 becomes 0x34, 0x12.
     */
    public static byte[] toByteArray(short[] src) {

        int count = src.length;
        byte[] dest = new byte[count << 1];
        for (int i = 0; i < count; i++) {

            dest[i * 2 + 1] = (byte) ((src[i] & 0XFF00) >> 8);
            dest[i * 2] = (byte) (src[i] & 0X00FF);
        }

        return dest;
    }

    /**
     * Overwrites the first 7 bytes of packet, so packet must be at least that long. packetLen is
     * spread over bytes 3 to 5 and the other bytes are fixed values. For example, 1031 gives byte
     * 3 = 0x80, byte 4 = 1031 >> 3 = 0x80, byte 5 = (7 << 5) + 0x1F = 0xFF.
     */
    public static void addADTStoPacket(byte[] packet, int packetLen) {
        packet[0] = (byte) 0xFF;
        packet[1] = (byte) 0xF9;
        packet[2] = (byte) 0x50;
        packet[3] = (byte) ((packetLen >> 11) + 0x80);
        packet[4] = (byte) ((packetLen & 0x7FF)>>3);
        packet[5] = (byte) (((packetLen & 7) <<5 ) + 0x1F);
        packet[6] = (byte) 0xFC;
    }

    /**
     * Scales each 16-bit little-endian sample by volumes and clamps it to the short range, so
     * 20000 at 2.0 becomes 32767. An odd trailing byte is dropped.
     */
    public static byte[] normalizationMix(byte[] audiodatas, double volumes) {
        int audioSize = audiodatas.length / 2;
        //将byte[]转为short[]
        short[] d = new short[audioSize];
        for (int i = 0, j = 0; j < d.length; i = i + 2, j++) {
            short s = 0;
            s |= audiodatas[i] & 0xff;// 将低位保存在short中的低8位中
            s |= (audiodatas[i + 1] & 0xff) << 8;
            d[j] = s;
        }
        //音量增强或者音量降低
        short[] d3 = new short[audioSize];
        for (int j = 0; j < audioSize; j++) {
            int d1 = (int) (d[j] * volumes);
            if (d1 > Short.MAX_VALUE) {
                d3[j] = Short.MAX_VALUE;
            } else if (d1 < Short.MIN_VALUE) {
                d3[j] = Short.MIN_VALUE;
            } else {
                d3[j] = (short) d1;
            }
        }
        //将short[]转为byte[]
        byte[] data = new byte[d3.length << 1];
        for (int i = 0; i < d3.length; i++) {
            data[i * 2 + 1] = (byte) ((d3[i] & 0XFF00) >> 8);
            data[i * 2] = (byte) (d3[i] & 0X00FF);
        }
        return data;
    }

    /**
     * Copies every 2-byte sample into both left and right, so mono bytes a, b become a, b, a, b.
     * The even index writes the pair and the next odd index writes it again. The input must have
     * even length, or the last read goes past the end.
     */
    public static byte[] oneChannelToTwoChannel16Bits(byte[] monoPcm) {
        byte[] stereoPcm = new byte[monoPcm.length * 2];
        /* Convert one channel pcm to two channel pcm. */
        for (int pcmLen = 0; pcmLen < monoPcm.length; pcmLen++) {
            if (pcmLen % 2 == 0) {// left channel
                stereoPcm[2 * pcmLen] = monoPcm[pcmLen];
                stereoPcm[2 * pcmLen + 1] = monoPcm[pcmLen + 1];
            } else {// right channel
                stereoPcm[2 * pcmLen] = monoPcm[pcmLen - 1];
                stereoPcm[2 * pcmLen + 1] = monoPcm[pcmLen];
            }
        }
        return stereoPcm;
    }

    /**
     * Each 8-bit sample is written twice, so a, b becomes a, a, b, b.
     */
    public static byte[] oneChannelToTwoChannel8Bits(byte[] monoPcm) {
        byte[] stereoPcm = new byte[monoPcm.length * 2];
        /* Convert one channel pcm to two channel pcm. */
        for (int pcmLen = 0; pcmLen < monoPcm.length; pcmLen++) {
            /* both left channel and right channel */
            stereoPcm[2 * pcmLen] = monoPcm[pcmLen];
            stereoPcm[2 * pcmLen + 1] = monoPcm[pcmLen];
        }
        return stereoPcm;
    }

    /**
     * Lists case variants because endsWith is case-sensitive; only these four spellings match.
     */
    public static final String[] VIDEOS_TYPES = {".mp4", ".MP4", ".mP4", ".Mp4"};

    /**
     * Uses endsWith, so a full file path works as well as a bare extension. Null or empty input
     * gives false.
     */
    public static boolean isVideoType(String extension) {
        if (!TextUtils.isEmpty(extension)) {
            for (String suffix : VIDEOS_TYPES) {
                if (extension.endsWith(suffix)) {
                    return true;
                }
            }
        }
        return false;
    }
}
