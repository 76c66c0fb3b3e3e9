/*
 * Receives per-task download events for one session and turns them into session-level events on
 * the shared GroupTaskDownloader. Start, progress, error and cancel go to the downloader's
 * callback with the session id, and the reporter records each of them. Completion is tracked by
 * taking the session's tasks and file names from the task registry on the first finished task,
 * then striking out each finished one. When no file names remain, the session is reported complete
 * and removed from the running and request maps.
 */
package com.alibaba.wireless.cigsaw.dynamicfeature.downloader;

import logging.LogUtil2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class SessionDownloadListener extends DefaultDownloadListener {
    /**
     * Holds the latest finished count per task id for this session. The same map object is stored
     * in the downloader's per-session progress map.
     */
    public final ConcurrentHashMap progressByTask = new ConcurrentHashMap();
    public final GroupTaskDownloader downloader;
    public final int sessionId;

    public SessionDownloadListener(final GroupTaskDownloader downloader, final int sessionId) {
        this.downloader = downloader;
        this.sessionId = sessionId;
    }

    @Override
    public final void onCanceled(final BaseDownloadItemTask task) {
        LogUtil2.log("appbundle.download", "onCanceled: ");
        // Cancel, error and start all clear the downloader's completed flag.
        this.downloader.downloadCompleted = false;
        this.downloader.callback.onCanceled(sessionId);
        this.downloader.reporter.reportCancel(task.getFilename(), task.name());
    }

    @Override
    public final void onError(final BaseDownloadItemTask task, final int errCode, final String msg) {
        LogUtil2.log("appbundle.download", "onError: " + " " + errCode + " --- msg " + msg);
        this.downloader.downloadCompleted = false;
        this.downloader.callback.onError(this.sessionId, errCode);
        this.downloader.reporter.reportFailure(errCode, task.getFilename(), task.name(), msg);
    }

    @Override
    public final void onProgress(final BaseDownloadItemTask task, final long finished, final long
            total) {
        // A zero total is skipped, which also keeps the percentage division below from dividing by
        // zero.
        if (total == 0) {
            return;
        }

        LogUtil2.log(
                "appbundle.download",
                "onProgress: finished "
                        + finished
                        + "  total "
                        + total
                        + " , 进度百分比 " + finished * 100 / total);

        final GroupTaskDownloader downloader = this.downloader;
        final ConcurrentHashMap progressByTask = this.progressByTask;
        // Session progress is the sum of each task's latest finished value. With two tasks at 300
        // and 500, an update of the first to 400 reports 900.
        progressByTask.put(task.getId(), finished);
        final ConcurrentHashMap progressBySession = downloader.progressBySession;
        final int sessionID = this.sessionId;
        progressBySession.put(sessionID, progressByTask);
        Long oldValue = 0L;
        if (progressBySession.get(sessionID) != null) {
            for (Long next : (Collection<Long>) ((Map) progressBySession.get(sessionID)).values()) {
                oldValue = next + oldValue;
            }
        }
        downloader.callback.onProgress(sessionID, oldValue);
    }

    @Override
    public final void onStart(final BaseDownloadItemTask task) {
        LogUtil2.log("appbundle.download", "onStart: fileName " + task.getFilename());
        this.downloader.callback.onStarted(this.sessionId);
        this.downloader.downloadCompleted = false;
        this.downloader.reporter.reportStart(task.getFilename(), task.name());
    }

    @Override
    public final void notifyCompleted(final BaseDownloadItemTask task, final boolean completed, final
    long elapsed, final String cachePath) {
        LogUtil2.log(
                "appbundle.download",
                "onCompleted: sessionId " + this.sessionId + " fileName " + task.getFilename() + " cachePath " + cachePath + "elapsed " +
                        "" + elapsed + "downloader_type " + task
                        .name());
        // The flag is set to true for each finished task, even while other tasks of the session
        // are still pending.
        this.downloader.downloadCompleted = true;
        // On the first completion for this session, the pending task list is taken from the task
        // registry and the file names of those tasks are gathered into a new list. Later
        // completions reuse both.
        if (this.downloader.pendingTasks.get(this.sessionId) == null) {
            this.downloader.pendingTasks.put(this.sessionId, (List) this.downloader
                    .taskRegistry
                    .getSessionTasks()
                    .get(this.sessionId));
            final ArrayList fileNames = new ArrayList();
            final Iterator taskIterator = ((List) this.downloader.taskRegistry.getSessionTasks().get(this.sessionId)).iterator();
            while (taskIterator.hasNext()) {
                fileNames.add(((BaseDownloadItemTask) taskIterator.next()).getFilename());
            }
            this.downloader.pendingFileNames.put(this.sessionId, fileNames);
        }
        if (((List) this.downloader.pendingTasks.get(this.sessionId)).contains(task) && this.downloader.pendingTasks.get(this
                .sessionId) != null) {
            ((List) this.downloader.pendingTasks.get(this.sessionId)).remove(task);
        }
        LogUtil2.log(
                "appbundle.download",
                "onCompleted: sessionId "
                        + this.sessionId
                        + " --- "
                        + ((List) this.downloader.pendingTasks.get(this.sessionId)).size());
        // List.remove drops only the first matching name, so tasks sharing a file name each clear
        // one entry.
        if (((List) this.downloader.pendingFileNames.get(this.sessionId)).contains(task.getFilename())) {
            ((List) this.downloader.pendingFileNames.get(this.sessionId)).remove(task.getFilename());
        }
        // Example: a session of three files reports onCompleted only once the third file's
        // completion empties the list. Its running and request entries are then removed.
        if (this.downloader.pendingFileNames.get(this.sessionId) == null || ((List) this.downloader.pendingFileNames.get(Integer.valueOf
                (this.sessionId))).size() == 0) {
            this.downloader.callback.onCompleted(this.sessionId);
            LogUtil2.log("appbundle.download", "onCompleted:: ----------");
            this.downloader.runningSessions.remove(Integer.valueOf(this.sessionId));
            this.downloader.sessionRequests.remove(Integer.valueOf(this.sessionId));
        }

        // Every completion is reported with file size, elapsed time and task type, whether or not
        // the session has finished.
        this.downloader.reporter.reportEnd(task.getFilename(), task.fileSize(), elapsed, task.name(), task
                .useZerodownload());
    }
}
