/*
 * Turns MediaCodec output into packed units for an LFLiveEngineAdapter using native packing
 * routines. Audio gets a generated ADTS header, is packed by packAudio and sent as one array.
 * Video key frames are prefixed with the saved codec-config bytes, and packVideo splits each frame
 * into MTU-sized slices that sendSlice sends one by one. Timestamps are kept in milliseconds and
 * never go backwards. Without a listener set, every buffer is dropped.
 */
package com.garbeto.rtc.uploader;

import android.annotation.TargetApi;
import android.media.MediaCodec;

import com.youku.laifeng.capture.utils.MediaUtil;
import com.youku.laifeng.livebase.helper.FlvPackerHelper;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

@TargetApi(18)
public class RtpPacker {
    /**
     * 前7位adts的tag
     **/
    public static final int ADTS_HEADER = 7;

    /**
     * 音视频类型
     **/
    public static final int AUDIO = 1;

    /**
     * 头帧
     **/
    public static final int HEAD_FRAME = 2;

    /**
     * 关键帧
     **/
    public static final int KEY_FRAME = 3;

    /**
     * 内部帧
     **/
    public static final int INTER_FRAME = 4;

    public static final int SLICE_NUM = 256;
    public static final int MTU_SIZE = 1200;

    private int mVideoWidth;
    private int mVideoHeight;
    private byte[] mAudioSendBuffer = new byte[8 * 1024];
    private byte[] mVideoSendBuffer = new byte[512 * 1024];

    private short[] mSliceSize = new short[256];

    /**
     * Last codec-config buffer from the video encoder; it stays null until one arrives, and while
     * null every video frame is dropped.
     */
    private byte[] mVideoConfigByte;

    /**
     * Reused for every header, so generateAdts returns this same array and the caller copies it
     * straight away.
     */
    private byte[] mAtdsHeader = new byte[7];

    private byte[] mAudioBuffer = new byte[8 * 1024];

    private byte[] mVideoBuffer = new byte[1024 * 1024];

    private byte[] mVideoKeyFrame = new byte[1024 * 1024];

    private LFLiveEngineAdapter mLiveEngine;

    /**
     * Last timestamps sent, in milliseconds; -1 lets the first non-negative timestamp through
     * unchanged.
     */
    private long mLastAudioPts = -1;
    private long mLastVideoPts = -1;

    DataOutputStream out = null;

    public void setVideoParam(int mVideoWidth, int mVideoHeight) {
        this.mVideoWidth = MediaUtil.getVideoSize(mVideoWidth);
        this.mVideoHeight = MediaUtil.getVideoSize(mVideoHeight);
    }

    public void setAudioParam(int rate, int channel) {
        // Only the rate is kept; the channel argument is ignored, and headers are always built for
        // two channels.
        mFreq = rate;
    }

    public void setPacketListener(LFLiveEngineAdapter liveEngine) {
        mLiveEngine = liveEngine;
    }

    public void onVideoData(ByteBuffer bb, MediaCodec.BufferInfo bi) {
        analyzeVideo(bb, bi);
    }

    public void onAudioData(ByteBuffer bb, MediaCodec.BufferInfo bi) {
        if (mLiveEngine == null)
            return;

        // Flags are compared with ==, so only a buffer whose sole flag is codec config is skipped.
        if (bi.flags == MediaCodec.BUFFER_FLAG_CODEC_CONFIG) {
            return;
        }
        if (bb == null || bi.size == 0) {
            return;
        }

        bb.position(bi.offset);
        bb.limit(bi.offset + bi.size);

        // When header plus payload would not fit, the buffer is doubled once without keeping its
        // old bytes; both parts are written afresh below.
        if (ADTS_HEADER
                + bi.size > mAudioBuffer.length) {
            byte[] copy = mAudioBuffer;
            mAudioBuffer = new byte[copy.length * 2];
        }

        byte[] atds = generateAdts(mFreq, 2, bi.size);
        System.arraycopy(atds, 0, mAudioBuffer, 0, ADTS_HEADER);

        try {
            bb.get(mAudioBuffer, ADTS_HEADER, bi.size);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // If a timestamp goes backwards, the last value is advanced by 10 and used instead; for
        // example last 1000 and new 995 gives 1010, which also becomes the new last.
        long pts = bi.presentationTimeUs / 1000;
        if (pts < mLastAudioPts) {
            mLastAudioPts = mLastAudioPts + 10;
            pts = mLastAudioPts;
        } else
            mLastAudioPts = pts;
        int audSize = packAudio(mAudioBuffer, bi.size + ADTS_HEADER, mAudioSendBuffer,
                pts, 115);
        // Copied to an exact-length array because mAudioSendBuffer is reused for the next packet.
        byte[] send = new byte[audSize];
        System.arraycopy(mAudioSendBuffer, 0, send, 0, audSize);
        mLiveEngine.onData(send, AUDIO);
    }

    public void start() {

        try {
            File dump = new File("sdcard/dump.h264");
            if(dump.exists())
                dump.delete();
            out = new DataOutputStream(
                    new DataOutputStream(new FileOutputStream("sdcard/dump.h264")));
        } catch (FileNotFoundException e) {
        }

        packInit();
    }

    public void stop(){
        try {
            if(out!=null)
                out.close();
        } catch (IOException e) {
        }
        out = null;
    }

    private void analyzeVideo(ByteBuffer bb, MediaCodec.BufferInfo bi) {
        if(mLiveEngine == null)
            return;

        if (bb == null || bi.size == 0) {
            return;
        }

        // Room kept for the config prefix: 30 bytes until a config buffer has been seen, then its
        // real length; mVideoKeyFrame doubles along with mVideoBuffer.
        int configByteSize = 30;
        if (mVideoConfigByte != null) {
            configByteSize = mVideoConfigByte.length;
        }
        if (configByteSize
                + bi.size > mVideoBuffer.length) {
            byte[] copy = mVideoBuffer;
            mVideoBuffer = new byte[copy.length * 2];
            byte[] copykey = mVideoKeyFrame;
            mVideoKeyFrame = new byte[copykey.length * 2];
        }

        if(mVideoBuffer == null || mVideoKeyFrame == null)
            return;


        bb.position(bi.offset);
        bb.limit(bi.offset + bi.size);

        try {
            bb.get(mVideoBuffer, 0, bi.size);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        // Same backward-time rule as audio with a 20 ms step: last 2000 and new 1990 gives 2020.
        long pts = bi.presentationTimeUs / 1000;
        if (pts < mLastVideoPts) {
            pts = mLastVideoPts + 20;
        }
        mLastVideoPts = pts;

        int sliceNum = 0;

        // Config buffers are only stored, never sent; they are prepended to each later key frame.
        if (bi.flags == MediaCodec.BUFFER_FLAG_CODEC_CONFIG) {
            mVideoConfigByte = new byte[bi.size];
            System.arraycopy(mVideoBuffer, 0, mVideoConfigByte, 0,
                    bi.size);
        } else if (bi.flags == MediaCodec.BUFFER_FLAG_KEY_FRAME || ((bi.size > 5) && ((mVideoBuffer[4] & 31) == 5))) {
            // A frame counts as key when its only flag is KEY_FRAME, or when the low five bits of
            // byte 4 equal 5, the H.264 IDR NAL type after a four-byte start code; with no stored
            // config it is dropped.
            if (mVideoConfigByte == null)
                return;
            System.arraycopy(mVideoConfigByte, 0, mVideoKeyFrame, 0, mVideoConfigByte.length);
            System.arraycopy(mVideoBuffer, 0, mVideoKeyFrame,  mVideoConfigByte.length, bi.size);

            // The length covers config plus frame, so 25 config bytes and 4000 frame bytes give
            // 4025.
            sliceNum = packVideo(mVideoKeyFrame,
                    bi.size + mVideoConfigByte.length, mVideoSendBuffer, mSliceSize,
                    1, mVideoWidth, mVideoHeight, pts, mMtuSize);

            sendSlice(sliceNum, mVideoSendBuffer, mSliceSize, KEY_FRAME);

        } else {
            if (mVideoConfigByte == null)
                return;

            sliceNum = packVideo(mVideoBuffer, bi.size,
                    mVideoSendBuffer, mSliceSize, 0, mVideoWidth, mVideoHeight, pts, mMtuSize);

            sendSlice(sliceNum, mVideoSendBuffer, mSliceSize, INTER_FRAME);
        }
    }

    /**
     * Walks the packed output in order, copying each positive-length slice from where the previous
     * one ended into its own array, then sending it with packType. Lengths of zero or less are
     * skipped and do not move the offset. For example, lengths 1200, 1200 and 640 send bytes 0 to
     * 1199, 1200 to 2399 and 2400 to 3039.
     */
    private void sendSlice(int sliceNum,byte[] videoBuf, short[] sliceSize, int packType) {
        int fromIndex=0;
        byte[] slice;
        short actuallySliceLen;
        for (int i = 0; i < sliceNum; i++) {
            short sliceLen = sliceSize[i];
            if (sliceLen > 0) {
                actuallySliceLen = sliceLen;
                slice = new byte[actuallySliceLen];
                System.arraycopy(videoBuf, fromIndex, slice, 0, actuallySliceLen);
                fromIndex += sliceLen;

                mLiveEngine.onData(slice, packType);
            }
        }
    }

    /**
     * @param mtuSize MTU size used when slicing video
     */
    public void setMtuSize(int mtuSize) {
        mMtuSize = mtuSize;
    }

    private int mMtuSize = MTU_SIZE;
    private int mFreq = 48000;

    /**
     * Builds a 7-byte ADTS header for one AAC frame. sampleLen is the sample rate, mapped to its
     * index by FlvPackerHelper, and the frame length written is payload plus header.
     */
    private byte[] generateAdts(int sampleLen, int channels, int inputLen) {
        // MPEG-4 audio object type 2 (AAC LC); the ADTS profile field stores it minus one
        int dict = 2;

        //0:96000 1:88200 2:64000 3:48000 4:44100 5:32000 6:24000 7:22050 8:16000 9:12000 10:11025 11:8000
        int sampleRatesIndex = FlvPackerHelper.getAudioSimpleRateIndex(sampleLen);

        // Frame length includes the 7 byte ADTS header length.
        int frameLength = inputLen + ADTS_HEADER;

        int outPos = 0;
        mAtdsHeader[outPos++] = (byte)0xFF; // 11111111     = syncword
        mAtdsHeader[outPos++] = (byte)0xF1; // 1111 0 00 1  = syncword, MPEG-4, layer 0, no CRC
        // Profile in the top two bits, the four-bit rate index in bits 5 to 2, and the high bit of
        // the three-bit channel setting in bit 0.
        mAtdsHeader[outPos++] = (byte)(((dict - 1) << 6) + ((sampleRatesIndex & 0xF) << 2) + ((channels & 7) >> 2));
        // The low two channel bits go on top, and the bottom two bits take bits 12 and 11 of the
        // 13-bit frame length.
        mAtdsHeader[outPos++] = (byte)(((channels & 3) << 6) + ((frameLength & 0x1FFF) >> 11));
        mAtdsHeader[outPos++] = (byte)((frameLength & 0x7FF) >> 3);
        // Bits 2 to 0 of the length go on top, followed by ones; a 371-byte payload gives length
        // 378, so the previous byte is 47 and this one is 2 << 5 plus 31, which is 95.
        mAtdsHeader[outPos++] = (byte)(((frameLength & 7) << 5) + 0x1F);
        mAtdsHeader[outPos++] = (byte)0xFC;
        return mAtdsHeader;
    }


    /**
     * 初始化打包引擎
     */
    public native void packInit();

    /**
     * 打包音频
     *
     * @param inSample        源码流
     * @param dataLen         数据长度
     * @param pOutBuf         输出buffer
     * @param pts             显示时间戳
     * @param compressionType 压缩类型
     * @return 打包后真实数据长度
     */
    public native int packAudio(byte[] inSample, int dataLen, byte[] pOutBuf, long pts, int compressionType);

    /**
     * 打包视频
     *
     * @param inBuffer        帧源码流
     * @param dataLen         数据长度
     * @param videoSendBuffer 输出buffer
     * @param sliceSize       每个分片的大小
     * @param keyFrame        关键帧
     * @param width           视频宽度
     * @param height          视频高度
     * @param pts             显示时间戳
     * @return 打包后分片数量
     */
    public native int packVideo(byte[] inBuffer, int dataLen, byte[] videoSendBuffer,
                                short[] sliceSize, int keyFrame, int width, int height, long pts, int mtu);

}
