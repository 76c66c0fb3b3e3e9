/*
 * Connects the app's sync host to the cross-platform sync engine behind SyncSDKBizMgr and passes
 * engine callbacks back into app task factories and rebase handlers. init builds one
 * DefaultHostApplication. The engine then asks it for a storage directory, logging, configuration,
 * account IDs, and ACCS and MTOP channels. passiveSync reuses that instance's ACCS channel, so it
 * needs init to have run first. userInit and unInit start and stop an account's sync business in
 * the engine. Registering a task factory or rebase handler attaches a SyncSessionListenerWrapper
 * to an engine session, cached under identifier + "_" + name; the wrapper turns received messages
 * into BizModels, runs the tasks the factory creates and reports the outcome to the engine.
 */
package com.taobao.message.sync_sdk;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.message.account.AccountContainer;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.ConfigurableInfoManager;
import com.taobao.message.kit.apmmonitor.business.base.net.CMRemoteBusiness;
import com.taobao.message.kit.provider.IMtopCustomerProvider;
import com.taobao.message.kit.provider.MonitorErrorParam;
import com.taobao.message.kit.provider.MonitorProvider;
import com.taobao.message.kit.provider.init.CrossPFDbVersion;
import com.taobao.message.kit.provider.init.InitLifeCallback;
import com.taobao.message.kit.provider.init.InitSyncLocalSyncIdData;
import com.taobao.message.kit.util.CollectionUtil;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.MsgMonitor;
import com.taobao.message.kit.util.TimeStamp;
import com.taobao.message.kit.util.ValueUtil;
import com.taobao.message.sync_sdk.common.TaskContext;
import com.taobao.message.sync_sdk.executor.BizModel;
import com.taobao.message.sync_sdk.executor.inter.BaseTask;
import com.taobao.message.sync_sdk.executor.inter.BaseTaskFactory;
import com.taobao.messagesdkwrapper.syncsdk.SyncSDKBizMgr;
import com.taobao.messagesdkwrapper.syncsdk.host.IAccsChannel;
import com.taobao.messagesdkwrapper.syncsdk.host.ICommonConfig;
import com.taobao.messagesdkwrapper.syncsdk.host.IHostApplication;
import com.taobao.messagesdkwrapper.syncsdk.host.ILogProxy;
import com.taobao.messagesdkwrapper.syncsdk.host.IMtopChannel;
import com.taobao.messagesdkwrapper.syncsdk.host.ISyncFullLink;
import com.taobao.messagesdkwrapper.syncsdk.host.ISyncOpenPoint;
import com.taobao.messagesdkwrapper.syncsdk.host.IUTProxy;
import com.taobao.messagesdkwrapper.syncsdk.model.DataCallbackRebaseInfo;
import com.taobao.messagesdkwrapper.syncsdk.model.DataCallbackReceiveMsg;
import com.taobao.messagesdkwrapper.syncsdk.model.RebaseData;
import com.taobao.messagesdkwrapper.syncsdk.model.ResultCode;
import com.taobao.messagesdkwrapper.syncsdk.model.ResultCodeCallback;
import com.taobao.messagesdkwrapper.syncsdk.model.ResultCodeStringCallback;
import com.taobao.messagesdkwrapper.syncsdk.model.SyncMessage;
import com.taobao.messagesdkwrapper.syncsdk.model.SyncMessageBody;
import com.taobao.messagesdkwrapper.syncsdk.model.SyncNtfStatistics;
import com.taobao.messagesdkwrapper.syncsdk.model.SyncSession;
import com.taobao.messagesdkwrapper.syncsdk.model.SyncSessionCallback;
import com.taobao.messagesdkwrapper.syncsdk.model.SyncTypeID;
import com.taobao.messagesdkwrapper.syncsdk.model.SyncTypeIDInfo;
import com.taobao.messagesdkwrapper.syncsdk.model.UserID;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.RemoteBusiness;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * Implements ISyncSDK by delegating to the SyncSDKBizMgr singleton. The results of init, userInit,
 * unInit and reset arrive in callbacks that only log them or report them to MsgMonitor, and none
 * is returned to the caller.
 */
public class CrossPlatformSyncSDK implements ISyncSDK {

    private static final String                              TAG                     = "CrossPlatformSyncSDK";
    /**
     * Holds one wrapper per key, so a task factory and a rebase handler registered under the same
     * identifier and name share a single session listener. unInit removes entries by identifier
     * prefix.
     */
    private        Map<String, SyncSessionListenerWrapper> syncSessionListenerMap = new ConcurrentHashMap<>();
    /**
     * Assigned by init and read by passiveSync. Because it is volatile, a passiveSync on another
     * thread sees the instance once init has assigned it. It stays null until init runs, and
     * passiveSync then reports an error instead of forwarding data.
     */
    private volatile DefaultHostApplication defaultHostApplication = null;

    @Override
    public void init(ISyncHostApplication syncHostApplication, Application application, ISyncHost syncHost) {
        // Replaced on every init call. The engine receives this object, and passiveSync later uses
        // its accsChannel to push notifications into the engine.
        defaultHostApplication = new DefaultHostApplication(application, syncHost,syncHostApplication);
        SyncSDKBizMgr.getInstance().initSyncSDK(defaultHostApplication, new ResultCodeCallback() {
            @Override
            public void run(ResultCode resultCode) {
                MessageLog.e(TAG, "init callback, resultCode = " + resultCodeToString(resultCode));
                // Success and failure both go to the DataSDK/sync_sdk_init point, which userInit's
                // callback also uses. On failure the sub code, error code and message are sent as
                // strings.
                if (!resultCode.isOK()) {
                    MsgMonitor.commitFail("DataSDK", "sync_sdk_init",
                            String.valueOf(resultCode.errSubCode),
                            String.valueOf(resultCode.errorCode),
                            resultCode.errMsg);
                } else {
                    MsgMonitor.commitSuccess("DataSDK", "sync_sdk_init",
                            String.valueOf(resultCode.errSubCode));
                }
            }
        });
    }

    @Override
    public void userInit(final String identifier) {
        // Starts the account's sync business in the engine. The result is reported asynchronously
        // to the same monitor point that init uses.
        SyncSDKBizMgr.getInstance().initSyncBiz(identifier, new ResultCodeCallback() {
            @Override
            public void run(ResultCode resultCode) {
                MessageLog.e(TAG, "initSyncBiz callback, resultCode = " + resultCodeToString(resultCode));
                if (!resultCode.isOK()) {
                    MsgMonitor.commitFail("DataSDK", "sync_sdk_init",
                            String.valueOf(resultCode.errSubCode),
                            String.valueOf(resultCode.errorCode),
                            resultCode.errMsg);
                } else {
                    MsgMonitor.commitSuccess("DataSDK", "sync_sdk_init",
                            String.valueOf(resultCode.errSubCode));
                }
            }
        });
    }

    @Override
    public void unInit(final String identifier) {
        // Engine teardown is only requested here. The local listener cache is cleared right away
        // without waiting for the callback, so a later register call for this identifier creates
        // and attaches a fresh wrapper.
        SyncSDKBizMgr.getInstance().unInitSyncBiz(identifier, new ResultCodeCallback() {
            @Override
            public void run(ResultCode resultCode) {
                MessageLog.e(TAG, "unInitSyncBiz callback, resultCode = " + resultCodeToString(resultCode));
            }
        });

        // Matching keys are collected in a first pass and removed in a second. For identifier
        // "u1", key "u1_im" is removed but "u10_im" is not, because the prefix includes the
        // underscore.
        Set<String> keys = syncSessionListenerMap.keySet();
        Set           needRemoveKeys = new HashSet();
        for (String key : keys) {
            // keys are built as identifier + "_" + bizName
            if (key.startsWith(identifier + "_")) {
                needRemoveKeys.add(key);
            }
        }
        if (!CollectionUtil.isEmpty(needRemoveKeys)) {
            Iterator it = needRemoveKeys.iterator();
            while (it.hasNext()) {
                syncSessionListenerMap.remove(it.next());
            }
        }
    }

    @Override
    public void registerTaskFactory(String identifier, String syncDataType, BaseTaskFactory baseTaskFactory) {
        MessageLog.e(TAG, "registerTaskFactory(" + identifier + "," + syncDataType);
        // The wrapper is keyed by syncDataType, and the engine session is looked up with that same
        // value in the biz-name position.
        getSyncSessionListenerWrapper(identifier, syncDataType).setDataAction(baseTaskFactory);
    }

    @Override
    public void registerRebaseHandler(String identifier, String bizName, String syncDataType, SyncRebaseHandler rebaseHandler) {
        MessageLog.e(TAG, "registerRebaseHandler(" + identifier + "," + bizName + "," + syncDataType);
        // Keyed by bizName; syncDataType is only logged. The handler lands on the same wrapper as
        // a task factory only when registerTaskFactory was given this bizName as its syncDataType.
        getSyncSessionListenerWrapper(identifier, bizName).setRebaseAction(rebaseHandler);
    }

    @Override
    public void setSyncExpired(final String identifier, final String bizName) {
        MessageLog.e(TAG, " start setSyncExpired " + identifier + " " + bizName + " ");
        // The session arrives in the callback, and it is marked expired there. No result is
        // reported back to the caller.
        SyncSDKBizMgr.getInstance().getSyncSession(identifier, bizName,
                new SyncSessionCallback() {
                    @Override
                    public void run(SyncSession syncSession) {
                        MessageLog.e(TAG, " end setSyncExpired " + identifier + " " + bizName + " ");
                        syncSession.setExpired();
                    }
                });
    }

    /**
     * 被动拉
     *
     * @param identifier
     */
    @Override
    public void passiveSync(final String identifier, String data, Map<String, Object> params) {
        // Forwards the raw push payload for this account to the engine through the ACCS channel
        // that init built.
        if(defaultHostApplication != null){
            defaultHostApplication.accsChannel.onAccsDataNtf(identifier, data);
        }else {
            MessageLog.e(TAG," passiveSync error ");
            // In debug builds a call before init throws. Otherwise the payload is dropped and the
            // event is reported with code -2 to the monitor adapter, when one is configured.
            if(Env.isDebug()){
                throw new RuntimeException(" defaultHostApplication is null  ");
            }
            MonitorProvider monitorAdapter = ConfigManager.getInstance().getMonitorAdapter();
            MonitorErrorParam monitorErrorParam = new MonitorErrorParam.Builder("sync",
                    "passiveSync", "-2"," host is null ").build();
            if(null != monitorAdapter){
                monitorAdapter.monitorError(monitorErrorParam);
            }
        }
    }

    /**
     * 主动拉
     *
     * @param identifier
     * @param params
     */
    @Override
    public void sync(String identifier, Map<String, Object> params) {
        // Triggers a manual sync of this account in the engine. Nothing is returned or logged
        // here.
        SyncSDKBizMgr.getInstance().manualSync(identifier);
    }

    @Override
    public void reset(String identifier) {
        // Delegates the reset to the engine; the callback only logs the ResultCode.
        SyncSDKBizMgr.getInstance().reset(identifier, new ResultCodeCallback() {
            @Override
            public void run(ResultCode resultCode) {
                MessageLog.e(TAG, "CrossPlatformSyncSDK.reset(" + resultCode);
            }
        });
    }

    /**
     * Works as get-or-create. On a miss, a new wrapper is set as the listener of the engine
     * session named by syncDataType and then cached, so later lookups for the same pair return it
     * without calling the engine again. Handlers set on the returned wrapper are kept even if the
     * session callback runs later, because the same wrapper object is attached.
     */
    private SyncSessionListenerWrapper getSyncSessionListenerWrapper(String identifier, String syncDataType) {
        SyncSessionListenerWrapper wrapper = syncSessionListenerMap.get(generateMapKey(identifier, syncDataType));
        if (wrapper == null) {
            wrapper = new SyncSessionListenerWrapper();
            final SyncSessionListenerWrapper finalWrapper = wrapper;
            SyncSDKBizMgr.getInstance().getSyncSession(identifier, syncDataType,
                    new SyncSessionCallback() {
                        @Override
                        public void run(SyncSession syncSession) {
                            syncSession.setListener(finalWrapper);
                        }
                    });
            syncSessionListenerMap.put(generateMapKey(identifier, syncDataType), wrapper);
        }
        return wrapper;
    }

    private String generateMapKey(String identifier, String syncDataType) {
        // Identifier "u1" and type "im" give "u1_im". unInit depends on this format when it
        // matches keys by the "u1_" prefix.
        return identifier + "_" + syncDataType;
    }

    /**
     * Formats a ResultCode for logs. Code 1, subCode 2 and a null errMsg give {code:1, subCode:2,
     * errMsg:null}. A null argument gives a fixed message instead of throwing.
     */
    public static String resultCodeToString(ResultCode resultCode) {
        return resultCode == null ? "resultCode is null" : ("{code:" + resultCode.errorCode + ", subCode:" + resultCode.errSubCode + ", errMsg:" + resultCode.errMsg + "}");
    }

    /**
     * Data事件处理
     */
    private static class SyncSessionListenerWrapper implements SyncSession.Listener {

        /**
         * Sub codes sent back to the engine. SUB_CODE_LOGIC_ERROR covers missing handlers, empty
         * input, failed tasks and failed rebases. SUB_CODE_INITING is used only when a rebase
         * reports INITING.
         */
        private static final int                    SUB_CODE_LOGIC_ERROR = 1;
        private static final int                    SUB_CODE_INITING     = 2;
        /**
         * Set through registerTaskFactory. While it is null, every onData call is answered with an
         * error.
         */
        private              BaseTaskFactory        dataAction;
        /**
         * Set through registerRebaseHandler. While it is null, every onRebase call is answered
         * with an error.
         */
        private              SyncRebaseHandler rebaseAction;

        public void setDataAction(BaseTaskFactory dataAction) {
            this.dataAction = dataAction;
        }

        public void setRebaseAction(SyncRebaseHandler rebaseAction) {
            this.rebaseAction = rebaseAction;
        }

        /**
         * Works in stages, and any stage that yields nothing ends with callback.onError using code
         * 1 and SUB_CODE_LOGIC_ERROR. The stages need a handler, a non-empty input map, at least
         * one parsed message and at least one task. Tasks then run in order; the first one that
         * does not complete stops the loop with code 5. onSuccess is sent only when every task
         * completes.
         */
        @Override
        public void onData(boolean append, Map<SyncTypeID, List<SyncMessage>> data, Map<String, Object> callContext, DataCallbackReceiveMsg callback) {
            MessageLog.i(TAG, "onData(" + append + ", " + data);
            if (dataAction == null) {
                MessageLog.e(TAG, "dataAction is null");
                if (callback != null) {
                    ResultCode resultCode;
                    resultCode = new ResultCode(1, SUB_CODE_LOGIC_ERROR);
                    resultCode.errMsg = "dataAction is null";
                    callback.onError(resultCode);
                }
                return;
            }

            // Checked before any parsing, so an empty batch is reported as an error rather than as
            // a success.
            if (CollectionUtil.isEmpty(data)) {
                MessageLog.e(TAG, "map is empty");
                if (callback != null) {
                    ResultCode resultCode = new ResultCode(1, SUB_CODE_LOGIC_ERROR);
                    resultCode.errMsg = "Map<SyncTypeID, List<SyncMessage>> is empty";
                    callback.onError(resultCode);
                }
                return;

            }

            final List<BizModel> bizModels = new ArrayList<>();
            Iterator<Map.Entry<SyncTypeID, List<SyncMessage>>> iterator = data.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<SyncTypeID, List<SyncMessage>> entry = iterator.next();
                SyncTypeID typeID = entry.getKey();
                List<SyncMessage> syncMessages = entry.getValue();
                // A type whose message list is empty is skipped without an error. If every type is
                // empty, the bizModels check below reports the failure.
                if (CollectionUtil.isEmpty(syncMessages)) {
                    continue;
                }

                for (SyncMessage syncMessage : syncMessages) {
                    try {
                        // Defaults used when the message has no body or no ext map: syncID and
                        // monitorTag -1, uniqID and bizChatID null.
                        long   syncID    = -1;
                        String uniqID    = null;
                        String bizChatID = null;
                        long   monitorTag = -1;
                        if (syncMessage.syncBody != null && syncMessage.syncBody.ext != null) {
                            monitorTag = ValueUtil.getLong(syncMessage.syncBody.ext, "monitorTag", -1L);
                            // Read from the ext key bizChainID and passed into BizModel as
                            // bizChatID.
                            bizChatID = ValueUtil.getString(syncMessage.syncBody.ext, "bizChainID", null);
                        }
                        if (syncMessage.syncBody != null) {
                            // Long.parseLong throws NumberFormatException on a null or non-numeric
                            // syncID, and the catch below handles it. "123" gives 123, while "abc"
                            // drops this one message in a release build.
                            syncID = Long.parseLong(syncMessage.syncBody.syncID);
                        }
                        if(syncMessage.syncBody != null){
                            uniqID = syncMessage.syncBody.uniqID;
                        }
                        // The BizModel type is the SyncTypeID name of the map entry the message
                        // came from, so every message in one list shares it.
                        BizModel bizModel = new BizModel(syncID, typeID.name, syncMessage.bizData,
                                uniqID, monitorTag, bizChatID);
                        bizModels.add(bizModel);
                    } catch (Exception e) {
                        // Debug builds rethrow, so a malformed message aborts onData at once.
                        // Release builds log it and go on with the rest, so one bad message does
                        // not drop the whole batch.
                        if (Env.isDebug()) {
                            throw e;
                        } else {
                            MessageLog.e(TAG, "syncMessage = " + syncMessage + " parse error!!!!");
                        }
                    }
                }
            }

            // Reached when every list was empty or every message failed to parse.
            if (CollectionUtil.isEmpty(bizModels)) {
                MessageLog.e(TAG, "bizModels is empty");
                if (callback != null) {
                    ResultCode resultCode = new ResultCode(1, SUB_CODE_LOGIC_ERROR);
                    resultCode.errMsg = "bizModels is empty";
                    callback.onError(resultCode);
                }
                return;
            }

            List<BaseTask>
                    tasks = dataAction.createTasks(bizModels);
            if (CollectionUtil.isEmpty(tasks)) {
                MessageLog.e(TAG, "tasks is empty");
                if (callback != null) {
                    ResultCode resultCode = new ResultCode(1, SUB_CODE_LOGIC_ERROR);
                    resultCode.errMsg = "tasks is empty";
                    callback.onError(resultCode);
                }
                return;
            }

            for (BaseTask task : tasks) {
                // Each task gets its own TaskContext, and execute runs before onStart. Completion
                // is read right after onStart returns, so the task must have marked the context
                // complete by then or the batch fails.
                TaskContext taskContext = new TaskContext();
                task.execute(taskContext, callContext);
                taskContext.onStart();
                if (taskContext.isComplete()) {
                    MessageLog.i(TAG, "task[" + task + "] complete");
                } else {
                    MessageLog.e(TAG, "task[" + task + "] execute failed!!!!");
                    // Earlier tasks in the list have already run when a later one fails. The error
                    // callback reports the failure, and nothing here undoes them.
                    if (callback != null) {
                        ResultCode resultCode = new ResultCode(5, SUB_CODE_LOGIC_ERROR);
                        resultCode.errMsg = "task[" + task + "] execute failed!!!!";
                        callback.onError(resultCode);
                    }
                    return;
                }
            }

            MessageLog.i(TAG, "onData onComplete");
            //callback没有error时，认为是成功
            if (callback != null) {
                callback.onSuccess();
            }
        }

        /**
         * Hands the rebase to the registered SyncRebaseHandler and turns the status strings it
         * reports into engine calls. INIT_SUCCESS becomes onSuccess. FIRST_PAGE_INIT_SUCCESS
         * becomes onData with a rebase sync ID. INITING and INIT_FAILED become onError with sub
         * codes INITING and LOGIC_ERROR. Any other status gets no reply.
         */
        @Override
        public void onRebase(final DataCallbackRebaseInfo rebaseInfo) {
            MessageLog.e(TAG, "onRebase");
            if (rebaseAction == null) {
                if (rebaseInfo != null) {
                    ResultCode resultCode = new ResultCode(1, SUB_CODE_LOGIC_ERROR);
                    resultCode.errMsg = "rebaseAction is null";
                    rebaseInfo.onError(resultCode);
                }
                return;
            }
            rebaseAction.rebase(new InitLifeCallback() {
                @Override
                public void callback(String status, Map<String, Object> data) {
                    if (TextUtils.equals(status, "INIT_SUCCESS")) {
                        if (rebaseInfo != null) {
                            rebaseInfo.onSuccess();
                        }
                    } else if (TextUtils.equals(status, "FIRST_PAGE_INIT_SUCCESS")) {
                        // Only this status carries data. Without a localSyncIdData entry, the
                        // engine gets no reply for it.
                        if (rebaseInfo != null && data != null && data.containsKey("localSyncIdData")) {
                            // The value is cast directly, so anything other than an
                            // InitSyncLocalSyncIdData throws ClassCastException inside the
                            // handler's callback.
                            InitSyncLocalSyncIdData localSyncIdData = (InitSyncLocalSyncIdData) data.get("localSyncIdData");
                            SyncTypeID syncTypeID = new SyncTypeID(localSyncIdData.namespace, localSyncIdData.syncDataType);
                            Map<SyncTypeID, SyncTypeIDInfo> typeSyncIDs = new HashMap<>();
                            SyncTypeIDInfo typeIDInfo = new SyncTypeIDInfo();
                            // The numeric local syncId becomes a string, so 42 gives "42". The map
                            // holds just this one type, keyed by its namespace and sync data type,
                            // and it is marked persistent.
                            typeIDInfo.setSyncId(String.valueOf(localSyncIdData.syncId));
                            typeIDInfo.setPersistent(true);
                            typeSyncIDs.put(syncTypeID, typeIDInfo);

                            RebaseData rebaseData = new RebaseData();
                            rebaseData.setMapRebaseSyncID(typeSyncIDs);
                            rebaseInfo.onData(rebaseData);
                        }
                    } else if (TextUtils.equals(status, "INITING")) {
                        if (rebaseInfo != null) {
                            ResultCode resultCode = new ResultCode(1, SUB_CODE_INITING);
                            rebaseInfo.onError(resultCode);
                        }
                    } else if (TextUtils.equals(status, "INIT_FAILED")) {
                        if (rebaseInfo != null) {
                            ResultCode resultCode = new ResultCode(1, SUB_CODE_LOGIC_ERROR);
                            rebaseInfo.onError(resultCode);
                        }
                    }
                }
            });
        }
    }

    /**
     * registerService and unRegisterService do nothing and return false. Incoming push data enters
     * through onAccsDataNtf, which passiveSync calls.
     */
    private static class DefaultAccsChannel implements IAccsChannel {
        @Override
        public boolean registerService(String s, String s1) {
            return false;
        }

        @Override
        public boolean unRegisterService(String s, String s1) {
            return false;
        }

        public void onAccsDataNtf(String identifier, String data) {
            SyncSDKBizMgr syncSDKBizMgr = SyncSDKBizMgr.getInstance();
            if (syncSDKBizMgr != null) {
                // Every payload is forwarded with the fixed service name "amp-sync". When the
                // singleton lookup returns null, the data is dropped silently.
                syncSDKBizMgr.onAccsDataNtf(identifier, "amp-sync", data);
            }
        }
    }

    /**
     * Answers the engine's host queries about storage, versions, logging, configuration,
     * notifications, networking, identity and monitoring. It mostly delegates to the ISyncHost and
     * ISyncHostApplication given to the constructor, to ConfigManager and to SyncHandlerManager.
     */
    public static class DefaultHostApplication implements IHostApplication {

        private ISyncHost            syncHost;
        private Application app;
        private ISyncHostApplication syncHostApplication;
        public DefaultAccsChannel accsChannel;
        private ISyncConfig          syncConfig;
        /**
         * Static, so a folder name set by one construction is kept by every instance. A later
         * construction with an empty setting leaves it as it was.
         */
        private static String SYNC_DIR_NAME = "SyncSDK_Data";


        public DefaultHostApplication(Application application, ISyncHost syncHost, ISyncHostApplication syncHostApplication) {
            this.syncHost = syncHost;
            this.app = application;
            this.syncHostApplication = syncHostApplication;
            accsChannel = new DefaultAccsChannel();
            // Read once here. A config registered with SyncHandlerManager after construction is
            // not seen by getCustomizedMtopSyncAPI.
            syncConfig = SyncHandlerManager.getSyncConfig();

            String appSetSyncDirName = ConfigManager.getInstance().getEnvParamsProvider().getSyncDataFolderName();
            // An empty or null folder name from the environment provider keeps the current
            // SYNC_DIR_NAME.
            if(!TextUtils.isEmpty(appSetSyncDirName)){
                SYNC_DIR_NAME = appSetSyncDirName;
            }
            MessageLog.e(TAG,"appSetSyncDirName is --> "+appSetSyncDirName);
        }

        @Override
        public String getSyncDataDir() {
            // Context.getDir already creates the directory when it is missing, and mkdirs is a
            // second check. In release builds the path is returned even if creating it failed.
            File dir = app.getDir(SYNC_DIR_NAME, Context.MODE_PRIVATE);
            try {
                if (!dir.exists()) {
                    dir.mkdirs();
                }
            }catch (Exception e){
                if (Env.isDebug()) {
                    throw e;
                }
            }
            return dir.getAbsolutePath();
        }

        @Override
        public int getSyncSDKDataDirVer(String identifier) {
            // Returns version 0 when the provider has no entry for this identifier.
            CrossPFDbVersion crossPFDbVersion = ConfigManager.getInstance().getEnvParamsProvider().getCrossPFDbVersion(identifier);
            if(crossPFDbVersion != null){
                return crossPFDbVersion.syncVersion;
            }
            return 0;
        }

        @Override
        public String getCustomizedMtopSyncAPI() {
            // Returns null when no sync config was available at construction.
            if(syncConfig == null){
                return null;
            }
            return syncConfig.getCustomizedMtopSyncAPI();
        }

        @Override
        public long getServerTimestamp() {
            return TimeStamp.getCurrentTimeStamp();
        }

        @Override
        public ILogProxy getLogProxy() {
            // A new proxy is built on each call. Debug builds report level 1 and release builds
            // level 3, matching the info and error levels that log handles below.
            return new ILogProxy() {
                @Override
                public int getLogLevel() {
                    MessageLog.i(TAG, "LogProxy.getLogLevel");
                    if (Env.isDebug()) {
                        return 1;
                    } else {
                        return 3;
                    }
                }

                @Override
                public void log(int level, String logInfo) {
                    // 1: info, 2: warn, 3: error
                    switch (level) {
                        // Levels outside 1 to 3 match no case and are not logged.
                        case 1: {
                            MessageLog.i(TAG, logInfo);
                            break;
                        }
                        case 2: {
                            MessageLog.w(TAG, logInfo);
                            break;
                        }
                        case 3: {
                            MessageLog.e(TAG, logInfo);
                            break;
                        }
                    }
                }
            };
        }

        @Override
        public ISyncOpenPoint getSyncOpenPoint() {
            return new ISyncOpenPoint() {
                private static final String COMMAND_SYNC_MODEL_KEY = "command_sync_model_key";

                // Routes a notification's bizData to the push handler registered for its sync type
                // name. A notification with no type or empty bizData is dropped, and so is one
                // whose type has no handler, which is also logged.
                @Override
                public void onNtfStatistics(String identifier, SyncNtfStatistics statistics) {
                    MessageLog.e(TAG, "onNtfStatistics(" + identifier + "," + statistics);
                    if (statistics == null || statistics.syncTypeID == null || TextUtils.isEmpty(statistics.bizData)) {
                        return;
                    }
                    SyncPushDataHandler handle = SyncHandlerManager.getSyncPushDataHandler(statistics.syncTypeID.name);
                    if (handle == null) {
                        MessageLog.e(TAG, "handle is null");
                        return;
                    }
                    handle.handle(statistics.bizData);
                }

                // Reports the start of a sync to the registered SyncCallback, if there is one. The
                // namespace comes from the first SyncTypeID only, and duplicate names collapse in
                // the set. Types (1,"im") and (1,"im") give namespace 1 and bizNames {im}.
                @Override
                public void onSyncBegin(String identifier, List<SyncTypeID> syncTypeIDs) {
                    SyncCallback callback = SyncHandlerManager.getSyncCallback();
                    if (callback != null && !TextUtils.isEmpty(identifier) && !CollectionUtil.isEmpty(syncTypeIDs)) {
                        UserID userID = getUserID(identifier);
                        int            namespace = syncTypeIDs.get(0).namespace;
                        Set<String>    bizNames  = new HashSet<>();
                        for (SyncTypeID t : syncTypeIDs) {
                            bizNames.add(t.name);
                        }
                        callback.onSyncBegin(namespace, userID.accountType, userID.userNumberID, bizNames);
                    }
                }

                @Override
                public void onSyncPage(String identifier, Map<SyncTypeID, Long> lastSyncIDMap) {
                    SyncCallback callback = SyncHandlerManager.getSyncCallback();
                    if (callback != null && !TextUtils.isEmpty(identifier) && !CollectionUtil.isEmpty(lastSyncIDMap)) {
                        UserID userID = getUserID(identifier);
                        // The namespace comes from whichever key the map returns first, so all
                        // keys should share one namespace.
                        int namespace = lastSyncIDMap.keySet().iterator().next().namespace;
                        callback.onSyncPageFinish(namespace, userID.accountType, userID.userNumberID, generateSyncDatas(lastSyncIDMap));
                    }
                }

                @Override
                public void onSyncFinish(String identifier, Map<SyncTypeID, Long> lastSyncIDMap) {
                    SyncCallback callback = SyncHandlerManager.getSyncCallback();
                    if (callback != null && !TextUtils.isEmpty(identifier) && !CollectionUtil.isEmpty(lastSyncIDMap)) {
                        UserID userID = getUserID(identifier);
                        int namespace = lastSyncIDMap.keySet().iterator().next().namespace;
                        callback.onSyncFinish(namespace, userID.accountType, userID.userNumberID, generateSyncDatas(lastSyncIDMap));
                    }
                }

                // Turns each entry into SyncData(name, last sync ID as int). intValue keeps only
                // the low 32 bits, so 4294967297L becomes 1. Returns null for a null map.
                private Set<SyncCallback.SyncData> generateSyncDatas(Map<SyncTypeID, Long> map) {
                    if (map == null) {
                        return null;
                    }

                    Set<SyncCallback.SyncData>                 result  = new HashSet<>();
                    Iterator<Entry<SyncTypeID, Long>> iterator = map.entrySet().iterator();
                    while (iterator.hasNext()) {
                        Entry<SyncTypeID, Long> item = iterator.next();
                        result.add(new SyncCallback.SyncData(item.getKey().name, item.getValue().intValue()));
                    }
                    return result;
                }

            };
        }

        @Override
        public ICommonConfig getCommonConfig() {
            return new ICommonConfig() {
                @Override
                public String getConfig(String s, String key) {
                    // Passes both arguments through, with an empty string as the default when no
                    // value is configured.
                    return ConfigurableInfoManager.getInstance().getConfig(s, key, "");
                }
            };
        }

        @Override
        public IAccsChannel getAccsChannel(String identifier) {
            // Returns the same channel instance for every identifier.
            return accsChannel;
        }

        @Override
        public IMtopChannel getMtopChannel(final String identifier) {
            // A new channel is built on each call and holds the identifier. Each channel looks up
            // the customer provider once, when it is created.
            return new IMtopChannel() {
                private IMtopCustomerProvider mIMtopCustomerProvider = ConfigManager.getInstance().getIMtopCustomerProvider();
                @Override
                public void startRequest(final String api, String version, Map<String, String> paramsMap, boolean appendAccessInfo, final ResultCodeStringCallback callback) {
                    final MtopRequest request = new MtopRequest();
                    request.setApiName(api);
                    // Access credentials are added only when the caller asks for them and a map is
                    // present. They are written into the caller's own map.
                    if(null != paramsMap && appendAccessInfo){
                        paramsMap.put("accessKey", Env.getMtopAccessKey("im_cc"));
                        paramsMap.put("accessSecret", Env.getMtopAccessToken("im_cc"));
                    }
                    // The false argument turns off fastjson's pretty formatting, so the data is
                    // sent as compact JSON.
                    request.setData(JSONObject.toJSONString(paramsMap, false));
                    request.setVersion(version);
                    request.setNeedEcode(true);
                    request.setNeedSession(true);
                    MessageLog.e(TAG, "startRequest = " + api + ", version = " + version);

                    // The account's user ID is parsed with Long.valueOf, so a non-numeric ID
                    // throws NumberFormatException here. That happens before any request is sent
                    // and without calling callback.
                    final RemoteBusiness business = CMRemoteBusiness.build(request, Env.getTTID(), Long.valueOf(AccountContainer.getInstance().getAccount(identifier).getUserId()));
                    business.reqMethod(MethodEnum.POST);
                    if(null != mIMtopCustomerProvider){
                        // The provider can adjust the built request before the listener is
                        // attached and the request is started.
                        mIMtopCustomerProvider.onCustomerRequest(identifier, api, business);
                    }
                    // Start time for the latency that onSuccess logs.
                    final long beginMtopTime = System.currentTimeMillis();
                    business.registeListener(new IRemoteBaseListener() {
                        @Override
                        public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                            MessageLog.e(TAG, "onSystemError(" + i + "," + mtopResponse);
                            int      errorCode = mtopResponse.getResponseCode();
                            ResultCode resultCode = new ResultCode(6,
                                    errorCode);
                            resultCode.errMsg = mtopResponse.getRetCode();
                            if(null != callback) {
                                callback.run(resultCode, "");
                            }
                        }

                        @Override
                        public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                            try {
                                long currentTimeMillis = System.currentTimeMillis();
                                MessageLog.e(TAG, api + " = " + (currentTimeMillis - beginMtopTime) + ", resp = " + mtopResponse);
                                UserID  userID   = getUserID(identifier);
                                // Only the data part of the response goes back to the engine.
                                // {"accountId":"100",...} succeeds for a user whose userNumberID
                                // is "100".
                                String  data     = mtopResponse.getDataJsonObject().toString();
                                String  accoutId = JSON.parseObject(data).getString("accountId");
                                // A missing accountId gives null, which fails this check unless
                                // userNumberID is also null.
                                if (TextUtils.equals(accoutId, userID.userNumberID)) {
                                    if(null != callback) {
                                        callback.run(new ResultCode(), data);
                                    }
                                } else {
                                    MessageLog.e(TAG, "accountId = " + accoutId + ", userId = " + userID.userNumberID + " not match");
                                    if(null != callback) {
                                        callback.run(new ResultCode(1, 1), "");
                                    }
                                }
                            } catch (Exception e) {
                                MessageLog.e(TAG, Log.getStackTraceString(e));
                                if(null != callback) {
                                    callback.run(new ResultCode(1, 1), "");
                                }
                            }
                        }

                        @Override
                        public void onError(int i, MtopResponse mtopResponse, Object o) {
                            MessageLog.e(TAG, "onError(" + i + "," + mtopResponse);
                            int      errorCode = mtopResponse.getResponseCode();
                            if(null != callback) {
                                callback.run(new ResultCode(5, errorCode), "");
                            }
                        }
                    });
                    // The response is handled by the listener registered above. The engine's
                    // callback is called from there, not from this method.
                    business.startRequest();
                }


            };
        }

        @Override
        public UserID getUserID(String identifier) {
            // Built fresh on each call from the host's account type and user ID for the
            // identifier. The sync open point callbacks and the MTOP channel both rely on it.
            return new UserID(syncHost.getAccountType(identifier), syncHost.getUserID(identifier));
        }

        @Override
        public String getDeviceId() {
            return syncHostApplication.getDeviceId();
        }

        @Override
        public int getDeviceType() {
            return 0;
        }

        @Override
        public String getAppKey() {
            return syncHostApplication.getAppkey();
        }

        @Override
        public String getAppVersion() {
            return "1";
        }

        @Override
        public String getAppName() {
            return "Taobao";
        }

        @Override
        public ISyncFullLink getSyncFullLink(String identifier) {
            return syncHostApplication.getSyncFullLink(identifier);
        }

        @Override
        public String getFullLinkTraceID(String identifier) {
            return syncHostApplication.getFullLinkTraceId(identifier);
        }

        @Override
        public IUTProxy getUTProxy() {
            // Maps engine monitor calls onto MsgMonitor. commitCount passes bizData before value,
            // the reverse of the order the engine supplies them in.
            return new IUTProxy() {
                @Override
                public void commitSuccess(String bizName, String monitorPoint) {
                    MsgMonitor.commitSuccess(bizName, monitorPoint);
                }

                @Override
                public void commitFail(String bizName, String monitorPoint, int errorCode, String errorMsg) {
                    // The integer error code is sent as its decimal string, so 500 becomes "500".
                    MsgMonitor.commitFail(bizName, monitorPoint, String.valueOf(errorCode), errorMsg);
                }

                @Override
                public void commitCount(String bizName, String monitorPoint, int value, String bizData) {
                    MsgMonitor.commitCount(bizName, monitorPoint, bizData, value);
                }
            };
        }
    }

    @Override
    public void initLocalSyncId(String identifier, String bizName, int namespace, String syncDataType, long syncId, int status) {

    }
}
