/*
 * Runs a remote rendering session: frames from the compositor's bitmap output feed an RTC input
 * stream, a server-side stream processor renders them with a material description, and the
 * returned output stream is drawn onto a SurfaceView. The constructor creates the engine, drawer
 * and input handler only when the compositor has both required extensions, and every public entry
 * point returns early if that setup did not happen. startCloudRender initializes the engine and
 * arms a connect timeout. onEngineInitialized then builds the processor, output handler,
 * downloader and input stream, and submits any material queued by addMaterial. Recording commands
 * go out through the output handler, and stopRecord hands the channel id to the downloader.
 */
package com.taobao.taopai.business.cloudrender;

import android.content.Context;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.alibaba.fastjson.JSON;
import com.taobao.login4android.api.Login;
import com.taobao.taopai.business.cloudrender.bean.CloudMaterialBean;
import com.taobao.taopai.business.cloudrender.bean.StartRecordRequest;
import com.taobao.taopai.business.cloudrender.bean.StopRecordRequest;
import com.taobao.taopai.business.cloudrender.download.CloudRenderDownloader;
import com.taobao.taopai.business.cloudrender.render.OutputDrawer;
import com.taobao.taopai.business.util.OrangeUtil;
import com.taobao.taopai.logging.Log;
import com.taobao.taopai.stage.BitmapOutputExtension;
import com.taobao.taopai.stage.Compositor;
import com.taobao.taopai.stage.SurfaceTextureExtension;
import com.taobao.taopai.thread.UIPoster;
import com.taobao.trtc.api.ITrtcInputStream;
import com.taobao.trtc.api.ITrtcObserver;
import com.taobao.trtc.api.ITrtcOutputStream;
import com.taobao.trtc.api.ITrtcStreamProcessor;
import com.taobao.trtc.api.TrtcConfig;
import com.taobao.trtc.api.TrtcDefines;
import com.taobao.trtc.api.TrtcEngine;
import com.taobao.trtc.api.TrtcStreamConfig;

/**
 * 云渲染帮助类
 * 含 ARTC 连接、渲染、录制、素材添加等
 */
public class CloudRender implements ITrtcObserver.IEngineEventObserver, ITrtcStreamProcessor.Observer, ArtcOutputHandler.IFirstFrameListener {

    private static final String TAG = "trtc_CloudRender";
    private Context mContext;
    // input stream for material input
    private ITrtcInputStream mInputStream;
    // output stream from render server
    private ITrtcOutputStream mOutputStream;
    private String mUserId;
    private SurfaceView mRenderSurfaceView;
    private TrtcEngine mTrtcEngine;
    /**
     * Defaults to 720x1280 at 30 fps until setRecordConfig replaces it; sizes both the
     * compositor's bitmap output and each input stream built in createNewInput.
     */
    private CloudRenderConfig mRenderConfig = CloudRenderConfig.getDefault();
    // render to surface
    private OutputDrawer mOutputDrawer;
    private CloudRenderDownloader mCloudRenderDownloader;
    /**
     * Elapsed-realtime stamp taken in startCloudRender, used for the connect latency stat and as
     * the output handler's stream start mark.
     */
    private long mConnectTime;
    /**
     * Last material passed to addMaterial, kept so onEngineInitialized can submit it when it was
     * added before the engine was ready.
     */
    private CloudMaterialBean mCloudMaterialBean;
    private ITrtcStreamProcessor mStreamProcess;
    // render state listener
    private ICloudRenderStateListener mRenderStateListener;
    private ArtcInputHandler mArtcInputHandler;
    private ArtcOutputHandler mArtcOutputHandler;
    /**
     * Empty until addMaterialToServer stores the output stream id, so listener callbacks before
     * the first submission report an empty channel.
     */
    private String mChannelId = "";
    /**
     * Set true only by a successful onEngineInitialized; gates recording and immediate material
     * submission.
     */
    private boolean mIsArtcInitSuccess = false;
    /**
     * Non-null only when init found both extensions; the public methods treat null as "not set up"
     * and do nothing.
     */
    private Compositor mCompositor;

    /**
     * @param context       context
     * @param surfaceView   RenderContainerView
     * @param compositor    compositor providing the input frames
     */
    public CloudRender(Context context, SurfaceView surfaceView, Compositor compositor) {
        mContext = context;
        mRenderSurfaceView = surfaceView;
        mUserId = Login.getUserId();

        // init must run before initView so the drawer exists when surface callbacks start
        // arriving.
        init(compositor);
        initView(surfaceView);
    }

    @Override
    public void onFirstFrameShow() {
        // The first frame from the server cancels the connect timeout, as OnStreamProcessStarted
        // also does.
        removeConnectTimeout();
    }

    // update render output surface while render surface update
    private void setOutputSurface(Surface surface, int width, int height) {
        mOutputDrawer.setOutputSurface(surface, width, height);
    }

    private void initView(SurfaceView surfaceView) {
        surfaceView.getHolder().addCallback(mRemoteCallback);
    }

    private void init(Compositor compositor) {
        if (compositor == null) {
            return;
        }
        // Throws IllegalArgumentException when called off the main thread.
        CloudRenderHelper.checkMainThread();

        SurfaceTextureExtension surfaceTextureExtension = compositor.getExtension(SurfaceTextureExtension.class);
        BitmapOutputExtension bitmapOutputExtension = compositor.getExtension(BitmapOutputExtension.class);
        // Without both extensions mCompositor stays null, so later start, record and material
        // calls become no-ops.
        if (surfaceTextureExtension == null || bitmapOutputExtension == null) {
            return;
        }
        mCompositor = compositor;
        // Sized to the render config so the frames handed to the input stream match the video size
        // set in createNewInput.
        bitmapOutputExtension.setDesiredVideoSize(mRenderConfig.width, mRenderConfig.height);
        bitmapOutputExtension.setVideoInputSize(mRenderConfig.width, mRenderConfig.height);

        mTrtcEngine = TrtcEngine.create(mContext);
        mOutputDrawer = new OutputDrawer();
        mArtcInputHandler = new ArtcInputHandler(bitmapOutputExtension);
        compositor.setBeautyEnable(OrangeUtil.isCloudRenderBeautyOpen());
        // Session id joins user id and elapsed time, e.g. user "42" at 98765 ms gives "42_98765".
        CloudRenderStat.updateSessionId(mUserId + "_" + SystemClock.elapsedRealtime());
        Log.i(TAG, "init success  userId " + mUserId );
        CloudRenderStat.statNetInfo();
    }

    // init rtc connection
    private void initArtc() {
        // This object is the engine observer, so the outcome of initialize arrives through
        // onEngineInitialized and errors arrive through onError.
        TrtcConfig config = new TrtcConfig.Builder()
                .setAppKey(CloudRenderHelper.getAppKey(mContext))
                .setServerName("guang_cloud_render")
                .setUserId(mUserId)
                .setEngineObserver(this)
                .build();
        mTrtcEngine.initialize(config);
    }

    /**
     * while video need scale
     */
    public void setRecordConfig(CloudRenderConfig recordConfig) {
        if( mCompositor == null ){
            return;
        }
        // Only the compositor output changes here; an existing input stream keeps its old size
        // until createNewInput runs again.
        this.mRenderConfig = recordConfig;
        BitmapOutputExtension bitmapOutputExtension = mCompositor.getExtension(BitmapOutputExtension.class);
        // getExtension is not null-checked because mCompositor is set only after init found this
        // extension.
        bitmapOutputExtension.setDesiredVideoSize(mRenderConfig.width, mRenderConfig.height);
        bitmapOutputExtension.setVideoInputSize(mRenderConfig.width, mRenderConfig.height);
    }

    public void retryDownload(String requestId) {
        if (mCloudRenderDownloader != null) {
            mCloudRenderDownloader.retryDownload(requestId);
        }
    }

    // start connect rtc server, pull stream from server
    public void startCloudRender() {
        if( mCompositor == null ){
            return;
        }
        mConnectTime = SystemClock.elapsedRealtime();
        //init rtc engine
        initArtc();
        // If neither a first frame nor OnStreamProcessStarted cancels it within the configured
        // delay, mConnectTimeOutCheck reports stream error 4.
        startConnectTimeout();
        Log.i(TAG , "startCloudRender" );
    }

    private Runnable mConnectTimeOutCheck = new Runnable() {
        @Override
        public void run() {
            if (mRenderStateListener != null) {
                mRenderStateListener.onStreamError(4, "auto timeout");
            }
            CloudRenderStat.statError(4, "", "render timeout");
        }
    };

    private void startConnectTimeout() {
        // Removing before posting keeps a single pending check when startCloudRender is called
        // repeatedly.
        UIPoster.removeCallbacks(mConnectTimeOutCheck);
        UIPoster.postDelayed(mConnectTimeOutCheck, OrangeUtil.getCloudRenderConnectTimeout());
    }

    private void removeConnectTimeout() {
        UIPoster.removeCallbacks(mConnectTimeOutCheck);
    }

    private SurfaceHolder.Callback mRemoteCallback = new SurfaceHolder.Callback() {

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            // Each size change forwards the current surface and its dimensions to the drawer.
            setOutputSurface(holder.getSurface(), width, height);
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            Log.i(TAG, "surfaceDestroyed");
        }
    };

    /**
     * after Artc init succeeds, create the stream processor, output handler and downloader
     */
    private void initStream() {
        mTrtcEngine.getAudioDevice().enableSpeakerphone(true);
        mStreamProcess = mTrtcEngine.createMediaProcessor();
        mStreamProcess.setObserver(this);
        // The output handler draws into mOutputDrawer and calls onFirstFrameShow on this object.
        mArtcOutputHandler = new ArtcOutputHandler(mOutputDrawer , this);
        mArtcOutputHandler.setRenderStateListener(mRenderStateListener);
        mCloudRenderDownloader = new CloudRenderDownloader(mContext, mRenderStateListener);
        // Custom engine messages go to the downloader, which also holds the listener given here.
        mTrtcEngine.setCustomMessageObserver(mCloudRenderDownloader);
        CloudRenderStat.statUsage(0);
        // Uses the time from startCloudRender, so the handler measures from the connect attempt
        // rather than from engine init.
        mArtcOutputHandler.markStreamStartTime( mConnectTime );
    }

    /**
     * create a new input stream and associate input stream with the processor,
     * usually call this when start or restart
     */
    private void createNewInput() {
        // Elapsed time makes each id distinct, e.g. "TPCloudRenderEngine_123456".
        String newId = "TPCloudRenderEngine_" + SystemClock.elapsedRealtime();
        TrtcStreamConfig streamConfig = new TrtcStreamConfig.Builder()
                .setVideoFps(mRenderConfig.fps)
                .setVideoSize(mRenderConfig.width, mRenderConfig.height).build();
        mInputStream = mTrtcEngine.createInputStream(newId, streamConfig , mArtcInputHandler);
        // The same input stream serves as the handler's media and data channel, so record commands
        // travel on the stream created most recently.
        mArtcOutputHandler.setInputStream(mInputStream);
        mArtcOutputHandler.setDataChannelStream(mInputStream);
        mInputStream.setDataStreamObserver(mArtcOutputHandler);
        // A new input needs a fresh first-frame detection so the callback and timeout cancellation
        // work again.
        mArtcOutputHandler.resetFirstRender();
        // Stat type 4 carries local send figures; addMaterialToServer reports remote receive
        // figures as type 5.
        mInputStream.setStatsObserver(statsEvent -> CloudRenderStat.statPerformance(
                4 , statsEvent.localVideoStats.sendBitrate ,
                statsEvent.localVideoStats.sendFps , statsEvent.localVideoStats.lostRate ,
                statsEvent.localAudioStats.volumeStats , statsEvent.localAudioStats.lostRate
        ));
    }

    public void stopCloudRender(){
        if( mCompositor == null ){
            return ;
        }
        CloudRenderHelper.checkMainThread();
        removeConnectTimeout();
        // The engine is shut down before the output handler is destroyed and the drawer released.
        stopAndUnInitArtc();
        if( mArtcOutputHandler != null ) {
            mArtcOutputHandler.destroy();
        }
        // Detaching the callback stops later surface changes from reaching the released drawer.
        mRenderSurfaceView.getHolder().removeCallback(mRemoteCallback);
        mOutputDrawer.release();
        if (mCloudRenderDownloader != null) {
            mCloudRenderDownloader.cancel();
        }
        CloudRenderStat.clear();
        Log.i(TAG , "stopCloudRender" );
    }

    // stop and uninitialize
    private void stopAndUnInitArtc() {
        // Exceptions are only printed so the remaining teardown in stopCloudRender still runs.
        try {
            if (mStreamProcess != null && mOutputStream != null) {
                mStreamProcess.stop(mOutputStream);
            }
            mTrtcEngine.unInitialize();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 开始录制
     */
    public void startRecord() {
        // Before the engine is ready this returns without notifying the listener or recording a
        // stat.
        if (!mIsArtcInitSuccess) {
            return;
        }
        // 开始录制
        StartRecordRequest startRecordRequest = new StartRecordRequest();
        startRecordRequest.raceCmd = new StartRecordRequest.RaceCmd();
        startRecordRequest.raceCmd.restartMaterial = 1;
        // The command is sent only with an input stream, but the listener callback and usage stat
        // happen either way.
        if (mInputStream != null) {
            mArtcOutputHandler.sendDataChannelAction(startRecordRequest.getId(), JSON.toJSONString(startRecordRequest));
        }
        if (mRenderStateListener != null) {
            mRenderStateListener.onRecordStart(mChannelId);
        }

        CloudRenderStat.statUsage(1);
    }

    /**
     * 停止录制
     */
    public void stopRecord() {
        if (!mIsArtcInitSuccess) {
            return;
        }
        //停止录制
        StopRecordRequest stopRecordRequest = new StopRecordRequest();
        if (mInputStream != null) {
            // The stop message is keyed by its event field, while the start message uses getId.
            mArtcOutputHandler.sendDataChannelAction(stopRecordRequest.event, JSON.toJSONString(stopRecordRequest));
        }

        //开始检查录制资源
        mCloudRenderDownloader.startCheck(mUserId, mChannelId);

        //状态回调
        if (mRenderStateListener != null) {
            mRenderStateListener.onRecordStop(mChannelId);
        }

        // The output handler is destroyed after stopping, and the engine and output stream are
        // left running until stopCloudRender.
        if( mArtcOutputHandler != null ) {
            mArtcOutputHandler.destroy();
        }
        CloudRenderStat.statUsage(2);
    }

    /**
     * add material to live engine
     *
     * @param materialId
     *            template id or music id
     * @param materialPath
     *            material path
     */
    public void addMaterial(String materialId, String materialPath) {
        if (mCompositor == null) {
            return;
        }
        CloudRenderStat.updateMaterialId(materialId);
        // A fresh bean on each call means only the latest material is ever submitted.
        mCloudMaterialBean = new CloudMaterialBean();
        mCloudMaterialBean.funcList.add(new CloudMaterialBean.ContentBean(materialId, materialPath, "ADD_MATERIAL"));

        // Ready engine: build a new input and submit now; otherwise the bean waits for
        // onEngineInitialized.
        if (mIsArtcInitSuccess) {
            createNewInput();
            addMaterialToServer();
        } else {
            Log.i(TAG, "materialInfo add wait , artc not init success");
        }
    }

    /**
     * clear material resource in live engine , and keep mInputStream
     */
    public void clearMaterials() {
        if( mCompositor == null ){
            return;
        }
        // Stops the output stream and releases the input handler, while mInputStream stays
        // assigned.
        stopOutput();
    }

    /**
     *  add render state listener
     * @param stateListener
     */
    public void setStateListener(ICloudRenderStateListener stateListener) {
        mRenderStateListener = stateListener;
        if( mArtcOutputHandler != null ) {
            mArtcOutputHandler.setRenderStateListener(stateListener);
        }
    }

    public void removeStateListener() {
        // Only this field is cleared; the output handler and downloader keep the listener they
        // were given.
        mRenderStateListener = null;
    }

    // ARTC callback

    @Override
    public void onStartLiveSuccess(int code) {

    }

    @Override
    public void onEngineInitialized(boolean success) {
        if( mRenderStateListener != null ){
            // The listener hears the result before any stream setup, including on failure.
            mRenderStateListener.onArtcInit( success );
        }
        if (success) {
            mIsArtcInitSuccess = true;
            initStream();
            // An input is created on every successful init, but material is submitted only if
            // addMaterial came first.
            createNewInput();
            if (mInputStream != null && mCloudMaterialBean != null) {
                addMaterialToServer();
            }
            Log.i(TAG, "onEngineInitialized success");
        }else{
            CloudRenderStat.statError(101 , "-1" , "init fail");
            Log.e(TAG, "onEngineInitialized fail !");
        }
    }

    @Override
    public void onNetworkQuality(TrtcDefines.TrtcNetWorkQuality networkQuality) {
        if( mRenderStateListener != null ){
            mRenderStateListener.onConnectSpeed(mChannelId, networkQuality);
        }
    }

    @Override
    public void onNetworkStats(TrtcDefines.TrtcNetworStats trtcNetworStats) {
        Log.i(TAG, "onNetworkStats " + trtcNetworStats.availableBandwidth
                + ",RxKbps " + trtcNetworStats.totalRxKbps + " , TxKbps = " + trtcNetworStats.totalTxKbps);
    }

    @Override
    public void onError(TrtcDefines.TrtcErrorEvent trtcErrorEvent, int i, String s) {
        if( mRenderStateListener != null ){
            mRenderStateListener.onCreateFail( new Error( i , s ));
        }
        CloudRenderStat.statError(1 , String.valueOf(i) , s);
        Log.e(TAG, "onError " + trtcErrorEvent.toString());
    }

    @Override
    public void onMediaConnectionChange(TrtcDefines.TrtcMediaConnectionState trtcMediaConnectionState) {
        if( mRenderStateListener != null){
            mRenderStateListener.onConnectStateChanged( trtcMediaConnectionState );
        }
        // A media connection timeout is reported to the listener as stream error 3 after the state
        // change.
        if( trtcMediaConnectionState == TrtcDefines.TrtcMediaConnectionState.E_MEDIA_CONNECTION_TIMEOUT ){
            CloudRenderStat.statError(0, "" ,"");
            if( mRenderStateListener != null ){
                mRenderStateListener.onStreamError( 3 , "stream timeout" );
            }
        }
        Log.i(TAG, "onMediaConnectionChange " + trtcMediaConnectionState.toString());
    }

    @Override
    public void OnError(String s, int i, String s1) {
        if (mRenderStateListener != null) {
            //i == 5000 断连
            //i == 2004 创建流
            if (i == 5000) {
                mRenderStateListener.onStreamError(5, s1);
            } else if (i == 2004) {
                mRenderStateListener.onStreamError(3, s1);
            }
        }
        CloudRenderStat.statError(102, String.valueOf(i), s );
        Log.e(TAG, "OnError " + s + ",code = " + i + ", msg = " + s1);
    }

    @Override
    public void OnStreamProcessStarted(String s) {
        removeConnectTimeout();
        // Latency from start to processing, e.g. started at 10000 ms and called at 12500 ms gives
        // 2500.
        CloudRenderStat.statPerformance(0, SystemClock.elapsedRealtime() - mConnectTime );
        Log.i(TAG, "OnStreamProcessStarted " + s + ", out " + mChannelId);
    }

    @Override
    public void OnStreamProcessStoped(String s) {
        Log.i(TAG, "OnStreamProcessStoped " + s);
        if (mRenderStateListener != null) {
            mRenderStateListener.onDisConnected(mChannelId);
        }
    }

    @Override
    public void onLinkLiveNeedMix(String s, boolean b) {

    }

    // 资源停止输出
    private void stopOutput() {
        if (mOutputStream != null) {
            mStreamProcess.stop( mOutputStream );
            // Clearing it keeps addMaterialToServer and stopAndUnInitArtc from stopping the same
            // stream twice.
            mOutputStream = null;
        }
        if( mArtcInputHandler != null ) {
            mArtcInputHandler.release();
        }
    }

    private void addMaterialToServer() {
        // The previous render output is stopped before a new one starts with the new material.
        if (mOutputStream != null) {
            mStreamProcess.stop(mOutputStream);
        }
        mCloudMaterialBean.token = "rsai_guang_cloud_render";
        String renderContent = JSON.toJSONString(mCloudMaterialBean);

        // The processor renders mInputStream with the serialized bean and returns the output
        // stream that the handler then observes.
        mOutputStream = mStreamProcess.start(mInputStream, renderContent, "");
        mOutputStream.setObserver(mArtcOutputHandler);
        mOutputStream.setStatsObserver(statsEvent -> CloudRenderStat.statPerformance(
                5 , statsEvent.remoteVideoStats.recvBitrate ,
                statsEvent.remoteVideoStats.recvFps , statsEvent.remoteVideoStats.lostRate ,
                statsEvent.remoteAudioStats.volumeStats , statsEvent.remoteAudioStats.lostRate
        ));

        // The channel id moves to each newly started output stream, so later record and download
        // calls use the latest one.
        mChannelId = mOutputStream.streamId();
        mArtcOutputHandler.setStreamId( mChannelId );
        CloudRenderStat.updateChannelId( mChannelId );
        Log.i(TAG, "materialInfo " + renderContent + ", mOutputStreamId = " + mChannelId);
    }

    @Deprecated
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Always returns false, so key events are never consumed here.
        return false;
    }
}
