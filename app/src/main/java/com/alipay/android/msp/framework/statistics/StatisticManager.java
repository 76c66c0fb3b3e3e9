/*
 * Collects payment-flow statistics into a per-business log record and sends them through a network
 * upload task, or writes them to encrypted files in a logs folder when that fails. Instances are
 * kept in a concurrent map by bizId. createInstance reuses the spare sInstance or builds a new
 * one, fills trade and app fields from the order string, and registers it; getInstance returns the
 * spare for unknown ids. Timing callbacks such as onSend, onRecv and onShowWin go through
 * putFieldEvent, which picks a normal, special or rpc channel and adds fields to the cached
 * record. submit() queues that record for a static background thread that formats it, writes it to
 * a file, drops the current bizId's instance and then retries up to four stored files.
 */
package com.alipay.android.msp.framework.statistics;

import androidx.annotation.NonNull;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.msp.framework.helper.GlobalHelper;
import com.alipay.android.msp.framework.helper.MspConfig;
import com.alipay.android.msp.framework.statistics.logfield.LogField;
import com.alipay.android.msp.framework.statistics.logfield.LogFieldApp;
import com.alipay.android.msp.framework.statistics.logfield.LogFieldCount;
import com.alipay.android.msp.framework.statistics.logfield.LogFieldError;
import com.alipay.android.msp.framework.statistics.logfield.LogFieldEvent;
import com.alipay.android.msp.framework.statistics.logfield.LogFieldIds;
import com.alipay.android.msp.framework.statistics.logfield.LogFieldPerformance;
import com.alipay.android.msp.framework.statistics.logfield.LogFieldResult;
import com.alipay.android.msp.framework.statistics.logfield.LogFieldTrade;
import com.alipay.android.msp.framework.statistics.logfield.LogFieldVid;
import com.alipay.android.msp.framework.statistics.record.StandardLogRecord;
import com.alipay.android.msp.framework.statistics.value.LogFieldEndCode;
import com.alipay.android.msp.framework.statistics.value.PrefValue;
import com.alipay.android.msp.framework.storage.FileUtils;
import com.alipay.android.msp.framework.taskscheduler.TaskHelper;
import com.alipay.android.msp.network.model.RequestConfig;
import com.alipay.android.msp.network.model.ResData;
import com.alipay.android.msp.utils.DateUtil;
import com.alipay.android.msp.utils.LogUtil;
import com.alipay.android.msp.utils.OrderInfoUtil;
import com.alipay.android.msp.utils.Utils;
import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StatisticManager {
    /**
     * Lock held while fields are put into a record and while the upload thread adds common fields
     * and formats one, so a record is not changed halfway through formatting.
     */
    private static final Object object = new Object();
    /**
     * Guards replacing mCurrentEvent in putFieldSubmitEvent; the event's own step methods run
     * outside it.
     */
    private static final Object eventObject = new Object();
    /**
     * Guards replacing mCurrentsSpecialEvent in putFieldSpecialEvent.
     */
    private static final Object eventSpecialObject = new Object();
    private static final Object eventSpmObject = new Object();
    /**
     * Used only as the monitor for the 300 ms wait in submit().
     */
    private static final Object submitObject = new Object();
    /**
     * bizId of the latest createInstance; -1 means none. destroyInstance resets it, and
     * getCurrentBizId resets it once the map no longer holds that id.
     */
    private static int sCurrentBizId = -1;
    /**
     * Registered instances by bizId; getInstance and the standalone submit look instances up here.
     */
    private static ConcurrentHashMap<Integer, StatisticManager> sMultiInstance = new ConcurrentHashMap<>();

    /**
     * Spare instance returned for bizId -1 or for ids not in the map. createInstance takes it and
     * sets this to null, so the next such getInstance builds a fresh one instead of sharing a
     * registered instance.
     */
    private static StatisticManager sInstance = null;
    /**
     * Logs directory, built once by initLogFile from the MspConfig logs path; cleanExpiresFile
     * lists it.
     */
    public static File logFile = null;
    /**
     * Static, so one end code is shared by every instance.
     */
    private static int mLogFieldEndCode = LogFieldEndCode.LOGFIELD_ENDCODE_USEREXIT;
    /**
     * Unbounded queue filled by submit() and drained one record at a time by the static upload
     * thread.
     */
    private static final BlockingQueue<StandardLogRecord> uploadLogs = new LinkedBlockingDeque<>();
    private static LogUploadTask uploadTask = new LogUploadTask();

    /**
     * Captures 3 to 10 digits inside resultStatus={...}; for "resultStatus={9000};memo={}" group 1
     * is "9000", and a 2-digit value such as {90} does not match.
     */
    private static final Pattern resultPattner = Pattern.compile("resultStatus=\\{(\\d{3,10})\\}");

    /**
     * Record that collects this instance's fields until it is queued, forced out or saved.
     */
    private StandardLogRecord cacheRecord;

    /**
     * Parsed from the order string in createInstance; the standalone submit copies its ids and
     * getCurrentBizType reads its bizType.
     */
    private LogFieldTrade fieldTrade = null;

    private LogFieldEvent mCurrentEvent = null; // event of the rpc channel

    // event of the special channel (bncb, bnvb, showTpl, openurl, openweb, render)
    private LogFieldEvent mCurrentsSpecialEvent = null;

    static {
        // 后台线程：逐条取出待上传的日志记录并写入本地文件
        new Thread(new Runnable() {
                       @Override
                       public void run() {
                           // take() blocks until submit() queues a record, so the thread waits
                           // without spinning.
                           while (true) {
                               try {
                                   StandardLogRecord record = uploadLogs.take();
                                   String logLine;
                                   // Taking the same lock as addLogField keeps putField calls out
                                   // while common fields are set and the line is formatted.
                                   synchronized (object) {
                                       // 在上传的时候再写入通用字段。
                                       record.initializeCommonField();

                                       // Runs for every record taken, dropping the instance of the
                                       // current bizId and setting the id back to -1, so later
                                       // getInstance calls for that id get the spare instance.
                                       destroyInstance(sCurrentBizId);
                                       logLine = record.format();
                                   }

                                   // Pruning before the write keeps the folder near ten files, the
                                   // new one included.
                                   cleanExpiresFile();

                                   LogUtil.printLog("mspUploadLog", logLine, 1);
                                   LogUtil.record(4, "phonecashiermsp#log", "StatisticManager.static.UploadThread.run", logLine);
                                   // The record goes to its own log path, then
                                   // updateLogUpdateTag(true) is called, the same step forceSubmit
                                   // takes after a file write.
                                   FileUtils.encryptWrite(record.getLogPath(), logLine);
                                   record.updateLogUpdateTag(true);
                                   // Then tries to send up to four stored files, newest names
                                   // first, which can include the file just written.
                                   uploadLocalRecord();
                               } catch (Throwable e) {
                                   // Catching Throwable keeps the endless loop alive; if the
                                   // thread ended, queued records would never be written.
                                   LogUtil.printExceptionStackTrace(e);
                               }
                           }
                       }
                   }
        ).start();
    }

    /**
     * 只需要调用一次，其他时间，调用 {@link #getInstance} 即可。
     */
    private StatisticManager() {
        // A failure to create the logs folder is only logged, so the instance and its empty record
        // are still built.
        try {
            initLogFile();
        } catch (Throwable e) {
            LogUtil.printExceptionStackTrace(e);
        }
        cacheRecord = new StandardLogRecord();
    }

    /**
     * 尽可能在发生在主线程里，否则有多个实例，问题未知。
     *
     * @return 返回一个实例对象
     */
    public static StatisticManager getInstance(int bizId) {
        // Ids in the map skip the lock. For -1 or an unknown id the spare is created under the
        // class lock if missing. Example: after createInstance(5, ...), getInstance(5) gives that
        // instance, while getInstance(7) gives the spare, freshly built if createInstance took the
        // previous one.
        if (bizId == -1 || sMultiInstance.get(bizId) == null) {
            synchronized (StatisticManager.class) {
                if (sInstance == null) {
                    sInstance = new StatisticManager();
                }
            }
            return sInstance;
        } else {
            return sMultiInstance.get(bizId);
        }
    }

    /**
     * 销毁实例对象
     *
     * @param bizId bizid
     */
    private static void destroyInstance(int bizId) {
        // Resets the current id whatever bizId is passed; only the map removal depends on the
        // argument.
        sCurrentBizId = -1;
        sMultiInstance.remove(bizId);
    }

    public static int getCurrentBizId() {
        // Corrects itself: once the upload thread has removed the entry, this returns -1 even if
        // no one reset the field.
        if (!sMultiInstance.containsKey(sCurrentBizId)) {
            sCurrentBizId = -1;
        }
        return sCurrentBizId;
    }

    // 日志文件夹最多保留10个日志；超过则删除旧的log文件
    private static void cleanExpiresFile() {
        File[] files = logFile.listFiles();
        if (files == null) {
            return;
        }

        // With fewer than 10 entries nothing is deleted; folders also count toward the 10.
        if (files.length < 10) {
            return;
        }

        // Sorts by name ascending and deletes from the front, keeping the last 10 names; with 13
        // entries indexes 0 to 2 go. Folders in the front slots are skipped, not deleted.
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File o1, File o2) {
                return o1.getName().compareTo(o2.getName());
            }
        });

        for (int i = 0; i < files.length - 10; i++) {
            if (files[i] != null && files[i].exists() && files[i].isFile()) {
                files[i].delete();
                LogUtil.record(1, "phonecashiermsp#log", "StatisticManager.cleanExpiresFile", "cleanExpiresFile:" + files[i].getName() + " has been dropped");
            }
        }
    }

    @NonNull
    public String getCurrentBizType() {
        // Never returns null, so callers can compare the result without a null check.
        if (fieldTrade == null) {
            return "";
        }

        String bizType = fieldTrade.getBizType();
        if (bizType == null) {
            return "";
        }

        return bizType;
    }

    public static void createInstance(int bizId, Object... args) {
        try {
            // Resets static LogFieldEvent state before the new flow starts.
            LogFieldEvent.reset();
            StatisticManager instance;
            // Taking the spare and nulling sInstance means the registered instance is not handed
            // out again by getInstance for unknown ids.
            if (sInstance != null) {
                instance = sInstance;
                sInstance = null;
            } else {
                instance = new StatisticManager();
            }
            // Set before parsing, so if parsing throws, the id points to nothing in the map until
            // getCurrentBizId clears it.
            sCurrentBizId = bizId;

            // Drops events left over from an earlier flow on a reused instance, so they are not
            // flushed into this record.
            instance.mCurrentEvent = null;
            instance.mCurrentsSpecialEvent = null;
            instance.cacheRecord.refreshLogTime();
            instance.cacheRecord.setLogInitTime(System.currentTimeMillis());

            // args[0] must be the order info String; no args or a non-String throws, the catch
            // logs it, and no instance is registered.
            instance.fieldTrade = LogFieldTrade.analysis((String) args[0]);
            LogFieldApp customerInfo = LogFieldApp.analysis((String) args[0]);

            // Makes sure the logs folder exists, since a reused instance may have been built when
            // that failed.
            initLogFile();

            instance.fieldTrade.setProcessTime(GlobalHelper.getInstance().getProcessTime());
            instance.cacheRecord.putField(instance.fieldTrade);
            instance.cacheRecord.putField(customerInfo);

            // Registered last, so a failure above leaves the map unchanged.
            sMultiInstance.put(bizId, instance);
        } catch (Exception e) {
            LogUtil.printExceptionStackTrace(e);
        }
    }

    private static void initLogFile() {
        // Only the first successful call builds the File; later calls do nothing, even if the
        // folder was deleted since.
        if (logFile == null) {
            logFile = new File(MspConfig.getInstance().getLogsPath());
            if (!logFile.exists()) {
                logFile.mkdirs();
            }
        }
    }

    /**
     * 保存log日志到log文件夹
     */
    public void saveLogFile() {
        // Runs on TaskHelper and writes a formatted snapshot of the cached record without queuing
        // it, uploading it or tagging it.
        TaskHelper.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    if (cacheRecord != null) {
                        cacheRecord.initializeCommonField();
                        String logLine = cacheRecord.format();
                        cleanExpiresFile();
                        FileUtils.encryptWrite(cacheRecord.getLogPath(), logLine);
                    }
                } catch (Throwable e) {
                    LogUtil.printExceptionStackTrace(e);
                }
            }
        });
    }

    /**
     * 删除本地log文件
     */
    public void removeLogFile() {
        // Deletes only the file at the cached record's log path; an empty path or a missing file
        // is ignored.
        TaskHelper.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    if (cacheRecord != null) {
                        String logPath = cacheRecord.getLogPath();
                        if (!TextUtils.isEmpty(logPath)) {
                            File file = new File(logPath);
                            if (file.exists() && file.isFile()) {
                                file.delete();
                            }
                        }
                    }
                } catch (Throwable e) {
                    LogUtil.printExceptionStackTrace(e);
                }
            }
        });

    }

    /**
     * Runs on the caller's thread, unlike submit(). Pending events are moved into the record, the
     * record is formatted and sent directly; when request returns false it is written to its file
     * and tagged. It neither queues the record nor drops the instance.
     */
    public synchronized void forceSubmit() {
        if (cacheRecord == null) {
            cacheRecord = new StandardLogRecord();
        }
        if (mCurrentEvent != null) {
            cacheRecord.putField(mCurrentEvent);
            mCurrentEvent = null;
        }
        if (mCurrentsSpecialEvent != null) {
            cacheRecord.putField(mCurrentsSpecialEvent);
            mCurrentsSpecialEvent = null;
        }
        // 本次写入是使用已有数据生成的情况，需要提前写入本次通用字段。
        cacheRecord.initializeCommonField();
        String msg = cacheRecord.format();
        LogUtil.printLog("mspUploadLog", msg, 1);
        if (!TextUtils.isEmpty(msg)) {
            if (!uploadTask.request(msg)) {
                FileUtils.encryptWrite(cacheRecord.getLogPath(), msg);
                cacheRecord.updateLogUpdateTag(true);
            }
        }
    }

    /**
     * 手动上传指定字段日志
     *
     * @param fields 指定上传的字段
     */
    public static void submit(LogField... fields) {
        // Uses "cashier_log" as the bizType.
        submit("cashier_log", fields);
    }

    /**
     * 手动上传指定字段日志，使用指定的bizType。
     *
     * @param bizType bizType
     * @param fields  指定上传的字段
     */
    public static void submit(final String bizType, final LogField... fields) {
        // With no fields nothing is logged and no thread starts.
        if (fields == null || fields.length == 0) {
            return;
        }

        LogUtil.record(4, "phonecashiermsp#log", "StatisticManager.submit", "Fields" + " LogApi:" + SDKConfig.getLogAPI());

        // Each call starts its own thread, so calls close together may finish in any order.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Without an app context the fields are dropped.
                    if (GlobalHelper.getInstance().getContext() == null) {
                        return;
                    }

                    initLogFile();

                    // A fresh record, separate from any instance's cacheRecord, so these fields
                    // never mix with the current flow.
                    StandardLogRecord standardLogRecord = new StandardLogRecord();
                    standardLogRecord.initializeCommonField();
                    // 需要补充trade_no / out_trade_no / out_trade_type / userId / partnerId
                    LogFieldTrade tradeFields = new LogFieldTrade();
                    tradeFields.setBizType(bizType);

                    // Copies trade ids from the current bizId's instance when one exists;
                    // otherwise the trade field carries only the bizType.
                    StatisticManager manager = sMultiInstance.get(sCurrentBizId);
                    if (manager != null) {
                        LogFieldTrade fieldTrade = manager.fieldTrade;
                        if (fieldTrade != null) {
                            tradeFields.setTradeNo(fieldTrade.getTradeNo());
                            tradeFields.setOutTradeNo(fieldTrade.getOutTradeNo());
                            tradeFields.setOutTradeType(fieldTrade.getOutTradeType());
                            tradeFields.setUserId(fieldTrade.getUserId());
                            tradeFields.setPartnerId(fieldTrade.getPartnerId());
                        }
                    }

                    standardLogRecord.putField(tradeFields);
                    for (LogField logField : fields) {
                        standardLogRecord.putField(logField);
                    }

                    String logLine = standardLogRecord.format();
                    if (!TextUtils.isEmpty(logLine)) {
                        // Tries the network first and only writes the encrypted file when request
                        // returns false; unlike forceSubmit, it does not tag the record.
                        if (!uploadTask.request(logLine)) {
                            // 网络提交不成功，则直接写入log文件
                            FileUtils.encryptWrite(standardLogRecord.getLogPath(), logLine);
                        }
                    }
                    LogUtil.printLog("mspUploadLog", logLine, 1);
                    // Called after every standalone submit, even when the formatted line was
                    // empty.
                    LogFieldVid.resetLogVid();
                    LogUtil.record(4, "phonecashiermsp#log", "StatisticManager.submit(LogField...)", "logs > " + logLine);
                } catch (Exception e) {
                    LogUtil.record(8, "phonecashiermsp#log", "StatisticManager.submit(LogField...)", e.getMessage());
                }
            }
        }
        ).start();

    }

    /**
     * 上传日志
     */
    public synchronized void submit() {

        // The caller returns at once. The worker waits 300 ms on submitObject before reading the
        // events, which lets late event callbacks land first.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    synchronized (submitObject) {
                        submitObject.wait(300);
                    }
                    if (mCurrentEvent != null) {
                        addLogField(mCurrentEvent);
                        mCurrentEvent = null;
                    }
                    if (mCurrentsSpecialEvent != null) {
                        addLogField(mCurrentsSpecialEvent);
                        mCurrentsSpecialEvent = null;
                    }
                    // Queues the same cacheRecord object, not a copy, so fields added before the
                    // upload thread formats it still appear.
                    uploadLogs.add(cacheRecord);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    public static void putVidField(String vidValue) {
        LogFieldVid.appendLogVid(vidValue);
    }

    /**
     * Null fields are ignored. If isHappenUpload reports the record was already sent, it is
     * reinitialized and given fresh common fields, so new data starts a new record.
     */
    private void addLogField(LogField logField) {
        if (logField != null && cacheRecord != null) {
            if (cacheRecord.isHappenUpload()) {
                // 如果已经上传过，则需要初始化数据，因为这里新产生的数据已经是一次重新的过程。
                cacheRecord.initialize();
                // 把重新产生的日志，进行通用字段的初始化。
                cacheRecord.initializeCommonField();
            }
            try {
                synchronized (object) {
                    cacheRecord.putField(logField);
                }
            } catch (Throwable e) {
                LogUtil.printExceptionStackTrace(e);
            }
        }
    }

    /**
     * Null or empty lists add nothing; each field goes through addLogField's reinitialize check.
     */
    public void putFields(List<LogField> fields) {
        if (fields != null && fields.size() > 0) {
            for (LogField field : fields) {
                addLogField(field);
            }
        }
    }

    /**
     * Step handler for the rpc channel: 0 starts an event and flushes the previous one, 14 flushes
     * and clears it, other numbers update it. If no event is open and logType is not 0, an empty
     * event is created and this step's own data is not recorded.
     */
    private void putFieldSubmitEvent(int logType, String... params) {
        try {
            if (mCurrentEvent == null && logType != 0) {
                synchronized (eventObject) {
                    mCurrentEvent = new LogFieldEvent();
                }
                return;
            }
            // onPre and onConvertTime pass empty varargs, which are not null, so they go on. A
            // step that reads params[0] from an empty array throws, and the catch below logs it.
            if (params == null) {
                return;
            }
            switch (logType) {
                case 0: {
                    // 存在前一个数据，先提交。
                    if (mCurrentEvent != null) {
                        addLogField(mCurrentEvent);
                    }
                    synchronized (eventObject) {
                        mCurrentEvent = new LogFieldEvent();
                    }
                    // Needs at least three params, in the order simple name, action name and
                    // action param; fewer throws and is logged.
                    mCurrentEvent.onActionStart(params[0], params[1], params[2]);
                    break;
                }
                case 1: {
                    mCurrentEvent.onPreTime();
                    break;
                }
                case 2: {
                    mCurrentEvent.onSend(params[0]);
                    break;
                }
                case 3: {
                    mCurrentEvent.onRecv(params[0]);
                    break;
                }
                case 5: {
                    mCurrentEvent.onShowWinName(params[0]);
                    break;
                }
                case 6: {
                    // 解析时间
                    mCurrentEvent.onParseTime(params[0]);
                    break;
                }
                case 7: {
                    mCurrentEvent.onConvertTime();
                    break;
                }
                case 8: {
                    mCurrentEvent.onFillDate(params[0]);
                    break;
                }
                case 9: {
                    mCurrentEvent.onShowTime(params[0]);
                    break;
                }
                case 10: {
                    mCurrentEvent.onNetCoast(params[0]);
                    break;
                }
                case 11: {
                    mCurrentEvent.onServerCoast(params[0]);
                    break;
                }
                case 14: {
                    addLogField(mCurrentEvent);
                    synchronized (eventObject) {
                        mCurrentEvent = null;
                    }
                    break;
                }
                case 15: {
                    mCurrentEvent.onUpdateActionInfo(params[0]);
                    break;
                }
                case 16: {
                    mCurrentEvent.onUpdateActionType(params[0]);
                    break;
                }
            }
        } catch (Exception e) {
            LogUtil.printExceptionStackTrace(e);
        }
    }

    /**
     * Same scheme as the rpc channel with fewer steps. There is no closing step 14, so a special
     * event is flushed only by the next start, by submit() or by forceSubmit().
     */
    private void putFieldSpecialEvent(int logType, String... params) {
        try {
            if (mCurrentsSpecialEvent == null && logType != 0) {
                synchronized (eventSpecialObject) {
                    mCurrentsSpecialEvent = new LogFieldEvent();
                }
                return;
            }
            if (params == null) {
                return;
            }
            switch (logType) {
                case 0: {
                    // 先提交之前的，然后进行创建
                    if (mCurrentsSpecialEvent != null) {
                        addLogField(mCurrentsSpecialEvent);
                    }
                    synchronized (eventSpecialObject) {
                        mCurrentsSpecialEvent = new LogFieldEvent();
                    }
                    mCurrentsSpecialEvent.onActionStart(params[0], params[1], params[2]);
                    break;
                }
                case 5: {
                    mCurrentsSpecialEvent.onShowWinName(params[0]);
                    break;
                }
                case 9: {
                    mCurrentsSpecialEvent.onShowTime(params[0]);
                    break;
                }

                case 8: {
                    mCurrentsSpecialEvent.onFillDate(params[0]);
                    break;
                }
                case 6: {
                    // 解析时间
                    mCurrentsSpecialEvent.onParseTime(params[0]);
                    break;
                }
                case 7: {
                    mCurrentsSpecialEvent.onConvertTime();
                    break;
                }
                case 10: {
                    mCurrentsSpecialEvent.onNetCoast(params[0]);
                    break;
                }
                case 15: {
                    mCurrentsSpecialEvent.onUpdateActionInfo(params[0]);
                    break;
                }
                case 16: {
                    mCurrentsSpecialEvent.onUpdateActionType(params[0]);
                    break;
                }
            }
        } catch (Exception e) {
            LogUtil.printExceptionStackTrace(e);
        }
    }

    /**
     * One-shot events: only a start with three params becomes a field, added directly without
     * being kept as a current event.
     */
    private void putFieldNormalEvent(int logType, String... params) {
        try {
            if (logType == 0 && params != null && params.length >= 3) {
                addLogField(new LogFieldEvent(params[0], params[1], params[2]));
            }
        } catch (Exception e) {
            LogUtil.printExceptionStackTrace(e);
        }
    }

    /**
     * With two or more params the channel comes from the action names at params[1] or params[2].
     * For example, onWebViewEvent(true, "openweb") passes ("webview", "enter", "openweb"), and
     * params[2] is special, so it goes to channel 1. Special names are checked before rpc ones.
     */
    public void putFieldEvent(int logType, String... params) {
        // 0: normal, 1: special, 2: rpc
        int channel;
        if (params != null && params.length >= 2) {
            if (isSpecialEvent(params[1])
                    || (params.length >= 3 && isSpecialEvent(params[2]))) {
                channel = 1;
            } else if (Utils.isActionRpcRequest(params[1])
                    || (params.length >= 3 && Utils.isActionRpcRequest(params[2]))) {
                channel = 2;
            } else {
                channel = 0;
            }
        } else {
            // With fewer than two params the step number decides. Steps 1, 2, 3, 10 and 11 always
            // go to rpc. Steps 5 to 9 go to whichever open event reports isFieldDataInvalid for
            // that step, rpc checked first, and are dropped if neither does. Every other step goes
            // to rpc.
            switch (logType) {
                case 1:
                case 11:
                case 3:
                case 2:
                case 10: {
                    channel = 2;
                    break;
                }
                case 9:
                case 8:
                case 7:
                case 6:
                case 5: {
                    if (mCurrentEvent != null && mCurrentEvent.isFieldDataInvalid(logType)) {
                        channel = 2;
                    } else if (mCurrentsSpecialEvent != null && mCurrentsSpecialEvent.isFieldDataInvalid(logType)) {
                        channel = 1;
                    } else {
                        return;
                    }
                    break;
                }
                default: {
                    channel = 2;
                    break;
                }
            }
        }

        switch (channel) {
            case 0: {
                putFieldNormalEvent(logType, params);
                break;
            }
            case 2: {
                putFieldSubmitEvent(logType, params);
                break;
            }
            case 1: {
                putFieldSpecialEvent(logType, params);
                break;
            }
        }

    }

    /**
     * 判断该action是特殊流程还是应用到了webview 流程
     *
     * @param actionType action
     * @return bool
     */
    private boolean isSpecialEvent(String actionType) {
        // Exact, case-sensitive match on six action names; null matches none.
        return TextUtils.equals(actionType, "bncb")
                || TextUtils.equals(actionType, "bnvb")
                || TextUtils.equals(actionType, "showTpl")
                || TextUtils.equals(actionType, "openurl")
                || TextUtils.equals(actionType, "openweb")
                || TextUtils.equals(actionType, "render");
    }

    public void onZip(boolean isZip) {
        putFieldEvent(12, "zip", isZip ? "1" : "0", "");
    }

    public void onSend(Map<String, String> data) {
        // Adds up the lengths of the values only, not the keys, and counts null values as 0;
        // {"a":"xyz","b":null} gives 3.
        int length = 0;
        try {
            if (data != null) {
                for (Map.Entry<String, String> entry : data.entrySet()) {
                    String value = entry.getValue();
                    length += value != null ? value.length() : 0;
                }
            }
        } catch (Exception e) {
            // 统计失败时忽略
        }
        onSend(length);
    }

    public void onSend(long length) {
        // A single string param sends step 2 to the rpc channel through the step-number branch.
        putFieldEvent(2, length + "");
    }

    public void onPre() {
        putFieldEvent(1);
    }

    /**
     * One param, so step 9 goes to whichever open event isFieldDataInvalid picks; onParseTime,
     * onFillTime and onShowWin route the same way with steps 6, 8 and 5.
     */
    public void onShowTime(long length) {

        putFieldEvent(9, length + "");

    }

    public void onParseTime(long time) {

        putFieldEvent(6, time + "");

    }

    public void onConvertTime() {

        putFieldEvent(7);

    }

    public void onFillTime(long length) {

        putFieldEvent(8, length + "");

    }

    public void onShowWin(String win) {

        putFieldEvent(5, win);

    }

    public void onNetCoast(String length) {
        putFieldEvent(10, length);

    }

    public void onServerCoast(String length) {
        putFieldEvent(11, length);
    }

    public void onRecv(ResData resData) {
        // A null response records nothing; errors from toMapData are logged and skipped.
        if (resData == null) {
            return;
        }

        try {
            onRecv(resData.toMapData());
        } catch (Throwable e) {
            LogUtil.printExceptionStackTrace(e);
        }
    }

    /**
     * Same sum as onSend(Map): value lengths only, null values counted as 0.
     */
    private void onRecv(Map<String, String> data) {
        int length = 0;
        try {
            if (data != null) {
                for (Map.Entry<String, String> entry : data.entrySet()) {
                    String value = entry.getValue();
                    length += value != null ? value.length() : 0;
                }
            }
        } catch (Exception e) {
            // 统计失败时忽略
        }
        onRecv(length);

    }

    public void onRecv(long length) {
        putFieldEvent(3, length + "");

    }

    public void onPayStart(String orderInfo) {
        try {
            // Orders accepted by OrderInfoUtil.isRewordRequest start the event with
            // "click_rpc_checklogin"; all others use "click_rpc".
            if (OrderInfoUtil.isRewordRequest(orderInfo)) {
                putFieldEvent(0, "initial", "click_rpc_checklogin", "/cashier/main");
            } else {
                putFieldEvent(0, "initial", "click_rpc", "/cashier/main");
            }
        } catch (Exception e) {
            LogUtil.printExceptionStackTrace(e);
        }
    }

    public void onPayStart(String orderInfo, String action) {
        try {
            // Checked in order: the isRewordRequest variant first, then a non-empty action as a
            // "container" event, and otherwise the default click_rpc start.
            if (OrderInfoUtil.isRewordRequest(orderInfo)) {
                putFieldEvent(0, "initial", "click_rpc_checklogin", "/cashier/main");
            } else if (!TextUtils.isEmpty(action)) {
                putFieldEvent(0, "initial", "container", action);
            } else {

                putFieldEvent(0, "initial", "click_rpc", "/cashier/main");
            }
        } catch (Exception e) {
            LogUtil.printExceptionStackTrace(e);
        }
    }

    public void onWebViewEvent(boolean openOrClose, String action) {
        try {
            // true is logged as "enter" and false as "click", with the action as the third param,
            // so the channel comes from those two names.
            putFieldEvent(0, "webview", openOrClose ? "enter" : "click", action);
        } catch (Exception e) {
            LogUtil.printExceptionStackTrace(e);
        }
    }

    public void onEventStart(String logSimpleName, String actionName, String actionParam) {
        // A null actionParam becomes "", so the event always gets three params and is treated as a
        // start.
        if (actionParam == null) {
            putFieldEvent(0, logSimpleName, actionName, "");
        } else {
            putFieldEvent(0, logSimpleName, actionName, actionParam);
        }
    }

    /**
     * Skips channel routing and adds a finished event at once; a null result is stored as "".
     */
    public void putFieldEvent(String simpleName, String actionName, Object result) {
        if (!TextUtils.isEmpty(simpleName) && !TextUtils.isEmpty(actionName)) {
            addLogField(new LogFieldEvent(simpleName, actionName, result == null ? "" : result.toString()));
        }
    }

    public void putFieldPref(String pageInfo, String name, String value) {
        if (TextUtils.isEmpty(pageInfo) || TextUtils.isEmpty(name) || TextUtils.isEmpty(value)) {
            return;
        }

        try {
            // The value must parse as a long, or the NumberFormatException is logged and nothing
            // is added. Only values strictly above the page's threshold are kept: with a threshold
            // of 1000, "1500" is recorded and "1000" is not.
            Long millis = Long.valueOf(value);
            long thresholdMillis = PrefValue.perfLogThresholdMillisOf(pageInfo);
            if (millis > thresholdMillis) {
                addLogField(new LogFieldPerformance(pageInfo, name, value));
            }
        } catch (Throwable e) {
            LogUtil.printExceptionStackTrace(e);
        }

    }

    /**
     * Empty names are skipped silently; times is stored as given, null included.
     */
    public void putFieldCount(String simpleName, String actionName, String times) {
        if (!TextUtils.isEmpty(simpleName) && !TextUtils.isEmpty(actionName)) {
            addLogField(new LogFieldCount(simpleName, actionName, times));
        }
    }

    /**
     * All putFieldError overloads silently skip empty simple or action names.
     */
    public void putFieldError(String simpleName, String actionName, String error) {
        if (!TextUtils.isEmpty(simpleName) && !TextUtils.isEmpty(actionName)) {
            addLogField(new LogFieldError(simpleName, actionName, error));
        }
    }

    public void putFieldError(String simpleName, String actionName, Throwable tr) {
        if (!TextUtils.isEmpty(simpleName) && !TextUtils.isEmpty(actionName)) {
            addLogField(new LogFieldError(simpleName, actionName, tr, ""));
        }
    }

    public void putFieldError(String simpleName, String actionName, Throwable tr, String message) {
        if (!TextUtils.isEmpty(simpleName) && !TextUtils.isEmpty(actionName)) {
            addLogField(new LogFieldError(simpleName, actionName, tr, message));
        }
    }

    /**
     * 只上传简化后的异常信息。
     *
     * @param param      param
     * @param actionName action
     */
    public void putFieldSimpleError(String param, String simpleName, Throwable tr, String actionName) {
        // Builds the error from param and simpleName plus actionName joined with a short stack
        // message; a null actionName becomes the text "null" in that message.
        if (!TextUtils.isEmpty(param) && !TextUtils.isEmpty(simpleName)) {
            addLogField(new LogFieldError(param, simpleName, actionName + " " + LogFieldError.getStackTraceSimpleMessage(tr)));
        }
    }

    public void putFieldResult(String rawResult, String packageName) {
        try {
            LogFieldResult logFieldResult = new LogFieldResult();
            // Stores the captured status digits when the pattern matches, otherwise the whole raw
            // string; a null rawResult throws here and is only logged.
            Matcher matcher = resultPattner.matcher(rawResult);
            if (matcher.find()) {
                String result = matcher.group(1);
                logFieldResult.setResult(result);
            } else {
                logFieldResult.setResult(rawResult);
            }

            logFieldResult.setLastPage(packageName);
            // Copies the record's init time so the result carries the start time of the current
            // flow.
            logFieldResult.setLogInitTime(cacheRecord.getLogInitTime());

            addLogField(logFieldResult);
        } catch (Exception e) {
            LogUtil.printExceptionStackTrace(e);
        }
    }

    private static void uploadLocalRecord() {
        LogUtil.record(4, "phonecashiermsp#log", "StatisticManager::uploadLocalRecord", "Fields" + " LogApi:" + SDKConfig.getLogAPI());

        // Reads the MspConfig path directly rather than through logFile.
        File[] files = new File(MspConfig.getInstance().getLogsPath()).listFiles();
        if (files == null || files.length <= 0) {
            return;
        }

        // Sorts names descending, the reverse of cleanExpiresFile, so the files it keeps are tried
        // first.
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File o1, File o2) {
                return o2.getName().compareTo(o1.getName());
            }
        });

        // At most four files per call. count goes up before each attempt, so failed or deleted
        // files use up the budget too.
        final int uploadCount = 4;
        int count = 0;
        for (File file : files) {
            count++;
            if (count > uploadCount) {
                return;
            }

            try {
                String msg = FileUtils.decryptRead(file);
                // Files that decrypt to nothing are deleted rather than retried.
                if (TextUtils.isEmpty(msg)) {
                    FileUtils.delete(file);
                } else {
                    // [1,xx]
                    String localLogInfo = msg
                            .substring(0, msg.length() - 1)
                            + "," + "(" + DateUtil.format() + ")]";
                    // A file is deleted only when request returns true; otherwise it stays for a
                    // later pass.
                    if (uploadTask.request(localLogInfo)) {
                        FileUtils.delete(file);
                    }
                }
            } catch (Throwable e) {
                LogUtil.record(8, "phonecashiermsp#log", "StatisticManager.uploadLocalRecord", e.getMessage());
            }
        }

    }

    /**
     * Static, so the last setter wins for every instance.
     */
    public static void setLogFieldEndCode(int endCode) {
        mLogFieldEndCode = endCode;
    }

    public static int getLogFieldEndCode() {
        return mLogFieldEndCode;
    }

    /**
     * 记录DataExtract阶段字段缺失的情况
     *
     * @param param      RequestCallback入参
     * @param requestReq RPC请求参数
     * @param req        RPC请求参数
     * @param action     action
     */
    public void putSubmitValueError(final Map<String, String> param, final JSONObject requestReq, final RequestConfig req, final String action) {
        // Runs on TaskHelper. Each missing value adds an error field under simple name "de" with
        // its own code, so one call can add many fields.
        TaskHelper.execute(new Runnable() {
            @Override
            public void run() {
                //检测request配置
                if (requestReq != null) {
                    // A missing key and an empty string count the same.
                    if (!requestReq.containsKey("action") || TextUtils.isEmpty(requestReq.getString("action"))) {
                        putFieldError("de", "mspm_action", "");
                    }

                    if (!requestReq.containsKey("bp") || TextUtils.isEmpty(requestReq.getString("bp"))) {
                        putFieldError("de", "mspm_bp", "");
                    }

                    if (!requestReq.containsKey("session") || TextUtils.isEmpty(requestReq.getString("session"))) {
                        // A missing session is not reported for requests whose type is "tpl" and
                        // method is "get".
                        if (!(req != null && TextUtils.equals(req.getType(), "tpl") && TextUtils.equals(req.getMethod(), "get"))) {
                            putFieldError("de", "mspm_session", "");
                        }
                    }

                    if (!requestReq.containsKey("tid") || TextUtils.isEmpty(requestReq.getString("tid"))) {
                        putFieldError("de", "mspm_tid", "");
                    }
                }

                if (param == null) {
                    return;
                }

                // Only the login-check action is checked against the long "fm_" list; every other
                // action gets the shorter "cm_" list.
                if ("alipay.msp.cashier.dispatch.logincheck.v2".equals(action)) {
                    if (TextUtils.isEmpty(param.get("api_nsp"))) {
                        putFieldError("de", "fm_api_nsp", action);
                    }

                    if (TextUtils.isEmpty(param.get("api_nm"))) {
                        putFieldError("de", "fm_api_nm", action);
                    }

                    if (TextUtils.isEmpty(param.get("action"))) {
                        putFieldError("de", "fm_action", action);
                    }

                    if (TextUtils.isEmpty(param.get("synch"))) {
                        putFieldError("de", "fm_synch", action);
                    }

                    if (TextUtils.isEmpty(param.get("decay"))) {
                        putFieldError("de", "fm_decay", action);
                    }

                    if (TextUtils.isEmpty(param.get("external_info"))) {
                        putFieldError("de", "fm_external_info", action);
                    }

                    if (TextUtils.isEmpty(param.get("user_id"))) {
                        putFieldError("de", "fm_user_id", action);
                    }

                    if (TextUtils.isEmpty(param.get("subua1"))) {
                        putFieldError("de", "fm_subua1", action);
                    }

                    if (TextUtils.isEmpty(param.get("subua2"))) {
                        putFieldError("de", "fm_subua2", action);
                    }

                    if (TextUtils.isEmpty(param.get("mqp_apiver"))) {
                        putFieldError("de", "fm_mqp_apiver", action);
                    }

                    if (TextUtils.isEmpty(param.get("mqp_bp"))) {
                        putFieldError("de", "fm_mqp_bp", action);
                    }

                    if (TextUtils.isEmpty(param.get("mqp_tid"))) {
                        putFieldError("de", "fm_mqp_tid", action);
                    }

                    if (TextUtils.isEmpty(param.get("utdid"))) {
                        putFieldError("de", "fm_mqp_utdid", action);
                    }

                    String uaStr = param.get("mqp_ua");
                    // A non-empty mqp_ua without ")(1)(" is reported as a token format error. An
                    // empty one is reported below as fm_mqp_ua instead, so at most one of the two
                    // fires.
                    if (!TextUtils.isEmpty(uaStr) && !uaStr.contains(")(1)(")) {//token格式错误
                        putFieldError("de", "fm_mqp_apdidToken", action);
                    }

                    if (TextUtils.isEmpty(param.get("mqp_ua"))) {
                        putFieldError("de", "fm_mqp_ua", action);
                    }

                    if (TextUtils.isEmpty(param.get("subua3"))) {
                        putFieldError("de", "fm_mqp_subua3", action);
                    }

                    if (TextUtils.isEmpty(param.get("mqp_pa"))) {
                        putFieldError("de", "fm_mqp_pa", action);
                    }

                } else {
                    if (TextUtils.isEmpty(param.get("action"))) {
                        putFieldError("de", "cm_action", action);
                    }

                    if (TextUtils.isEmpty(param.get("mqp_bp"))) {
                        putFieldError("de", "cm_mqp_bp", action);
                    }

                    // Reported only when both mqp_ua and session are empty.
                    if (TextUtils.isEmpty(param.get("mqp_ua")) && TextUtils.isEmpty(param.get("session"))) {
                        putFieldError("de", "cm_mqp_session", action);
                    }

                    if (TextUtils.isEmpty(param.get("mqp_apiver"))) {
                        putFieldError("de", "cm_mqp_apiver", action);
                    }

                    if (TextUtils.isEmpty(param.get("mqp_tid"))) {
                        // A missing tid is reported only when req is given and its method is not
                        // "gentid"; with a null req nothing is added.
                        if (req != null && !TextUtils.equals(req.getMethod(), "gentid")) {
                            putFieldError("de", "cm_mqp_tid", action);
                        }
                    }
                }
            }
        });
    }

    /**
     * 补充trade_no
     *
     * @param tradeNo 交易号
     */
    public void updateTradeNo(String tradeNo) {
        // Fills the trade number only while it equals "-", so an existing number is never
        // overwritten, and then puts the trade field into the record again so the new value is
        // included.
        if (fieldTrade != null && TextUtils.equals(fieldTrade.getTradeNo(), "-") && !TextUtils.isEmpty(tradeNo)) {
            fieldTrade.setTradeNo(tradeNo);
            if (cacheRecord != null) {
                cacheRecord.putField(fieldTrade);
            }
        }
    }

    /**
     * 补充用户Id
     *
     * @param userId 用户Id
     */
    public void updateUserId(String userId) {
        // Updates the ids field in the cached record if it has one. The global log context gets
        // the user id either way, even when the record has none.
        try {
            if (cacheRecord != null) {
                LogFieldIds logFieldId = cacheRecord.getIdsField();
                if (logFieldId != null) {
                    logFieldId.setUserId(userId);
                    cacheRecord.putField(logFieldId);
                }
            }

            LoggerFactory.getLogContext().setUserId(userId);
        } catch (Throwable e) {
            LogUtil.printExceptionStackTrace(e);
        }
    }

}
