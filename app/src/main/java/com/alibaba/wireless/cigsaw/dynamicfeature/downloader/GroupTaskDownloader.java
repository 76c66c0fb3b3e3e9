/*
 * Downloads groups of split files per integer session id through one shared GroupDownloadContext
 * queue, turning per-file listener events into per-session callbacks on a
 * SplitGroupTaskDownloadCallBack and reporting each file's start, success, failure and
 * cancellation to a DynamicFeatureSplitDownloadReporter. startParallelDownload first registers the
 * caller's DownloadCallback and a fresh DownloadItemListener for the session, then hands the
 * download params to the queue. Session progress is the sum of the latest offset of each task. A
 * session counts as complete once every file name captured on its first completed event has been
 * removed. Suspend and delete report both their success and their failure back as onCanceled for
 * the session.
 */
package com.alibaba.wireless.cigsaw.dynamicfeature.downloader;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.cigsaw.core.splitdownload.DownloadCallback;
import com.alibaba.wireless.cigsaw.dynamicfeature.log.DFLog;
import com.alibaba.wireless.cigsaw.dynamicfeature.reporter.DynamicFeatureSplitDownloadReporter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class GroupTaskDownloader {
    private static final String TAG = "appbundle.download";
    /**
     * One queue serves all sessions; it is built in the constructor with a 150 ms minimum interval
     * between progress callbacks.
     */
    private GroupDownloadContext downloadTaskQueue;
    private DynamicFeatureSplitDownloadReporter downloadReporter;
    /**
     * Per-session copy of the queue's task list, taken on the first completed event of that
     * session; tasks are removed from it as they finish.
     */
    private Map<Integer, List<BaseDownloadItemTask>> tasksMapsDeepClone = new ConcurrentHashMap<Integer, List<BaseDownloadItemTask>>();
    // 最大并行数
    private int maxParallelRunningCount = 5;
    // sessionId ---> offset
    private Map<Integer, Map<Integer, Long>> sessionWithCurrentOffsetMap = new ConcurrentHashMap<Integer, Map<Integer, Long>>();
    private CallbackProgress callbackProgress;
    /**
     * Shared by every session and written by any session's listener, so it reflects only the
     * latest event; it is read only in queueEnd, and only for logging.
     */
    private volatile boolean isCompleted = true;
    private SplitGroupTaskDownloadCallBack groupTaskDownloadCallBack = new SplitGroupTaskDownloadCallBack();
    private Map<Integer, DownloadItemListener> sessionWithDownloadListenerMap = new ConcurrentHashMap<Integer, DownloadItemListener>();
    private Map<Integer, OnBunchCancelListener> sessionWithOnBunchCancelListenerMap = new ConcurrentHashMap<Integer, OnBunchCancelListener>();
    /**
     * Per-session file names still outstanding; when this list is empty the session is reported
     * complete.
     */
    private Map<Integer, List<String>> downloadFlags = new ConcurrentHashMap<Integer, List<String>>();

    public GroupTaskDownloader() {
        GroupDownloadTaskQueueListener listener = new GroupDownloadTaskQueueListener() {
            @Override
            public void taskEnd(GroupDownloadContext groupDownloadContext, BaseDownloadItemTask baseDownloadItemTask, Exception e, int i) {
                DFLog.d(TAG, "DownloadTaskQueueListener :taskEnd.....");
            }

            @Override
            public void queueEnd(GroupDownloadContext groupDownloadContext) {
                DFLog.d(TAG, "queueEnd: ....");
                if (isCompleted) {
                    DFLog.d(TAG, "onCompleted:: ----------");
                }
            }
        };
        downloadTaskQueue = new GroupDownloadContext.QueueSet()
                .setMinIntervalMillisCallbackProcess(150)
                .commit()
                .setListener(listener)
                .build();

        downloadReporter = new DynamicFeatureSplitDownloadReporter();
    }

    /**
     * 单个任务进度回调
     */
    public void setCallbackProgress(CallbackProgress callbackProgress) {
        // A single progress callback is shared by all sessions and receives one task's own
        // finished and total counts, not the session sum.
        this.callbackProgress = callbackProgress;
    }

    public void suspendQueueDownload(int sessionId) {
        // The cancel listener is created fresh here, so the outcome of the suspend reaches the
        // session callback as onCanceled.
        downloadTaskQueue.suspendQueueDownload(sessionId, getOnBunchCancelListenerBySessionId(sessionId));
    }

    public void deleteQueueDownloadFile(int sessionId) {
        downloadTaskQueue.deleteQueueDownload(sessionId, getOnBunchCancelListenerBySessionId(sessionId));
    }

    /**
     * Each call replaces any earlier listener for the session, so the most recent suspend or
     * delete receives the result.
     */
    private OnBunchCancelListener getOnBunchCancelListenerBySessionId(final int sessionId) {
        sessionWithOnBunchCancelListenerMap.put(sessionId, new OnBunchCancelListener() {
            @Override
            public void onSuccess() {
                groupTaskDownloadCallBack.onCanceled(sessionId);
            }

            @Override
            public void onFailure() {
                groupTaskDownloadCallBack.onCanceled(sessionId);
            }
        });
        return sessionWithOnBunchCancelListenerMap.get(sessionId);
    }

    /**
     * 获取任务的DownloadItemListener
     */
    private DownloadItemListener getDownloadListenerBySessionId(final int sessionId, DownloadCallback downloadCallback) {
        // The caller's callback is registered before the listener exists, so events from the queue
        // always have a session target.
        groupTaskDownloadCallBack.putSessionDownloadCallBack(sessionId, downloadCallback);
        sessionWithDownloadListenerMap.put(sessionId, new DownloadItemListener() {
            // Task id to last finished byte count, owned by this listener; a new listener for the
            // same session starts from an empty map.
            private Map<Integer, Long> currentOffsetMap = new ConcurrentHashMap<Integer, Long>();

            @Override
            public void onStart(BaseDownloadItemTask baseTask) {
                DFLog.e(TAG, "onStart: fileName " + baseTask.getFilename());
                groupTaskDownloadCallBack.onStarted(sessionId);
                isCompleted = false;
                downloadReporter.onStartDownload(baseTask.getFilename(), baseTask.name());
            }

            @Override
            public void onProgress(BaseDownloadItemTask task, long finished, long total) {
                DFLog.e(TAG, "onProgress: finished " + finished + "  total " + total + " , 进度百分比 " + (total == 0 ? 0 : (finished * 100) / total));
                // Returns before any callback or offset update when total is zero, so unknown-size
                // progress is not reported at all.
                if (total == 0) {
                    return;
                }
                if (callbackProgress != null) {
                    callbackProgress.onProgress(finished, total);
                }
                currentOffsetMap.put(task.getId(), finished);
                sessionWithCurrentOffsetMap.put(sessionId, currentOffsetMap);
                // For example, if tasks 1 and 2 last reported 300 and 500 bytes, the session
                // callback receives 800.
                Long sumFinished = 0L;
                if (sessionWithCurrentOffsetMap.get(sessionId) != null) {
                    for (Long temp : sessionWithCurrentOffsetMap.get(sessionId).values()) {
                        sumFinished += temp;
                    }
                }
                groupTaskDownloadCallBack.onProgress(sessionId, sumFinished);
            }

            @Override
            public void completed(BaseDownloadItemTask task, boolean cached, long elapsed, String cachePath) {
                DFLog.e(TAG, "onCompleted: sessionId "+sessionId+" fileName " + task.getFilename() +" cachePath "+cachePath+ "elapsed "+elapsed +"downloader_type " + task.name());
                isCompleted = true;
                // Only the first completion in a session captures the queue's task list and its
                // file names; later completions reuse that snapshot.
                if (tasksMapsDeepClone.get(sessionId) == null) {
                    tasksMapsDeepClone.put(sessionId, downloadTaskQueue.getTasksMapDeepClone().get(sessionId));
                    List<String> fileNames = new ArrayList<String>();
                    for (BaseDownloadItemTask itemTask : downloadTaskQueue.getTasksMapDeepClone().get(sessionId)) {
                        fileNames.add(itemTask.getFilename());
                    }
                    downloadFlags.put(sessionId, fileNames);
                }
                if (tasksMapsDeepClone.get(sessionId).contains(task) && tasksMapsDeepClone.get(sessionId) != null) {
                    tasksMapsDeepClone.get(sessionId).remove(task);
                }

                DFLog.e(TAG, "onCompleted: sessionId "+sessionId+" --- " + tasksMapsDeepClone.get(sessionId).size());
                // onCompleted
                if (downloadFlags.get(sessionId).contains(task.getFilename())) {
                    downloadFlags.get(sessionId).remove(task.getFilename());
                }
                if ((downloadFlags.get(sessionId) == null) || downloadFlags.get(sessionId).size() == 0) {
                    groupTaskDownloadCallBack.onCompleted(sessionId);
                    DFLog.e(TAG, "onCompleted:: ----------");
                    // After completion the session's listeners are dropped. Later suspend, delete
                    // or start calls create new ones.
                    sessionWithDownloadListenerMap.remove(sessionId);
                    sessionWithOnBunchCancelListenerMap.remove(sessionId);
                }

                // Reported for every finished task, including the one that completes the session.
                downloadReporter.onDownloadOk(task.getFilename(), task.name(), task.fileSize(), elapsed, task.useZerodownload());
            }

            @Override
            public void onError(BaseDownloadItemTask task, int status, String msgInfo) {
                DFLog.e(TAG, "onError:  " + status + " --- msg " + msgInfo);
                // An error leaves the session's listeners and outstanding names in place.
                isCompleted = false;
                groupTaskDownloadCallBack.onError(sessionId, status);
                downloadReporter.onDownloadFail(task.getFilename(), task.name(), status, msgInfo);
            }

            @Override
            public void onCanceled(BaseDownloadItemTask task) {
                DFLog.e(TAG, "onCanceled: ");
                isCompleted = false;
                groupTaskDownloadCallBack.onCanceled(sessionId);
                downloadReporter.onCanceled(task.getFilename(), task.name());
            }
        });

        return sessionWithDownloadListenerMap.get(sessionId);
    }

    /**
     * Delegates to the queue; this object does not count running tasks itself.
     */
    public int runningParallelCount() {
        return downloadTaskQueue.runningParallelCount();
    }

    /**
     * Stored here for the getter and also passed to DownloadTaskManager's static setting, which is
     * what governs parallelism; the local value defaults to 5 until set.
     */
    public void setMaxParallelRunningCount(int maxParallelRunningCount) {
        this.maxParallelRunningCount = maxParallelRunningCount;
        DownloadTaskManager.setMaxParallelRunningCount(maxParallelRunningCount);
    }

    public int getMaxParallelRunningCount() {
        return maxParallelRunningCount;
    }

    /**
     *
     * @param sessionId 会话id
     * @param taskItems 下载item list
     * @param highPriority 优先级标记
     */
    public void startParallelDownload(final int sessionId, List<DownloadParams> taskItems, int highPriority, DownloadCallback callback) {
        //并行下载
        downloadTaskQueue.startParallelQueueDownload(sessionId, taskItems,
                highPriority, getDownloadListenerBySessionId(sessionId,callback));
    }

    /**
     * Receives the raw counts of a single task for every session, forwarded only when total is
     * non-zero.
     */
    public interface CallbackProgress {
        void onProgress(long finished, long total);
    }
}
