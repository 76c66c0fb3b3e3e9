/*
 * Collects payment-flow statistics as log fields in one shared StandardLogRecord and hands
 * finished records to a background thread. That thread formats each record, writes it under the
 * log directory, trims old files and tries to upload every stored file through LogUploadTask.
 * initialize must run first: it parses trade data from its first argument, creates the directory
 * and a fresh record, and until then addLogField drops every field. A MAIN_ACT_PAY call whose
 * third parameter matches pattern opens a current event, numbered codes 1 to 14 feed that event,
 * and code 14 adds it to the record and closes it. submit queues the record for the thread, while
 * forceSubmit formats and uploads on the calling thread.
 */
package com.alipay.android.app.statistic;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.alipay.android.app.flybird.ui.event.FlybirdActionType;
import com.alipay.android.app.statistic.logfield.LogField;
import com.alipay.android.app.statistic.logfield.LogFieldError;
import com.alipay.android.app.statistic.logfield.LogFieldEvent;
import com.alipay.android.app.statistic.logfield.LogFieldPageRender;
import com.alipay.android.app.statistic.logfield.LogFieldResult;
import com.alipay.android.app.statistic.logfield.LogFieldTrade;
import com.alipay.android.app.statistic.logfield.LogFieldWinUpdate;
import com.alipay.android.app.statistic.record.StandardLogRecord;
import com.alipay.android.app.sys.GlobalContext;
import com.alipay.android.app.util.LogUtils;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 对外日志处理
 */
@SuppressLint("NewApi")
public class StatisticManager {

    // 日志对象
    private static StandardLogRecord cacheRecord;

    /**
     * Lock held while fields are put into the shared record and while the worker thread formats
     * it, so a record is never formatted halfway through an update.
     */
    private static Object object = new Object();

    /**
     * Lock taken around the assignments of mCurrentEvent inside putFieldEvent.
     */
    private static Object eventObject = new Object();

    /**
     * Trade field parsed by initialize and put into each new record.
     */
    private static LogFieldTrade fieldTrade = null;

    /**
     * Event being built; null means no event is open, and codes 1 to 14 call methods on it.
     */
    public static LogFieldEvent mCurrentEvent = null;

    public static final String LOG_FILENAME_FORMAT = "%s.txt";

    /**
     * Log directory, created once per process by initialize and listed by cleanExpiresFile.
     */
    public static File logFile = null;

    /**
     * Unbounded queue filled by submit; it holds references, so a queued record is formatted with
     * whatever fields it has when the worker takes it.
     */
    private static final BlockingQueue<StandardLogRecord> uploadLogs = new LinkedBlockingDeque<StandardLogRecord>();

    /**
     * A true result from request is treated as delivered: the stored log is deleted, or
     * forceSubmit skips writing it to a file.
     */
    private static final LogUploadTask uploadTask = new LogUploadTask();

    /**
     * Activity code that starts an event or records a standalone event; other codes are handled by
     * the switch in putFieldEvent.
     */
    public static final int MAIN_ACT_PAY = 0;

    static {
        // Started once when the class loads and loops forever; take blocks while the queue is
        // empty.
        new Thread(new Runnable() {

            @Override
            public void run() {
                while (true) {
                    try {
                        final StandardLogRecord record = uploadLogs.take();
                        String logFormat;
                        synchronized (object) {
                            record.initializeCommonField();
                            logFormat = record.format();
                        }

                        // Runs before the write, so the directory holds about ten files at most
                        // before the new one is added; it needs logFile set by initialize, and if
                        // it throws, this record's write and upload are skipped.
                        cleanExpiresFile();

                        LogUtils.d(logFormat);

                        FileUtils
                                .write(logFormat, record.getLogPath());

                        // Tries to upload every stored file, including the one just written.
                        uploadLocalRecord();
                    } catch (Throwable e) {
                        // Catching Throwable keeps the worker alive after a failing record.
                        LogUtils.printExceptionStackTrace(e);
                    }
                }
            }

        }).start();
    }

    /**
     * Sorts by name in ascending order and deletes all but the last ten; for example, 13 files
     * give size 3, so the first three names go, and exactly 10 files delete nothing. Directories
     * among the first entries are counted but not deleted.
     */
    private static void cleanExpiresFile() {
        File[] files = logFile.listFiles();
        if (files.length >= 10) {
            Arrays.sort(files, new Comparator<File>() {
                @Override
                public int compare(File arg0, File arg1) {
                    return arg0.getName().compareTo(arg1.getName());
                }
            });

            // 清除
            for (int i = 0, size = files.length - 10; i < size; i++) {
                File file = files[i];
                if (file != null && file.exists() && file.isFile()) {
                    file.delete();
                    LogUtils.d("log", "cleanExpiresFile:"
                            + file.getName() + " has been dropped");
                }
            }
        }
    }

    /**
     * find matches "/cashier/main" or any of the six action strings anywhere in the third
     * parameter; a match starts a new event.
     */
    private final static Pattern pattern = Pattern
            .compile("(" + "/cashier/main" + "|"
                    + FlybirdActionType.Type.Submit.getmAction() + "|" + FlybirdActionType.Type.Redo.getmAction()
                    + "|" + FlybirdActionType.Type.Operation.getmAction() + "|"
                    + FlybirdActionType.Type.Auth.getmAction() + "|" + FlybirdActionType.Type.Scan.getmAction()
                    + "|" + FlybirdActionType.Type.Back.getmAction() + ")");

    /**
     * Extracts 3 to 10 digits from resultStatus={...}; for example, "resultStatus={4000};memo={}"
     * yields "4000".
     */
    private final static Pattern resultPattner = Pattern
            .compile("resultStatus=\\{(\\d{3,10})\\}");

    private static void addLogField(LogField logField) {
        // Fields are dropped without notice before initialize has created a record; error fields
        // are also written to the error log.
        if (logField != null && cacheRecord != null) {

            if (logField instanceof LogFieldError) {
                LogUtils.e(logField.format());
            }

            try {
                synchronized (object) {
                    cacheRecord.putField(logField);
                }
            } catch (Throwable e) {
                LogUtils.printExceptionStackTrace(e);
            }
        }
    }

    /**
     * 初始化交易字段与日志目录
     */
    public static void initialize(int activity, Object... args) {
        try {
            mCurrentEvent = null;
            // If args is empty or args[0] is not a String, the catch below runs after
            // mCurrentEvent has been cleared, and the previous record stays in use.
            fieldTrade = LogFieldTrade.analysis((String) args[0]);

            if (logFile == null) {
                logFile = new File(GlobalContext.getInstance().getConfig()
                        .getLogsPath());
                if (!logFile.exists()) {
                    logFile.mkdirs();
                }
            }

            // 校准时间
            fieldTrade.setProcessTime(GlobalContext.getInstance()
                    .getProcessTime());

            // Later fields go to this new record, while records already queued keep their own
            // object.
            cacheRecord = new StandardLogRecord();

            cacheRecord.putField(fieldTrade);
        } catch (Exception e) {
            LogUtils.printExceptionStackTrace(e);
        }
    }

    /**
     * 强制提交
     */
    public synchronized static void forceSubmit() {
        // Unlike submit, this formats and uploads on the calling thread, and it writes the log to
        // a file only when the upload request returns false.
        if (mCurrentEvent != null) {
            StatisticManager.cacheRecord.putField(StatisticManager.mCurrentEvent);
            StatisticManager.mCurrentEvent = null;
            cacheRecord.initializeCommonField();
            String log = cacheRecord.format();
            if (!uploadTask.request(log)) {
                FileUtils.write(log, cacheRecord.getLogPath());
            }
        }
    }

    /**
     * 提交当前事件，交由后台线程写入日志
     */
    public synchronized static void submit() {
        if (mCurrentEvent != null) {
            addLogField(mCurrentEvent);
            // The record is not replaced after queueing, so fields added later still go into the
            // same instance that was queued.
            uploadLogs.add(cacheRecord);
            mCurrentEvent = null;
        }
    }

    public static void putFieldEvent(int activity, String... params) {
        try {
            // With no event open, any nonzero code only opens an empty event and returns without
            // applying its parameters; for example, onSend(100) then drops the 100. Code 0 with no
            // event falls through to the switch.
            if (mCurrentEvent == null && activity != 0) {
                synchronized (eventObject) {
                    mCurrentEvent = new LogFieldEvent();
                }
                return;
            } else {
                // Varargs calls with no arguments pass an empty array, not null, so onPre still
                // reaches the switch.
                if (params == null) {
                    return;
                }
            }
            switch (activity) {
            case MAIN_ACT_PAY:
                // 判断当前的呼叫
                if (pattern.matcher(params[2]).find()) {
                    LogFieldEvent tempEvent = mCurrentEvent;
                    if (tempEvent != null) {
                        // Closes the previous event by adding it to the record before the new one
                        // replaces it.
                        addLogField(tempEvent);
                    }
                    synchronized (eventObject) {
                        mCurrentEvent = new LogFieldEvent();
                    }

                    mCurrentEvent.onActionStart(params[0], params[1], params[2]);
                }
                // 处理其他事件
                else {
                    // Actions that do not match are logged as standalone events and leave the
                    // current event open.
                    addLogField(new LogFieldEvent(params[0], params[1],
                            params[2]));
                }
                break;
            case 1:
                mCurrentEvent.onPreTime();
                break;
            case 2:
                mCurrentEvent.onSend(params[0]);
                break;
            case 3:
                mCurrentEvent.onRecv(params[0]);
                break;
            case 5:
                mCurrentEvent.onShowWinName(params[0]);
                break;
            case 6:
                mCurrentEvent.onParseTime(params[0]);
                break;
            case 7:
                mCurrentEvent.onConvertTime();
                break;
            case 8:
                mCurrentEvent.onFillDate(params[0]);
                break;
            case 9:
                mCurrentEvent.onShowTime(params[0]);
                break;
            case 10:
                mCurrentEvent.onNetCoast(params[0]);
                break;
            case 11:
                mCurrentEvent.onServerCoast(params[0]);
                break;
            case 12:
                // valueOf throws IllegalArgumentException for a name that is not a constant, and
                // the catch below logs it.
                LogFieldEvent.PackageState packageState = LogFieldEvent.PackageState
                        .valueOf(params[0]);
                mCurrentEvent.onPackageState(packageState, params[1], params[2]);
                break;
            case 13:
                LogFieldEvent.UnPackageState unPkgState = LogFieldEvent.UnPackageState
                        .valueOf(params[0]);
                mCurrentEvent.onUnPackageState(unPkgState, params[1], params[2]);
                break;
            // 结束节点
            case 14:
                // End node: the result is stored, then the event is added to the record and
                // cleared, so the next start opens a fresh event. Code 4 and codes above 14 match
                // no case and do nothing.
                mCurrentEvent.onResult(params[0]);

                if (mCurrentEvent != null) {
                    addLogField(mCurrentEvent);
                    synchronized (eventObject) {
                        mCurrentEvent = null;
                    }
                }

                break;

            }
        } catch (Exception e) {
            LogUtils.printExceptionStackTrace(e);
        }
    }

    public static void onZip(boolean isSuccess) {
        // Parameters are the state name, "1" or "0" for success, and an empty third value.
        putFieldEvent(12, "zip", isSuccess ? "1"
                : "0", "");
    }

    public static void onUnZip(boolean isSuccess) {
        putFieldEvent(13, "unzip", isSuccess ? "1"
                : "0", "");
    }

    public static void onShowForm(String formName, boolean isSuccess) {
        putFieldEvent(13, "showform", isSuccess ? "1"
                : "0", "");
        // Code 14 closes the current event, using formName as its result.
        putFieldEvent(14, formName);
    }

    public static void onSend(Map<String, String> map) {
        // Counts characters, not bytes, and skips null values; for example, {"a":"xy","b":null}
        // gives 2, and a null map gives 0.
        int length = 0;
        try {
            if (map != null) {
                for (Map.Entry<String, String> pair : map.entrySet()) {
                    String value = pair.getValue();
                    if (value != null) {
                        length += value.length();
                    }
                }
            }
        } catch (Exception e) {

        }
        onSend(length);
    }

    public static void onSend(long length) {
        // Sent length goes to code 2 as a decimal string.
        StatisticManager.putFieldEvent(2, "" + length);
    }

    public static void onPre() {
        StatisticManager.putFieldEvent(1);
    }

    public static void onShowTime(long time) {
        StatisticManager.putFieldEvent(9, "" + time);
    }

    public static void onParseTime(long time) {
        StatisticManager.putFieldEvent(6, "" + time);
    }

    public static void onConvertTime() {
        StatisticManager.putFieldEvent(7);
    }

    public static void onFillTime(long time) {
        StatisticManager.putFieldEvent(8, "" + time);
    }

    public static void onShowWin(String winCodeName) {
        StatisticManager.putFieldEvent(5, winCodeName);
    }

    /**
     * 接口预期耗时
     */
    public static void onNetCoast(String coastName) {
        StatisticManager.putFieldEvent(10, coastName);
    }

    /**
     * 网络耗时
     */
    public static void onServerCoast(String coastName) {
        StatisticManager.putFieldEvent(11,
                coastName);
    }

    public static void onRecv(Map<String, String> map) {
        int length = 0;
        try {
            if (map != null) {
                for (Map.Entry<String, String> pair : map.entrySet()) {
                    String value = pair.getValue();
                    if (value != null) {
                        length += value.length();
                    }
                }
            }
        } catch (Exception e) {

        }
        onRecv(length);
    }

    public static void onRecv(long length) {
        StatisticManager.putFieldEvent(3, "" + length);
        // Receiving also records net_end as successful under code 13.
        StatisticManager.putFieldEvent(13, "net_end",
                "1", "");
    }

    /**
     * 网络通
     */
    public static void onNetStart1(boolean netStart) {
        StatisticManager.putFieldEvent(12, "net_start", netStart ? "1"
                : "0", "");

    }

    /**
     * 主页面
     */
    public static void onPayStart() {
        try {
            // "/cashier/main" is one of the pattern alternatives, so this call always opens a new
            // event and closes the previous one.
            StatisticManager.putFieldEvent(MAIN_ACT_PAY, "initial", "click",
                    "/cashier/main");
        } catch (Exception e) {
            LogUtils.printExceptionStackTrace(e);
        }
    }

    /**
     * 事件开始id，名称
     */
    public static void onEventStart(String eventId, String eventName) {

        // With a null name the third parameter is "", otherwise the name itself, and only a value
        // matching pattern opens a new event.
        putFieldEvent(MAIN_ACT_PAY, eventName == null ? new String[] { eventId,
                "click", "" } : new String[] { eventId, "click", eventName });
    }

    /**
     * 内存 加解密
     */
    public static void onEncrypt(boolean isEncrypt) {
        putFieldEvent(12, "encrypt", isEncrypt ? "1"
                : "0", "");
    }

    public static void onDecrypted(boolean isEncrypt) {
        putFieldEvent(13, "decrypt", isEncrypt ? "1"
                : "0", "");
    }

    public static void putFieldEvent(String eventId, String param, Object value) {
        // Requires a non-empty id and param; a null value is recorded as "".
        if (!TextUtils.isEmpty(eventId) && !TextUtils.isEmpty(param)) {
            addLogField(new LogFieldEvent(eventId, param, value == null ? ""
                    : value.toString()));
        }
    }

    public static void putPageRender1(String page) {
        if (!TextUtils.isEmpty(page)) {
            addLogField(new LogFieldPageRender(page));
        }
    }

    public static void putFieldError(String resultCode, String param,
            String errorMessage) {
        // Requires a non-empty code and param; errorMessage is passed on as given.
        if (!TextUtils.isEmpty(resultCode) && !TextUtils.isEmpty(param)) {
            addLogField(new LogFieldError(resultCode, param, errorMessage));
        }
    }

    public static void putFieldWinUpdate(String event, String uiControlId,
            String originData, String updateOriginData, String updateViewData) {
        // No checks; every argument is passed on as given.
        addLogField(new LogFieldWinUpdate(event, uiControlId, originData,
                updateOriginData, updateViewData));
    }

    public static void putFieldError(String resultCode, String param,
            Throwable ex) {
        if (!TextUtils.isEmpty(resultCode) && !TextUtils.isEmpty(param)) {
            // Passes "" for the extra description argument.
            addLogField(new LogFieldError(resultCode, param, ex, ""));
        }
    }

    /**
     * 添加错误日志
     */
    public static void putFieldError(String resultCode, String param,
            Throwable ex, String what) {
        if (!TextUtils.isEmpty(resultCode) && !TextUtils.isEmpty(param)) {
            addLogField(new LogFieldError(resultCode, param, ex, what));
        }
    }

    /**
     * 记录结果及最后页面
     */
    public static void putFieldResult(String resultCode, String param) {
        LogFieldResult field = new LogFieldResult();
        // A code without resultStatus={digits} is stored whole, and param is stored as the last
        // page.
        Matcher matcher = resultPattner.matcher(resultCode);
        if (matcher.find()) {
            field.setResult(matcher.group(1));
        } else {
            field.setResult(resultCode);
        }
        field.setLastPage(param);
        addLogField(field);
    }

    /**
     * 按文件名倒序上传日志目录下的文件，空文件或上传成功的文件随后删除
     */
    private static void uploadLocalRecord() {
        // Reads the directory path from the config on each call instead of using logFile, and a
        // null listing uploads nothing.
        File[] files = new File(GlobalContext.getInstance().getConfig()
                .getLogsPath()).listFiles();

        if (files != null && files.length > 0) {
            // Descending order, so the file with the lexically greatest name is uploaded first.
            Arrays.sort(files, new Comparator<File>() {
                @Override
                public int compare(File arg0, File arg1) {
                    return arg1.getName().compareTo(arg0.getName());
                }

            });
            for (File file : files) {
                try {
                    String str = FileUtils.read(file);
                    if (TextUtils.isEmpty(str)) {
                        FileUtils.delete(file);
                    } else {
                        // A file whose upload fails stays on disk and is retried on the next
                        // worker pass.
                        if (uploadTask.request(str)) {
                            FileUtils.delete(file);
                        }
                    }

                } catch (Throwable e) {
                    // A failing file is logged and the loop moves on to the next file.
                    LogUtils.e("log", e.getMessage());
                }
            }
        }
    }
}
