// Stand-in for the downloader SDK class com.taobao.downloader.Downloader: downloads the files of a request
// into the store path and reports to the listener. When the app installed a task manager
// (Configuration.taskManager) the tasks go to it; otherwise each file is fetched with java.net from its URL.
package com.taobao.downloader;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.taobao.downloader.download.IListener;
import com.taobao.downloader.request.DownloadListener;
import com.taobao.downloader.request.DownloadRequest;
import com.taobao.downloader.request.Item;
import com.taobao.downloader.request.Param;
import com.taobao.downloader.request.task.SingleTask;
import com.taobao.downloader.request.task.TaskParam;
import com.taobao.downloader.util.Log;
import com.taobao.downloader.util.Md5Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;


public class Downloader {
    private static final String TAG = "Downloader";
    private static volatile Downloader instance;
    private static final AtomicInteger TASK_IDS = new AtomicInteger();

    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Map<Integer, Boolean> cancelled = new ConcurrentHashMap<Integer, Boolean>();

    public static Downloader getInstance() {
        if (instance == null) {
            synchronized (Downloader.class) {
                if (instance == null) {
                    instance = new Downloader();
                }
            }
        }
        return instance;
    }

    public static void init(Application application) {
        if (application != null && Configuration.sContext == null) {
            Configuration.sContext = application;
        }
    }

    /** As init(Application), with the application that the context belongs to. */
    public static void init(android.content.Context context) {
        if (context != null) {
            init((Application) context.getApplicationContext());
        }
    }

    public static void a(Application application) {
        init(application);
    }

    /** Starts the request; returns its task id, or -100 when the request is invalid. */
    public int download(final DownloadRequest request, final DownloadListener listener) {
        if (request == null || request.downloadList == null || request.downloadList.isEmpty()) {
            Log.warn(TAG, "invalid request");
            return -100;
        }
        final Param param = request.downloadParam != null ? request.downloadParam : new Param();
        final int taskId = TASK_IDS.incrementAndGet();
        final String storeDir = storeDir(param);
        final List<SingleTask> tasks = new ArrayList<SingleTask>();
        for (Item item : request.downloadList) {
            SingleTask task = new SingleTask();
            task.item = item;
            task.param = param;
            task.storeDir = storeDir;
            task.foreground = param.foreground;
            tasks.add(task);
        }
        if (Configuration.taskManager != null) {
            TaskParam taskParam = new TaskParam();
            taskParam.taskId = taskId;
            taskParam.userParam = param;
            taskParam.listener = new TaskResults(tasks, listener);
            Configuration.taskManager.addTask(tasks, taskParam);
            return taskId;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                TaskResults rl = new TaskResults(tasks, listener);
                for (SingleTask task : tasks) {
                    if (cancelled.containsKey(taskId)) {
                        task.success = false;
                        task.errorCode = -16;
                        task.errorMsg = "cancelled";
                    } else {
                        fetch(task, rl);
                    }
                    rl.onResult(task);
                }
                cancelled.remove(taskId);
            }
        });
        return taskId;
    }

    /** The path of the item's file when it is already in the directory (and matches its md5), else null. */
    public String getLocalFile(String dir, Item item) {
        if (dir == null || item == null || TextUtils.isEmpty(item.url)) {
            return null;
        }
        File file = new File(dir, !TextUtils.isEmpty(item.name) ? item.name : fileName(item.url));
        if (!file.isFile()) {
            return null;
        }
        if (!TextUtils.isEmpty(item.md5) && !Md5Util.isMd5Same(item.md5, file.getAbsolutePath())) {
            return null;
        }
        return file.getAbsolutePath();
    }

    public void cancel(int taskId) {
        cancelled.put(taskId, Boolean.TRUE);
        if (Configuration.taskManager != null) {
            Configuration.taskManager.modifyTask(taskId, 2);
        }
    }

    private static String storeDir(Param param) {
        if (!TextUtils.isEmpty(param.fileStorePath)) {
            return param.fileStorePath;
        }
        Context context = Configuration.sContext;
        File dir = context == null ? new File(System.getProperty("java.io.tmpdir"), "downloader")
                : new File(context.getFilesDir(), "downloader");
        return dir.getAbsolutePath();
    }

    private void fetch(SingleTask task, IListener listener) {
        Item item = task.item;
        if (item == null || TextUtils.isEmpty(item.url)) {
            task.success = false;
            task.errorCode = -1;
            task.errorMsg = "no url";
            return;
        }
        String name = !TextUtils.isEmpty(item.name) ? item.name : fileName(item.url);
        File dir = new File(task.storeDir);
        File target = new File(dir, name);
        if (task.param != null && task.param.useCache && target.isFile()
                && (TextUtils.isEmpty(item.md5) ? target.length() > 0 : Md5Util.isMd5Same(item.md5, target.getAbsolutePath()))) {
            task.success = true;
            task.storeFilePath = target.getAbsolutePath();
            return;
        }
        if (!dir.isDirectory() && !dir.mkdirs()) {
            task.success = false;
            task.errorCode = -11;
            task.errorMsg = "cannot create " + dir;
            return;
        }
        File tmp = new File(dir, name + ".download");
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(item.url).openConnection();
            int code = conn.getResponseCode();
            if (code < 200 || code >= 300) {
                task.success = false;
                task.errorCode = -15;
                task.errorMsg = "http " + code;
                return;
            }
            long total = conn.getContentLength();
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(tmp)) {
                byte[] buf = new byte[8192];
                long done = 0;
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                    done += n;
                    listener.onProgress(total > 0 ? done * 100 / total : done);
                }
            }
            if (!TextUtils.isEmpty(item.md5) && !Md5Util.isMd5Same(item.md5, tmp.getAbsolutePath())) {
                tmp.delete();
                task.success = false;
                task.errorCode = -12;
                task.errorMsg = "md5 mismatch";
                return;
            }
            if (target.exists()) {
                target.delete();
            }
            if (!tmp.renameTo(target)) {
                task.success = false;
                task.errorCode = -11;
                task.errorMsg = "cannot move file";
                return;
            }
            task.success = true;
            task.storeFilePath = target.getAbsolutePath();
        } catch (IOException | IllegalArgumentException | ClassCastException e) {
            tmp.delete();
            task.success = false;
            task.errorCode = -15;
            task.errorMsg = "network error: " + e.getMessage();
            Log.warn(TAG, "download failed {}: {}", item.url, e.toString());
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static String fileName(String url) {
        String path = url;
        int q = path.indexOf('?');
        if (q >= 0) {
            path = path.substring(0, q);
        }
        String last = path.substring(path.lastIndexOf('/') + 1);
        return last.length() == 0 ? Integer.toHexString(url.hashCode()) : last;
    }

    /** Turns per-task results into the request listener's callbacks. */
    private static final class TaskResults implements IListener {
        private final List<SingleTask> tasks;
        private final DownloadListener listener;
        private int finished;
        private boolean allSuccess = true;

        TaskResults(List<SingleTask> tasks, DownloadListener listener) {
            this.tasks = tasks;
            this.listener = listener;
        }

        @Override
        public void onProgress(long progress) {
            if (listener != null) {
                listener.onDownloadProgress((int) Math.min(progress, Integer.MAX_VALUE));
            }
        }

        @Override
        public synchronized void onResult(SingleTask task) {
            finished++;
            if (listener != null && task.item != null) {
                if (task.success) {
                    listener.onDownloadFinish(task.item.url, task.storeFilePath);
                } else {
                    allSuccess = false;
                    listener.onDownloadError(task.item.url, task.errorCode, task.errorMsg);
                }
            } else if (!task.success) {
                allSuccess = false;
            }
            if (finished >= tasks.size() && listener != null) {
                listener.onFinish(allSuccess);
            }
        }
    }
}
