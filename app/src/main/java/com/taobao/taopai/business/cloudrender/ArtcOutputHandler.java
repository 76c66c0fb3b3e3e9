/*
 * Handles what comes back from the cloud renderer: each remote video frame is drawn through
 * OutputDrawer, and data-channel messages are parsed from JSON and dispatched by event name. It
 * also measures the stream: time to first frame since markStreamStartTime, frames per second, and
 * delay, by injecting timestamped SEI into the input stream and matching it when it returns in
 * onVideoSei. A watchdog, pushed back as frames arrive, reports a stream error when they stop. The
 * data channel must be set before sendDataChannelAction, and resetFirstRender must run before a
 * new stream.
 */
package com.taobao.taopai.business.cloudrender;

import android.os.SystemClock;

import com.alibaba.fastjson.JSON;
import com.taobao.taopai.business.cloudrender.bean.CloudDataChannelResponse;
import com.taobao.taopai.business.cloudrender.bean.CloudRenderSei;
import com.taobao.taopai.business.cloudrender.render.OutputDrawer;
import com.taobao.taopai.business.util.OrangeUtil;
import com.taobao.taopai.logging.Log;
import com.taobao.taopai.thread.UIPoster;
import com.taobao.trtc.api.ITrtcDataStream;
import com.taobao.trtc.api.ITrtcInputStream;
import com.taobao.trtc.api.ITrtcOutputStream;
import com.taobao.trtc.api.TrtcDefines;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class ArtcOutputHandler implements ITrtcOutputStream.Observer, ITrtcDataStream.Observer {

    public interface IFirstFrameListener {
        void onFirstFrameShow();
    }

    private static final String TAG = "trtc_CloudRender_output";

    private OutputDrawer mOutputDrawer;
    private ITrtcInputStream mInputStream;
    private ITrtcDataStream mDataChannelStream;
    private ICloudRenderStateListener mRenderStateListener;
    private String mStreamId;

    /**
     * key: taskId，value: action request param
     */
    private Map<String, String> mWaitingTasks = new HashMap<>();
    /**
     * Set on the first frame and cleared only by resetFirstRender, so first-frame callbacks and
     * stats fire once per stream.
     */
    private boolean mIsFirstRender = false;
    /**
     * Read once from remote config: every this many frames a delay probe is sent and the watchdog
     * is rescheduled.
     */
    private final int mDelayTimeFrames;
    /**
     * Elapsed-realtime milliseconds supplied by markStreamStartTime; the first render time is
     * measured from it.
     */
    private long mStreamStartTime;

    /**
     * Frames counted since mLastFrameRateTime, reset each time a frames-per-second sample is
     * reported.
     */
    private int mFrameRate;
    private long mLastFrameRateTime;
    /**
     * Counts every frame for the handler's whole life; resetFirstRender does not reset it, so
     * probe ids stay distinct across streams.
     */
    private int mFrameLogCount;

    /**
     * Maps probe id to its send time, so only SEI sent by this handler is measured.
     */
    private Map<String,Long> mSeiMap = new HashMap<>();
    /**
     * Fires only when it is not pushed back in time, that is when the receive timeout passes
     * without mDelayTimeFrames more frames; it reports error code 4 to the listener and to the
     * stats.
     */
    private Runnable mTimeOutCheck = new Runnable() {
        @Override
        public void run() {
            if(mRenderStateListener!=null){
                mRenderStateListener.onStreamError(4,"auto timeout");
            }
            CloudRenderStat.statError(4,"","connect timeout");
        }
    };

    private IFirstFrameListener mFirstFrameListener;

    public ArtcOutputHandler(OutputDrawer drawer,IFirstFrameListener listener){
        mOutputDrawer = drawer;
        mFirstFrameListener = listener;
        mDelayTimeFrames = OrangeUtil.getCloudRenderDelayCount();
    }

    public void setInputStream(ITrtcInputStream inputStream) {
        mInputStream = inputStream;
    }

    public void setDataChannelStream(ITrtcDataStream dataChannelStream) {
        this.mDataChannelStream = dataChannelStream;
    }

    public void setRenderStateListener(ICloudRenderStateListener renderStateListener) {
        mRenderStateListener = renderStateListener;
    }

    public void setStreamId(String streamId){
        mStreamId = streamId;
    }

    public void sendDataChannelAction(String taskId,String data) {
        // Stored under taskId before sending so that a failed reply naming this task can trigger a
        // re-send of the same data.
        mWaitingTasks.put(taskId,data);
        sendData(data);
        Log.i(TAG,"sendDataChannelAction "+data);
    }

    private void sendData(String data) {
        TrtcDefines.TrtcDataFrame dataFrame = new TrtcDefines.TrtcDataFrame();
        // Encoded with the platform default charset, which onDataFrame also uses to decode
        // replies.
        byte[] byteData = data.getBytes();
        dataFrame.data = byteData;
        mDataChannelStream.sendDataFrame(dataFrame);
    }

    @Override
    public void onVideoFrame(TrtcDefines.TrtcVideoFrame frame) {
        // draw to our view
        mOutputDrawer.renderRemote(frame);
        // The listener callbacks are posted to the UI thread, and mFirstFrameListener runs only
        // when a render state listener is set.
        if(!mIsFirstRender){
            mLastFrameRateTime = SystemClock.elapsedRealtime();
            mIsFirstRender = true;
            if(mRenderStateListener!=null){
                UIPoster.post(()->{
                    mRenderStateListener.onFirstRenderData();
                    mFirstFrameListener.onFirstFrameShow();
                });
            }
            long firstRenderTime = SystemClock.elapsedRealtime() - mStreamStartTime;
            CloudRenderStat.statPerformance(1,firstRenderTime);
            Log.i(TAG,"firstRenderTime = "+firstRenderTime);
        }

        // Frame counts 0, N, 2N and so on take this branch; with N = 30, frames 0, 30 and 60 each
        // send a probe and restart the watchdog.
        if(mFrameLogCount%mDelayTimeFrames==0){
            monitorDelay();
            UIPoster.removeCallbacks(mTimeOutCheck);
            UIPoster.postDelayed(mTimeOutCheck,OrangeUtil.getCloudRenderReceiveTimeTout());
            Log.i(TAG,"onVideoFrame "+frame.width+", height "+frame.height);
        }

        mFrameRate++;
        mFrameLogCount++;
        // Once more than 1000 ms have passed since the last sample, the count is reported as the
        // frame rate; for example 31 frames counted by 1005 ms reports 31. The first window starts
        // at the first rendered frame.
        if(SystemClock.elapsedRealtime()-mLastFrameRateTime > 1000){
            mLastFrameRateTime = SystemClock.elapsedRealtime();
            CloudRenderStat.statPerformance(3, mFrameRate);
            mFrameRate = 0;
        }

    }

    private void monitorDelay(){
        if(mInputStream!=null && OrangeUtil.isCloudRenderStatDelayOpen()){
            // The id is the stream id plus the frame count, for example "s1_60"; time is the local
            // send time, which onVideoSei subtracts from its own clock reading on return.
            CloudRenderSei sei = new CloudRenderSei(mStreamId+"_"+mFrameLogCount,SystemClock.elapsedRealtime());
            // Clearing once past 100 entries bounds memory, but probes still in flight at that
            // moment are no longer matched.
            if(mSeiMap.size()>100){
                mSeiMap.clear();
            }
            mSeiMap.put(sei.id,sei.time);
            mInputStream.inputSei(JSON.toJSONString(sei),false);
        }
    }

    /**
     * 当云渲染流结束时，需要在下次流过来时，将标志位reset掉
     */
    public void resetFirstRender(){
        // Only the first-frame flag is reset; the frame counter and the stream start time keep
        // their values until markStreamStartTime is called again.
        mIsFirstRender = false;
    }

    public void markStreamStartTime(long ms){
        mStreamStartTime = ms;
    }

    public void destroy(){
        // Stops the watchdog and drops pending probes; the drawer and streams are left for their
        // owners to release.
        mSeiMap.clear();
        UIPoster.removeCallbacks(mTimeOutCheck);
    }
    //------------- ITrtcOutputStream.Observer ---------------//

    @Override
    public void onVideoSei(String sei) {
        try{
            // SEI that fails to parse, or whose id is not in mSeiMap, is still logged below but
            // not measured; a matched SEI gives a delay of the current time minus its embedded
            // send time.
            CloudRenderSei seiObj = JSON.parseObject(sei, CloudRenderSei.class);
            if(mSeiMap.containsKey(seiObj.id)){
                long delayMs = SystemClock.elapsedRealtime() - seiObj.time;
                Log.i(TAG,"sei delay time = "+delayMs+"ms");
                CloudRenderStat.statPerformance(2,delayMs);
                if(mRenderStateListener!=null){
                    mRenderStateListener.onFrameDelay(delayMs);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        Log.i(TAG,"onVideoSei receive "+sei);
    }

    //------------ ITrtcDataStream.Observer ------------------//

    @Override
    public void onDataChannelAvailable() {
        Log.i(TAG,"onDataChannelAvailable");
        if(mRenderStateListener!=null) {
            // Availability of the data channel is reported as creation success with the stream id,
            // posted to the UI thread.
            UIPoster.post(()->mRenderStateListener.onCreateSuccess(mStreamId));
        }
    }

    @Override
    public void onDataChannelUnavailable() {
        Log.i(TAG,"onDataChannelUnavailable");
    }

    @Override
    public void onDataFrame(TrtcDefines.TrtcDataFrame frame) {
        // Frames are dropped when no listener is set, because every handler below reports to it.
        if(frame==null || frame.data==null || mRenderStateListener==null){
            Log.i(TAG,"data channel onDataFrame data is null");
            return;
        }
        String data = new String(frame.data);
        try{
            CloudDataChannelResponse response = JSON.parseObject(data,CloudDataChannelResponse.class);
            if(response!=null){
                handleControlMsg(response);
            }else{
                Log.e(TAG,"data channel parse data error ");
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        Log.i(TAG,"data channel onDataFrame "+data);
    }

    private void handleControlMsg(CloudDataChannelResponse ctrlMsg) {
        // Only the four listed events are handled, and any other event name is ignored; a null
        // event throws here and is caught in onDataFrame.
        switch (ctrlMsg.event){
            case "recordStart":
            case "recordStop":
                checkAndReSend(ctrlMsg);
                break;
            case "raceErrorCode":
                notifyRaceError(ctrlMsg);
                break;
            case "recordDurationChange":
                reportRecordDuration(ctrlMsg);
                break;
        }
    }

    private void reportRecordDuration(CloudDataChannelResponse response){
        String data = response.data;
        try{
            JSONObject jsonObject = new JSONObject(data);
            // optInt gives 0 when "duration" is missing, so the listener then receives 0.
            int durationS = jsonObject.optInt("duration");
            mRenderStateListener.onRecordTimeChange(durationS);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void checkAndReSend(CloudDataChannelResponse response){
        if(response==null || response.context==null){
            return;
        }
        // The waiting task is removed whether the reply succeeded or failed; a re-send goes
        // through sendData and is not stored again, so a second failure for the same task finds no
        // data and sends nothing.
        String data = mWaitingTasks.remove(response.context.getId());
        if(response.code!=0){// error code returned, re-send
            if(data!=null) {
                sendData(data);
            }
            // The error stat records the reply code and the request data, which is null when no
            // waiting task matched.
            CloudRenderStat.statError(7,String.valueOf(response.code),data);
        }

        if(mRenderStateListener!=null){
            // The listener receives every record start and stop result, both successes and
            // failures.
            mRenderStateListener.onEventResult(response.event, response.code, response.message);
        }
    }

    private void notifyRaceError(CloudDataChannelResponse response){
        String data = response.data;
        try{
            JSONObject errorMsg = new JSONObject(data);
            // optInt and optString fall back to 0 and an empty string when "code" or "desc" is
            // missing, and those values are still reported.
            int errorCode = errorMsg.optInt("code");
            String errorDesc = errorMsg.optString("desc");
            mRenderStateListener.onStreamError(errorCode,errorDesc);
            CloudRenderStat.statError(3,String.valueOf(errorCode),errorDesc);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
