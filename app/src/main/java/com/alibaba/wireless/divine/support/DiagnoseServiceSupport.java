/*
 * Runs remote diagnose commands against locally registered modules, recover actions and
 * info-collect actions, then reports each result back. executeCommand first filters batch commands
 * against a persisted record of send ids, then routes each command to a recover action or a
 * collect action. Batch results are sent as a custom analytics event. Non-batch results are
 * written to a private temp file, uploaded through the uploader library and then acknowledged with
 * a POST request. init must run before any upload, because it supplies the appkeys and environment
 * mode that uploadUseAUS copies into UploaderGlobal.
 */
package com.alibaba.wireless.divine.support;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.cache.CacheService;
import com.alibaba.wireless.cache.PersistedCache;
import com.alibaba.wireless.core.EnvEnum;
import com.alibaba.wireless.core.ServiceConfig;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.core.util.TimeLooper;
import com.alibaba.wireless.divine.DiagnoseService;
import com.alibaba.wireless.divine.action.CollectDiagnoseInfoAction;
import com.alibaba.wireless.divine.action.RecoverAction;
import com.alibaba.wireless.divine.model.DCommand;
import com.alibaba.wireless.divine.model.DModule;
import com.alibaba.wireless.divine.support.app.AppModule;
import com.alibaba.wireless.divine.support.data.DCommandData;
import com.alibaba.wireless.divine.support.data.DCommandResponse;
import com.alibaba.wireless.divine.support.log.LogCache;
import com.alibaba.wireless.divine.support.log.LogFileManager;
import com.alibaba.wireless.divine.support.model.DModuleSupport;
import com.alibaba.wireless.divine.support.model.DiagnoseResponse;
import com.alibaba.wireless.divine.support.mtop.DiagnoseRequest;
import com.alibaba.wireless.divine.support.store.DiagnoseFileIO;
import com.alibaba.wireless.divine.support.store.DiagnoseStore;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.FileUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.security.MD5;
import com.ta.utdid2.device.UTDevice;
import com.uploader.export.ITaskListener;
import com.uploader.export.ITaskResult;
import com.uploader.export.IUploaderTask;
import com.uploader.export.TaskError;
import com.uploader.export.UploaderCreator;
import com.uploader.export.UploaderGlobal;
import com.uploader.portal.UploaderDependencyImpl;
import com.uploader.portal.UploaderEnvironmentImpl2;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * 诊断接口实现
 */
public class DiagnoseServiceSupport implements DiagnoseService {

    /**
     * Directory name passed to getDir with MODE_PRIVATE, so the temp upload file lives in
     * app-private storage.
     */
    public static final String DIAGNOSE_TEMP_DIR = "diagnose_temp";

    /**
     * Base name of the single temp file; ".txt" is appended, so every non-batch response reuses
     * the same path and replaces the previous content.
     */
    private static final String DIAGNOSE_TEMP_UPLOAD_FILE = "diagnose_temp_upload_file";
    /** 执行完成需要跳过的命令 */
    private static final String FINISH_COMMANDS = "finish_commands";
    // 1分钟上传一次
    private static final int    UPLOAD_INTERVAL   = 60 * 1000;

    /**
     * Set in init and written to UploaderGlobal slot 2, the slot selected when envMode is 2.
     */
    private String              appkeyDaily;
    /**
     * Set in init and written to UploaderGlobal slot 0, matching envMode 0 for the online
     * environment.
     */
    private String              appkeyOnline;
    /**
     * Set in init and written to UploaderGlobal slot 1, matching envMode 1 for the prepare
     * environment.
     */
    private String              appkeyPre;
    /**
     * 0, 1 or 2 as chosen in init; passed to the uploader environment so it selects the matching
     * appkey slot.
     */
    private int                 envMode;
    /**
     * One module per name; createModule fills it on first request and returns the same instance
     * afterwards.
     */
    private Map<String, DModule>                                       moduleMap                     = new HashMap<String, DModule>();
    /**
     * Keyed by "moduleName&actionName"; executeRecoverActon builds the same key from the command's
     * module and command name.
     */
    private Map<String, RecoverAction>                                 recoverActionMap              = new HashMap<String, RecoverAction>();
    /**
     * Two levels: module name, then action name. The "APP_MODULE" entry is consulted for every
     * collect command in addition to the command's own module.
     */
    private Map<String, Map<String, CollectDiagnoseInfoAction>>        collectDiagnoseInfoActionMap  = new HashMap<String, Map<String, CollectDiagnoseInfoAction>>();
    /**
     * Guard so lazyInit registers its timer task and delayed cleanup only once per instance.
     */
    private boolean             init                      = false;
    /**
     * Initialised in init with this service, after the appkeys and environment mode are set.
     */
    private AppModule           appModule;

    public DiagnoseServiceSupport() {
        
        appModule = new AppModule();
    }
    
    /**
     * 创建模块
     * @param moduleName
     */
    public DModule createModule(String moduleName) {
        // Lookup first, so repeated calls with the same name return the module created the first
        // time.
        DModule dModule = moduleMap.get(moduleName);
        if (dModule == null) {
            dModule = new DModuleSupport(moduleName);
            moduleMap.put(moduleName, dModule);
        }
        return dModule;
    }
    
    /**
     * 注册命令回调
     * 
     * @param recoverAction
     */
    public void registerRecoverAction(RecoverAction recoverAction) {
        // A later registration with the same module and action name replaces the earlier one. For
        // example, module "cart" and action "clear" are stored under "cart&clear".
        this.recoverActionMap.put(recoverAction.getModuleName() + "&" + recoverAction.getActionName(), recoverAction);
    }
    
    @Override
    public void registerCollectDiagnoseInfoAction(CollectDiagnoseInfoAction collectDiagnoseInfoAction) {
        // Fetches or creates the inner map for the module; re-putting it afterwards covers the
        // newly created case. An action with an existing name replaces the old one.
        Map<String, CollectDiagnoseInfoAction> map = collectDiagnoseInfoActionMap.get(collectDiagnoseInfoAction.getModuleName());
        if (map == null) {
            map = new HashMap<String, CollectDiagnoseInfoAction>();
        }
        map.put(collectDiagnoseInfoAction.getActionName(), collectDiagnoseInfoAction);
        collectDiagnoseInfoActionMap.put(collectDiagnoseInfoAction.getModuleName(), map);
    }

    @Override
    public void executeCommand(List<DCommand> dCommands) {
        // Filtering runs before dispatch, so skipped or expired batch commands get no response at
        // all.
        List<DCommand> dCommandNeedExecutes = skipCommand(dCommands);
        // 具体执行命令所对应的操作
        for (DCommand cmd : dCommandNeedExecutes) {
            // Type "diagnose" selects a collect action. The name "loadHygea2log" selects the
            // plain-text V2 format; any other type goes to a recover action.
            if ("diagnose".equals(cmd.getCmdType())) {
                if ("loadHygea2log".equals(cmd.getCmdName())) {
                    executeCollectionActionV2(cmd);
                } else {
                    executeCollectionAction(cmd);
                }
            } else {
                executeRecoverActon(cmd);
            }
        }
    }


    /**
     * 跳过已经执行完的命令
     * 
     * @param dCommands 当前批次命令列表
     * @return 需要执行的命令列表
     */
    public List<DCommand> skipCommand(List<DCommand> dCommands) {
        // Final because the background runnable below captures it; it holds the record that will
        // be persisted.
        final Map<Long, DCommandData> cacheData = new HashMap<Long, DCommandData>();

        // Working copy of the persisted send-id record, so it can be edited before the result is
        // written back.
        Map<Long, DCommandData> commandRemainMap = new HashMap<Long, DCommandData>();
        final PersistedCache pC = ((CacheService) ServiceManager.get(CacheService.class)).getPersistedCache();
        // Unchecked cast of whatever was stored under FINISH_COMMANDS; null when nothing has been
        // stored yet.
        Map<Long, DCommandData> commandExecutedMap = (Map<Long, DCommandData>) pC.getCache(FINISH_COMMANDS);
        if (commandExecutedMap != null && !commandExecutedMap.isEmpty()) {
            commandRemainMap.putAll(commandExecutedMap);
        }
        List<DCommand> executeCommands = new ArrayList<DCommand>();
        // 过滤掉已经执行的命令
        for (DCommand dCommand : dCommands) {
            // Non-batch commands always run and are never recorded, so they are not deduplicated.
            if (!dCommand.isBatchCommand()) {
                executeCommands.add(dCommand);
                continue;
            }
            // 命令已经执行完成但未返回
            if (commandRemainMap.containsKey(dCommand.getCmdSendId())) {
                commandRemainMap.remove(dCommand.getCmdSendId());
                continue;
            }

            long currnetTime = System.currentTimeMillis();
            // 如果超过有效时间,删除掉命令
            if (dCommand.getExpireTime() > currnetTime) {
                executeCommands.add(dCommand);
            }
        }
        // Each batch command that will run is recorded with its expire time, so a repeat of the
        // same send id in a later batch is skipped.
        for (DCommand dCommand : executeCommands) { // 当前执行的批量命令加入缓存
            if (!dCommand.isBatchCommand()) {
                continue;
            }
            DCommandData dCommandData = new DCommandData(dCommand.getCmdSendId(), dCommand.getExpireTime());
            commandRemainMap.put(dCommand.getCmdSendId(), dCommandData);
        }
        // 删除掉已经过期的命令
        for (Long sendId : commandRemainMap.keySet()) {
            DCommandData dCommandData = commandRemainMap.get(sendId);
            long currentTime = System.currentTimeMillis();
            if (dCommandData != null && dCommandData.getExpireTime() > currentTime) {
                cacheData.put(sendId, dCommandData);
            }
        }
        // Persistence runs on a background thread, and the method returns without waiting for it.
        // An empty record removes the cache key instead of storing an empty map.
        AliThreadPool.runInBackground(new Runnable() {
            @Override
            public void run() {
                if (cacheData.isEmpty()) {
                    pC.removeCache(FINISH_COMMANDS);
                } else {
                    pC.putCache(FINISH_COMMANDS, cacheData);
                }

            }
        });

        return executeCommands;
    }

    public void executeRecoverActon(DCommand dCommand) {
        // Same "module&action" key format as registerRecoverAction; the command name acts as the
        // action name.
        RecoverAction recoverAction = this.recoverActionMap.get(dCommand.getModuleName() + "&" + dCommand.getCmdName());
        if (recoverAction != null) {
            DCommandResponse commandResponse = new DCommandResponse();
            commandResponse.setCmdSendLogId(dCommand.getCmdSendId());
            try {
                // true reports success. false reports failure with a fixed message. A thrown
                // exception reports failure with its stack trace as the payload.
                if (recoverAction.doRecover(dCommand.getCmdParams())) {
                    executeCommandSuccess(dCommand.isBatchCommand(), dCommand.getCmdSendId());
                } else {
                    executeCommandFail(dCommand.isBatchCommand(), dCommand.getCmdSendId(), "命令执行失败", "命令对应执行动作存在但执行过程返回false");
                }
            } catch (Exception e) {
                executeCommandFail(dCommand.isBatchCommand(), dCommand.getCmdSendId(), e);
            }
        } else {
            // No matching recover action is reported as a failure rather than silently ignored.
            executeCommandFail(dCommand.isBatchCommand(), dCommand.getCmdSendId(), "命令执行失败", "命令对应的action为空");
        }
    }
    
    /**
     * Gathers global, module and stored diagnose data into one map and reports it as JSON. isBatch
     * is always false here, so the result always takes the file-upload path.
     */
    public void executeCollectionAction(DCommand dCommand) {
        Map<String, Object> diagnoseInfo = new HashMap<String, Object>();
        // 全局参数
        Map<String, CollectDiagnoseInfoAction> collectDiagnoseInfoActions = collectDiagnoseInfoActionMap.get("APP_MODULE");
        if (collectDiagnoseInfoActions != null) {
            CollectDiagnoseInfoAction collectDiagnoseInfoAction = collectDiagnoseInfoActions.get(dCommand.getCmdName());
            if (collectDiagnoseInfoAction != null) {
                try {
                    Object dInfo = collectDiagnoseInfoAction.collectDiagnoseInfo(dCommand.getCmdParams());
                    diagnoseInfo.put("GlobalInfo", dInfo);
                } catch (Exception e) {
                    // A collector exception does not stop collection; its stack trace is stored
                    // under a separate "_Exception" key.
                    diagnoseInfo.put("GlobalInfo_Exception", getExceptionInfo(e));
                }
            }
        }
        // 模块参数
        collectDiagnoseInfoActions = collectDiagnoseInfoActionMap.get(dCommand.getModuleName());
        if (collectDiagnoseInfoActions != null) {
            CollectDiagnoseInfoAction collectDiagnoseInfoAction = collectDiagnoseInfoActions.get(dCommand.getCmdName());
            if (collectDiagnoseInfoAction != null) {
                try {
                    Object dInfo = collectDiagnoseInfoAction.collectDiagnoseInfo(dCommand.getCmdParams());
                    diagnoseInfo.put("ModuleDataInfo", dInfo);
                } catch (Exception e) {
                    diagnoseInfo.put("ModuleDataInfo_Exception", getExceptionInfo(e));
                }
            }
        }
        // 模块日志参数
        try {
            // Both store reads share one try. If the memory read throws, ModuleErrorInfo is
            // already in the map and the exception is recorded alongside it.
            Map errorInfo = DiagnoseStore.instance().getDiagnoseInfo(dCommand.getModuleName());
            diagnoseInfo.put("ModuleErrorInfo", errorInfo);
            
            Map memoryDiagnoseInfo = DiagnoseStore.instance().getMemoryDiagnoseInfo(dCommand.getModuleName());
            diagnoseInfo.put("ModuleDiagnoseInfoInMemory", memoryDiagnoseInfo);
        } catch (Exception e) {
            diagnoseInfo.put("ModuleErrorInfo_Exception", getExceptionInfo(e));
        }
        // The label "诊断信息" travels in errorInfo, while the JSON text is the payload that becomes
        // the upload file content.
        executeCommandSuccess(false, dCommand.getCmdSendId(), "诊断信息",com.alibaba.fastjson.JSON.toJSONString(diagnoseInfo));
    }


    /**
     * Builds a plain-text report from global info, module info and a cached log file. Each section
     * is wrapped in begin/end markers with CRLF line breaks, and the report is sent as a non-batch
     * result.
     */
    public void executeCollectionActionV2(DCommand dCommand) {
        StringBuilder diagnoseInfo = new StringBuilder();
        // 全局参数
        Map<String, CollectDiagnoseInfoAction> collectDiagnoseInfoActions = collectDiagnoseInfoActionMap.get("APP_MODULE");
        if (collectDiagnoseInfoActions != null) {
            CollectDiagnoseInfoAction collectDiagnoseInfoAction = collectDiagnoseInfoActions.get(dCommand.getCmdName());
            if (collectDiagnoseInfoAction != null) {
                diagnoseInfo.append("GlobalInfo begin\r\n########################################\r\n");
                try {
                    Object dInfo = collectDiagnoseInfoAction.collectDiagnoseInfo(dCommand.getCmdParams());
                    // A null result from the collector makes toString throw. The catch below then
                    // appends the stack trace inside the section.
                    diagnoseInfo.append(dInfo.toString());
                } catch (Exception e) {
                    diagnoseInfo.append(getExceptionInfo(e));
                }
                diagnoseInfo.append("\r\nGlobalInfo end\r\n########################################\r\n");
            }
        }
        // 模块参数
        collectDiagnoseInfoActions = collectDiagnoseInfoActionMap.get(dCommand.getModuleName());
        if (collectDiagnoseInfoActions != null) {
            CollectDiagnoseInfoAction collectDiagnoseInfoAction = collectDiagnoseInfoActions.get(dCommand.getCmdName());
            if (collectDiagnoseInfoAction != null) {
                diagnoseInfo.append("ModuleInfo begin\r\n########################################\r\n");
                try {
                    Object dInfo = collectDiagnoseInfoAction.collectDiagnoseInfo(dCommand.getCmdParams());
                    diagnoseInfo.append(dInfo.toString());
                } catch (Exception e) {
                    diagnoseInfo.append(getExceptionInfo(e));
                }
                diagnoseInfo.append("\r\nModuleInfo end\r\n########################################\r\n");
            }
        }
        diagnoseInfo.append("log begin\r\n########################################\r\n");
        try {
            // cmdParams must be a JSON object. If parsing fails or yields null, the exception is
            // caught and its stack trace becomes the log section content.
            JSONObject jsonObject = JSONObject.parseObject(dCommand.getCmdParams());
            String page = jsonObject.getString("page");
            String url = jsonObject.getString("url");
            String logKey = jsonObject.getString("logKey");
            
            // The log file name is page, plus MD5(url) when url is non-empty, plus MD5(logKey)
            // when logKey is non-empty. For example, page "home" with only a logKey gives "home"
            // followed by that key's digest. A null page concatenates as "null".
            String fileName = page;
            if (!TextUtils.isEmpty(url)){
                fileName += MD5.getNewMD5(url);
            }
            if (!TextUtils.isEmpty(logKey)){
                fileName += MD5.getNewMD5(logKey);
            }
            
            diagnoseInfo.append(LogCache.getInstance().readFile(fileName));
        } catch (Exception e) {
            diagnoseInfo.append(getExceptionInfo(e));
        }
        diagnoseInfo.append("\r\nlog end\r\n########################################\r\n");
        executeCommandSuccess(false, dCommand.getCmdSendId(), "诊断信息",diagnoseInfo.toString());
    }
    /**
     * Shorthand used by recover actions: success with a generic message and an empty payload.
     */
    private void executeCommandSuccess(boolean isBatch, long cmdSendId) {
        executeCommandSuccess(isBatch, cmdSendId, "命令执行成功", "");
    }

    /**
     * success is 1. errorInfo carries a label even on success, and fileStr carries the payload
     * that is uploaded or acknowledged.
     */
    private void executeCommandSuccess(boolean isBatch, long cmdSendId, String errorInfo, String fileStr) {
        DCommandResponse commandResponse = new DCommandResponse();
        commandResponse.setCmdSendLogId(cmdSendId);
        commandResponse.setSuccess(1);
        commandResponse.setErrorInfo(errorInfo);
        commandResponse.setFileStr(fileStr);
        commandResponse(isBatch, commandResponse);
    }

    private void executeCommandFail(boolean isBatch, long cmdSendId, Exception exception) {
        executeCommandFail(isBatch, cmdSendId, "命令执行异常", getExceptionInfo(exception));
    }

    /**
     * Renders the full stack trace, including causes, into a string so it can be sent as response
     * text.
     */
    private String getExceptionInfo(Exception exception) {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        exception.printStackTrace(pw);
        return sw.toString();
    }

    /**
     * Same shape as the success builder but with success 0; errorInfo is the short message and
     * fileStr the detail.
     */
    private void executeCommandFail(boolean isBatch, long cmdSendId, String errorInfo, String fileStr) {
        DCommandResponse commandResponse = new DCommandResponse();
        commandResponse.setCmdSendLogId(cmdSendId);
        commandResponse.setSuccess(0);
        commandResponse.setErrorInfo(errorInfo);
        commandResponse.setFileStr(fileStr);
        commandResponse(isBatch, commandResponse);
    }

    /**
     * Batch responses get an ack time and are sent as a JSON property of a custom analytics event.
     * Non-batch responses are written to the temp file and uploaded.
     */
    private void commandResponse(boolean isBatch, final DCommandResponse commandResponse) {
        if (isBatch) {
            commandResponse.setAckTime(System.currentTimeMillis());
            Properties p = new Properties();
            p.put("CommandResponseData", com.alibaba.fastjson.JSON.toJSONString(commandResponse));
            if (Global.isDebug()) {
                Log.d("DIAGNOSE_COMMAND_RESPONSE_DATA", com.alibaba.fastjson.JSON.toJSONString(commandResponse));
            }
            UTLog.customEvent("1688appHygeaCommondResponse", p);
        } else {
            final String fileStr = commandResponse.getFileStr();
            File dir = AppUtil.getApplication().getDir(DIAGNOSE_TEMP_DIR, Context.MODE_PRIVATE);
            final File uploadFile = new File(dir, DIAGNOSE_TEMP_UPLOAD_FILE + ".txt");
            try {
                // Deleting first keeps content from a previous response from surviving a partial
                // write.
                if (uploadFile.exists()) {
                    uploadFile.delete();
                }
                FileUtil.writeToFile(uploadFile, fileStr);
            } catch (Exception e) {
                Log.e(this.getClass().getSimpleName(), "write log to file error", e);
                // When the file cannot be written, two acks are sent for the response: first
                // the failure marker, then the raw content in place of an upload.
                ack(JSON.parseObject(JSON.toJSONString(commandResponse), DCommandResponse.class), "WriteLogToFileFail");
                // ack writes fileStr into the object it is given, so the failure marker goes out
                // on the JSON round-trip copy above. The original object then carries the raw
                // content.
                ack(commandResponse, fileStr);
                return;
            }

            // Reached only when the file was written; the upload callbacks send the final ack.
            uploadUseAUS(commandResponse, uploadFile);
        }
    }

    /**
     * Reconfigures UploaderGlobal on every call. Slots 0, 1 and 2 receive the online, pre and
     * daily appkeys, matching the envMode values chosen in init. Synchronized so that concurrent
     * callers do not interleave this global setup.
     */
    public synchronized void uploadUseAUS(final DCommandResponse commandResponse, final File uploadFile){
        //初始化appkey
        UploaderGlobal.setContext(AppUtil.getApplication());
        UploaderGlobal.putElement(0, appkeyOnline);
        UploaderGlobal.putElement(2, appkeyDaily);
        UploaderGlobal.putElement(1, appkeyPre);
        UploaderEnvironmentImpl2 uploaderEnvironmentImpl2 = new UploaderEnvironmentImpl2(AppUtil.getApplication());
        uploaderEnvironmentImpl2.setEnvironment(envMode);
        UploaderGlobal.putDependency(new UploaderDependencyImpl(AppUtil.getApplication(), uploaderEnvironmentImpl2));

        // Starts the upload asynchronously; this method returns before the listener callbacks
        // fire.
        UploaderCreator.get().uploadAsync(new IUploaderTask() {
            @Override
            public String getFilePath() {
                return uploadFile.getAbsolutePath();
            }
            @Override
            public String getBizType() {
                // Fixed business type and "txt" file type identify this log upload to the uploader
                // service.
                return "1688_log_oss";
            }
            @Override
            public String getFileType() {
                return "txt";
            }

            @Override
            public Map<String, String> getMetaInfo() {
                // Metadata ties the uploaded file to its command. ackTime is taken when the
                // uploader reads the metadata, not when the command finished.
                Map<String, String> map = new HashMap<String, String>();
                map.put("cmdSendLogId", String.valueOf(commandResponse.getCmdSendLogId()));
                map.put("ackTime", String.valueOf(System.currentTimeMillis()));
                return map;
            }
        }, new ITaskListener() {
            @Override
            public void onWait(IUploaderTask uploaderTask) {
            }
            @Override
            public void onStart(IUploaderTask uploaderTask) {
            }
            @Override
            public void onProgress(IUploaderTask uploaderTask, int i) {
            }
            @Override
            public void onPause(IUploaderTask uploaderTask) {
            }
            @Override
            public void onResume(IUploaderTask uploaderTask) {
            }
            @Override
            public void onSuccess(IUploaderTask uploaderTask, ITaskResult iTaskResult) {
                //删除文件
                uploadFile.delete();
                // On success the temp file is removed, and the ack carries a short marker instead
                // of the file content.
                ack(commandResponse, "UploadLogToFile");
            }

            @Override
            public void onFailure(IUploaderTask uploaderTask, TaskError taskError) {
                // On failure the ack carries the uploader's error code, sub-code and info. The
                // temp file stays until the next write deletes it.
                ack(commandResponse, "UploadDiagnoseFileError, errCode=" + taskError.code + ", subErrCode=" + taskError.subcode + ", errInfo=" + taskError.info);
            }

            @Override
            public void onCancel(IUploaderTask uploaderTask) {

            }
        }, null);
    }

    /**
     * Attaches the device utdid and the given payload to the response, then sends it as a POST.
     * The blocking syncConnect runs on a pool thread, and its result is not read here.
     */
    public void ack(DCommandResponse commandResponse, String fileStr) {
        DiagnoseRequest request = new DiagnoseRequest();
        commandResponse.setUtdid(UTDevice.getUtdid(AppUtil.getApplication()));
        request.params = commandResponse;
        commandResponse.setFileStr(fileStr);
        final NetRequest netRequest = new NetRequest(request, DiagnoseResponse.class);
        netRequest.setMethodPost(true);
        final NetService netService = (NetService) ServiceManager.get(NetService.class);
        AliThreadPool.runNow(new Runnable() {

            @Override
            public void run() {
                netService.syncConnect(netRequest);
            }
        });
    }

    /**
     * Reads the three appkeys and the environment mode from config. ONLINE maps to 0 and PREPARE
     * to 1; any other or missing value maps to 2, the daily slot.
     */
    public void init(Context context, ServiceConfig config) {
        this.appkeyDaily = config.get("appkey_daily");
        this.appkeyPre = config.get("appkey_pre");
        this.appkeyOnline = config.get("appkey_online");

        String envModeStr = config.get("env_mode");
        if (EnvEnum.ONLINE.getEnvMode().equals(envModeStr)) {
            envMode = 0;
        } else if (EnvEnum.PREPARE.getEnvMode().equals(envModeStr)) {
            envMode = 1;
        } else {
            envMode = 2;
        }
        // Runs last so AppModule receives a service whose keys and environment are already set.
        appModule.init(this);
    }

    /**
     * Safe to call repeatedly: after the first call it returns at once.
     */
    public void lazyInit() {
        if (init) {
            return;
        }
        init = true;
        // Registers a task that uploads DiagnoseStore data every UPLOAD_INTERVAL (60 000 ms).
        TimeLooper.instance().registerTask("UploadDiagnoseInfo", new Runnable() {

            @Override
            public void run() {
                DiagnoseStore.instance().upload();
            }
        }, UPLOAD_INTERVAL, false);

        // Waits 30 000 ms before clearing expired diagnose and log files and restoring persisted
        // diagnose data.
        Handler_.getInstance(false).postDelayed(new Runnable() {

            @Override
            public void run() {
                DiagnoseFileIO.clearExpireFiles();
                LogFileManager.clearExpireFiles();
                // 还原持久化的诊断数据
                DiagnoseStore.instance().restore();
            }
        }, 30000);
    }

    /**
     * Lifecycle hooks required by the service contract; resume, stop and destory do nothing here.
     */
    public void resume() {

    }

    public void stop() {

    }

    public void destory() {

    }

}
