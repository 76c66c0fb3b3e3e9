/*
 * Encodes raw PCM into AMR-NB frames with the platform MediaCodec and appends them to a single
 * file. The constructor opens the file, then configures and starts the encoder once.
 * Audio2TextManager then passes downsampled PCM to pcm2Amr on API 26 and later. Each call feeds
 * its bytes in 320-byte slices and drains any output that is ready. It then sends end of stream,
 * drains until the encoder reports it, and flushes so the same codec can take the next chunk. Any
 * codec or write error is logged and rethrown as IllegalStateException.
 */
package android.media;

import android.annotation.TargetApi;
import android.os.Build;
import android.util.Log;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.FileOutputStream;
import java.nio.ByteBuffer;

public class MediaCodecManager {
    /**
     * 320 bytes is 160 16-bit samples, which is 20 ms at 8000 Hz mono.
     */
    private static final int UNIT = 320;    // =20ms
    private static final int SAMPLE_RATE = 8000;    // 采样率
    /**
     * Passed as the channel count to createAudioFormat, so this requests one (mono) channel rather than
     * Android's AudioFormat channel mask.
     */
    private static final int CHANNEL_CONFIG = 1;

    /**
     * Created once in initMediaFormat and shared by every pcm2Amr call, so calls must not run at
     * the same time.
     */
    private MediaCodec mMediaCodec;
    private MediaFormat mMediaFormat;
    private FileOutputStream mOutputStream;

    static {
        ReportUtil.addClassCallTime(1407113104);
    }

    public MediaCodecManager(String amrPath) {
        initMediaFormat(amrPath);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void pcm2Amr(byte[] dataBytes){
        // Counts the input bytes already queued, and it only moves forward when an input buffer
        // was free.
        int cacheIndex = 0;
        int dataLen = dataBytes.length;

        Log.d("asr", "start pcm2Amr, dataLen = " + dataLen);
        int count = 0;
        // An empty array skips this loop and goes straight to the end-of-stream step.
        while (cacheIndex < dataLen) {
            try {

                // A timeout of 0 returns at once. A negative index means no buffer is free, so
                // this pass only drains output and the loop retries the same slice.
                int inputBufferIndex = mMediaCodec.dequeueInputBuffer(0);
                // Every slice is UNIT bytes except the tail. For example, 1000 bytes go in as 320,
                // 320, 320 and 40.
                int inLen = dataLen - cacheIndex >= UNIT ? UNIT : dataLen - cacheIndex;
                // 将需要转换的原始音频数据传入编码器
                if (inputBufferIndex >= 0) {
                    ByteBuffer iBuffer = mMediaCodec.getInputBuffer(inputBufferIndex);
                    iBuffer.clear();
                    iBuffer.put(dataBytes, cacheIndex, inLen);
                    // Queues only the inLen bytes copied for this slice.
                    mMediaCodec.queueInputBuffer(inputBufferIndex, 0, inLen, 0, 0);
                    cacheIndex += inLen;
                }

                MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
                // A zero timeout returns only output that is already available. Negative codes,
                // such as try-again or format-changed, end the drain loop below.
                int outputBufferIndex = mMediaCodec.dequeueOutputBuffer(bufferInfo, 0);
                Log.v("asr", "inputBufferIndex = "+inputBufferIndex
                        +", outputBufferIndex = "+outputBufferIndex
                        +", currentLen = " + cacheIndex);
                //　得到的结果在循环里不断读取
                while (outputBufferIndex >= 0) {
                    ByteBuffer oBuffer = mMediaCodec.getOutputBuffer(outputBufferIndex);
                    // Restricts the read to the valid bytes that the codec reported in bufferInfo.
                    oBuffer.position(bufferInfo.offset);
                    oBuffer.limit(bufferInfo.offset + bufferInfo.size);
                    byte[] outData = new byte[bufferInfo.size];
                    oBuffer.get(outData);
                    oBuffer.clear();
                    //　得到了编码后的 amr 数据
                    count++;
                    Log.v("asr", count+"-------outDataLen = "+outData.length);
                    mOutputStream.write(outData);
                    // Releasing hands the buffer back to the codec, so later dequeues have output
                    // buffers to return.
                    mMediaCodec.releaseOutputBuffer(outputBufferIndex, false);
                    outputBufferIndex = mMediaCodec.dequeueOutputBuffer(bufferInfo, 0);
                }

            } catch (Exception e) {
                Log.e("asr", "pcm2Amr", e);
                // Rethrowing ends the feed loop at the first failure, so it doesn't retry the same
                // slice forever.
                throw new IllegalStateException(e);
            }
        }
        try {
            // A timeout of -1 blocks until an input buffer is free, because the end-of-stream
            // marker has to be queued.
            int eosIndex = mMediaCodec.dequeueInputBuffer(-1);
            // An empty buffer carrying only the end-of-stream flag makes the encoder emit the
            // frames it still holds.
            mMediaCodec.queueInputBuffer(eosIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
            MediaCodec.BufferInfo eosInfo = new MediaCodec.BufferInfo();
            while (true) {
                // Blocks for each output and skips negative codes, so the loop ends only on the
                // buffer flagged end of stream.
                int outIndex = mMediaCodec.dequeueOutputBuffer(eosInfo, -1);
                if (outIndex < 0) {
                    continue;
                }
                ByteBuffer oBuffer = mMediaCodec.getOutputBuffer(outIndex);
                oBuffer.position(eosInfo.offset);
                oBuffer.limit(eosInfo.offset + eosInfo.size);
                byte[] outData = new byte[eosInfo.size];
                oBuffer.get(outData);
                mOutputStream.write(outData);
                mMediaCodec.releaseOutputBuffer(outIndex, false);
                if ((eosInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    break;
                }
            }
            // Flushed after the end of stream, so the next call can queue input again.
            mMediaCodec.flush();
        } catch (Exception e) {
            Log.e("asr", "pcm2Amr", e);
            throw new IllegalStateException(e);
        }
        Log.d("asr", "finish pcm2Amr");
    }



    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void initMediaFormat(String amrPath){
        try {
            // Opens in append mode, so encoded frames follow any header already in the file. If
            // setup fails, the error is logged and passed on to the caller.
            mOutputStream = new FileOutputStream(amrPath, true);
            mMediaCodec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AMR_NB);
            mMediaFormat = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AMR_NB,
                    SAMPLE_RATE, CHANNEL_CONFIG);

            // 设置音频格式的码率参数
            mMediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, 67000);
            // configure has to come before start. The encode flag makes the codec take PCM input
            // and produce AMR frames.
            mMediaCodec.configure(mMediaFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            mMediaCodec.start();

        } catch (Exception e) {
            Log.e("asr", e.toString());
            throw new IllegalStateException(e);
        }
    }
}
