/*
 * Singleton front end to the WuKongCoreManager engine for one live session: start sets the engine
 * up once and registers actions, registerEvent and registerFeature feed it, and evaluate adds
 * basic infos plus a per-call UUID to the data before running it. The engine's output splits into
 * restore info and error messages, each buffered until ten entries. Restore info is then sent as
 * Base64 JSON to the restore listener as type 0; error messages go into a track log. After a
 * successful event registration, a background handler thread polls engine statistics every minute
 * and sends them to the listener as type 1. stop flushes both buffers, takes a last statistics
 * sample, cancels polling and releases the actions from the latest start.
 */
package com.alibaba.security.wukong;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;

import com.alibaba.security.client.smart.core.core.WuKongCoreManager;
import com.alibaba.security.client.smart.core.track.WuKongEasyTrackManager;
import com.alibaba.security.client.smart.core.track.model.TrackLog;
import com.alibaba.security.client.smart.core.wukong.action.BaseActionPerform;
import com.alibaba.security.client.smart.core.wukong.action.BaseWuKongActionPerform;
import com.alibaba.security.common.http.MTopHttpManager;
import com.alibaba.security.common.http.interfaces.IHttpRequest;
import com.alibaba.security.common.http.interfaces.OnHttpCallBack;
import com.alibaba.security.common.log.Logging;
import com.alibaba.security.common.util.BytesUtils;
import com.alibaba.security.common.util.JsonUtils;
import com.alibaba.security.wukong.build.BasicInfoManager;
import com.alibaba.security.wukong.build.OrangeConfigManager;
import com.alibaba.security.wukong.build.RuleManager;
import com.alibaba.security.wukong.rule.OnRuleResultListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class WuKongManager implements OnHttpCallBack {

    public Context mContext;

    public static final String TAG = "WuKongManager";

    /**
     * One minute in milliseconds (1 × 60 × 1000 = 60000), the gap between statistics polls.
     */
    public static final long GET_STATISTICS_DELAY_TIME = 1 * 60 * 1000;

    public static final int MSG_GET_STATISTICS = 1;

    /**
     * Buffer size that triggers a flush: adding the tenth entry sends all ten and empties the
     * buffer.
     */
    public static final int THRESHOLD_RESTORE = 10;

    public Handler mProcessHandler;

    public HandlerThread mProcessHandlerThread;

    public IHttpRequest mHttpRequest;

    /**
     * Set only after the first start has run engine init; nothing in this class clears it, so stop
     * followed by start skips init.
     */
    public boolean mHaveStarted;

    /**
     * Attached to every track log and listener upload; replaced by each start call.
     */
    public long mCurrentLiveId;

    public static final int STEP_FIRST_INIT = 0;

    public static final int STEP_INIT = 1;

    public static final int STEP_UPDATE_SEP = 2;

    public static final int STEP_EVALUATE = 3;

    /**
     * Pending restore strings from evaluations, flushed at THRESHOLD_RESTORE or by stop.
     */
    public List<String> mRestoreInfos = new ArrayList<>();

    /**
     * Pending engine error messages from evaluations, flushed at THRESHOLD_RESTORE or by stop.
     */
    public List<String> mRestoreErrorMsgs = new ArrayList<>();

    /**
     * 回传restore 信息监听器
     */
    public IRestoreInfoUploadListener mRestoreInfoUploadListener;

    /**
     * Actions from the latest start call, which stop releases; actions added through
     * registerAction are not kept here.
     */
    public List<BaseWuKongActionPerform> mActionPerforms;

    /**
     * The live id and action list are replaced on every call, but the engine is set up only on the
     * first; later calls log that it has already started and register the given actions.
     */
    public void start(long liveId, List<BaseWuKongActionPerform> actionPerforms) {
        this.mCurrentLiveId = liveId;
        this.mActionPerforms = actionPerforms;
        if (!mHaveStarted) {
            doInit();
            doRegisterActionPerform(actionPerforms);
            mHaveStarted = true;
        } else {
            reportLog("init", STEP_INIT, "have started success");
            doRegisterActionPerform(actionPerforms);
        }
    }

    public interface IRestoreInfoUploadListener {

        /**
         * 回传恢复信息
         *
         * @param type  0----可恢复的数据，1----引擎统计数据
         */
        void uploadRestoreInfo(int type, String value, long liveId);
    }

    public OrangeConfigManager mWuKongOrangeManager;
    public RuleManager mWuKongRuleManager;
    public WuKongCoreManager mWuKongCoreManager;
    public BasicInfoManager mBasicInfoServiceManager;

    public static WuKongManager getInstance() {
        return InstanceHolder.getInstance();
    }

    public WuKongManager() {
        this.mWuKongOrangeManager = OrangeConfigManager.getInstance();
        this.mWuKongRuleManager = new RuleManager(this);
        this.mWuKongCoreManager = new WuKongCoreManager();
        this.mBasicInfoServiceManager = new BasicInfoManager();
        // The thread starts when the singleton is first built and is not quit anywhere in this
        // class; MessageHandler runs the statistics polls on its looper.
        this.mProcessHandlerThread = new HandlerThread("wukong_process_thread");
        mProcessHandlerThread.start();
        this.mProcessHandler = new MessageHandler(this, mProcessHandlerThread.getLooper());
        this.mHaveStarted = false;
    }

    /**
     * Static nested handler that reaches the manager only through its field; MSG_GET_STATISTICS is
     * the only message code that does work, and any other code is ignored.
     */
    private static class MessageHandler extends Handler {

        public final WuKongManager manager;

        public MessageHandler(WuKongManager manager, Looper looper) {
            super(looper);
            this.manager = manager;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                case MSG_GET_STATISTICS:
                    manager.doGetStatistics();
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * The outcome is recorded only as a track log; a failed init does not stop start from
     * registering actions or setting mHaveStarted.
     */
    private void doInit() {
        boolean ret = mWuKongCoreManager.wuKongInit();
        reportLog("init", STEP_INIT, ret ? "success" : "error");
    }

    private boolean doRegisterEvent(String exp) {
        boolean ret = mWuKongCoreManager.wuKongUpdateExp(exp);
        reportLog("register_event", STEP_UPDATE_SEP, ret ? "success: " + exp : "error: " + exp);
        return ret;
    }

    /**
     * Each value is passed through JsonUtils.toJSONString, so the engine receives its JSON form
     * rather than the raw string; registration results are neither checked nor logged.
     */
    private void doRegisterFeature(Map<String, String> features) {
        for (Map.Entry<String, String> entry : features.entrySet()) {
            mWuKongCoreManager.wuKongRegisterFeature(entry.getKey(), JsonUtils.toJSONString(entry.getValue()));
        }
    }

    private void doRegisterActionPerform(List<BaseWuKongActionPerform> actionPerforms) {
        for (BaseWuKongActionPerform actionPerform : actionPerforms) {
            boolean ret = mWuKongCoreManager.wuKongRegisterActionPerform(actionPerform);
            reportLog("register_action", STEP_INIT,
                    ret ? "success: " + actionPerform.actionPerformCode() :
                            "error: " + actionPerform.actionPerformCode());
        }
    }

    /**
     * The engine returns a pair whose first element goes to the error buffer and whose second goes
     * to the restore buffer; an empty side is just logged and skipped.
     */
    private void doEvaluateData(String eventCode, HashMap<String, Object> data) {
        if (TextUtils.isEmpty(eventCode)) {
            Logging.e(TAG, "doProcessData fail because rule id is null");
            return;
        }

        Pair<String, String> restoreInfos = mWuKongCoreManager.wuKongProcessData(eventCode, data);
        uploadRestoreInfo(restoreInfos.second);
        uploadRestoreErrorMsg(restoreInfos.first);
    }

    public boolean isEngineOpen() {
        return mWuKongOrangeManager.isEngineOpen();
    }

    /**
     * The next poll is posted only after a non-empty result, so one empty statistics string ends
     * the one-minute chain until registerEvent succeeds again.
     */
    private void doGetStatistics() {
        String staInfos = mWuKongCoreManager.wuKongGetStatistics();
        if (TextUtils.isEmpty(staInfos)) {
            Logging.e(TAG, "doGetStatistics sta info is empty");
            return;
        }
        doUploadStatisticsInfo(staInfos);
        mProcessHandler.sendEmptyMessageDelayed(MSG_GET_STATISTICS, GET_STATISTICS_DELAY_TIME);
    }

    /**
     * No HTTP request is made here: the body is handed to the listener together with the current
     * live id, and is dropped when no listener has been set.
     */
    private void doPostHttpRequest(int type, String body) {
        if (mRestoreInfoUploadListener != null) {
            mRestoreInfoUploadListener.uploadRestoreInfo(type, body, mCurrentLiveId);
        }
    }

    private void uploadRestoreInfo(String restoreInfo) {
        if (TextUtils.isEmpty(restoreInfo)) {
            Logging.e(TAG, "restoreInfo is empty");
            return;
        }
        mRestoreInfos.add(restoreInfo);
        if (mRestoreInfos.size() >= THRESHOLD_RESTORE) {
            // A copy is handed on so that clearing the buffer below does not empty the list being
            // uploaded.
            doUploadRestoreInfo(new ArrayList<>(mRestoreInfos));
            mRestoreInfos.clear();
        }

    }

    private void uploadRestoreErrorMsg(String errorMsg) {
        if (TextUtils.isEmpty(errorMsg)) {
            Logging.e(TAG, "uploadRestoreErrorMsg errormsg is empty");
            return;
        }
        mRestoreErrorMsgs.add(errorMsg);
        if (mRestoreErrorMsgs.size() >= THRESHOLD_RESTORE) {
            doUploadErrorInfo(new ArrayList<>(mRestoreErrorMsgs));
            mRestoreErrorMsgs.clear();
        }
    }

    /**
     * Error batches go only to logcat and a track log at the evaluate step, never to the restore
     * listener.
     */
    private void doUploadErrorInfo(List<String> restoreErrorInfos) {
        Logging.e(TAG, "doUploadErrorInfo: " + JsonUtils.toJSONString(restoreErrorInfos));
        reportLog("evaluate", STEP_EVALUATE, JsonUtils.toJSONString(restoreErrorInfos));
    }

    private void doUploadRestoreInfo(List<String> restoreInfos) {
        Logging.d(TAG, "doUploadResultInfo: " + JsonUtils.toJSONString(restoreInfos));
        // Example: buffered strings a and b become the JSON array text of the two, its bytes
        // Base64-encoded and sent as type 0.
        doPostHttpRequest(0, BytesUtils.toBase64String(JsonUtils.toJSONString(restoreInfos).getBytes()));
    }

    private void doUploadStatisticsInfo(String staInfo) {
        Logging.d(TAG, "uploadStatistics: " + staInfo);
        // Statistics are sent as the Base64 of the engine's string, without JSON wrapping, as type
        // 1.
        String requestBody = BytesUtils.toBase64String(staInfo.getBytes());
        doPostHttpRequest(1, requestBody);
    }


    /**
     * Called from ContextManager.init; until then mContext is null in the track logs built by
     * reportLog.
     */
    public void init(Context context) {
        this.mContext = context;
        this.mHttpRequest = new MTopHttpManager(mContext);
    }

    /**
     * Every step log is submitted with result 0 whether or not the step succeeded; the outcome can
     * be read only from the msg extension.
     */
    private void reportLog(String action, int step, String msg) {
        TrackLog log = TrackLog.createWuKongLog(mContext, mCurrentLiveId, action, "");
        log.setResult(0);
        log.addExtension("step", step);
        log.addExtension("msg", msg);
        WuKongEasyTrackManager.getInstance().submitLog(log, "2.12.0");
    }

    public void getRule(long eventId, OnRuleResultListener listener) {
        mWuKongRuleManager.getRule(eventId, listener);
    }

    public String getEventCode(String pageName) {
        return mWuKongRuleManager.getEventCode(pageName);
    }

    /**
     * Changes the caller's map: basic infos overwrite matching keys, and a fresh random UUID
     * replaces any existing wukong_uuid, so each evaluation carries its own id.
     */
    public void evaluate(String code, HashMap<String, Object> data) {
        data.putAll(mBasicInfoServiceManager.getBasicInfos());
        data.put("wukong_uuid", UUID.randomUUID().toString());
        doEvaluateData(code, data);
    }

    /**
     * Each successful registration posts another delayed poll, so two successful calls leave two
     * pending statistics runs, each of which reschedules itself.
     */
    public boolean registerEvent(String event) {
        boolean ret = doRegisterEvent(event);
        if (ret) {
            startGetStatistics();
        }
        return ret;
    }

    public void registerFeature(Map<String, String> features) {
        doRegisterFeature(features);
    }

    /**
     * Unlike actions given to start, this action is not stored in mActionPerforms, so stop does
     * not release it.
     */
    public void registerAction(BaseActionPerform actionPerform) {
        boolean ret = mWuKongCoreManager.wuKongRegisterActionPerform(actionPerform);
        reportLog("register_action", STEP_INIT,
                ret ? "success: " + actionPerform.actionPerformCode() :
                        "error: " + actionPerform.actionPerformCode());
    }

    /**
     * 更新基本信息
     */
    public void updateBasicInfos(String key, Object value) {
        mBasicInfoServiceManager.updateBasicInfo(key, value);
    }

    private void startGetStatistics() {
        mProcessHandler.sendEmptyMessageDelayed(MSG_GET_STATISTICS, GET_STATISTICS_DELAY_TIME);
    }

    @Override
    public void onSuccess(Object data) {
        Logging.d(TAG, "onSuccess: " + JsonUtils.toJSONString(data));
    }

    private void setLiveID(long liveID) {
        this.mCurrentLiveId = liveID;
    }

    /**
     * 设置恢复信息回传监听器
     */
    public void setRestoreUploadListener(IRestoreInfoUploadListener restoreInfoUploadListener) {
        this.mRestoreInfoUploadListener = restoreInfoUploadListener;
    }

    public void stop() {
        // Flushes buffers still below the threshold, so for example three pending restore strings
        // are sent at once.
        if (mRestoreInfos != null && !mRestoreInfos.isEmpty()) {
            doUploadRestoreInfo(new ArrayList<>(mRestoreInfos));
            mRestoreInfos.clear();
        }
        if (mRestoreErrorMsgs != null && !mRestoreErrorMsgs.isEmpty()) {
            doUploadRestoreInfo(new ArrayList<>(mRestoreErrorMsgs));
            mRestoreErrorMsgs.clear();
        }
        // Takes a last sample on the calling thread; the poll it re-posts is cancelled by the
        // removeMessages that follows, so these two lines must stay in this order.
        doGetStatistics();
        mProcessHandler.removeMessages(MSG_GET_STATISTICS);
        if (mActionPerforms != null && !mActionPerforms.isEmpty()) {
            for (BaseWuKongActionPerform actionPerform : mActionPerforms) {
                // Releases the actions from the latest start call; a later start registers its
                // actions again.
                actionPerform.release();
            }
        }
    }

    @Override
    public void onFail(int errorCode, String errorMsg) {
        Logging.e(TAG, "onFail: " + errorCode + " errorMsg: " + errorMsg);
    }

    /**
     * bytes数组解码
     */
    public Pair<Integer, byte[]> decrypt(byte[] bytes, int enable) {
        return mWuKongCoreManager.decrypt(bytes, enable);
    }

    /**
     * Holder class whose static field builds the manager, and so starts its handler thread, the
     * first time getInstance is called.
     */
    private static final class InstanceHolder {

        public InstanceHolder() {
        }

        public static final WuKongManager instance = new WuKongManager();

        public static WuKongManager getInstance() {
            return instance;
        }
    }
}
