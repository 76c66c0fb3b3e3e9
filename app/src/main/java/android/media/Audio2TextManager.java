/*
 * Records speech through an NlsClient, collects the raw PCM it delivers, and produces an AMR file
 * path, recorded duration and recognized text for an IWxCallback. onByteVoiceData fills a
 * UNIT-sized ByteBuffer; every full unit, and the remainder at onStopRecording, goes to
 * downSample, which copies it out and posts a job to the "Resample" HandlerThread that runs SSRC
 * and hands the output to MediaCodecManager or AmrEncoder. mTaskIndex counts posted jobs and
 * mFinishTaskIndex completed ones. checkResampleState, started from onStopRecording, polls those
 * counters and mIsFinishRecognizing on mHandler, then reports success or an error code.
 */
package android.media;

import android.media.resample.SSRC;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import com.alibaba.idst.nls.NlsClient;
import com.alibaba.idst.nls.NlsListener;
import com.alibaba.idst.nls.StageListener;
import com.alibaba.idst.nls.internal.protocol.NlsRequest;
import com.alibaba.idst.nls.internal.protocol.NlsRequestProto;
import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.wxlib.config.StorageConstant;
import com.alibaba.wxlib.util.SysUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;

import org.json.JSONException;
import org.json.JSONObject;

public class Audio2TextManager {

    static {
        ReportUtil.addClassCallTime(1419213785);
    }

    private static final String TAG = "asr";

    private static final int SDK_VERSION_O = 26;
    //每攒够 UNIT 字节的录音数据做一次下采样
    public static final int UNIT = 2048 * 10;

    /**
     * The constructor creates this directory if absent, but within this class the AMR and temp
     * files are placed under StorageConstant.getFilePath().
     */
    public static String mRootPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "record" + File.separator;

    //Alibaba aAsr
    private NlsClient mNlsClient;
    private NlsRequest mNlsRequest;
    private IWxCallback mCallback;
    private int mMinTime;
    private int mMaxTime;
    private int mVolumePeriod;
    private String mText;
    private int mVolume;

    private SSRC mSSRC;
    MediaCodecManager mMediaCodecManager;
    /**
     * Stays true until the first full unit is flushed, so only the first resample job gets
     * isFist=true; onStartRecording sets it back to true.
     */
    private boolean mIsFist = true;
    private boolean mIsFinishRecognizing;

    private String mAmrPath;//amr文件路径
    public ByteArrayOutputStream mOutputStream;
    private int mIndex = 0;
    private ByteBuffer mByteBuffer = ByteBuffer.allocate(UNIT);
    /**
     * Incremented in downSample for each posted job; compared against mFinishTaskIndex, which the
     * resample thread increments, and volatile so the polling Runnable reads current values.
     */
    private volatile int mTaskIndex;
    private volatile int mFinishTaskIndex;
    /**
     * Holds downsampled PCM across jobs until an encode step consumes and resets it; in this class
     * it is only touched on the resample thread.
     */
    private ByteArrayOutputStream mPcmBuffer;
    private Handler mHandler = new Handler();
    private boolean mIsCancel = false;
    /**
     * One scratch file shared by every job; the jobs run one after another on a single looper, so
     * no two jobs use it at once.
     */
    private String mTempPcmPath = StorageConstant.getFilePath()
            + File.separator + "tempPcm";


    /**
     * If building the request throws, the constructor logs and returns, leaving the callback,
     * limits, client and resample handler unset; the time arguments are narrowed to int.
     */
    public Audio2TextManager(IWxCallback callback, long maxTime, long minTime, long volumePeriod){
        try {
            mNlsRequest = initNlsRequest();
        } catch (Exception e) {
            WxLog.e(TAG, e.getMessage());
            return;
        }
        mCallback = callback;
        mMaxTime = (int)maxTime;
        mMinTime = (int)minTime;
        mVolumePeriod = (int)volumePeriod;

        // Must come after the three assignments above, because initManager passes mMaxTime,
        // mMinTime and mVolumePeriod to the client.
        initManager();

        //create directory
        File recordFile = new File(mRootPath);
        if(!recordFile.exists()){
            recordFile.mkdirs();
        }

        // A dedicated looper thread keeps resampling off the caller's thread and runs the jobs
        // strictly in posting order.
        HandlerThread thread = new HandlerThread("Resample");
        thread.start();
        mResampleHandler = new Handler(thread.getLooper());
    }

    //在重采样线程中下采样，再转成 amr
    private void downSample(boolean isFist, boolean isLast){
        // Resets the fill counter so onByteVoiceData counts the next unit from zero.
        mIndex = 0;
        int positon = mByteBuffer.position();
        final byte[] buffer = new byte[positon];
        // clear sets position to 0 and the limit to capacity, so get then copies the first positon
        // bytes just written, e.g. 20480 for a full unit or 500 for a short tail.
        mByteBuffer.clear();
        mByteBuffer.get(buffer, 0, positon);
        Log.i(TAG, "bufferCapacity = " + mByteBuffer.capacity() + ", buffer = " + buffer.length);
        // Rewinds again after the copy so the next put starts at index 0.
        mByteBuffer.clear();

        // Pre-increment numbers the jobs from 1, so the odd check below matches jobs 1, 3, 5 and
        // so on.
        final int taskIndex = ++mTaskIndex;
        mResampleHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    Log.e(TAG, "start SSRC, index = " + taskIndex);
                    ByteArrayInputStream inputStream = new ByteArrayInputStream(buffer);
                    OutputStream out = new FileOutputStream(mTempPcmPath);
                    try {
                        mSSRC.downsample(taskIndex, inputStream, out, isFist, isLast);
                    } finally {
                        out.close();
                    }

                    mSSRC.finishDownsample(new File(mTempPcmPath));

                    byte[] bytes = mSSRC.getOutputBuffer();
                    Log.e(TAG, "finish SSRC, index = " + taskIndex + ", byteLen = " + bytes.length);
                    mPcmBuffer.write(bytes, 0, bytes.length);

                    // Encoding runs on the first, each odd-numbered and the last job; otherwise
                    // output waits in mPcmBuffer. For jobs 1 to 4 with 4 last: job 1 encodes
                    // alone, job 2 only buffers, job 3 encodes jobs 2 and 3 together, and job 4
                    // encodes alone.
                    if (isFist || taskIndex % 2 == 1 || isLast) {
                        // On API 26 and above the bytes go to MediaCodecManager.pcm2Amr; below
                        // that, AmrEncoder appends its output to mAmrPath.
                        if(Build.VERSION.SDK_INT >= SDK_VERSION_O) {
                            mMediaCodecManager.pcm2Amr(mPcmBuffer.toByteArray());
                        }else{
                            AmrEncoder.pcm2Amr(new ByteArrayInputStream(mPcmBuffer.toByteArray()), mAmrPath);
                        }
                        mPcmBuffer.reset();
                    }
                    // Reached only when the whole job succeeds; a job that throws leaves the two
                    // counters unequal, so the poller ends through its timeout branch.
                    mFinishTaskIndex++;
                    Log.e(TAG, "finish pcm2Amr, index = " + (mFinishTaskIndex));
                } catch (Exception e) {
                    Log.e(TAG, "resample error", e);
                }
            }
        });


        try {
            // The unresampled unit is also written to mOutputStream on the calling thread, after
            // the job is posted; write errors are ignored.
            mOutputStream.write(buffer);
        } catch (IOException e) {
        }
    }

    private void initManager(){

        // The mIsFist flag is set to true when recording starts, so the first full chunk reaches
        // downSample with isFist=true.
        mNlsRequest.setApp_key("YOUR_APP_KEY");
        mNlsRequest.setAsr_sc("opu");
        NlsClient.openLog(true);
        NlsClient.configure(SysUtil.getApplication());
        mNlsClient = NlsClient.newInstance(SysUtil.getApplication(),
                mRecognizeListener, mStageListener, mNlsRequest);

        //设置录音最大时间
        mNlsClient.setMaxRecordTime(mMaxTime);
        //设置录音最短时间
        mNlsClient.setMinRecordTime(mMinTime);
        //设置返回音量值的间隔
        mNlsClient.setMinVoiceValueInterval(mVolumePeriod);
        //设置静音超时时间
        mNlsClient.setMaxStallTime(1000);

        //disable record auto stop
        mNlsClient.setRecordAutoStop(false);

        //set pcm to amr path
        mAmrPath = StorageConstant.getFilePath()
                + File.separator + "record_" + System.currentTimeMillis();
    }

    public void StartRecording(){
    }


    /**
     * The leftover partial unit is flushed, and the completion poll started, only in
     * onStopRecording, not here.
     */
    public void StopRecording(){
        mNlsClient.stop();
        WxLog.i(TAG, "StopRecording");
    }

    /**
     * Deletes any AMR output and sets mIsCancel, which makes the next checkResampleState run stop
     * polling and clear the flag without calling back; jobs already posted to the resample thread
     * are not removed.
     */
    public void cancelRecording() {
        mNlsClient.cancel();
        File file = new File(mAmrPath);
        if (file.exists()) {
            file.delete();
        }
        mIsCancel = true;
    }


    /**
     * Wall-clock millisecond timestamps used for the reported duration and the logged transfer
     * time.
     */
    private long mStartRecording;
    private long mFinishRecording;
    private long mFinishTransfer;
    private StageListener mStageListener = new StageListener() {
        /**
         * 开始识别时的回调
         * @param nlsClient 对应的语音识别实例
         */
        @Override
        public void onStartRecognizing(NlsClient nlsClient) {
            super.onStartRecognizing(nlsClient);
            Log.i(TAG, "[demo]  callback onStartRecognizing ");
        }

        /**
         * 识别结束时的回调
         * @param nlsClient 对应的语音识别实例
         */
        @Override
        public void onStopRecognizing(NlsClient nlsClient) {
            super.onStopRecognizing(nlsClient);
            Log.i(TAG, "[demo]  callback onStopRecognizing ");
            mIsFinishRecognizing = true;
        }


        /**
         * 开始录音时的回调，记录录音开始时间
         * @param nlsClient 对应的语音识别实例
         */
        @Override
        public void onStartRecording(NlsClient nlsClient) {
            super.onStartRecording(nlsClient);
            Log.i(TAG, "[demo]  callback onStartRecording ");
            mStartRecording = System.currentTimeMillis();
            mIsFist = true;
        }

        /**
         * 停止录音时的回调，处理最后一段录音数据
         * @param nlsClient 对应的语音识别实例
         */
        @Override
        public void onStopRecording(NlsClient nlsClient) {
            super.onStopRecording(nlsClient);
            mFinishRecording = System.currentTimeMillis();
            Log.i(TAG, "[demo]  callback onStopRecording ");
            // A null or empty recorded buffer is reported as error -4, and no flush or poll is
            // started.
            if (nlsClient.getObject() == null || nlsClient.getObject().length == 0){
                //禁止录音
                if (mCallback != null){
                    mCallback.onError(-4, "system forbidden record");
                }
                return ;
            }

            Log.e(TAG, "[demo]  callback onStopRecording, dataLen = " + nlsClient.getObject().length);
            //end transform pcm to amr
            downSample(false, true);

            // Removing first keeps only one poll chain alive if stop is reported more than once.
            mHandler.removeCallbacks(checkResampleState);
            mHandler.post(checkResampleState);
        }

        @Override
        public void onVoiceVolume(int volume) {    //音量返回部分。
            super.onVoiceVolume(volume);
            // Integer division, e.g. 100 becomes 33; getVolume returns this value.
            mVolume = volume / 3;
            if (mCallback != null){
                int time = (int)(System.currentTimeMillis() - mStartRecording);
                // Whole seconds since onStartRecording, e.g. 2500 ms reports 2.
                mCallback.onProgress((time)/1000);
            }
        }

        @Override
        public void onByteVoiceData(final byte[] voiceBuffer, int dataLen) {
            if(voiceBuffer !=null){
                // A chunk is split across units when it would push the total past UNIT.
                int offset = 0;
                while (offset < dataLen) {
                    // len is limited by free space, so a chunk that overflows the unit is split.
                    // With 20000 bytes buffered and a 1000-byte chunk, 480 bytes fill the unit, it
                    // is flushed, and the remaining 520 start the next unit.
                    int len = Math.min(dataLen - offset, mByteBuffer.remaining());
                    mByteBuffer.put(voiceBuffer, offset, len);
                    offset += len;
                    mIndex += len;
                    if (mIndex >= UNIT) {
                        // Read before being cleared, so only the first unit flushed in a recording
                        // carries isFist.
                        boolean isFist = mIsFist;
                        downSample(isFist, false);
                        mIsFist = false;
                    }
                }
            }
        }
    };
    private Handler mResampleHandler;


    //轮询重采样和识别是否都已结束
    private int times = 0;
    /**
     * Runs on mHandler, retrying every 100 ms. It reports success once every posted job has
     * finished and recognition has stopped; recordings under 1000 ms are reported as error -3
     * instead. After 20 retries, about 2 s, it gives up: finished jobs still give success or -3,
     * and unfinished ones give -2. When IMChannel.DEBUG is true it never gives up.
     */
    Runnable checkResampleState = new Runnable() {
        @Override
        public void run() {
            if(mIsCancel){
                mHandler.removeCallbacks(this);
                mIsCancel = false;
                return;
            }
            Log.v(TAG, "checkResampleState, times = " + times);
            boolean isFinished = mTaskIndex == mFinishTaskIndex;
            if (isFinished && mIsFinishRecognizing) {
                mHandler.removeCallbacks(this);
                times = 0;
                mFinishTransfer = System.currentTimeMillis();

                long recordTime = mFinishRecording - mStartRecording;
                WxLog.e(TAG, "finish pcm2Amr, recordTime = " + (recordTime)
                        +"ms, transferTime = "+(mFinishTransfer - mFinishRecording)+"ms");
                if (mCallback != null) {
                    Log.e(TAG, "callback------1");
                    if(recordTime < 1000){
                        mCallback.onError(-3, "record too short");
                    }else {
                        // The cast binds before the division, so 2500 ms reports 2 seconds.
                        mCallback.onSuccess(mAmrPath, (int) recordTime / 1000, mText);
                    }
                }
            } else {
                if (times >= 20 && !IMChannel.DEBUG) {
                    times = 0;
                    mHandler.removeCallbacks(this);
                    if (mCallback != null) {
                        if (isFinished) {
                            long recordTime = mFinishRecording - mStartRecording;
                            if(recordTime < 1000){
                                mCallback.onError(-3, "record too short");
                            }else {
                                mCallback.onSuccess(mAmrPath, (int) recordTime / 1000, mText);
                            }
                            Log.e(TAG, "callback-------2");
                        } else {
                            mCallback.onError(-2, "recognizing error");
                        }
                    }
                } else {
                    mHandler.postDelayed(this, 100);
                }
            }
            times++;
        }
    };


    /*
     * ASR识别结果回调接口
     * asr_out 中 finish 为 1 时取 result 作为识别文本
     */
    private NlsListener mRecognizeListener = new NlsListener() {
        // Only status 0 is parsed, and mText is set only when asr_out has finish equal to 1 and a
        // result field, so partial results leave mText unchanged; other statuses are only logged.
        @Override
        public void onRecognizingResult(int status, NlsListener.RecognizedResult recognizedResult) {

            switch (status) {
                case 0:
                    WxLog.i(TAG, "[demo]  callback onRecognizResult " + recognizedResult.asr_out);
                    try {
                        JSONObject json = new JSONObject(recognizedResult.asr_out);
                        if (json.has("finish")){
                            if (json.getInt("finish") == 1){
                                if (json.has("result")){
                                    mText = json.getString("result");
                                }
                            }
                        }
                    } catch (JSONException e) {
                        WxLog.w(TAG, "JSONException, " + e.getMessage());
                    }
                    break;
                case 1:
                    WxLog.i(TAG, "recognizer error");
                    break;
                case 2:
                    WxLog.i(TAG, "recording error");
                    break;
                case 4:
                    WxLog.i(TAG, "nothing");
                    break;
            }
        }

    };

    /**
     * Called first in the constructor with a fixed user id; the request is then configured and
     * handed to the client in initManager.
     */
    private NlsRequest initNlsRequest() {
        NlsRequestProto proto = new NlsRequestProto();
        proto.setApp_user_id("xxx");
        return new NlsRequest(proto);
    }

    /**
     * Returns the last onVoiceVolume value divided by 3, or 0 before any volume callback.
     */
    public int getVolume(){
        return mVolume;
    }

}
