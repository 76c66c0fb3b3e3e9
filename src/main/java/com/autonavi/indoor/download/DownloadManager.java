/*
 * Downloads indoor fingerprint data per building on two HandlerThreads: a manager thread that owns
 * the task queues and the per-building state, and a download thread that performs the HTTP POSTs.
 * Public calls build a DownloadTask2 and post it to the manager handler, which dispatches on
 * workType. When a step needs the network, it prepares a request body and posts the task to the
 * download handler. That handler's callback runs httpDownload, switches workType to the matching
 * decode step and hands the same task back to the manager. Decoded version and MAC lists are
 * cached in mBuildingFingers and persisted through JNIWrapper, and each outcome reaches the
 * caller's Handler as a message. init must run before download, and teardown happens only once
 * both destroy and destroyByLocation have been called.
 */
package com.autonavi.indoor.download;

import android.Manifest;
import android.os.ConditionVariable;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import androidx.annotation.RequiresPermission;
import android.text.TextUtils;

import com.autonavi.indoor.constant.Configuration;
import com.autonavi.indoor.constant.Configuration.DownloadSegment;
import com.autonavi.indoor.constant.Configuration.LocationProvider;
import com.autonavi.indoor.entity.ScanData;
import com.autonavi.indoor.entity.ScanPair;
import com.autonavi.indoor.location.JNIWrapper;
import com.autonavi.indoor.util.L;
import com.autonavi.indoor.util.MapUtils;
import com.autonavi.indoor.util.NetworkHelper;
import com.autonavi.indoor.util.ProtocolHelper;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.json.JSONObject;

/**
 * Holds one lazily created instance. Most instance methods return ERROR while mInstance is null,
 * which is also the state after destroyReally.
 */
public class DownloadManager {


    /**
     * The CODE_* and ERROR* values travel to callers as arg1 of result messages. ERROR itself is
     * only an input to sendTaskResult, which replaces it with one of the three specific ERROR_*
     * values.
     */
    public static final int CODE_NOTHING = 100;
    public static final int CODE_PROGRESS = 101;
    public static final int ERROR = -100;
    public static final int ERROR_NETWORK = -101;
    public static final int ERROR_NETWORK_TYPE = -102;
    public static final int ERROR_SERVER = -103;
    /**
     * Message what codes for the two internal handlers only. Their values overlap CODE_NOTHING and
     * CODE_PROGRESS, but they are never sent to caller handlers.
     */
    static final int MSG_ADDTASK = 100;
    static final int MSG_NEXTTASK = 101;
    static final int MSG_DESTROY = 104;
    /**
     * Compared with the first short of a response body. checkBuildingFingerDecode expects the
     * MACLIST code and downloadBuildingFingerDecode expects the FINGERPRINT code, each matching
     * the task's fingerType; any other value is a DownloadError.
     */
    static final short ACTIONGCODE_FINGERPRINT_WIFI = 0x00;
    static final short ACTIONGCODE_MACLIST_WIFI = 0x01;
    static final short ACTIONGCODE_FINGERPRINT_BLE = (short) 0x100;
    static final short ACTIONGCODE_MACLIST_BLE = (short) 0x101;
    /**
     * volatile so the double-checked locking in getInstance publishes a fully built object, and so
     * handler threads see the null that destroyReally writes.
     */
    private static volatile DownloadManager mInstance;
    /**
     * Release flags. Each destroy path sets its own flag and tears down only if the other flag is
     * already set, and download() clears mDestroyByDownload. Both start true, so a destroy of
     * either kind before any download tears down at once.
     */
    static boolean mDestroyByDownload = true;
    static boolean mDestroyByLocation = true;
    /**
     * Closed before MSG_DESTROY is posted and opened at the end of destroyReally on the manager
     * thread. This makes the destroying caller wait until both threads have been told to quit.
     */
    static ConditionVariable mDestoryCondition = new ConditionVariable();
    /**
     * The manager thread runs every task step and alone mutates BuildingFinger state. The download
     * thread only runs httpDownload, so a slow request does not hold up queued manager work.
     */
    HandlerThread mManagerThread;
    Handler mManagerHandler;
    HandlerThread mDownloadThread;
    Handler mDownloadHandler;
    /**
     * Pending tasks for each thread, with index 0 taken next. Each list is changed only inside its
     * own thread's callback.
     */
    ArrayList<DownloadTask2> mManagerTaskList;
    ArrayList<DownloadTask2> mDownloadTaskList;
    /**
     * Cache keyed by building id, then by provider. All tasks for the same building and provider
     * share one BuildingFinger object, so its status fields act as locks between them.
     */
    HashMap<String, HashMap<Configuration.LocationProvider, BuildingFinger>> mBuildingFingers;
    /**
     * Set by cancelDownload and cleared by every download(String, LocationProvider, ...) call.
     * addTask reads it to drop LOW check and download tasks.
     */
    boolean mCancelDownload = false;
    Configuration mConfiguration;

    /**
     * Manager-thread loop. ADDTASK inserts the task and triggers NEXTTASK. NEXTTASK runs one task
     * and then re-triggers itself, so the queue drains one task per message and newly added HIGH
     * tasks can overtake waiting ones.
     */
    Handler.Callback mManagerCallback = new Handler.Callback() {
        @Override
        @RequiresPermission(Manifest.permission.BLUETOOTH)
        public boolean handleMessage(Message msg) {
            try {
                if (mInstance == null) {
                    L.d("mInstance == null");
                    return false;
                }
                if (msg.what == MSG_ADDTASK) {
                    DownloadTask2 task = (DownloadTask2) msg.obj;
                    // HIGH tasks go to the front and LOW tasks to the back. For example, with
                    // [low1, low2] queued, a HIGH task gives [high, low1, low2] and runs next.
                    int index = (task.priority == Priority.LOW) ? mManagerTaskList.size() : 0;
                    mManagerTaskList.add(index, task);
                    nextTask(mManagerHandler);
                } else if (msg.what == MSG_NEXTTASK) {
                    if (mManagerTaskList.size() > 0) {
                        DownloadTask2 task = mManagerTaskList.remove(0);
                        try {
                            processManagerTask(task);
                        } finally {
                            // The finally keeps the queue draining even when a step throws, such
                            // as the UPLOADRECORD branch.
                            nextTask(mManagerHandler);
                        }
                    }
                } else if (msg.what == MSG_DESTROY) {
                    // Teardown runs as a message on this thread, so it starts only after the task
                    // currently being processed returns.
                    destroyReally();
                } else {
                    L.d(msg.toString());
                }
            } catch (Throwable e) {
                L.d(e);
            }

            return false;
        }
    };

    /**
     * Download-thread loop. Each NEXTTASK performs one blocking HTTP exchange and maps the request
     * workType to its decode workType. It then posts the task back to the manager whatever the
     * HTTP outcome was, and the decode step tells success from failure by responseStatus and
     * responseBody.
     */
    Handler.Callback mDownloadCallback = new Handler.Callback() {
        @Override
        @RequiresPermission(android.Manifest.permission.ACCESS_WIFI_STATE)
        public boolean handleMessage(Message msg) {
            try {
                if (mInstance == null) {
                    L.d("mInstance == null");
                    return false;
                }
                L.d(msg.toString());
                if (msg.what == MSG_ADDTASK) {
                    DownloadTask2 task = (DownloadTask2) msg.obj;
                    int index = (task.priority == Priority.LOW) ? mDownloadTaskList.size() : 0;
                    mDownloadTaskList.add(index, task);
                    nextTask(mDownloadHandler);
                } else if (msg.what == MSG_NEXTTASK) {
                    if (mDownloadTaskList.size() > 0) {
                        DownloadTask2 task = mDownloadTaskList.remove(0);
                        ResultCode res;

                        res = httpDownload(task);
                        if (res != ResultCode.OK) {
                            L.d("httpDownload:" + res);
                        }
                        // A workType outside these three is handed back to the manager unchanged
                        // and dispatched again as is.
                        if (task.workType == WorkType.CHECKVERSION) {
                            task.workType = WorkType.DECODEVERSION;
                        } else if (task.workType == WorkType.DOWNLOADFINGER) {
                            task.workType = WorkType.DECODEFINGER;
                        } else if (task.workType == WorkType.UPLOADRECORD) {
                            task.workType = WorkType.DECODEUPLOAD;
                        }

                        // Decode workTypes never match the cancel filter in addTask, so a reply
                        // already fetched is still decoded after cancelDownload.
                        addTask(mManagerHandler, task);
                        nextTask(mDownloadHandler);
                    }
                } else {
                    L.d(msg.toString());
                }

            } catch (Throwable e) {
                L.d(e);
            }

            return false;
        }
    };

    DownloadManager() {
        L.d("DownloadManager ctor");
    }

    /**
     * Double-checked locking: the outer null test avoids locking on every call, and the inner one
     * stops two racing threads from both constructing an instance.
     */
    public static DownloadManager getInstance() {
        if (mInstance == null) {
            synchronized (DownloadManager.class) {
                if (mInstance == null) {
                    mInstance = new DownloadManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Releases the download side. Real teardown needs the location side released too; it then
     * posts MSG_DESTROY, blocks until destroyReally opens the condition, and finally calls
     * JNIWrapper.stopJni. It must not be called on the manager thread, because the block waits for
     * that thread to handle MSG_DESTROY.
     */
    public static void destroy() {
        try {
            synchronized (DownloadManager.class) {
                mDestroyByDownload = true;
                L.d("mDestroyByDownload:" + mDestroyByDownload + ", mDestroyByLocation:" + mDestroyByLocation);
                if (mDestroyByLocation) {

                    if (mInstance != null) {
                        mInstance.cancelDownload();
                        mDestoryCondition.close();
                        // Dropping an already queued MSG_DESTROY keeps exactly one teardown
                        // message pending.
                        mInstance.mManagerHandler.removeMessages(MSG_DESTROY);
                        mInstance.mManagerHandler.sendEmptyMessage(MSG_DESTROY);
                        mDestoryCondition.block();
                    }

                    JNIWrapper.stopJni(false);

                }
            }
        } catch (Throwable e) {
            L.d(e);
        }

    }

    /**
     * Same teardown as destroy, gated on the download side instead, and it does not call stopJni.
     * The return value is mDestroyByDownload, so true means the download side was already released
     * when this ran.
     */
    public static boolean destroyByLocation() {
        try {
            synchronized (DownloadManager.class) {
                mDestroyByLocation = true;
                L.d("mDestroyByDownload:" + mDestroyByDownload + ", mDestroyByLocation:" + mDestroyByLocation);
                if (mDestroyByDownload) {

                    if (mInstance != null) {
                        mInstance.cancelDownload();
                        mDestoryCondition.close();
                        mInstance.mManagerHandler.removeMessages(MSG_DESTROY);
                        mInstance.mManagerHandler.sendEmptyMessage(MSG_DESTROY);
                        mDestoryCondition.block();
                    }
                }
            }
        } catch (Throwable e) {
            L.d(e);
        }
        return mDestroyByDownload;
    }

    public boolean isInited() {
        return (mConfiguration != null);
    }

    /**
     * Fails when init has not run, or when either HandlerThread has stopped, for example after
     * destroyReally quit them while a caller still holds the old instance.
     */
    private void checkConfiguration() {
        if (mConfiguration == null) {
            throw new IllegalStateException("DownloadManager must be init with Configuration before using");
        }

        if (!mManagerThread.isAlive() || !mDownloadThread.isAlive()) {
            throw new IllegalStateException("DownloadManager threads are not alive!");
        }
    }

    /**
     * Stores the configuration, calls JNIWrapper.startJni with the SQLite path, creates fresh
     * queues and cache, then starts both threads. Handlers are created only after start(), because
     * getLooper waits for a started thread's looper.
     */
    public synchronized void init(Configuration conf) {
        if (conf == null) {
            throw new IllegalArgumentException("OnlineLocator onlineConfiguration can not be initialized with null");
        }
        L.d("Initialize DownloadManager..." + conf.getServerAdd());

        mConfiguration = conf;

        JNIWrapper.startJni(mConfiguration.mSqlitePath, false);

        mManagerTaskList = new ArrayList<>();
        mDownloadTaskList = new ArrayList<>();
        mBuildingFingers = new HashMap<>();

        mManagerThread = new HandlerThread("DownloadManager");
        mManagerThread.start();
        mManagerHandler = new Handler(mManagerThread.getLooper(), mManagerCallback);

        mDownloadThread = new HandlerThread("DownloadHttp");
        mDownloadThread.start();
        mDownloadHandler = new Handler(mDownloadThread.getLooper(), mDownloadCallback);

        L.d(" DownloadManager was Initialized");
    }

    //下载和检查楼宇指纹
    public ResultCode download(String buildingId, LocationProvider fingerType, int downloadNetwork, Handler handler) {

        // Throws IllegalStateException before anything else if init has not run. The task keeps
        // the default LOW priority and CHECKVERSION workType with taskType DOWNLOADFINGER, so the
        // manager first checks the version and then chains into downloadFinger.
        checkConfiguration();

        try {
            if (mInstance == null) {
                L.d("mInstance == null");
                return ResultCode.ERROR;
            }
            // Marks the download side as in use, so a later destroyByLocation alone does not tear
            // down.
            mDestroyByDownload = false;

            if (TextUtils.isEmpty(buildingId)) {
                L.d("bid is empty");
                return ResultCode.ERROR;
            }
            // Clears an earlier cancel so this new LOW chain is not dropped by addTask.
            mCancelDownload = false;
            DownloadTask2 task = new DownloadTask2();
            task.taskType = WorkType.DOWNLOADFINGER;
            task.buildingId = buildingId;
            task.fingerType = fingerType;
            task.downloadNetwork = downloadNetwork;
            task.callbackHandler = handler;

            addTask(mManagerHandler, task);

        } catch (Throwable e) {
            L.d(e);
        }

        // OK only means the task was posted, or that an exception was caught. The real outcome
        // arrives later on the caller's handler.
        return ResultCode.OK;
    }

    //下载和检查楼宇的BLE和WIFI指纹
    public ResultCode download(String bid, int downloadNetwork, Handler handler) {
        L.d("download building data:" + bid);

        checkConfiguration();

        // clearCache is queued HIGH, so it runs ahead of the two LOW tasks below and forces both
        // providers to reload from SQLite. BLE is queued before WIFI, and only the WIFI call's
        // result is returned.
        clearCache();
        download(bid, LocationProvider.BLE, downloadNetwork, handler);
        return download(bid, LocationProvider.WIFI, downloadNetwork, handler);
    }

    //检查当前扫描结果的下载可完成度
    public ResultCode isDownloaded(String buildingId, LocationProvider fingerType, ScanData data, Handler callbackHandler) {
        try {
            if (mInstance == null) {
                L.d("mInstance == null");
                return ResultCode.ERROR;
            }

            if (MapUtils.isEmpty(buildingId)) {
                L.d("bid is empty:" + buildingId);

                return ResultCode.ERROR;
            }
            // HIGH with workType ISDOWNLOADED. The manager compares scanData with the cached MAC
            // list, replies with message 1605 and re-queues the task as CHECKVERSION. Because
            // taskType is DOWNLOADFINGER, that check then continues into a download seeded by this
            // scan.
            DownloadTask2 task = new DownloadTask2();
            task.priority = Priority.HIGH;
            task.taskType = WorkType.DOWNLOADFINGER;
            task.workType = WorkType.ISDOWNLOADED;

            task.buildingId = buildingId;
            task.fingerType = fingerType;

            task.scanData = data;
            task.callbackHandler = callbackHandler;

            addTask(mManagerHandler, task);

        } catch (Throwable e) {
            L.d(e);
        }

        return ResultCode.OK;
    }

    //清除内存中的指纹信息将信号状态全部复位，保留本地sqlite中的数据
    public ResultCode clearCache() {
        try {
            if (mInstance == null) {
                L.d("mInstance == null");
                return ResultCode.ERROR;
            }
            DownloadTask2 task = new DownloadTask2();
            task.taskType = WorkType.CLEARCACHE;
            // workType equals taskType so processManagerTask routes the task to clearCache(task).
            // HIGH priority makes it jump ahead of pending LOW tasks.
            task.workType = task.taskType;
            task.priority = Priority.HIGH;
            L.d(task.toString());

            addTask(mManagerHandler, task);

        } catch (Throwable e) {
            L.d(e);
        }

        return ResultCode.OK;
    }

    //取消正在下载的任务
    public ResultCode cancelDownload() {
        // Only sets a flag. Tasks already queued and a request in flight still run, but from now
        // on addTask drops LOW CHECKVERSION and DOWNLOADFINGER tasks, which ends retry and
        // continuation chains.
        mCancelDownload = true;
        L.d("mCancelDownload=" + mCancelDownload);
        return ResultCode.OK;
    }

    //添加任务到队列中
    ResultCode addTask(Handler handler, DownloadTask2 task) {
        return addTask(handler, task, 0);
    }

    //添加任务到队列中
    ResultCode addTask(Handler handler, DownloadTask2 task, int delay) {
        if (mInstance == null) {
            L.d("mInstance == null");
            return ResultCode.ERROR;
        }

        // Dropped tasks still return OK. For example, after cancelDownload, a LOW task re-queued
        // by decodeFinger as DOWNLOADFINGER is discarded, while a HIGH ISDOWNLOADED task or any
        // decode task passes.
        if (mCancelDownload && (task.priority == Priority.LOW) &&
            ((task.workType == WorkType.CHECKVERSION) || (task.workType == WorkType.DOWNLOADFINGER))) {
            L.d("mCancelDownload=" + mCancelDownload + ", mPriority=" + task.priority + ", mWorkType=" + task.workType);
        } else {

            // The delay applies to the ADDTASK message. Once it arrives, the task is inserted by
            // priority like any other.
            handler.sendMessageDelayed(Message.obtain(handler, MSG_ADDTASK, task), delay);
        }
        return ResultCode.OK;
    }

    //通知handler处理队列中的下一个任务
    ResultCode nextTask(Handler handler) {
        if (mInstance == null) {
            L.d("mInstance == null");
            return ResultCode.ERROR;
        }
        // Removing before sending collapses repeated triggers into a single pending NEXTTASK, so
        // each trigger still processes just one task.
        handler.removeMessages(MSG_NEXTTASK);
        handler.obtainMessage(MSG_NEXTTASK).sendToTarget();
        return ResultCode.OK;
    }

    //销毁所有数据和线程
    static void destroyReally() {
        L.d("mInstance:" + mInstance + ", mDestroyByDownload:" + mDestroyByDownload + ", mDestroyByLocation:" + mDestroyByLocation);
        // Looper.quit discards messages still queued on both threads, so pending tasks are never
        // run. With mInstance null, any callback still running returns early, and open() then
        // releases the thread blocked in destroy.
        if (mInstance != null) {
            mInstance.cancelDownload();

            mInstance.mDownloadThread.quit();
            mInstance.mManagerThread.quit();
        }

        mInstance = null;

        mDestoryCondition.open();

    }

    //处理管理线程队列中取出的任务
    @RequiresPermission(Manifest.permission.BLUETOOTH)
    ResultCode processManagerTask(DownloadTask2 mTask) {
        // Dispatch is on workType, the next step. taskType only decides, in checkVersion and
        // decodeVersion, whether a version check continues into a download.
        if (mTask == null) {
            L.d("task is null,mCancelDownload=" + mCancelDownload);
            return ResultCode.ERROR;
        }
        L.d(mTask.toString());

        if (mTask.workType == WorkType.DOWNLOADFINGER) {
            downloadFinger(mTask);
        } else if (mTask.workType == WorkType.CHECKVERSION) {
            checkVersion(mTask);
        } else if (mTask.workType == WorkType.DECODEVERSION) {
            decodeVersion(mTask);
        } else if (mTask.workType == WorkType.DECODEFINGER) {
            decodeFinger(mTask);
        } else if (mTask.workType == WorkType.UPLOADRECORD) {
            throw new UnsupportedOperationException("upload(task) not implemented");
        } else if (mTask.workType == WorkType.DECODEUPLOAD) {
            //上传结果不做处理
        } else if (mTask.workType == WorkType.CLEARCACHE) {
            clearCache(mTask);
        } else if (mTask.workType == WorkType.ISDOWNLOADED) {
            isDownloaded(mTask);
        } else {
            L.d(mTask.toString());
        }

        return ResultCode.OK;

    }

    //发送处理结果给调用者
    ResultCode sendTaskResult(DownloadTask2 task, int message) {
        // arg1 is 0, arg2 is 1 for BLE and 2 for WIFI, and obj is the building id. A null
        // callbackHandler ends in a caught exception, so no message is sent.
        try {
            task.callbackHandler
                .obtainMessage(message, 0, (task.fingerType == LocationProvider.BLE) ? 1 : 2, task.buildingId)
                .sendToTarget();

            L.d(task.toString() + ",result:" + message);
        } catch (Throwable e) {
            L.d(e);
        }
        return ResultCode.OK;
    }

    //发送处理结果给调用者
    ResultCode sendTaskResult(DownloadTask2 task, int message, int error) {
        // A generic ERROR is refined from the current network state: type 0 gives ERROR_NETWORK, a
        // network not allowed by task.downloadNetwork gives ERROR_NETWORK_TYPE, and anything else
        // gives ERROR_SERVER. Other values, such as CODE_NOTHING or a retry count, pass through
        // unchanged.
        if (error == ERROR) {
            if (NetworkHelper.getNetworkType() == 0) {
                error = ERROR_NETWORK;
            } else if (!NetworkHelper.isDownloadNetworkOK(task.downloadNetwork)) {
                error = ERROR_NETWORK_TYPE;
            } else {
                error = ERROR_SERVER;
            }
        }
        try {
            task.callbackHandler
                .obtainMessage(message, error, (task.fingerType == LocationProvider.BLE) ? 1 : 2, task.buildingId)
                .sendToTarget();

            L.d(task.toString() + ",result:" + message + ",reason:" + error);
        } catch (Throwable e) {
            L.d(e);
        }
        return ResultCode.OK;
    }

    //在管理线程中，检查本地指纹的版本
    ResultCode checkVersion(DownloadTask2 task) {
        //这里getBuildingFingerFromCache(True)一定不会为null，所以后面就不需要做是否为null的判断了
        getBuildingFingerFromCache(task, true);

        //如果从没有从sqlite读取数据，就读到内存
        loadBuildingFingerFromSqlite(task);

        // PROGRESS means a version request was just prepared, so the task moves to the download
        // thread. EXIST means another task sharing this BuildingFinger already has a request in
        // flight, so this task ends silently. Other results fall through to the status checks
        // below.
        ResultCode res = checkBuildingVersion(task);

        L.d(task.toString());

        if (res == ResultCode.PROGRESS) {
            addTask(mDownloadHandler, task);
            return ResultCode.PROGRESS;
        } else if (res == ResultCode.EXIST) {
            return ResultCode.PROGRESS;
        } else if (task.buildingFinger.checkStatus == DownloadStatus2.Downloaded) {
            if (task.priority == Priority.HIGH) {
                // Only HIGH tasks, those coming from isDownloaded, push the cached algorithm to
                // JNIWrapper.jniLocSetScene.
                JNIWrapper.jniLocSetScene(task.buildingFinger.algorithm);
            }

            if (task.taskType == WorkType.DOWNLOADFINGER) {
                task.workType = WorkType.DOWNLOADFINGER;
                addTask(mManagerHandler, task);
            } else {
                sendTaskResult(task, 600);
            }

        } else if (task.buildingFinger.checkStatus != DownloadStatus2.Downloading) {
            L.d("task.mBuildingFinger.mCheckStatus != DownloadStatus.Downloading :  " + task.buildingFinger.checkStatus);
            sendTaskResult(task, 601, ERROR);
        }
        return ResultCode.OK;
    }

    //在管理线程中，下载指纹
    @RequiresPermission(Manifest.permission.BLUETOOTH)
    ResultCode downloadFinger(DownloadTask2 task) {
        ResultCode res = ResultCode.CANCEL;

        // PROGRESS sends nothing; it means a request was queued or MACs are still Downloading
        // elsewhere. OK means every known MAC is Downloaded, NOTHING means the building's MAC list
        // is empty, and ERROR covers an unchecked version or a disallowed network.
        res = downloadBuildingFinger(task);

        if (res == ResultCode.OK) {

            sendTaskResult(task, 602);

        } else if (res == ResultCode.NOTHING) {
            sendTaskResult(task, 602, CODE_NOTHING);
        } else if (res != ResultCode.PROGRESS) {
            sendTaskResult(task, 603, ERROR);
        }

        L.d(task.toString());
        return res;
    }

    //在管理线程中，分析并处理版本信息
    ResultCode decodeVersion(DownloadTask2 task) {
        // Runs after httpDownload for a version request. checkBuildingFingerDecode turns the reply
        // into checkStatus Downloaded or DownloadError.
        checkBuildingFingerDecode(task);

        if (task.buildingFinger.checkStatus == DownloadStatus2.Downloaded) {
            if (task.buildingFinger.clientVersion != task.buildingFinger.serverVersion) {
                // A client version newer than the server's is treated as broken state. Both
                // versions are zeroed and the status set to DownloadError, which
                // checkBuildingVersion accepts, so the immediate re-check asks the server as if
                // nothing were stored, without touching retryCount.
                if (task.buildingFinger.clientVersion > task.buildingFinger.serverVersion) {
                    L.d("Finger version confused. Client Version:" + task.buildingFinger.clientVersion
                        + ", Server Version:" + task.buildingFinger.serverVersion);

                    task.workType = WorkType.CHECKVERSION;
                    task.buildingFinger.serverVersion = 0;
                    task.buildingFinger.clientVersion = 0;
                    task.buildingFinger.checkStatus = DownloadStatus2.DownloadError;
                    addTask(mManagerHandler, task);
                    return ResultCode.OK;
                }
                // Persists the new MAC list before clientVersion is updated, because
                // saveBuildingFingerVersion skips the save when the two versions are equal.
                saveBuildingFingerVersion(task);
                task.buildingFinger.clientVersion = task.buildingFinger.serverVersion;
            }
            task.retryCount = 0;

            // When chaining into a download, message 600 is still sent after the task is
            // re-queued, so the caller hears of the successful check either way.
            if (task.taskType == WorkType.DOWNLOADFINGER) {
                task.workType = WorkType.DOWNLOADFINGER;
                addTask(mManagerHandler, task);
            }

            sendTaskResult(task, 600);
        } else if (task.buildingFinger.checkStatus == DownloadStatus2.DownloadError) {

            // Retry schedule: HIGH retries after 1 s while retryCount < 3, and LOW after 2 s while
            // retryCount < 10. For example, a HIGH task failing for the third time reaches
            // retryCount 3 and is not re-queued. Every failure, final or not, is reported as 601
            // with the retry count in arg1.
            task.retryCount++;
            task.workType = WorkType.CHECKVERSION;
            if ((task.priority == Priority.HIGH) && (task.retryCount < 3)) {
                addTask(mManagerHandler, task, 1000);
            } else if ((task.priority == Priority.LOW) && (task.retryCount < 10)) {
                addTask(mManagerHandler, task, 2000);
            } else {
                L.d("mRetryTimes:" + task.retryCount);
            }

            L.d("task.mBuildingFinger.mCheckStatus == DownloadStatus.DownloadError" + task);

            sendTaskResult(task, 601, task.retryCount);
        } else {
            L.d("CheckStatus:" + task.buildingFinger.checkStatus);
        }
        return ResultCode.OK;
    }

    //在管理线程中，分析并处理指纹信息
    ResultCode decodeFinger(DownloadTask2 task) {
        // Runs after httpDownload of a fingerprint request. Here scanData is the batch built by
        // downloadBuildingFinger. Any batch MAC that the reply did not mark Downloaded goes back
        // to NotDownload, which releases its Downloading mark for a later pass; after a failed
        // reply that is the whole batch.
        downloadBuildingFingerDecode(task);

        L.d(task.toString());

        for (ScanPair pair : task.scanData.scans_) {
            if (task.buildingFinger.macStatusMap.get(pair.mID) != DownloadStatus2.Downloaded) {
                task.buildingFinger.macStatusMap.put(pair.mID, DownloadStatus2.NotDownload);
            }
        }

        // On success the entry segment is stored natively, and downloadStatus is reset so the next
        // pass is not seen as in flight. The task is demoted to LOW and its scan cleared, so the
        // next DOWNLOADFINGER pass fills its batch from the remaining MAC list. Message 1604
        // reports one finished batch, and the chain continues until downloadFinger reports 602.
        if (task.buildingFinger.downloadStatus == DownloadStatus2.Downloaded) {

            saveBuildingFinger(task);
            task.retryCount = 0;
            task.buildingFinger.downloadStatus = DownloadStatus2.NotDownload;
            task.workType = WorkType.DOWNLOADFINGER;
            task.priority = Priority.LOW;
            task.scanData.clear();
            addTask(mManagerHandler, task);
            sendTaskResult(task, 1604, CODE_PROGRESS);
        } else if (task.buildingFinger.downloadStatus == DownloadStatus2.DownloadError) {
            // Same retry schedule as decodeVersion. Each failure is reported as 603 with the retry
            // count.
            task.retryCount++;
            task.workType = WorkType.DOWNLOADFINGER;
            if ((task.priority == Priority.HIGH) && (task.retryCount < 3)) {
                addTask(mManagerHandler, task, 1000);
            } else if ((task.priority == Priority.LOW) && (task.retryCount < 10)) {
                addTask(mManagerHandler, task, 2000);
            } else {
                L.d("mRetryTimes:" + task.retryCount);
            }

            sendTaskResult(task, 603, task.retryCount);
        } else {

            L.d("DownloadStatus:" + task.buildingFinger.downloadStatus);
        }

        return ResultCode.OK;
    }

    //在管理线程中，清除内存中指纹的下载状态，等待重新下载
    ResultCode clearCache(DownloadTask2 task) {
        // Resetting loaded and clearing the MAC maps makes the next check or download reload
        // versions and MAC statuses from SQLite. checkStatus and downloadStatus are kept, so a
        // building already checked is not asked of the server again.
        L.d(task.toString());
        Iterator<HashMap<LocationProvider, BuildingFinger>> it = mBuildingFingers.values().iterator();

        while (it.hasNext()) {
            HashMap<LocationProvider, BuildingFinger> fingers = it.next();
            for (BuildingFinger finger : fingers.values()) {
                finger.loaded = false;

                finger.macStatusMap.clear();

                L.d(finger.toString());
            }
        }

        return ResultCode.OK;
    }

    //在管理线程中，比较扫描结果与本地算法，判断扫描下载情况
    ResultCode isDownloaded(DownloadTask2 task) {
        ResultCode ret = ResultCode.OK;
        int findCount = 0;
        int downloadedCount = 0;
        int notFindCount = 0;

        // Percentage threshold. findCount * ratio > downloadedCount * 100 means fewer than ratio
        // percent of the scanned MACs known to this building are downloaded.
        final float ratio = mConfiguration.mDownloadPercentageBeforeLocating;

        //这里getBuildingFingerFromCache(True)一定不会为null，所以后面就不需要做是否为null的判断了
        getBuildingFingerFromCache(task, true);

        //如果从没有从sqlite读取数据，就读到内存
        loadBuildingFingerFromSqlite(task);

        L.d(task.toString());

        // An empty MAC list after loading from SQLite gives ERROR, yet the task still continues to
        // CHECKVERSION below so a list can be fetched.
        if (MapUtils.isEmpty(task.buildingFinger.macStatusMap)) {
            ret = ResultCode.ERROR;
            L.d("DownloadCode.ERROR: task.mBuildingFinger.mDownloadStatusMap isEmpty! There is no fingerprints in local");
        } else {
            // Each scanned MAC counts as known (findCount) or unknown (notFindCount), and a known
            // one also counts as downloaded when its status is Downloaded.
            for (ScanPair pair: task.scanData.scans_) {

                if (task.buildingFinger.macStatusMap.containsKey(pair.mID)) {
                    findCount++;

                    if (task.buildingFinger.macStatusMap.get(pair.mID) == DownloadStatus2.Downloaded) {
                        downloadedCount++;
                    }
                } else {
                    notFindCount++;
                }

            }

            int buildingDownloaded = 0;
            for (Entry<String, DownloadStatus2> entry : task.buildingFinger.macStatusMap.entrySet()) {
                if (entry.getValue() == DownloadStatus2.Downloaded) {
                    buildingDownloaded++;
                }
            }

            L.d("download progress :" + task.fingerType + ", downloadedCount=" + downloadedCount + "/valideCount=" + findCount + ", invalidCount=" + notFindCount
                + ",buildingDownloaded=" + buildingDownloaded + "/allCount=" + task.buildingFinger.macStatusMap.size());

            // Worked with ratio 80: no known MACs gives NOTHING, and 1 or 2 give CANCEL. With 10
            // known and 7 downloaded, 800 > 700 gives PARTIAL; with 8 downloaded, 800 > 800 is
            // false and the result stays OK.
            if (findCount == 0) {
                L.d("findCount == 0");
                ret = ResultCode.NOTHING;
            } else if (findCount < 3) {
                L.d("findCount =" + findCount + "< 3");
                ret = ResultCode.CANCEL;
            } else if (findCount * ratio > downloadedCount * 100) {
                L.d("DownloadCode.PARTIAL: findCount=" + findCount + ", ratio:" + downloadedCount * 100 / findCount + " < " + ratio);
                ret = ResultCode.PARTIAL;

            }

            L.d("infosCount:" + task.scanData.size() + ", findCount:" + findCount + ", downloadedCount:" + downloadedCount + ", ret:" + ret);
        }
        // Every outcome continues as the same HIGH task in CHECKVERSION, so this scan seeds the
        // next download once the version check passes.
        task.workType = WorkType.CHECKVERSION;
        addTask(mManagerHandler, task);

        try {
            // Message 1605 carries ret.ordinal() in arg1, the provider in arg2 (1 BLE, 2 WIFI) and
            // {scanData, ret} in obj. arg1 follows the declaration order of ResultCode, so
            // reordering that enum changes what callers receive.
            task.callbackHandler
                .obtainMessage(1605,
                               ret.ordinal(),
                               (task.fingerType == LocationProvider.BLE) ? 1 : 2,
                               new Object[] {task.scanData, ret})
                .sendToTarget();
            L.d(task.toString() + ",ret:" + ret);
        } catch (Throwable e) {
            L.d(e);
        }

        return ResultCode.OK;
    }

    //在管理线程中，选择缓存中的数据，指纹
    ResultCode getBuildingFingerFromCache(DownloadTask2 task, boolean create) {
        // A task keeps its BuildingFinger once resolved, so a re-queued task skips the lookup and
        // gets CANCEL. With create false, a missing entry leaves buildingFinger null.
        if (task.buildingFinger != null) {
            L.d("mBuildingFinger had been loaded, task.mBuildingFinger != null");
            return ResultCode.CANCEL;
        }

        HashMap<LocationProvider, BuildingFinger> bidd = mBuildingFingers.get(task.buildingId);
        if (bidd != null) {
            task.buildingFinger = bidd.get(task.fingerType);
            if (task.buildingFinger != null) {
                L.d(task.buildingFinger.toString());
            }
        } else if (create) {
            L.d("create ");
            bidd = new HashMap<>();
            mBuildingFingers.put(task.buildingId, bidd);
        }

        // Covers both a freshly made building map and an existing map that lacks this provider, so
        // with create true the task always ends up with a BuildingFinger.
        if ((task.buildingFinger == null) && create) {
            L.d("task.mBuildingFinger == null && create");
            task.buildingFinger = new BuildingFinger();
            bidd.put(task.fingerType, task.buildingFinger);
        }

        return ResultCode.OK;
    }

    //从sqlite读取版本和算法信息，更新任务
    ResultCode loadBuildingFingerFromSqlite(DownloadTask2 task) {
        // Runs once per BuildingFinger until clearCache resets loaded. loaded is set before the
        // read, so an empty or failed read is not retried on the next task.
        if (task.buildingFinger.loaded) {
            return ResultCode.CANCEL;
        } else {
            if (task.buildingFinger.macStatusMap == null) {
                task.buildingFinger.macStatusMap = new HashMap<>();
            }
            task.buildingFinger.loaded = true;
        }

        //重新加载数据库的时候，要把map先清空
        task.buildingFinger.macStatusMap.clear();
        L.d("loadBuildingFingerFromSqlite, cleared:" + task.toString());

        // Called with the configured SQLite path before each native load or save in this class.
        JNIWrapper.startJni(mConfiguration.mSqlitePath, false);

        // Provider code is 1 for BLE and 2 otherwise, the same mapping the save calls use.
        byte[] tmpBuff = JNIWrapper.jniLoadFingerVersion((task.fingerType != LocationProvider.BLE)
                                                             ? 2
                                                             : 1, task.buildingId);

        // Blob layout matches saveBuildingFingerVersion: int version, int algorithm, one int that
        // is skipped, int count, then for each MAC a string read by MapUtils.getString and a
        // status byte, where >0 means Downloaded. The stored version becomes both client and
        // server version because its MAC list is already on disk.
        if (tmpBuff.length > 0) {
            ByteBuffer buf = ByteBuffer.wrap(tmpBuff);
            task.buildingFinger.serverVersion = buf.getInt();
            task.buildingFinger.algorithm = buf.getInt();
            task.buildingFinger.clientVersion = task.buildingFinger.serverVersion;

            buf.getInt();
            int nCount = buf.getInt();
            for (int i = 0; i < nCount; i++) {
                String mac = MapUtils.getString(buf);

                byte type = buf.get();
                task.buildingFinger.macStatusMap.put(mac, (type > 0) ? DownloadStatus2.Downloaded : DownloadStatus2.NotDownload);

            }

            L.d("Load maclist from sqlite. count:" + nCount + ", mFingerType:" + ((task.fingerType == LocationProvider.BLE) ? "ble" : "wifi"));
            L.d(task.buildingFinger.toString());

        }

        // With no stored data, or an empty list at version 0, Downloaded statuses fall back to
        // NotDownload so the check and download run again. Downloading and DownloadError are left
        // as they are.
        if ((tmpBuff.length == 0) || (MapUtils.isEmpty(task.buildingFinger.macStatusMap) && (task.buildingFinger.serverVersion == 0))) {
            if (task.buildingFinger.checkStatus == DownloadStatus2.Downloaded) {
                task.buildingFinger.checkStatus = DownloadStatus2.NotDownload;
            }
            if (task.buildingFinger.downloadStatus == DownloadStatus2.Downloaded) {
                task.buildingFinger.downloadStatus = DownloadStatus2.NotDownload;
            }

            L.d("buffer.length:" + tmpBuff.length);
            return ResultCode.ERROR;
        }
        return ResultCode.OK;

    }

    //在管理线程中，检查本地指纹的版本信息
    ResultCode checkBuildingVersion(DownloadTask2 task) {
        // Returns OK once checked, EXIST while a request is in flight, and CANCEL for any other
        // status. It also returns CANCEL when no version is stored and the network is not allowed;
        // with a stored version (non-zero) it goes on even on a disallowed network, and the
        // failure then surfaces through the retry path.
        L.d("mCheckStatus=" + task.buildingFinger.checkStatus);
        if (task.buildingFinger.checkStatus == DownloadStatus2.Downloaded) {
            return ResultCode.OK;
        } else if (task.buildingFinger.checkStatus == DownloadStatus2.Downloading) {

            return ResultCode.EXIST;
        } else if (task.buildingFinger.checkStatus != DownloadStatus2.NotDownload && task.buildingFinger.checkStatus != DownloadStatus2.DownloadError) {
            return ResultCode.CANCEL;
        } else if ((task.buildingFinger.serverVersion == 0) && !NetworkHelper.isDownloadNetworkOK(task.downloadNetwork)) {
            L.d("mServerVersion=" + task.buildingFinger.serverVersion + ", mDownloadNetwork=" + task.downloadNetwork + ", " +
                NetworkHelper.isDownloadNetworkOK(task.downloadNetwork) + ", " + NetworkHelper.getNetworkType());

            return ResultCode.CANCEL;
        }

        // Marking Downloading here is what makes a second task for the same building get EXIST,
        // until checkBuildingFingerDecode sets a new status.
        task.buildingFinger.checkStatus = DownloadStatus2.Downloading;
        task.url = getURL(task);

        // The request carries the currently known server version, which is 0 when nothing is
        // stored.
        task.requestBody = AntiTrojanImpl.buildVersionRequest(task.buildingId, task.fingerType == LocationProvider.WIFI, task.buildingFinger.serverVersion);

        L.d("checkBuildingFinger" + task.toString());
        return ResultCode.PROGRESS;
    }

    //生成请求url
    String getURL(DownloadTask2 task) {
        return mConfiguration.getUrl();
    }

    //在管理线程中，准备下载指纹
    @RequiresPermission(android.Manifest.permission.BLUETOOTH)
    ResultCode downloadBuildingFinger(DownloadTask2 task) {

        ResultCode ret = ResultCode.OK;

        // Needs a finished version check. The batch takes scanned MACs known to the map and not
        // yet downloaded first, then fills from the rest of the map up to maxCount, and each
        // chosen MAC is marked Downloading.
        if (task.buildingFinger.checkStatus != DownloadStatus2.Downloaded) {
            return ResultCode.ERROR;
        }

        // Allows one fingerprint request per BuildingFinger at a time. A second task returns
        // PROGRESS and downloadFinger stays quiet.
        if (task.buildingFinger.downloadStatus == DownloadStatus2.Downloading) {
            return ResultCode.PROGRESS;
        }

        L.d(task.toString());

        task.url = getURL(task);
        ArrayList<ScanPair> pairList = new ArrayList<>();
        // The batch is capped at 1024 MACs for LARGE_SEGMENT and 64 otherwise, and scanned MACs
        // use up the cap first. For example, 10 scan picks under a cap of 64 leave room for 54 map
        // entries.
        int maxCount = mConfiguration.mDownloadSegment==DownloadSegment.LARGE_SEGMENT ? 1024:64;
        if (task.scanData != null && !MapUtils.isEmpty(task.scanData.scans_)) {
            for (ScanPair pair : task.scanData.scans_) {
                if (task.buildingFinger.macStatusMap.containsKey(pair.mID)) {
                    if ((task.buildingFinger.macStatusMap.get(pair.mID) == DownloadStatus2.NotDownload)
                        || (task.buildingFinger.macStatusMap.get(pair.mID) == DownloadStatus2.DownloadError)) {
                        pairList.add(pair);
                        task.buildingFinger.macStatusMap.put(pair.mID, DownloadStatus2.Downloading);
                    }
                }
            }

            // When scan picks exceed the cap, maxCount goes negative and the map loop below adds
            // nothing.
            maxCount -= pairList.size();
        }

        boolean downloadFinished = true;
        int finger_type = (task.fingerType == LocationProvider.BLE) ? 1 : 0;
        //若指纹下载状态是未下载或出错，那就放到扫描信号表下载
        for (Entry<String, DownloadStatus2> entry : task.buildingFinger.macStatusMap.entrySet()) {
            // If the cap ends the loop early, the entry that caused the break was not Downloaded,
            // so downloadFinished is already false.
            if (entry.getValue() != DownloadStatus2.Downloaded) {
                downloadFinished = false;
            }

            if (entry.getValue() == DownloadStatus2.Downloaded) {
                //已经下载的跳过
                continue;
            } else if (entry.getValue() == DownloadStatus2.Downloading) {
                //正在下载的不能下载
                continue;
            } else {
                if (maxCount <= 0) {//已经达到下载上限
                    break;
                } else {
                    pairList.add(new ScanPair(entry.getKey(), 0));
                    task.buildingFinger.macStatusMap.put(entry.getKey(), DownloadStatus2.Downloading);
                    maxCount--;
                }
            }
        }

        // Empty batch: PROGRESS when some MAC is not yet Downloaded (for example, map {A:
        // Downloaded, B: Downloading}). OK when every MAC is Downloaded, and NOTHING when the map
        // is empty.
        if (pairList.size() == 0) {
            int macCount = task.buildingFinger.macStatusMap.size();
            L.d("Nothing to download. Count=" + macCount + ", All=" + downloadFinished);
            if (!downloadFinished) {//mac表中有未下载完成的
                ret = ResultCode.PROGRESS;
            } else {
                if (macCount > 0) {//全部指纹下载完了
                    ret = ResultCode.OK;
                } else {//没有指纹？
                    ret = ResultCode.NOTHING;
                }

            }
            return ret;
        }

        if (NetworkHelper.isDownloadNetworkOK(task.downloadNetwork)) {
            // scanData is replaced by the batch so that decodeFinger can release MACs the reply
            // omits. finger_type here is 1 for BLE and 0 for WIFI, unlike the 1/2 codes used for
            // native calls and callbacks.
            task.scanData = new ScanData(System.currentTimeMillis(), finger_type, pairList);

            task.buildingFinger.downloadStatus = DownloadStatus2.Downloading;
            task.requestBody = AntiTrojanImpl.buildFingerRequest(task.buildingId, task.fingerType == LocationProvider.WIFI, task.scanData);
            addTask(mDownloadHandler, task);
            ret = ResultCode.PROGRESS;
        } else {
            // On a disallowed network the Downloading marks are undone, and former DownloadError
            // picks also become NotDownload. ERROR makes downloadFinger report 603.
            for (ScanPair pair: pairList) {
                task.buildingFinger.macStatusMap.put(pair.mID, DownloadStatus2.NotDownload);
            }
            ret = ResultCode.ERROR;
        }

        return ret;

    }

    //在管理线程中，分析并判断返回的版本信息
    ResultCode checkBuildingFingerDecode(DownloadTask2 task) {
        // Parses the version reply: short action, skipped int, int status, skipped int, byte
        // online flag. When online is 1 it continues with a building id string, int version, byte
        // algorithm and int MAC count; a non-zero count is followed by a skipped int, a length
        // byte and that many entries of a fixed-length MAC plus one skipped byte. Any exception,
        // including a buffer underflow, ends in DownloadError.
        ByteBuffer dataBuff = null;
        int action = 0;
        int status = 0;
        int bOnline = 0;
        ResultCode ret = null;
        String bid = "";

        try {
            if (task.buildingFinger.checkStatus != DownloadStatus2.Downloading) {
                L.d("" + task.buildingFinger.checkStatus);
            }

            // Only a complete body is parsed. PARTIAL and NONE from httpDownload both count as
            // errors here.
            if (task.responseStatus != ResponseStatus.RESPONSE_ALL) {
                task.buildingFinger.checkStatus = DownloadStatus2.DownloadError;
                ret = ResultCode.ERROR;
            } else {
                dataBuff = ByteBuffer.wrap(task.responseBody);
                action = dataBuff.getShort();

                if (((task.fingerType == LocationProvider.WIFI) && (action == ACTIONGCODE_MACLIST_WIFI))
                    || ((task.fingerType == LocationProvider.BLE) && (action == ACTIONGCODE_MACLIST_BLE))) {
                    dataBuff.getInt();

                    status = dataBuff.getInt();

                    if (status != 0) {
                        L.d("status:" + status);
                        ret = ResultCode.ERROR;
                        task.buildingFinger.checkStatus = DownloadStatus2.DownloadError;
                    } else {
                        dataBuff.getInt();
                        bOnline = dataBuff.get();
                        // Online flag 0 counts as a successful check with an empty MAC list and
                        // version 0, which later makes downloadFinger report NOTHING.
                        if (bOnline == 0) {
                            L.d("There is no versioninfos. online:" + bOnline);
                            ret = ResultCode.OK;
                            task.buildingFinger.checkStatus = DownloadStatus2.Downloaded;
                            task.buildingFinger.macStatusMap.clear();
                            task.buildingFinger.serverVersion = 0;
                        } else if (bOnline != 1) {
                            L.d("online:" + bOnline);
                            ret = ResultCode.ERROR;
                            task.buildingFinger.checkStatus = DownloadStatus2.DownloadError;
                        } else {

                            bid = MapUtils.getString(dataBuff);
                            // A reply naming a different building is rejected.
                            if (!bid.equals(task.buildingId)) {
                                L.d("bid:" + bid + ", mBuildingId:" + task.buildingId);
                                ret = ResultCode.ERROR;
                                task.buildingFinger.checkStatus = DownloadStatus2.DownloadError;
                            } else {
                                // Start of the version section, kept later as the trimmed
                                // responseBody.
                                int macListStart = dataBuff.position();

                                task.buildingFinger.serverVersion = dataBuff.getInt();
                                task.buildingFinger.checkStatus = DownloadStatus2.Downloaded;

                                // A changed version drops every per-MAC status, so all MACs are
                                // downloaded again. With an equal version, existing Downloaded
                                // marks survive and only new MACs are added as NotDownload.
                                if (task.buildingFinger.serverVersion != task.buildingFinger.clientVersion) {
                                    L.d("mClientVersion:" + task.buildingFinger.clientVersion + ", mServerVersion:" + task.buildingFinger.serverVersion);
                                    task.buildingFinger.macStatusMap.clear();
                                }

                                task.buildingFinger.algorithm = dataBuff.get();

                                int macCount = dataBuff.getInt();
                                if (macCount == 0) {
                                    ret = ResultCode.OK;
                                } else {
                                    dataBuff.getInt();
                                    byte len = dataBuff.get();
                                    for (int i = 0; i < macCount; i++) {
                                        // Upper-casing keeps keys in the same form as those
                                        // written by downloadBuildingFingerDecode.
                                        String mac = MapUtils.getString(dataBuff, len).toUpperCase();
                                        dataBuff.get();
                                        if (!task.buildingFinger.macStatusMap.containsKey(mac)) {
                                            task.buildingFinger.macStatusMap.put(mac, DownloadStatus2.NotDownload);
                                        }
                                    }

                                    // responseBody is trimmed to span from the version through the
                                    // last MAC entry.
                                    task.responseBody = MapUtils.copyOf(task.responseBody, macListStart, dataBuff.position());
                                    ret = ResultCode.OK;
                                }

                            }
                        }

                    }
                } else {
                    L.d("action:" + action);
                    task.buildingFinger.checkStatus = DownloadStatus2.DownloadError;
                    ret = ResultCode.ERROR;
                }
            }
        } catch (Throwable e) {
            L.d(e);
            task.buildingFinger.checkStatus = DownloadStatus2.DownloadError;
            ret = ResultCode.ERROR;
        }

        return ret;

    }

    //在管理线程中，分析下载的指纹信息
    ResultCode downloadBuildingFingerDecode(DownloadTask2 task) {
        ResultCode ret = null;
        L.d("downloadBuildingFingerDecode" + task.toString());

        try {
            // Parses the fingerprint reply: short action, skipped int, int status, skipped int,
            // int version, int entry count, then entries of a MAC string, an int length and that
            // many bytes. A version different from serverVersion is only noted, and the data is
            // still accepted.
            if (task.buildingFinger.checkStatus != DownloadStatus2.Downloaded
                || task.buildingFinger.downloadStatus != DownloadStatus2.Downloading) {
                L.d(task.buildingFinger.checkStatus + "," + task.buildingFinger.downloadStatus);
            }

            // Unlike the version decode, responseStatus is not checked. A non-empty partial body
            // is parsed up to its last complete entry.
            if (MapUtils.isEmpty(task.responseBody)) {
                ret = ResultCode.ERROR;
                task.buildingFinger.downloadStatus = DownloadStatus2.DownloadError;
                L.d("DownloadCode.ERROR");
            } else {
                ByteBuffer dataBuff = ByteBuffer.wrap(task.responseBody);

                int action = dataBuff.getShort();

                if (((task.fingerType == LocationProvider.WIFI) && (action == ACTIONGCODE_FINGERPRINT_WIFI))
                        || ((task.fingerType == LocationProvider.BLE) && (action == ACTIONGCODE_FINGERPRINT_BLE))) {
                    dataBuff.getInt();

                    int status = dataBuff.getInt();

                    if (status != 0) {

                        L.d("status:" + status);
                        ret = ResultCode.ERROR;
                        task.buildingFinger.downloadStatus = DownloadStatus2.DownloadError;
                    } else {

                        dataBuff.getInt();
                        int version = dataBuff.getInt();
                        if (version != task.buildingFinger.serverVersion) {
                            L.d("version:" + version + ",task.mBuildingFinger.mServerVersion:" + task.buildingFinger.serverVersion);
                        }
                        // Set before the entries are parsed, so a reply cut short still counts as
                        // success for the entries that were read.
                        task.buildingFinger.downloadStatus = DownloadStatus2.Downloaded;

                        int infoCount = dataBuff.getInt();
                        if (infoCount == 0) {
                            L.d("count=" + infoCount);
                            ret = ResultCode.OK;
                        } else {
                            int segStart = dataBuff.position();
                            int segEnd = 0;

                            int remaining = 0;
                            //上一条mac的长度加上 1byte keyLen + 4byte mLen
                            int addon = 0;
                            // The guard for the first entry is 5 bytes. After a 17-character MAC,
                            // the next entry needs at least 22 bytes remaining or parsing stops.
                            for (int i = 0; i < infoCount; i++) {
                                addon += 5;
                                remaining = dataBuff.remaining();
                                if (remaining < addon) {
                                    L.d("remainging:" + dataBuff.remaining());
                                    break;
                                }

                                String mac = MapUtils.getString(dataBuff);
                                addon = mac.length();
                                mac = mac.toUpperCase();
                                int mlen = dataBuff.getInt();
                                remaining = dataBuff.remaining();

                                // A truncated fingerprint stops parsing, and earlier entries stay
                                // marked Downloaded.
                                if (remaining < mlen) {
                                    L.d("remainging:" + dataBuff.remaining());
                                    break;
                                }
                                // The fingerprint bytes are read only to move past them; storage
                                // uses the raw segment.
                                byte[] m = new byte[mlen];
                                dataBuff.get(m);

                                task.buildingFinger.macStatusMap.put(mac, DownloadStatus2.Downloaded);
                                segEnd = dataBuff.position();
                            }

                            // responseBody becomes the bytes from the first entry to the end of
                            // the last complete entry, which saveBuildingFinger passes to native
                            // storage. If no entry was parsed, the whole reply is kept.
                            if (segEnd > 0) {
                                task.responseBody = MapUtils.copyOf(task.responseBody, segStart, segEnd);
                            } else {
                                L.d("to=" + segEnd);
                            }
                            return ResultCode.OK;

                        }

                    }
                } else {
                    L.d("action:" + action);
                    ret = ResultCode.ERROR;
                    task.buildingFinger.downloadStatus = DownloadStatus2.DownloadError;
                }
            }

        } catch (Throwable e) {
            L.d(e);
            task.buildingFinger.downloadStatus = DownloadStatus2.DownloadError;
            ret = ResultCode.ERROR;
        }

        return ret;
    }

    //在管理线程中，保存指纹到本地sqlite
    ResultCode saveBuildingFinger(DownloadTask2 task) {
        L.d(task.toString());
        JNIWrapper.startJni(mConfiguration.mSqlitePath, false);

        // Passes the trimmed entry segment with an empty string argument. A native return of 0
        // maps to OK, and decodeFinger ignores the result.
        int code = JNIWrapper.jniSaveFinger((task.fingerType == LocationProvider.BLE) ? 1 : 2,
                                            task.buildingId, "", task.responseBody);

        L.d("jniSaveFingerVersion:" + code);
        return (code == 0) ? ResultCode.OK : ResultCode.ERROR;
    }

    //在管理线程中，保存指纹状态表到本地sqlite
    ResultCode saveBuildingFingerVersion(DownloadTask2 task) {
        L.d(task.toString());
        // Negative or unchanged versions are not saved. The blob matches what
        // loadBuildingFingerFromSqlite reads: version, algorithm, a constant 1 in the slot the
        // loader skips, count, then per MAC a length byte, the MAC bytes and a status byte.
        if ((task.buildingFinger.serverVersion < 0) || (task.buildingFinger.serverVersion == task.buildingFinger.clientVersion)) {
            L.d("Version:" + task.buildingFinger.serverVersion + ", Ver:" + task.buildingFinger.clientVersion);
            return ResultCode.ERROR;
        }

        // Each entry takes 2 bytes plus the MAC length, so a 17-character MAC uses 19 of the 64
        // bytes reserved for it.
        ByteBuffer buf = ByteBuffer.allocate(1024 + task.buildingFinger.macStatusMap.size() * 64);
        buf.putInt(task.buildingFinger.serverVersion);
        buf.putInt(task.buildingFinger.algorithm);
        buf.putInt(1);
        buf.putInt(task.buildingFinger.macStatusMap.size());
        // An empty list also sends message 509 to the caller, and the empty list is still saved.
        if (task.buildingFinger.macStatusMap.isEmpty()) {
            L.d("InnerMessageCode.MSG_BUILDING_NOT_SUPPORTED");
            sendTaskResult(task, 509);
        }

        for (Entry<String, DownloadStatus2> i : task.buildingFinger.macStatusMap.entrySet()) {
            // The length byte counts characters while getBytes writes encoded bytes; the two agree
            // for ASCII MAC strings.
            buf.put((byte) i.getKey().length());
            buf.put(i.getKey().getBytes());
            buf.put((byte) ((i.getValue() == DownloadStatus2.Downloaded) ? 1 : 0));
        }

        JNIWrapper.startJni(mConfiguration.mSqlitePath, false);

        L.d(String.format("正在保存%s MacList到底层Sqlite数据库, size:%d",
                          (task.fingerType == LocationProvider.BLE) ? "BLE" : "WIFI", task.buildingFinger.macStatusMap.size()));

        // Only the written part of the buffer is handed to the native save.
        int code = JNIWrapper.jniSaveFingerVersion((task.fingerType != LocationProvider.BLE) ? 2 : 1,
                                                   task.buildingId,
                                                   MapUtils.copyOf(buf.array(), buf.position()));
        L.d("jniSaveFingerVersion:" + code);

        return (code == 0) ? ResultCode.OK : ResultCode.ERROR;

    }

    //在下载线程中，进行网络链接，上传下载数据
    @RequiresPermission(Manifest.permission.ACCESS_WIFI_STATE)
    ResultCode httpDownload(DownloadTask2 task) {

        // Blocking POST on the download thread. responseStatus ends as RESPONSE_ALL for a complete
        // non-JSON 200 body, RESPONSE_PARTIAL when an exception cut a read short after some bytes,
        // and RESPONSE_NONE otherwise.
        HttpURLConnection conn = null;

        L.d(task.toString());

        byte[] respBuff = null;
        int n = 0;
        try {

            L.d("send request:  " + task);
            L.d(task.requestBody);

            // Both URL and body go through MapUtils encoding before sending. The encoded URL is
            // also what the LBS header helper receives.
            String encodeUrl = MapUtils.amapEncodeUrl(task.url);
            byte[] encodeBuffer = MapUtils.amapEncodeBody(task.requestBody);

            L.d(task);

            L.d("开始网络连接..., mWorkType=" + task.workType + ", url:" + encodeUrl);

            URL url = new URL(encodeUrl);

            conn = (HttpURLConnection) url.openConnection();

            if (conn == null) {
                L.d("conn is null");
            }

            // Read timeout is 10 s and connect timeout is 5 s. Either one ends in the catch below
            // with whatever bytes were already read.
            conn.setReadTimeout(10000);
            conn.setConnectTimeout(5000);

            conn.setRequestMethod("POST");

            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setUseCaches(false);
            conn.setInstanceFollowRedirects(true);
            conn.setRequestProperty("Accept-Language", "zh-CN");
            conn.setRequestProperty("Charset", "UTF-8");
            conn.setRequestProperty("Connection", "Keep-Alive");

            if (mConfiguration.mServerType == Configuration.ServerType.SERVER_LBS) {
                ProtocolHelper.setLBSHead(conn, mConfiguration, encodeUrl);
            }

            // Opening the output stream already connects, so the later connect() call has no
            // further effect. The body is fully written before the response code is read.
            OutputStream  out        = conn.getOutputStream();
            if (out == null) {
                L.d("conn.getOutputStream is null");
            }
            out.write(encodeBuffer);
            out.close();

            L.d("conn.connect..., mWorkType=" + task.workType);
            conn.connect();
            L.d("conn.getResponseCode..., mWorkType=" + task.workType);
            int code = conn.getResponseCode();
            L.d("conn.getResponseCode is ok, mWorkType=" + task.workType );

            if (code == 200) {
                int limit = conn.getContentLength();
                String contentType = conn.getContentType();
                L.d("getContentLength=" + limit + ", getContentType=" + contentType);
                Map<String, List<String>> hFields = conn.getHeaderFields();

                L.d(hFields.toString() + ", " + hFields.size());

                for (String k: hFields.keySet()) {
                    List<String> vv = hFields.get(k);
                    L.d(vv.toString() + ", " + vv.size());
                    for (String s: vv) {
                        L.d(k + ": " + s);
                    }
                }

                // An unknown length (negative) becomes 3 MiB, and the first buffer is at most 3
                // MiB. For example, a Content-Length of 5 MiB starts with 3 MiB, which grows to
                // min(5 MiB, 6 MiB) = 5 MiB when full.
                limit = (limit < 0) ? 1024 * 1024 * 3 : limit;
                respBuff = new byte[Math.min(limit, 1024 * 1024 * 3)];

                L.d("开始上传请求..., mWorkType=" + task.workType);
                InputStream in = conn.getInputStream();
                if (in == null) {
                    L.d("conn.getInputStream is null");
                }
                L.d("开始下载响应..., mWorkType=" + task.workType);
                // Reading stops at limit bytes or when read returns -1 or 0. n is the number of
                // valid bytes.
                while (n < limit) {
                    if (n == respBuff.length) {
                        respBuff = Arrays.copyOf(respBuff, (int) Math.min((long) limit, respBuff.length * 2L));
                    }
                    int len = respBuff.length - n;
                    int m   = in.read(respBuff, n, len);
                    if (m <= 0) {
                        L.d("m=" + m + ", n=" + n + ", len=" + limit);
                        break;
                    }
                    n += m;
                }

                in.close();
                conn.disconnect();

                // A JSON body is a server error report rather than binary data. It is only logged,
                // and the task is marked RESPONSE_NONE, so the decode step fails.
                if (contentType.startsWith("application/json")) {
                    BufferedReader jr = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(respBuff, 0, n)));
                    StringBuilder  js = new StringBuilder();
                    String line = null;
                    while ((line = jr.readLine()) != null) {
                        js.append(line + "\n");
                    }

                    jr.close();

                    L.d(js.toString());

                    JSONObject  jo = new JSONObject(js.toString());

                    if (jo.has("status")) {
                        L.d("json status:" + jo.getString("status"));
                        String info = jo.getString("info");
                        L.d("json info:" + info);
                        if (info.equals("OK")) {
                            L.d("正常");
                        } else if (info.equals("INVALID_USER_KEY")) {
                            L.d("用户key非法或过期");

                        } else if (info.equals("SERVICE_NOT_AVAILBALE")) {
                            L.d("请求服务不存在");

                        } else if (info.equals("SERVICE_RESPONSE_ERROR")) {
                            L.d("请求服务响应错误");

                        } else if (info.equals("INSUFFICIENT_PRIVILEGES")) {
                            L.d("无权限访问此服务");

                        } else if (info.equals("OVER_QUOTA")) {
                            L.d("请求超出配额");

                        } else if (info.equals("INVALID_PARAMS")) {
                            L.d("请求参数非法");

                        } else if (info.equals("UNKNOWN_ERROR")) {
                            L.d("未知错误");

                        }

                    } else if (jo.has("result")) {
                        String result = jo.getString("result");
                        L.d("json result:" + result);
                        if (result.equals("false")) {
                            String message = jo.getString("message");
                        }

                    }

                    L.d("json body length:" + n);
                    task.responseStatus = ResponseStatus.RESPONSE_NONE;
                    return ResultCode.ERROR;
                }

                // Binary success: exactly n bytes are copied, so the decoders never see the unused
                // buffer tail.
                task.responseBody = MapUtils.copyOf(respBuff, n);
                L.d("ResponseBuffer OK: mWorkType=" + task.workType);
                L.d(respBuff);
                task.responseStatus = ResponseStatus.RESPONSE_ALL;
                return ResultCode.OK;
            } else {
                L.d("getResponseCode is not OK: " + code + ", mWorkType=" + task.workType);
                task.responseStatus = ResponseStatus.RESPONSE_NONE;
            }

        } catch (Throwable e) {
            L.d("httpDownload:" + e.toString());
            L.d("httpDownload:" + task);
        }
        // Reached after a non-200 code or an exception.
        if (conn != null) {
            try {
                conn.disconnect();
            } catch (Throwable ee) {
                task.responseStatus = ResponseStatus.RESPONSE_NONE;
                L.d("Exception:" + ee.toString());
                L.d("httpDownload failed: " + task);
                return ResultCode.ERROR;
            }
        }
        // Bytes received before an exception are kept as RESPONSE_PARTIAL and the method returns
        // PARTIAL. The download callback still forwards the task to its decode step.
        if ((respBuff != null) && (n > 0)) {
            try {
                task.responseBody = MapUtils.copyOf(respBuff, n);
                task.responseStatus = ResponseStatus.RESPONSE_PARTIAL;
                return ResultCode.PARTIAL;
            } catch (Throwable e) {
                task.responseStatus = ResponseStatus.RESPONSE_NONE;
                L.d("Exception:" + e.toString());
            }
        } else {
            task.responseStatus = ResponseStatus.RESPONSE_NONE;
        }
        L.d("httpDownload failed: " + task);
        return ResultCode.ERROR;
    }

    /**
     * Returns an empty string when the check at the top is true. Otherwise it lists the given
     * building's providers with downloaded/downloading/total MAC counts, followed by every task in
     * both queues, and any exception is appended to the text.
     */
    public static String debugInfo(String bid) {

        String ret = "";
        if (L.isSilent()) {
            L.d("DebugString");
            return ret;
        }

        L.d("mInstance=" + mInstance);
        StringBuffer sb = new StringBuffer();
        if (mInstance == null) {
            sb.append("mInstance=" + mInstance);
            return sb.toString();
        }

        try {
            sb.append("Finger infos in memory:");
            for (Entry<String, HashMap<LocationProvider, BuildingFinger>> entry : mInstance.mBuildingFingers.entrySet()) {

                if (bid.equals(entry.getKey())) {

                    for (Entry<LocationProvider, BuildingFinger> fingerEntry : entry.getValue().entrySet()) {
                        int macCount = 0;
                        int downloadingCount = 0;
                        int downloadedCount = 0;

                        if (!MapUtils.isEmpty(fingerEntry.getValue().macStatusMap)) {
                            macCount = fingerEntry.getValue().macStatusMap.size();

                            for (Entry<String, DownloadStatus2> i : fingerEntry.getValue().macStatusMap.entrySet()) {
                                if (i.getValue() == DownloadStatus2.Downloaded) {
                                    downloadedCount++;
                                } else if (i.getValue() == DownloadStatus2.Downloading) {
                                    downloadingCount++;
                                }
                            }
                        }
                        // One line per provider, for example "B1(WIFI):40/8/120" for 40
                        // downloaded, 8 downloading and 120 MACs in total.
                        sb.append("\n" + entry.getKey() + "(" + fingerEntry.getKey() + "):" + downloadedCount + "/" + downloadingCount + "/" + macCount);
                    }
                }
            }
            for (DownloadTask2 task : mInstance.mManagerTaskList) {
                L.d(task.toString());
                sb.append("\n" + task.toString());
            }
            for (DownloadTask2 task : mInstance.mDownloadTaskList) {
                L.d(task.toString());
                sb.append("\n" + task.toString());
            }
        } catch (Throwable e) {
            L.d(e);
            sb.append("\n" + e.toString());
        }

        ret = sb.toString();
        return ret;
    }


    /**
     * Callers of isDownloaded receive ordinal() of these values in message 1605, so their order is
     * part of that message.
     */
    public enum ResultCode {
        OK, ERROR, PARTIAL, CANCEL, PROGRESS, EXIST, NOTHING;
    }

    /**
     * One object travels through every step of a chain: workType names the next step and taskType
     * the goal. url, requestBody, responseBody and responseStatus are overwritten by each
     * exchange.
     */
    static class DownloadTask2 {
        Priority priority = Priority.LOW;
        String buildingId = "";
        LocationProvider fingerType = LocationProvider.WIFI;
        WorkType taskType = WorkType.CHECKVERSION;
        WorkType workType = WorkType.CHECKVERSION;
        BuildingFinger buildingFinger;
        /**
         * Taken from NetworkHelper.mNetworkType when the task is created, unless the caller sets
         * it.
         */
        int downloadNetwork = NetworkHelper.mNetworkType;
        Handler callbackHandler;
        ScanData scanData;
        /**
         * Counts consecutive failures of the current step and is reset to 0 after a successful
         * decode.
         */
        int retryCount;
        String url = "";
        byte[]               requestBody;
        byte[]               responseBody;
        ResponseStatus       responseStatus = ResponseStatus.RESPONSE_NONE;

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("");
            sb.append(buildingId).append(",FingerType:")
                .append(fingerType).append(",TaskType:")
                .append(taskType).append(",WorkType:")
                .append(workType).append(",")
                .append(priority).append(",Infos:")

                .append((scanData == null) ? "NULL" : scanData.size()).append(",RequestLen:")
                .append(MapUtils.length(requestBody)).append(",ResponseLen:")
                .append(MapUtils.length(responseBody)).append(",").append(buildingFinger)

                .append(",Url:").append(url);
            return sb.toString();
        }
    }

    enum Priority {
        LOW, HIGH;
    }

    enum WorkType {
        CHECKVERSION, DOWNLOADFINGER, DECODEVERSION, DECODEFINGER, UPLOADRECORD, DECODEUPLOAD, CLEARCACHE, ISDOWNLOADED;
    }

    enum ResponseStatus {
        RESPONSE_NONE, RESPONSE_PARTIAL, RESPONSE_ALL;
    }

    /**
     * checkStatus tracks the version check and downloadStatus the fingerprint request in flight.
     * clientVersion is the version whose MAC list was stored, and serverVersion is the one last
     * reported.
     */
    static class BuildingFinger {
        boolean loaded = false;
        DownloadStatus2 checkStatus = DownloadStatus2.NotDownload;
        DownloadStatus2 downloadStatus = DownloadStatus2.NotDownload;
        int                         clientVersion = 0;
        int                         serverVersion = 0;
        int         algorithm = 0;
        HashMap<String, DownloadStatus2> macStatusMap = new HashMap<>();

        @Override
        public String toString() {
            return "CheckStatus:" + checkStatus + ",DownloadStatus:" + downloadStatus +
                ",mServerVersion:" + serverVersion + ", mClientVersion:" + clientVersion +
                ",Algo:" + algorithm + ",Count:" + MapUtils.length(macStatusMap);
        }
    }

    /**
     * Used both for the two BuildingFinger stages and for each MAC's entry in macStatusMap.
     */
    enum DownloadStatus2 {
        NotDownload,/**< 未下载*/
        Downloading,/**< 下载中*/
        Downloaded,/**< 已下载*/
        DownloadError   /**< 下载出错*/
    }

}
