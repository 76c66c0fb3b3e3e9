/*
 * Wraps a live-streaming media SDK engine and a MiraEngine analysis engine for one anchor push
 * session. The constructor builds the SDK engine first, through init and initArtcLive, and only
 * then the MiraEngine, so SDK audio callbacks that arrive earlier are skipped by a null check.
 * Camera frames from PushStreamListener.onVideoFrame and audio samples from the SDK callback go to
 * the MiraEngine, whose item-recognizer and OPSIN results reach the caller through
 * IRecognizerCallback and IOpsinCallback. getView must run before onStart, because onStart starts
 * the preview into the layout that getView creates. onStart, onStop, startLive, stopLive and
 * destroy drive the session through the mHasPreview, mHasStarted and mHasStop flags, while SDK
 * state and network events are sent to analytics and relayed to an IPushStatusListener on the UI
 * thread.
 */
package com.alibaba.wireless.anchor;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.anchor.core.LiveDataManager;
import com.alibaba.wireless.anchor.util.AnchorAnalytics;
import com.alibaba.wireless.anchor.util.LiveUtil;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.livecore.util.HLog;
import com.alibaba.wireless.spacex.support.SpacexServiceSupport;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.AliConfig;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.util.timestamp.TimeStampManager;
import com.taobao.accs.ACCSManager;
import com.taobao.artc.api.ArtcExternalAudioProcess;
import com.taobao.artc.api.ArtcExternalVideoProcess;
import com.taobao.artc.api.ArtcStats;
import com.taobao.living.api.TBConstants;
import com.taobao.living.api.TBLSConfig;
import com.taobao.living.api.TBMediaSDKEngine;
import com.taobao.living.api.TBMediaSDKException;
import com.taobao.living.internal.TBMediaSDKEngineImpl;
import com.taobao.living.utils.TBLSLog;
import com.taobao.mira.core.Config;
import com.taobao.mira.core.IMiraCallback;
import com.taobao.mira.core.MiraEngine;
import com.taobao.mira.core.adapter.TMiraAdapter;
import com.taobao.mira.core.adapter.util.ITimestampSynchronizer;
import com.taobao.mira.core.algorithm.itemrecognizer.ItemRecognizerResult;
import com.taobao.mira.core.algorithm.opsin.OpSinResult;
import com.taobao.mira.core.context.modle.BroadCasterInfo;
import com.taobao.mira.core.context.modle.ItemInfo;
import com.taobao.mira.core.context.modle.LiveRoomInfo;
import com.taobao.mira.core.model.AudioData;
import com.taobao.mira.core.model.MediaIO;
import com.taobao.mira.core.model.VideoData;
import com.taobao.taolive.MediaCodecVideoEncoder;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class PushInstance {

    public static final int CAMERA_CLOSE = -1;
    public static final int CAMERA_FRONT = 1;
    public static final int CAMERA_BACK = 2;
    private static final String TAG = "PushInstance";
    public static final int LIVE_STATUS_LIVE = 0;
    public static final int LIVE_STATUS_END = 1;
    public static final int LIVE_STATUS_PAUSE = 3;
    public static final int LIVE_STATUS_UNSTART = 4;
    /**
     * Activity that is passed to both listeners and the SDK engine and hosts the preview layout;
     * PushStreamListener uses it to post listener calls to the UI thread.
     */
    private Activity mContext = null;
    private TBMediaSDKEngine mArtcEngine;

    /**
     * 上行音频响度
     */
    public int mAudioLevel;

    /**
     * 是否说话
     */
    public boolean mSpeech;

    /**
     * mIsLandscape and mIs720 are read only by getArtcConfig, which runs once from the
     * constructor, so orientation and definition (high definition when true, else standard) are
     * fixed for the instance's life.
     */
    private boolean mIsLandscape;
    private boolean mIs720;
    /**
     * Set true only when startLive returns without throwing, and nothing here resets it; it gates
     * stopLive, the restart in onStart and frame forwarding in onVideoFrame.
     */
    private boolean mHasStarted;
    /**
     * Set by a successful stopLive and cleared by the next onStart, which then restarts the stream
     * with the saved mRoomId and mRoomUrl.
     */
    private boolean mHasStop;
    /**
     * True while a preview runs; keeps onStart from starting a second preview and lets onStop act
     * once per preview.
     */
    private boolean mHasPreview;
    private RelativeLayout mParent;
    private PushStreamListener mPushStatusListener;
    private PushLinkListener mLinkMicStatusListeners;
    private PushNetListener mPushNetListener;
    private TBConstants.Role mRole;
    /**
     * Saved by startLive so onStart can resume the same room after onStop has stopped the stream.
     */
    private String mRoomId;
    private String mRoomUrl;
    /**
     * Passed unchanged to the SDK config through setEnv.
     */
    private int mEnv = 0;

    /**
     * Static, so every PushInstance shares one finish callback; destroy notifies it after both
     * engines are released.
     */
    private static IPushFinish pushFinishCallback;

    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
    }

    private MiraEngine mMiraEngine;
    public interface IRecognizerCallback {
        void onItemResult(ItemRecognizerResult itemResult, VideoData videoData);
    }
    private IRecognizerCallback mRecognizerCallback;
    private IOpsinCallback mOpsinCallback;
        /**
         * Sends the MiraEngine a fresh config that toggles item recognition. setEnableSec(true) is
         * repeated so the security flag set on in the constructor stays on. Does nothing while the
         * engine is null.
         */
        public void updateEnableItemRecognizer(boolean enableItemRecognizer) {
        if(mMiraEngine != null) {
            Config config = new Config();
            config.setEnableItemRecognizer(enableItemRecognizer);
            config.setEnableSec(true);
            mMiraEngine.updateConfig(config);
        }
    }

    /**
     * Item ids already reported. The Mira callback passes each id to mRecognizerCallback at most
     * once, and nothing in this class clears the set.
     */
    private HashSet<Long> mItems = new HashSet<Long>();
    private boolean mLrcAntiPiracyInit = false;
    /**
     * Read in initArtcLive. It is still true when the constructor calls init, so the
     * processed-audio callback that fills mAudioLevel and mSpeech is registered whenever the
     * engine exists.
     */
    private boolean mLrcAntiPiracyEnable = true;
    private int mLrcAntiStrength = 10;
    /**
     * Forwards to the PushStreamListener built in the constructor; its UI-thread callbacks go to
     * whichever listener was set last.
     */
    public void setPushStatusListener(IPushStatusListener listener) {
        mPushStatusListener.setmPushStatusListener(listener);
    }

    /**
     * Forwards to the PushLinkListener built in the constructor, which the SDK engine received at
     * creation.
     */
    public void setLinkMicStatusListeners(PushLinkListener.ILinkMicStatusListener listener) {
        mLinkMicStatusListeners.setmLinkMicStatusListeners(listener);
    }

    public static boolean isHWCodecSupported() {
        return MediaCodecVideoEncoder.isH264HwSupported();
    }

    /**
     * 构造函数,初始化信息
     *
     * @param context
     * @param role
     * @param isLandscape 是否横屏推流
     * @param is720       是否推720P,反之推480p
     * @param env         推流环境
     */
    public PushInstance(Activity context, TBConstants.Role role, boolean isLandscape, boolean is720, int env) {
        mContext = context;
        mRole = role;
        mIsLandscape = isLandscape;
        mIs720 = is720;
        mEnv = env;
        // The listeners must exist before init(), which hands them to TBMediaSDKEngine.create.
        mPushNetListener = new PushNetListener();
        mPushStatusListener = new PushStreamListener(mContext);
        mLinkMicStatusListeners = new PushLinkListener(mContext);
        // The Mira adapter gets server time from TimeStampManager rather than the device clock;
        // this is set on the adapter singleton before either engine is created.
        TMiraAdapter.getInstance().setTimestampSynchronizer(new ITimestampSynchronizer() {
            public long getServerTime(){
                return TimeStampManager.getServerTime();
            }
        });
        // Creates the SDK engine now, before mMiraEngine is assigned below, which is why the audio
        // callback null-checks mMiraEngine.
        init();

        // Item recognition starts off and is switched later by updateEnableItemRecognizer; the
        // security flag starts on.
        Config config = new Config();//开播算法配置
        config.setEnableItemRecognizer(false);
        config.setEnableSec(true);
        LiveRoomInfo liveRoomInfo = new LiveRoomInfo();//房间信息
        // Uses the live id LiveDataManager holds at construction; setLiveRoomInfo can send another
        // one later.
        liveRoomInfo.liveId = LiveDataManager.getInstance().getLiveId();

        mMiraEngine = new MiraEngine(config, context, liveRoomInfo);//初始化开播引擎
        mMiraEngine.setMiraCallback(new IMiraCallback() {//注册开播算法回调
            @Override
            public void onResult(MediaIO result) {
                if (result != null) {
                    // Item results are deduplicated by itemId: ids 5, 5, 7 in turn give callbacks
                    // for 5 and 7 only. The id is recorded even when no callback is set, so a
                    // result that arrives before setRecognizerCallback is never delivered
                    // afterwards.
                    if(result.type == IMiraCallback.Type.ITEM_RECOGNIZER) {
                        final ItemRecognizerResult regResult = result.itemRecognizerResult;
                        if(regResult != null && !mItems.contains(regResult.itemId)) {
                            mItems.add(regResult.itemId);
                            //处理算法回调
                            if (mRecognizerCallback != null) {
                                Log.d("ItemRecognizerForNative", "mRecognizerCallback不为空");
                                // Each first-seen item is also tracked as a smart point event,
                                // with its id turned into a string.
                                trackSmartPointData("onResult", regResult.itemId + "");
                                mRecognizerCallback.onItemResult(regResult, result.videoData);
                            } else {
                                Log.d("ItemRecognizerForNative", "mRecognizerCallback为空");
                            }
                        Log.d("ItemRecognizerForNative", " regResult.itemId=" + regResult.itemId+"; regResult.score="+regResult.score);
                        }
                    } else if (result.type == IMiraCallback.Type.OPSIN) {
                        final OpSinResult opsinResult = result.opSinResult;
                        if(opsinResult != null) {
                            //处理算法回调
                            if (mOpsinCallback != null) {
                                Log.d("mOpsinCallback", "mOpsinCallback不为空");
                                mOpsinCallback.onSecurityResult(opsinResult);
                            } else {
                                Log.d("mOpsinCallback", "mOpsinCallback为空");
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * 获取预览view以用于视图显示
     *
     * @return
     */
    public View getView() {
        // Builds a new full-screen container on every call and keeps it in mParent, which onStart
        // passes to startPreview; if onStart runs first, mParent is still null when it is passed.
        mParent = new RelativeLayout(mContext);
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        // Size comes from the current display metrics, for example 1080 by 2340 pixels on a screen
        // of that size.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(dm.widthPixels, dm.heightPixels);
        mParent.setLayoutParams(lp);
        return mParent;
    }

    /**
     * 初始化sdk并回调函数
     *
     * @param isApplyH264HwEncoder 为true时以主播角色推流，否则为观众角色
     * @param isEnableH264HwEncoder 是否使用硬件编码
     */
    private void initArtcLive(boolean isApplyH264HwEncoder, boolean isEnableH264HwEncoder) {
        // isApplyH264HwEncoder selects the role, not the encoder: getArtcConfig maps true to
        // ANCHOR and false to FANS.
        TBLSConfig tblsConfig = getArtcConfig(isApplyH264HwEncoder, isEnableH264HwEncoder);
        HLog.i(TAG, "tblsConfig:" + tblsConfig.toString());
        try {
            mArtcEngine = TBMediaSDKEngine.create(mContext, tblsConfig, mPushNetListener, mPushStatusListener, mLinkMicStatusListeners);

            mArtcEngine.init();//初始化直播引擎

        } catch (Exception e) {
            //初始化失败时重新设置appkey后再次创建引擎
            ACCSManager.setAppkey(AppUtil.getApplication(), AppUtil.getAppKey(), AliConfig.getENV_KEY());
            // After any exception from create or init, the ACCS app key is set again and creation
            // and init are tried once more; an exception from this retry propagates out of the
            // constructor.
            mArtcEngine = TBMediaSDKEngine.create(mContext, tblsConfig, mPushNetListener, mPushStatusListener, mLinkMicStatusListeners);
            mArtcEngine.init();
            e.printStackTrace();
        }
        if (mArtcEngine != null) {
            mArtcEngine.setOnAudioSamplesReady(new TBMediaSDKEngine.IAudioRecordSamplesCallback() {
                @Override
                public void audioRecordSamplesCallback(ArtcExternalAudioProcess.AudioFrame frame) {//注册音频采样数据回调
                    if(mMiraEngine != null) {
                        // Copies exactly audio_data_len bytes into a new array, so the MiraEngine
                        // gets a buffer whose length matches the valid data and which is separate
                        // from the frame's own array.
                        byte[] data = new byte[frame.audio_data_len];
                        System.arraycopy(frame.audio_data, 0, data, 0, frame.audio_data_len);

                        AudioData mAudioData = new AudioData();//填充音频采样数据
                        mAudioData.channelCount = frame.channels;
                        mAudioData.data = data;
                        mAudioData.sampleRate = frame.sample_rate;
                        mAudioData.audioDataLen = frame.audio_data_len;
                        mMiraEngine.onAudioDataAvailable(mAudioData);
                    }
                }
            });
        }

        // The callback writes the public mAudioLevel and mSpeech fields from inside the SDK's
        // callback.
        if (mArtcEngine != null && mLrcAntiPiracyEnable) {
            mArtcEngine.setOnAudioProcessReady(new TBMediaSDKEngine.IAudioRecordSamplesCallback() {    //注册说话声音判定数据回调
                @Override
                public void audioRecordSamplesCallback(ArtcExternalAudioProcess.AudioFrame frame) {
                    mAudioLevel = frame.audio_level;
                    mSpeech = frame.is_speech;
                }
            });
        }
        HLog.i(TAG, "TBMediaSDKEngine init()");

    }

    private void initLrcAntiPiracy() {
    }

    /**
     * 根据角色,是否横屏,硬件编码,是否720p获取Config
     *
     * @param isApplyH264HwEncoder 为true时以主播角色推流，否则为观众角色
     * @return
     */
    private TBLSConfig getArtcConfig(boolean isApplyH264HwEncoder, boolean isEnableH264HwEncoder) {
        // The app key and the logged-in user id are read here once, when the engine is created.
        TBLSConfig.Builder tblsConfig = new TBLSConfig.Builder();
        tblsConfig
                .setAppKey(AppUtil.getAppKey())
                .setServiceName("taobao_live")
                .setSupportBeauty(true)
                .setRole(isApplyH264HwEncoder ? TBConstants.Role.ANCHOR : TBConstants.Role.FANS)//直播角色
                .setLocalUserId(LoginStorage.getInstance().getUserId()) //设置本地用户Id
                .setPushStreamMode(TBConstants.PushStreamMode.MODE_RTP)//设置推流的模式
                .setEnableHwcode(isEnableH264HwEncoder)//开启硬件编码
                .setIsLandscape(mIsLandscape)
                .setCallTimeoutSec(20) //首次开播接口超时时间，单位为s
                .setEnv(mEnv)
                .setVideoDefinition(mIs720 ? TBConstants.VideoDefinition.HighDefinition
                        : TBConstants.VideoDefinition.StandardDefinition);
        return tblsConfig.build();
    }

    private void init() {
        // Hardware encoding stays on unless the device model appears in the remote "hwcodeBlack"
        // string of the "base" entry of the live config group; a missing entry or an empty value
        // leaves it on.
        boolean isEnableH264HwEncoder = true; // 是否开启H264硬件编码
        // hwcodeBlack中的机型关闭硬件编码
        JSONObject obj = (JSONObject) SpacexServiceSupport.instance().getData(LiveUtil.bizGroupName, "base");
        if (obj != null) {
            String hwcodeBlack = obj.getString("hwcodeBlack");
            if (!TextUtils.isEmpty(hwcodeBlack)) {
                // This is a plain substring test. With hwcodeBlack "ABC-1,XYZ-2", model "ABC-1"
                // matches, and so does any model that is a substring, such as "XYZ".
                if (hwcodeBlack.contains(Build.MODEL)) {
                    isEnableH264HwEncoder = false; //硬编降级到软编
                }
            }
        }
        // Always requests the anchor role; only the encoder flag varies.
        initArtcLive(true, isEnableH264HwEncoder);
    }

    /**
     * May be set at any time. Results that arrive while it is null are only logged.
     */
    public void setRecognizerCallback(IRecognizerCallback callback) {
        mRecognizerCallback = callback;
    }
    public void setOpsinCallback(IOpsinCallback callback) {
        mOpsinCallback = callback;
    }
    public interface IOpsinCallback {
        void onSecurityResult(OpSinResult opSinResult);
    }

    public void addItems(List<ItemInfo> itemInfos) {
        // The list goes straight to the MiraEngine; a null list or a missing engine makes this a
        // no-op.
        if(mMiraEngine != null && itemInfos != null) {
            mMiraEngine.addItems(itemInfos);
        }
    }

    /**
     * Each call sends a new BroadCasterInfo that holds only the account id.
     */
    public void setAccountId(String accountId) {
        if(mMiraEngine != null) {
            BroadCasterInfo broadCasterInfo = new BroadCasterInfo();
            broadCasterInfo.accountId = accountId;
            mMiraEngine.setBroadCasterInfo(broadCasterInfo);
        }
    }
    public void setLiveRoomInfo(String liveId,String extra) {
        if(mMiraEngine != null) {
            LiveRoomInfo liveRoomInfo = new LiveRoomInfo();
            liveRoomInfo.liveId = liveId;
            mMiraEngine.setLiveRoomInfo(liveRoomInfo);
        }
    }

    /**
     * // 检测美颜功能是否可用
     * @return true/false
     */
    public boolean isBeautyAvailable(){
        if(mArtcEngine != null) {
            return mArtcEngine.isFaceBeautyAvaliable();
        }
        // Without an engine, beauty is reported as available.
        return true;
    }

    /**
     * enable/disable beauty 美颜开关
     *
     * @param enable
     * true:  enable beauty
     * false: disable beauty
     */
    public void enableBeauty(boolean enable) {
        HLog.i(TAG, "enableBeauty:" + enable);
        if (mArtcEngine != null) {

            mArtcEngine.setFaceBeautyEnable(enable);
        }
    }

    /**
     * 设置美颜细节参数
     *
     * @param type       美颜类型
     * @param isOpen     是否开启
     * @param level      等级
     */
    public void setFaceBeautyParams(TBConstants.BeautyType type, boolean isOpen, float level) {
        if (mArtcEngine != null) {
            mArtcEngine.setFaceBeautyParams(type, isOpen, level);
        }
    }

    /**
     * 设置镜像模式
     *
     * @param isMirror
     */
    public void enableCameraMirror(boolean isMirror, boolean isPreviewMirror) {
        HLog.i(TAG, "enableCameraMirror:" + isMirror);
        if (mArtcEngine != null) {

            mArtcEngine.setFrontCameraMirrored(isMirror, isPreviewMirror);
        }
    }

    /**
     * 切换摄像头
     */
    public void switchCamera() {

        HLog.i(TAG, "switchCamera");
        if (mArtcEngine != null) {
            mArtcEngine.switchCamera();
        }
    }

    /**
     * enable/disable camera light 打开/关闭闪光灯
     *
     * @param enable
     */
    public void enableCameraLight(boolean enable) {
        // The light changes only when the engine's checkCameraLight returns true; otherwise the
        // call is ignored.
        if (mArtcEngine != null && mArtcEngine.checkCameraLight()) {
            mArtcEngine.enableCameraLight(enable);
        }
    }

        /**
     * Check the camera front or not. 是否是前置摄像头
     *
     */
    public boolean isFrontFacingCamera() {
        if (mArtcEngine != null) {
            return mArtcEngine.isFrontFacingCamera();
        }
        // Without an engine, the camera is reported as not front-facing.
        return false;
    }

    /**
     * 调用SDK startlive方法开始直播
     */
    public void startLive(String roomId, String roomUrl) {
        // Room id and URL are saved before the engine call so the restart in onStart can reuse
        // them.
        mRoomId = roomId;
        mRoomUrl = roomUrl;

        // The analytics args carry the room id and URL. The click event is sent whether or not the
        // engine exists or startLive throws, with errormsg added on failure.
        HashMap<String, String> args = AnchorAnalytics.getCommonArgs();
        StringBuilder info = new StringBuilder();
        info.append("startLive");
        info.append("roomId:");
        info.append(roomId);
        info.append("roomUrl:");
        info.append(roomUrl);
        args.put("info", info.toString());

        if (mArtcEngine != null) {
            try {
                com.alibaba.wireless.core.util.Log.i(TAG, "startLive");
                HLog.i(TAG, info.toString());
                mArtcEngine.startLive(mRoomId, mRoomUrl);
                // Only a call that does not throw marks the session started.
                mHasStarted = true;
            } catch (TBMediaSDKException e) {
                TBLSLog.e(TAG, "error", e, new Object[0]);
                HLog.e(TAG, info.toString(), e);

                args.put("errormsg", e.getMessage());
            }
        }

        AnchorAnalytics.pageButtonClick("startLive", args);
    }

    /**
     * 调用SDK stoplive方法结束直播
     */
    public void stopLive() {
        HashMap<String, String> args = AnchorAnalytics.getCommonArgs();

        // Leaves the engine alone unless startLive once succeeded; the analytics event is still
        // sent.
        if (mArtcEngine != null && mHasStarted) {
            try {
                com.alibaba.wireless.core.util.Log.i(TAG, "stopLive");
                HLog.i(TAG, "stopLive");
                mArtcEngine.stopLive();
                // Marks the stream as stopped so that the next onStart restarts it.
                mHasStop = true;
            } catch (TBMediaSDKException e) {
                e.printStackTrace();
                HLog.e(TAG, e.toString());
                args.put("errormsg", e.getMessage());
            }
        }

        AnchorAnalytics.pageButtonClick("stopLive", args);
    }

    /**
     * 调用SDK startpreview开始预览，之前停止过的直播重新开始
     */
    public void onStart() {
        HLog.i(TAG, "onStart");
        HLog.i(TAG, String.format("onStart mArtcEngine != null is %b,mHasPreview = %b,mHasStop = %b, mHasStarted = %b",
                mArtcEngine != null, mHasPreview, mHasStop, mHasStarted));
        // The preview starts once per onStop cycle, and beauty is switched on each time
        // startPreview succeeds, not only on the first entry.
        if (mArtcEngine != null && !mHasPreview) { // 第二次进入不需要设置
            try {
                com.alibaba.wireless.core.util.Log.i(TAG, "startPreview");
                HLog.i(TAG, "startPreview");
                mArtcEngine.startPreview(mParent);

                // 首次进入设置美颜
                enableBeauty(true);
                mHasPreview = true;
            } catch (TBMediaSDKException e) {
                HLog.e(TAG, "error:" + e.toString());
            }
        }
        // Trace: startLive succeeds; onStop stops the preview and the stream, setting mHasStop;
        // onStart then restarts the preview and, because mHasStop and mHasStarted are both true,
        // calls startLive with the saved room.
        if (mHasStop) {
            mHasStop = false;
            if (mArtcEngine != null && mHasStarted) {
                startLive(mRoomId, mRoomUrl);
            }

        }
    }

    /**
     * 调用SDK stoppreview停止预览并结束直播
     */
    public void onStop() {

        HLog.i(TAG, "onStop");
        HLog.i(TAG, String.format("onStop mArtcEngine != null is %b,mHasPreview = %b", mArtcEngine != null, mHasPreview));
        // Stops the preview before the stream; stopLive reaches the engine only if startLive
        // succeeded earlier.
        if (mArtcEngine != null && mHasPreview) {
            mHasPreview = false;
            com.alibaba.wireless.core.util.Log.i(TAG, "stopPreview");
            HLog.i(TAG, "stopPreview");
            mArtcEngine.stopPreview();
            stopLive();

        }
    }

    public void onPause() {

    }

    public void onResume() {

    }

    /*
    * 清空资源
    * */
    public void destroy() {
        HLog.i(TAG, "destroy");
        if (mArtcEngine != null) {

            // Releases the SDK engine first, then the MiraEngine, then drops both listeners and
            // notifies the shared finish callback.
            mArtcEngine.deInit();
        }
        if (mMiraEngine != null) {//开播场景相关清理
            mMiraEngine.destroy();
        }

        mPushStatusListener = null;
        mLinkMicStatusListeners = null;
        if (pushFinishCallback != null) {
            pushFinishCallback.onArtcPushFinish();
        }
        // Besides the listeners, this is the only state the method resets; mItems and the session
        // flags keep their values.
        mLrcAntiPiracyInit = false;
    }

    /**
     * 推流状态与网络状态回调
     */
    class PushStreamListener implements TBMediaSDKEngineImpl.OnTBMediaSDKStateListener, TBMediaSDKEngineImpl.OnNetworkStatusListener{

        public static final String TAG = "PushStreamListener";

        private Activity mContext;

        private Map networkInfo;
        private Map mediaInfo;

        /**
         * Target of the UI-thread callbacks; replaced through PushInstance.setPushStatusListener.
         */
        private IPushStatusListener mPushStatusListener;

        /**
         * Latest frame from onVideoFrame, held by reference and returned by getVideoFrame; null
         * until the first frame arrives.
         */
        private ArtcExternalVideoProcess.VideoFrame mVideoFrame;

        public  ArtcExternalVideoProcess.VideoFrame getVideoFrame(){
            return mVideoFrame;
        }

        public PushStreamListener(Activity context) {
            mContext = context;
        }

        public void setmPushStatusListener(IPushStatusListener pushStatusListener) {
            mPushStatusListener = pushStatusListener;
        }

        @Override
        public void onTBMediaSDKState(TBConstants.TBMediaSDKState state) {
            // Every state is tracked to analytics, but only Connected, Error and ConnectionRetry
            // also reach mPushStatusListener, each posted to the UI thread.
            switch (state) {
                case TBMediaSDKStateNone:
                    trackLiveStreamData("StreamerStateNone", "info", "NULL", "NULL");
                    break;
                case TBMediaSDKStatePreviewStarted:
                    trackLiveStreamData("StreamerStatePreviewStarted", "info", "NULL", "NULL");
                    break;
                case TBMediaSDKStateStarting:
                    trackLiveStreamData("StreamerStateStarting", "info", "NULL", "NULL");
                    break;
                case TBMediaSDKStateStarted:
                    trackLiveStreamData("StreamerStateStarted", "info", "NULL", "NULL");
                    HLog.i(TAG + "TBMediaSDKStateStarted", getContextInfo());
                    break;
                case TBMediaSDKStateConnected:
                    trackLiveStreamData("StreamerStateConnected", "info", "NULL", "NULL");
                    HLog.i(TAG + "TBMediaSDKStateConnected", getContextInfo());
                    if (mContext != null && mPushStatusListener != null) {
                        mContext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The listener is checked again inside the Runnable because
                                // setmPushStatusListener may set it to null between posting and
                                // running.
                                if (mPushStatusListener != null) {
                                    mPushStatusListener.onSuccess();
                                }
                            }
                        });
                    }
                    break;
                case TBMediaSDKStateError:
                    trackLiveStreamData("StreamerStateError", "error", "10001", "连接错误");
                    HLog.e(TAG + "TBMediaSDKStateError", getContextInfo());
                    if (mContext != null && mPushStatusListener != null) {
                        mContext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if(mPushStatusListener != null) {
                                    mPushStatusListener.onError();
                                    com.alibaba.wireless.core.util.Log.e("Live", "TBMediaSDKStateError");
                                }
                            }
                        });
                    }
                    break;
                case TBMediaSDKStateConnectionRetry:
                    trackLiveStreamData("StreamerStateConnectionRetry", "error", "10002", "连接断开，重连");
                    HLog.i(TAG + "TBMediaSDKStateConnectionRetry", getContextInfo());
                    if (mContext != null && mPushStatusListener != null) {
                        mContext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if(mPushStatusListener != null) {
                                    mPushStatusListener.onConnectionInterrupted();
                                }
                            }
                        });
                    }
                    break;
                case TBMediaSDKStateEnded:
                    trackLiveStreamData("StreamerStateEnded", "info", "NULL", "NULL");
                    HLog.i(TAG + "TBMediaSDKStateEnded", getContextInfo());
                    break;
            }
        }

        @Override
        public void onVideoFrame(ArtcExternalVideoProcess.VideoFrame frame) {
            // Every frame is kept for getVideoFrame, but frames reach the MiraEngine only after
            // startLive has succeeded. Because mHasStarted is never cleared, forwarding continues
            // after stopLive.
            mVideoFrame = frame;
            if(mHasStarted) {
                VideoData mVideoData = new VideoData();
                // Maps the SDK frame onto VideoData: rotation becomes the camera orientation, and
                // the buffer is passed as the NV21 image together with its width, height and
                // texture id.
                mVideoData.cameraOrientation = frame.rotationDegree;
                mVideoData.nv21ImageBuffer = frame.buffer;
                mVideoData.previewImgH = frame.height;
                mVideoData.previewImgW = frame.width;
                mVideoData.textureId = frame.textureId;
                mMiraEngine.onFrameAvailable(mVideoData);
            }
        }

        /**
         * Appends the JSON of each non-null map after a marker, and returns an empty string when
         * both maps are null.
         */
        public String getContextInfo() {
            StringBuilder info = new StringBuilder();
            if (networkInfo != null) {
                info.append("---networkInfo-->");
                info.append(JSON.toJSON(networkInfo));
            }
            if (mediaInfo != null) {
                info.append("---mediaInfo-->");
                info.append(JSON.toJSON(mediaInfo));
            }
            return info.toString();
        }

        @Override
        public void onRtcStats(ArtcStats stats) {
        }

        @Override
        public void onTBMediaSDKLiveChannelId(String s) {

        }

        @Override
        public void onTBLiveEncoderSoftware(boolean b) {
            HLog.i(TAG + "onTBLiveEncoderSoftware" + b, getContextInfo());
        }

        @Override
        public void onNetworkStatus(TBConstants.TBMediaSDKNetworkStauts status) {
            // Only these three statuses are tracked, and Worse is sent at warning level.
            switch (status) {
                case TBMediaSDKNetworkExcellent:
                    trackLiveStreamData("StreamerStateNetworkExcellent", "info", "NULL", "NULL");
                    break;
                case TBMediaSDKNetworkNormal:
                    trackLiveStreamData("StreamerStateNetworkNormal", "info", "NULL", "NULL");
                    break;
                case TBMediaSDKNetworkWorse:
                    trackLiveStreamData("StreamerStateNetworkWorse", "warning", "10003", "网络质量差");
                    break;
            }
        }

        @Override
        public void onVideoFpsTooSlow() {
            HLog.i(TAG + "onVideoFpsTooSlow", getContextInfo());
            // Shows a toast as well as logging.
            ToastUtil.showToast("当前帧率过低");
        }

        @Override
        public void onTBMediaSDKError(final Map map) {
            // errorInfo stays empty when the map is null; it is sent as the tracking error
            // message.
            String errorInfo = "";
            if(map != null) {
                errorInfo = JSON.toJSONString(map);
            }
            HLog.e(TAG + "onTBMediaSDKError", "--map-->" + errorInfo + getContextInfo());

            trackLiveStreamData("StreamerStateError", "error", "10001", errorInfo);

            if (mContext != null && mPushStatusListener != null) {
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(mPushStatusListener != null) {
                            mPushStatusListener.onError();
                            if (map != null) {
                                com.alibaba.wireless.core.util.Log.e("Live", "TBMediaSDKStateError error:" + JSON.toJSONString(map));
                            }
                        }
                    }
                });
            }
        }

        @Override
        public void onBlueToothDeviceConnected() {

            HLog.i(TAG + "onBlueToothDeviceConnected", getContextInfo());

            // Connect and disconnect events are relayed on the UI thread in the same way as the
            // stream states.
            if (mContext != null && mPushStatusListener != null) {
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mPushStatusListener != null) {
                            mPushStatusListener.onBlueToothDeviceConnected();
                        }
                    }
                });
            }
        }

        @Override
        public void onBlueToothDeviceDisconnected() {
            HLog.i(TAG + "onBlueToothDeviceDisconnected", getContextInfo());

            if (mContext != null && mPushStatusListener != null) {
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mPushStatusListener != null) {
                            mPushStatusListener.onBlueToothDeviceDisconnected();
                        }
                    }
                });
            }
        }
    }

    /**
     * Writes the static field, so the last callback set serves all instances.
     */
    public static void setPushFinishCallback(IPushFinish pushFinish) {
        pushFinishCallback = pushFinish;
    }

    public boolean isHasStop() {
        return mHasStop;
    }

    /**
     * 推流状态数据上报
     * @param state
     * @param level
     * @param errorCode
     * @param context
     */
    public void trackLiveStreamData(String state,String level,String errorCode,String context) {
        //状态set
        HashMap<String,String> streamMap = new HashMap<String,String>();
        streamMap.put("level", level);
        // houseId is added only when the live data and its video object both exist; the other keys
        // are always put, and HashMap accepts their null values.
        if(LiveDataManager.getInstance().getLiveData() != null && LiveDataManager.getInstance().getLiveData().liveVideoDO != null) {
            streamMap.put("houseId", LiveDataManager.getInstance().getLiveData().liveVideoDO.houseNo);
        }
        streamMap.put("liveId", LiveDataManager.getInstance().getId());
        streamMap.put("userId", LoginStorage.getInstance().getUserId());
        // liveId takes LiveDataManager's getId, while feedId takes getLiveId.
        streamMap.put("feedId", LiveDataManager.getInstance().getLiveId());
        streamMap.put("context", null);
        streamMap.put("errorCode", errorCode);
        // The context argument is sent as errorMsg, and the key named "context" is always null.
        streamMap.put("errorMsg",context);
        streamMap.put("status",state);
        DataTrack.getInstance().viewClick("CBULiveStreamer", "streamerQualityEvent", streamMap);
    }

    /**
     * Carries the same identifiers as trackLiveStreamData plus the item id, sent as a custom event
     * rather than a click.
     */
    public void trackSmartPointData(String state, String itemId) {
        HashMap<String,String> ctrlMap = new HashMap<String,String>();
        if(LiveDataManager.getInstance().getLiveData() != null && LiveDataManager.getInstance().getLiveData().liveVideoDO != null) {
            ctrlMap.put("houseId", LiveDataManager.getInstance().getLiveData().liveVideoDO.houseNo);
        }
        ctrlMap.put("liveId", LiveDataManager.getInstance().getId());
        ctrlMap.put("userId", LoginStorage.getInstance().getUserId());
        ctrlMap.put("feedId", LiveDataManager.getInstance().getLiveId());
        ctrlMap.put("status",state);
        ctrlMap.put("itemId",itemId);
        DataTrack.getInstance().customEvent("LiveSmartPoint", "LiveSmartPointEvent", "", "", ctrlMap);
    }
}
