package com.alibaba.wireless.divine_imagesearch.capture.adapter;

import android.os.Handler;
import android.os.Message;

import com.cyrarex.imagesearch.adapter.FileUploaderAdapter;
import com.uploader.export.ITaskListener;
import com.uploader.export.ITaskResult;
import com.uploader.export.IUploaderTask;
import com.uploader.export.TaskError;
import com.uploader.export.UploaderCreator;

import java.util.HashMap;
import java.util.Map;

/**
 * Uploads the image search's query picture with the file uploader under the biz type it is made
 * with, and tells the page's handler how it went: 30000 with a map of "url" and "tfsKey" on
 * success, 30001 on failure (or when the uploader does not take the task).
 */
public class FileUploader extends FileUploaderAdapter {
    private final String bizType;
    private final Map<String, IUploaderTask> tasks = new HashMap<>();

    public FileUploader(String bizType) {
        this.bizType = bizType;
    }

    @Override
    public void doUploadFile(final String path, final Handler handler) {
        IUploaderTask task = new IUploaderTask() {
            public String getBizType() {
                return bizType;
            }

            public String getFilePath() {
                return path;
            }

            public String getFileType() {
                return "jpg";
            }

            public Object getMetaInfo() {
                return null;
            }
        };
        tasks.put(path, task);
        boolean taken = UploaderCreator.get().uploadAsync(task, new ITaskListener() {
            public void onCancel(IUploaderTask t) {
            }

            public void onFailure(IUploaderTask t, TaskError error) {
                tasks.remove(path);
                send(handler, 30001, null);
            }

            public void onPause(IUploaderTask t) {
            }

            public void onProgress(IUploaderTask t, int progress) {
            }

            public void onResume(IUploaderTask t) {
            }

            public void onStart(IUploaderTask t) {
            }

            public void onSuccess(IUploaderTask t, ITaskResult result) {
                tasks.remove(path);
                HashMap<String, String> map = new HashMap<>();
                map.put("url", result != null ? result.getFileUrl() : null);
                map.put("tfsKey", result != null ? result.getResult().get("tfsKey") : null);
                send(handler, 30000, map);
            }

            public void onWait(IUploaderTask t) {
            }
        }, handler);
        if (!taken) {
            tasks.remove(path);
            send(handler, 30001, null);
        }
    }

    @Override
    public void cancel(String path) {
        IUploaderTask task = tasks.remove(path);
        if (task != null) {
            UploaderCreator.get().cancelAsync(task);
        }
    }

    private static void send(Handler handler, int what, Object obj) {
        if (handler != null) {
            Message message = Message.obtain();
            message.what = what;
            message.obj = obj;
            handler.sendMessage(message);
        }
    }
}
