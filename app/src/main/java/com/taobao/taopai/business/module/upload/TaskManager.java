/*
 * Keeps the list of upload tasks in memory and mirrors each task as one serialized file in a work
 * directory, so tasks survive a restart. The single instance is created once by initialize, which
 * loads every readable file back into the list marked for retry and moves the id counter past
 * their ids. Adding a task writes its file, puts it at the head of the list and starts its upload.
 * Success removes the task and its file, while failure marks it failed and keeps both. Progress,
 * completion, failure and removal are reported to registered listeners, and adding, completing and
 * removing also report the new task count.
 */
package com.taobao.taopai.business.module.upload;

import com.taobao.taopai.business.bean.upload.TaskModel;
import com.taobao.taopai.business.project.VideoTagInfo;
import com.taobao.taopai.business.share.model.ShareVideoInfo;
import com.taobao.taopai.business.util.Encrypt;
import com.taobao.taopai.logging.Log;
import com.taobao.taopai.tracking.PublishTracker;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 上传任务管理，任务缓存在工作目录中
 */
class TaskManager {

    private static final String TAG = "TaoPai_TaskManager";

    // 0:等待上传
    public static final int STATUS_WAITING = 0;
    // 1:上传中
    public static final int STATUS_UPLOADING = 1;
    // 2:暂停状态
    public static final int STATUS_PAUSED = 2;
    //3:失败
    public static final int STATUS_FAILD = 3;
    // 4.手动重试的状态
    public static final int STATUS_RETRY = 4;

    /**
     * Set only by the first initialize call; get returns null until then.
     */
    private static TaskManager INSTANCE;
    /**
     * Newest tasks sit at the front because addTask inserts at index 0, while restored tasks are
     * appended in the order listFiles returns them. The synchronized wrapper locks on the list
     * itself, which syncTasksToCache relies on.
     */
    private final List<TaskModel> tasks = Collections.synchronizedList(new ArrayList<TaskModel>());
    private final List<TaskListener> listeners = Collections.synchronizedList(new ArrayList<TaskListener>());
    private File parentFile;
    /**
     * Highest task id handed out or restored so far; each new id is one above it.
     */
    private final AtomicInteger counter = new AtomicInteger();

    /**
     * 初始化单例
     *
     * @param parentFile 缓存目录
     */
    public static synchronized void initialize(File parentFile) {
        // Later calls are ignored even with a different directory, so the first directory is the
        // only cache used.
        if (INSTANCE == null) {
            INSTANCE = new TaskManager(parentFile);
        }
    }

    static TaskManager get() {
        return INSTANCE;
    }

    private TaskManager(File parentFile) {
        this.parentFile = parentFile;
        // The mkdirs result is not checked; if the directory still does not exist, listFiles
        // returns null and loading stops early.
        if (!this.parentFile.exists()) {
            this.parentFile.mkdirs();
        }
        getTasksFromCache();
    }

    /**
     * 从缓存目录读取任务
     */
    public synchronized void getTasksFromCache() {
        // Every entry in the directory is treated as a task file, whatever its name.
        File[] files = parentFile.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            TaskModel uploadTaskBean = readFromCache(file);
            if (uploadTaskBean != null) {
                // For example, files holding ids 3 and 7 leave the counter at 7 whatever order
                // they are read in, so the next new task gets 8.
                if (uploadTaskBean.id > counter.get()) {
                    counter.set(uploadTaskBean.id);
                }
                // Restored tasks never resume by themselves: whatever status was saved, they wait
                // for a manual retry.
                uploadTaskBean.status = STATUS_RETRY;
                this.tasks.add(uploadTaskBean);
            }
        }
    }

    /**
     * 获取列表数量
     *
     * @return
     */
    public synchronized int getTaskCount() {
        return tasks.size();
    }


    /**
     * 一个一个的存进去
     */
    public synchronized void syncTasksToCache() {
        // Writes run on an io thread over a copy, so the caller returns at once and the list may
        // change meanwhile.
        Observable.fromIterable(new ArrayList<TaskModel>(tasks))
            .subscribeOn(Schedulers.io())
            .subscribe(new Observer<TaskModel>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(TaskModel bean) {
                    // Checking and writing under the list's own lock means a task removed in the
                    // meantime is skipped. A remove also cannot slip between the check and the
                    // write, so removeCache always runs after any write for that task.
                    synchronized (tasks) {
                        if (tasks.contains(bean)) {
                            addTaskToCache(bean);
                        }
                    }
                }

                @Override
                public void onError(Throwable e) {
                    Log.d(TAG, " syncTasksToCache onError() called with: e = [" + e + "]");
                }

                @Override
                public void onComplete() {
                    Log.d(TAG, "syncTasksToCache onCompleted: ");
                }
            });
    }

    /**
     * 返回任务列表
     *
     * @return
     */
    public List<TaskModel> getTasks() {
        // Returns the live shared list, not a copy; callers iterating it should hold its lock, as
        // the synchronized wrapper requires.
        return tasks;
    }

    /**
     * Nothing is started or reported when addTask returns null, which happens for a null video or
     * a task already in the list. The count is sent after the upload has been subscribed.
     */
    public void addLocalTaskForShareMain(ShareVideoInfo shareVideoInfo, PublishTracker tracker) {
        TaskModel task = addTask(shareVideoInfo, null);
        if (null == task) {
            return;
        }
        startUpload(task, tracker);
        dispatchOnTaskCountChanged(tasks.size());
    }

    /**
     * Same as the overload above, with the tags passed into the new task.
     */
    public void addLocalTaskForShareMain(ShareVideoInfo shareVideoInfo, List<VideoTagInfo> tags, PublishTracker tracker) {
        TaskModel task = addTask(shareVideoInfo, tags);
        if (null == task) {
            return;
        }
        startUpload(task, tracker);
        dispatchOnTaskCountChanged(tasks.size());
    }

    private TaskModel addTask(ShareVideoInfo videoInfo, List<VideoTagInfo> tags) {
        if (videoInfo == null) {
            return null;
        }

        // The id comes from a counter that starts past the ids of restored tasks, so new ids do
        // not clash with them.
        TaskModel newTask = TaskModel.create(counter.incrementAndGet(), videoInfo, tags);

        // Relies on TaskModel equality; on a match the new task is dropped, though its id has
        // already been taken from the counter.
        if (tasks.contains(newTask)) {
            return null;
        }

        // The file is written before the task joins the list.
        addTaskToCache(newTask);
        tasks.add(0, newTask);

        return newTask;
    }

    /**
     * Ties one upload's outcome to the task that started it; startUpload creates one per call.
     */
    private class TaskSubscriber implements SingleObserver<ShareVideoInfo> {
        TaskModel taskModel;

        public TaskSubscriber(TaskModel taskModel) {
            this.taskModel = taskModel;
        }

        @Override
        public void onSubscribe(Disposable d) {

        }

        @Override
        public void onSuccess(ShareVideoInfo videoInfo) {
            Log.d(TAG, "onNext: ");
            // Listeners see 100 percent before the completion event, so one that only tracks
            // progress still ends at full.
            dispatchOnProgress(videoInfo, 100);
            Log.e(TAG, "****onCompleted: ");
            taskCompleted(taskModel);
        }

        @Override
        public void onError(Throwable e) {
            Log.e(TAG, "onError: ", e);
            // A failed task keeps its list entry and its cache file, so it can later be retried or
            // removed.
            taskModel.status = STATUS_FAILD;
            if (e instanceof TaskThrowable) {
                Log.e(TAG, "本地文件不存在！上传失败");
            }
            taskError(taskModel.video, e);
        }
    }

    /**
     * Status is set before subscribing, so it already reads uploading when the upload begins.
     */
    private void startUpload(TaskModel taskModel, PublishTracker tracker) {
        taskModel.status = STATUS_UPLOADING;
        UploadObservables.forWeitao(this, taskModel.video, tracker).subscribe(new TaskSubscriber(taskModel));
    }

    /**
     * Looks up by id rather than by equality, and an unknown id does nothing. The task leaves the
     * list before listeners hear of it, so the count they get excludes it.
     */
    public synchronized void removeTaskById(int taskId) {
        TaskModel currentTask = null;
        for (TaskModel task : tasks) {
            if (task.id == taskId) {
                currentTask = task;
                break;
            }
        }
        if (null != currentTask) {
            tasks.remove(currentTask);
            dispatchOnTaskRemove(currentTask.video);
            removeCache(currentTask);
        }
    }

    private void removeCache(TaskModel bean) {
        // The name is built the same way as in addTaskToCache, so it points at the file written
        // there; the delete result is ignored.
        File cacheFile = new File(parentFile, genNameForTask(bean));
        cacheFile.delete();
    }

    /**
     * Only relays progress to listeners; the task's status and list entry are not touched.
     */
    public synchronized void updateProgress(ShareVideoInfo shareVideoInfo, int progress) {
        if (shareVideoInfo == null) {
            return;
        }
        dispatchOnProgress(shareVideoInfo, progress);
    }

    public void addTaskListener(TaskListener listener) {
        if (listener == null) {
            return;
        }
        // Null and duplicate listeners are ignored, so each listener is called once per event.
        if (listeners.contains(listener)) {
            return;
        }
        listeners.add(listener);
    }

    public void removeTaskListener(TaskListener listener) {
        listeners.remove(listener);
    }

    public void clearTaskListener() {
        listeners.clear();
    }

    public void addTaskToCache(TaskModel bean) {
        if (bean == null || bean.video == null) {
            return;
        }
        // Tasks with the same local video path map to the same file, so a later write replaces the
        // earlier one.
        File cacheFile = new File(parentFile, genNameForTask(bean));
        saveToCache(cacheFile, bean);
    }



    /**
     * Restarts the upload without a tracker and without re-adding or rewriting the task;
     * completion removes it only if it is still in the list.
     */
    public void retry(TaskModel taskModel) {
        if (taskModel == null || taskModel.video == null) {
            return;
        }
        startUpload(taskModel, null);
    }

    private void taskError(ShareVideoInfo sib, Throwable throwable) {
        dispatchOnError(sib, throwable);
    }

    private void dispatchOnProgress(ShareVideoInfo sib, int percent) {
        // The loop runs over a copy, so a listener removed during the loop does not affect it.
        List<TaskListener> snapshot = new ArrayList<TaskListener>(listeners);
        int size = snapshot.size();
        for (int i = 0; i < size; i++) {
            TaskListener listener = snapshot.get(i);
            if (listener != null) {
                listener.onProgress(sib, percent);
            }
        }
    }

    /**
     * Called on upload success. The list and file are cleared first, so the count sent after
     * onTaskCompleted already excludes the task.
     */
    public void taskCompleted(TaskModel taskModel) {
        tasks.remove(taskModel);
        removeCache(taskModel);
        dispatchOnTaskCompleted(taskModel);
    }

    private void dispatchOnTaskCompleted(TaskModel bean) {
        // Without a video there is nothing to report, so neither the listeners nor the count
        // update are called.
        if (bean == null || bean.video == null) {
            return;
        }
        List<TaskListener> snapshot = new ArrayList<TaskListener>(listeners);
        int size = snapshot.size();
        for (int i = 0; i < size; i++) {
            TaskListener listener = snapshot.get(i);
            if (listener != null) {
                listener.onTaskCompleted(bean.video);
            }
        }
        dispatchOnTaskCountChanged(tasks.size());
    }

    private void dispatchOnError(ShareVideoInfo sib, Throwable throwable) {
        if (sib == null) {
            return;
        }
        List<TaskListener> snapshot = new ArrayList<TaskListener>(listeners);
        int size = snapshot.size();
        for (int i = 0; i < size; i++) {
            TaskListener listener = snapshot.get(i);
            if (listener != null) {
                listener.onError(sib, throwable);
            }
        }
    }

    private void dispatchOnTaskRemove(ShareVideoInfo sib) {
        if (sib == null) {
            return;
        }
        List<TaskListener> snapshot = new ArrayList<TaskListener>(listeners);
        int size = snapshot.size();
        for (int i = 0; i < size; i++) {
            TaskListener listener = snapshot.get(i);
            if (listener != null) {
                listener.onTaskRemove(sib);
            }
        }
        dispatchOnTaskCountChanged(tasks.size());
    }

    /**
     * Sends the count the caller read; it is not read again here.
     */
    private void dispatchOnTaskCountChanged(int count) {
        Log.d(TAG, "dispatchOnTaskCountChanged() called with: count = [" + count + "]");
        List<TaskListener> snapshot = new ArrayList<TaskListener>(listeners);
        int size = snapshot.size();
        for (int i = 0; i < size; i++) {
            TaskListener listener = snapshot.get(i);
            if (listener != null) {
                listener.onTaskCountChanged(count);
            }
        }
    }

    private static void saveToCache(File cacheFile, TaskModel newTask) {
        ObjectOutputStream out = null;
        try {
            // Overwrites any existing file; a failure is only logged, so the task stays in memory
            // without a file.
            out = new ObjectOutputStream(new FileOutputStream(cacheFile));
            out.writeObject(newTask);
        } catch (IOException e) {
            Log.e(TAG, "failed to save file", e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    Log.e(TAG, "failed to close file", e);
                }
            }
        }
    }

    private static TaskModel readFromCache(File parentFile) {
        ObjectInputStream in = null;
        // The file stream is held separately so it is still closed when building the
        // ObjectInputStream fails.
        FileInputStream fileIn = null;
        try {
            fileIn = new FileInputStream(parentFile);
            in = new ObjectInputStream(fileIn);

            Object object = in.readObject();
            // Files holding any other object are deleted, while files that fail to read are kept,
            // skipped and read again on the next load.
            if (object instanceof TaskModel) {
                return (TaskModel) object;
            } else {
                parentFile.delete();
            }

        } catch (IOException | ClassNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fileIn != null) {
                try {
                    fileIn.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    private static String genNameForTask(TaskModel task) {
        // The name is Encrypt.md5 of the local video path, so it depends on that path alone.
        return (task != null && task.video != null) ? Encrypt.md5(task.video.mLocalVideoPath) : "";
    }

}
