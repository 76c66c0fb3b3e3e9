/*
 * Decodes the first video track of a readable local file with MediaCodec straight onto a
 * caller-supplied Surface, advancing on demand. start records the start offset and runs init. init
 * opens a MediaExtractor, reads the size, frame rate and duration, seeks to the sync sample at or
 * before the offset and configures the codec. decodeFrame(long) turns a time into a frame index,
 * then alternately feeds samples and releases output buffers until its frame counter reaches that
 * index. reset seeks and flushes to rewind, and release stops everything. mLock serialises init,
 * each input and output step, and release, while mIsDecoding lets running loops stop.
 */
package com.taobao.gpuviewx.view.video;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.view.Surface;

import com.alibaba.wireless.security.aopsdk.replace.android.os.Build;
import com.taobao.gpuviewx.Configs;
import com.taobao.gpuviewx.Log;
import com.taobao.gpuviewx.Utils;

import java.io.File;
import java.nio.ByteBuffer;

import org.json.JSONObject;

/**
 * 视频解码器
 */
public final class VideoDecoder {
    private static final String TAG = "VideoDecoder";
    /**
     * A zero timeout makes every dequeue call return at once, so the decode loop polls the codec
     * instead of waiting.
     */
    private static final int TIMEOUT_USEC = 0;
    /**
     * Requested only when the codec reports support for it; selectColorFormat may replace it per
     * device model.
     */
    private static final int DECODE_COLOR_FORMAT = MediaCodecInfo.CodecCapabilities
        .COLOR_FormatYUV420Flexible;

    /**
     * MediaCodec解码器
     */
    private MediaCodec mDecoder = null;

    /**
     * MediaExtractor, 从本地读取视频文件demux/extract encoded media data
     */
    private MediaExtractor mExtractor = null;

    /**
     * 待解码的的视频轨道索引
     */
    private int mDecodeTrackIndex;

    /**
     * Passed to configure, so output buffers released with render set to true are drawn to this
     * surface rather than read as bytes.
     */
    private Surface mDecodeSurface;

    /**
     * 视频旋转的角度
     */
    private int mRotationDegrees;

    /**
     * 视频的宽高
     */
    private int mVideoWidth;
    private int mVideoHeight;

    /**
     * 总视频时长
     */
    private long mTotalVideoDurationUs;

    /**
     * 解码文件的名称
     */
    private String mInputFileName;

    /**
     * 视频的帧率
     */
    private int mFrameRate;

    /**
     * 是否正在解码中
     */
    private boolean mIsDecoding = false;

    /**
     * 输入、输出缓冲流是否结束
     */
    private boolean mInputFinished = false;
    private boolean mOutputFinished = false;

    /**
     * Counts output buffers released since the last seek, starting one below the sync frame's
     * index; decodeFrame loops while it is below the target.
     */
    private int mDecodeFrame = -1;
    /**
     * Absolute target time in microseconds; inputForFrame stops feeding once it has queued a
     * sample at or after it.
     */
    private long mDecodeTimeUs;
    /**
     * Added to every caller time, so callers pass times relative to the start offset.
     */
    private long mVideoStartTimeUs;

    private MediaCodec.BufferInfo mBufferInfo;

    private final byte[] mLock = new byte[0];

    private VideoDecodeListener mVideoDecodeListener;


    /**
     * The surface must be usable before start, because init configures the codec with it.
     */
    public VideoDecoder(Surface surface) {
        mDecodeSurface = surface;
    }

    public int getRotationDegrees() {
        return mRotationDegrees;
    }

    public long getTotalVideoDuration() {
        // Integer division drops sub-millisecond parts, e.g. 10 500 400 µs gives 10 500 ms; before
        // a successful init it returns 0.
        return mTotalVideoDurationUs / 1000;
    }

    public int getVideoWidth() {
        return mVideoWidth;
    }

    public int getVideoHeight() {
        return mVideoHeight;
    }

    /**
     * 初始化解码器
     *
     * @param filename 解码文件的路径
     * @param offsetMs 解码文件的偏移
     * @return 是否解码成功
     */
    public boolean start(String filename, long offsetMs) {
        // Holding the lock keeps a restart from overlapping an input or output step or release on
        // another thread.
        synchronized (mLock) {
            // A zero or negative offset starts decoding at 0.
            mVideoStartTimeUs = offsetMs > 0 ? offsetMs * 1000 : 0;
            this.mInputFileName = filename;
            return init();
        }
    }

    /**
     * 是否正在解码中
     */
    public boolean isDecoding() {
        return mIsDecoding;
    }

    /**
     * 设置视频解码监听件器
     */
    public void setVideoDecodeListener(VideoDecodeListener listener) {
        mVideoDecodeListener = listener;
    }

    /**
     * 初始化解码器
     */
    private boolean init() {
        // Any failure returns false and leaves mIsDecoding as it was, so a failed init never
        // enables decoding.
        try {
            mInputFinished = false;
            mOutputFinished = false;
            File file = new File(mInputFileName);
            if (!file.canRead()) {
                Log.e(TAG, "Unable to read " + file);
                return false;
            }
            // Releasing the previous extractor lets start be called again on the same instance.
            if (mExtractor != null) {
                mExtractor.release();
            }
            mExtractor = new MediaExtractor();
            mExtractor.setDataSource(file.toString());
            mDecodeTrackIndex = selectTrack(mExtractor);
            if (mDecodeTrackIndex < 0) {
                Log.e(TAG, "No video track found in " + file);
                return false;
            }
            mExtractor.selectTrack(mDecodeTrackIndex);

            MediaFormat format = mExtractor.getTrackFormat(mDecodeTrackIndex);
            mVideoWidth = format.getInteger(MediaFormat.KEY_WIDTH);
            mVideoHeight = format.getInteger(MediaFormat.KEY_HEIGHT);
            if (mVideoWidth <= 0 || mVideoHeight <= 0) {
                return false;
            }
            mFrameRate = format.getInteger(MediaFormat.KEY_FRAME_RATE);
            mTotalVideoDurationUs = format.getLong(MediaFormat.KEY_DURATION);

            // Seeking to the previous sync sample hands the decoder a key frame first; frames
            // before the offset are then decoded and counted but are still needed as references.
            mExtractor.seekTo(mVideoStartTimeUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
            // The counter starts one below the sync frame the seek landed on, so every frame from
            // there is counted until the target is reached.
            mDecodeFrame = frameIndex(mExtractor.getSampleTime()) - 1;

            String mime = format.getString(MediaFormat.KEY_MIME);
            if (mime == null) {
                Log.e(TAG, "No mime found in " + file);
                return false;
            }
            // A codec created by an earlier init is released, and a new one is configured and started.
            if (mDecoder != null) {
                mDecoder.release();
            }
            // The mime type selects the decoder.
            mDecoder = MediaCodec.createDecoderByType(mime);
            int colorFormat = selectColorFormat(DECODE_COLOR_FORMAT);
            MediaCodecInfo.CodecCapabilities capabilities = mDecoder.getCodecInfo()
                .getCapabilitiesForType(mime);
            // An unsupported format is left out of the track format, so the codec uses its own
            // default.
            if (Utils.isColorFormatSupported(colorFormat, capabilities)) {
                format.setInteger(MediaFormat.KEY_COLOR_FORMAT, colorFormat);
                Log.i(TAG, "set decode color format to type " + colorFormat);
            }
            mDecoder.configure(format, mDecodeSurface, null, 0);
            mDecoder.start();

            // Reused by every outputForFrame call.
            mBufferInfo = new MediaCodec.BufferInfo();
            // Set before onDecodeStart so the listener already sees the decoder as running.
            mIsDecoding = true;
            if (mVideoDecodeListener != null) {
                mVideoDecodeListener.onDecodeStart();
            }

            return true;
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Reads a remote JSON object keyed by device model whose values are decimal integers, e.g. a
     * value "42" yields 42. A missing config, bad JSON, a missing model entry or a non-numeric
     * value all yield the default.
     */
    private int selectColorFormat(int defaultFormat) {
        String str = Configs.getRemoteConfig("decodeColorFmt4Model", null);
        String result = null;
        if (str != null) {
            JSONObject json;
            try {
                json = new JSONObject(str);
            } catch (Exception e) {
                return defaultFormat;
            }
            String model = Build.getMODEL();
            if (model != null) {
                result = json.optString(model, null);
            }
        }
        if (result == null) {
            return defaultFormat;
        }
        try {
            return Integer.parseInt(result, 10);
        } catch (Exception e) {
            return defaultFormat;
        }
    }

    /**
     * 选择视频的的轨道
     *
     * @param extractor {@link MediaExtractor}
     * @return 视频轨道索引
     */
    private int selectTrack(MediaExtractor extractor) {
        // Returns the first track whose mime starts with "video/", or -1. As a side effect it
        // records that track's rotation; without the key the previous value stays.
        int numTracks = extractor.getTrackCount();
        for (int i = 0; i < numTracks; i++) {
            MediaFormat format = extractor.getTrackFormat(i);
            String mime = format.getString(MediaFormat.KEY_MIME);
            if (mime != null && mime.startsWith("video/")) {
                if (format.containsKey(MediaFormat.KEY_ROTATION)) {
                    mRotationDegrees = format.getInteger(MediaFormat.KEY_ROTATION);
                }
                return i;
            }
        }
        return -1;
    }

    /**
     * Multiplies time by frame rate and truncates, e.g. at 25 fps a frame lasts 40 000 µs, so 1
     * 000 000 µs gives frame 25. It returns -1 past the duration or without a positive frame rate.
     */
    private int frameIndex(long timeUs) {
        if (timeUs <= mTotalVideoDurationUs && mFrameRate > 0) {
            return (int) (1.0 * timeUs / (1000000.0 / mFrameRate));
        }
        return -1;
    }

    /**
     * This loop stops when the target is reached, output has ended, decoding has stopped, or the
     * codec has failed.
     */
    private void decodeFrame(int targetFrame) {
        // Each pass queues input up to the target sample and releases at most one output buffer;
        // input feeding stops for good once end of stream has been sent.
        while (mDecodeFrame < targetFrame && !mOutputFinished && isDecoding()) {
            if (!mInputFinished) {
                inputForFrame();
            }
            if (!mOutputFinished) {
                outputForFrame();
            }
        }
    }

    /**
     * Returns false only when not decoding or the time lies past the duration; true means the loop
     * ended, which may be at end of stream. E.g. a 1000 ms start and a 500 ms offset give 1 500
     * 000 µs, frame 37 at 25 fps.
     */
    public boolean decodeFrame(long offsetTimeMs) {
        if (!mIsDecoding) {
            return false;
        }
        mDecodeTimeUs = offsetTimeMs * 1000 + mVideoStartTimeUs;
        int targetFrame = frameIndex(mDecodeTimeUs);
        if (targetFrame < 0) {
            return false;
        }
        decodeFrame(targetFrame);
        return true;
    }

    /**
     * Fills each free input buffer with the next sample, without waiting. It stops when none is
     * free, at end of stream, or right after queueing the sample that reaches the target, so input
     * runs at most one sample past it.
     */
    private void inputForFrame() {
        if (mInputFinished || !isDecoding()) {
            return;
        }
        synchronized (mLock) {
            try {
                int inputBufIndex = mDecoder.dequeueInputBuffer(TIMEOUT_USEC);
                while (inputBufIndex >= 0 && isDecoding()) {
                    ByteBuffer inputBuf = mDecoder.getInputBuffer(inputBufIndex);
                    int sampleSize = mExtractor.readSampleData(inputBuf, 0);

                    // A negative size means no samples remain; an empty buffer with the
                    // end-of-stream flag tells the codec to drain.
                    if (sampleSize < 0) {
                        mDecoder.queueInputBuffer(inputBufIndex, 0, 0, 0,
                            MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                        mInputFinished = true;
                        Log.d(TAG, "sent input EOS");
                        return;
                    } else {
                        // A sample from another track is only logged and still queued.
                        if (mExtractor.getSampleTrackIndex() != mDecodeTrackIndex) {
                            Log.w(TAG, "got sample from track " + mExtractor.getSampleTrackIndex() +
                                ", expected " + mDecodeTrackIndex);
                        }

                        long presentationTimeUs = mExtractor.getSampleTime();
                        mDecoder.queueInputBuffer(inputBufIndex, 0, sampleSize, presentationTimeUs,
                            0 /*flags*/);

                        // Advancing before the comparison makes the next call continue with the
                        // following sample.
                        mExtractor.advance();
                        if (presentationTimeUs >= mDecodeTimeUs) {
                            return;
                        }
                    }

                    inputBufIndex = mDecoder.dequeueInputBuffer(TIMEOUT_USEC);
                }
            } catch (Throwable e) {
                e.printStackTrace();
                // Marking output finished ends decodeFrame's loop after a codec failure.
                mOutputFinished = true;
            }
        }
    }



    /**
     * Only a non-negative index is handled. Status codes such as try-again or format-changed are
     * ignored, and the next loop pass polls again.
     */
    private void outputForFrame() {
        if (mOutputFinished || !isDecoding()) {
            return;
        }
        synchronized (mLock) {
            try {
                int decoderStatus = mDecoder.dequeueOutputBuffer(mBufferInfo, TIMEOUT_USEC);
                if (decoderStatus >= 0) {
                    // The end-of-stream buffer tells the listener and stops further output, which
                    // also ends decodeFrame's loop.
                    if ((mBufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        if (mVideoDecodeListener != null) {
                            mVideoDecodeListener.onDecodeEnd();
                        }
                        mOutputFinished = true;
                    }
                    // An empty buffer is released without drawing.
                    boolean doRender = (mBufferInfo.size != 0);
                    mDecoder.releaseOutputBuffer(decoderStatus, doRender);
                    // Every released buffer counts as a frame, drawn or not.
                    mDecodeFrame += 1;
                    return;
                }
            }  catch (Throwable e) {
                e.printStackTrace();
                mOutputFinished = true;
            }
        }
    }

    public void release() {
        // Cleared before taking the lock so loops on other threads stop at their next check.
        // Decoder and extractor are released in separate try blocks so one failure does not skip
        // the other.
        mIsDecoding = false;
        synchronized (mLock) {
            try {
                if (mDecoder != null) {
                    mDecoder.stop();
                    mDecoder.release();
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
            try {
                if (mExtractor != null) {
                    mExtractor.release();
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 回退到指定的时间
     *
     * @param timeMs 回退到某个时间点
     */
    public void reset(long timeMs) {
        // Does nothing before an init has created both objects. Clearing the end flags lets
        // decodeFrame run again after playback reached the end.
        if (mExtractor != null && mDecoder != null) {
            try {
                mInputFinished = false;
                mOutputFinished = false;
                // Like decodeFrame, the time is relative to the start offset.
                long timeUs = timeMs * 1000 + mVideoStartTimeUs;
                mExtractor.seekTo(timeUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
                if (mFrameRate > 0) {
                    // The value is set one below the sync frame the seek landed on, so decoding
                    // counts each frame from there up to the requested time, as in init.
                    mDecodeFrame = frameIndex(mExtractor.getSampleTime()) - 1;
                } else {
                    mDecodeFrame = -1;
                }
                // Flushing after the seek drops queued input and pending output, so the next
                // output buffers come from the new position.
                mDecoder.flush();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * onDecodeStart comes from a successful init on the thread that called start; onDecodeEnd
     * comes from the thread draining output when the end-of-stream buffer appears.
     */
    public interface VideoDecodeListener {
        void onDecodeStart();
        void onDecodeEnd();
    }

}
