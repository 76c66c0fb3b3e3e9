/*
 * Uploads a local file and reports the remote URL through a JSON callback. doAction reads path and
 * bizCode, derives the file type from the path and passes them to update. update initialises the
 * shared uploader if needed and starts an asynchronous task. Uploader events are narrowed to
 * FileUpdateListener, and doAction turns finish and error into results of type onComplete.
 */
package com.alibaba.wireless.cbumessage.ability.media;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.cbumessage.ability.IBaseAsyncAbility;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.ToastUtils;
import com.taobao.android.pie.aki.callback.Callback1Arg;
import com.taobao.message.kit.util.FileUtil;
import com.uploader.export.ITaskListener;
import com.uploader.export.ITaskResult;
import com.uploader.export.IUploaderDependency;
import com.uploader.export.IUploaderManager;
import com.uploader.export.IUploaderTask;
import com.uploader.export.TaskError;
import com.uploader.export.UploaderCreator;
import com.uploader.export.UploaderGlobal;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class UploadAbility implements IBaseAsyncAbility {
    @Override
    public void doAction(Context context, JSONObject jsonObject, final Callback1Arg<Void, JSONObject> callback) {
        // jsonObject must not be null; a missing path or bizCode comes back as null and is passed
        // on unchecked.
        String localPath = jsonObject.getString("path");
        String bizCode = jsonObject.getString("bizCode");
        String fileType = FileUtil.getImageType(localPath);
        update(localPath, bizCode, fileType, new FileUpdateListener() {
            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onFinish(String flk, Map<String, Object> resultData) {
                JSONObject result = new JSONObject();
                JSONObject data = new JSONObject();
                data.put("path", flk);
                result.put("data", data);
                result.put("isSuccess", true);
                result.put("type", "onComplete");
                callback.call(result);
            }

            @Override
            public void onError(String code, String message) {
                // Reached for uploader failures, for cancellation and for a missing or empty local
                // file, so the toast shows in each of those cases.
                ToastUtils.showToast(0, "上传失败", false);
                JSONObject result = new JSONObject();
                result.put("isSuccess", false);
                result.put("type", "onComplete");
                // Codes are -101 when the file is missing or empty, -104 for a cancel or for a
                // failure with no TaskError, and otherwise the uploader's own code.
                result.put("errorCode", code);
                result.put("errorMsg", message);
                callback.call(result);
            }
        });
    }

    private void update(final String filePath, final String finalBiz, final String finalFileType, final FileUpdateListener listener) {
        final IUploaderManager uploaderManager = UploaderCreator.get();
        // Initialisation runs only when the manager reports it is not yet initialised and a
        // dependency exists for index 0; otherwise the manager is used in whatever state it is in.
        if (!uploaderManager.isInitialized()) {
            IUploaderDependency dependency = UploaderGlobal.getDependency(0);
            if (dependency != null) {
                uploaderManager.initialize(AppUtil.getApplication(), dependency);
            }
        }
        final File file = new File(filePath);
        // A zero-length file is treated like a missing one and ends in error -101 without
        // contacting the uploader.
        if (file.exists() && file.length() > 0) {
            uploaderManager.uploadAsync(new IUploaderTask() {
                @NonNull
                @Override
                public String getBizType() {
                    return finalBiz;
                }

                @NonNull
                @Override
                public String getFilePath() {
                    return file.getAbsolutePath();
                }

                @NonNull
                @Override
                public String getFileType() {
                    return finalFileType;
                }

                @Nullable
                @Override
                public Map<String, String> getMetaInfo() {
                    // A fresh empty map is returned on each call, so the task carries no metadata.
                    return new HashMap<String, String>();
                }
            }, new ITaskListener() {
                @Override
                public void onWait(IUploaderTask iUploaderTask) {
                }

                @Override
                public void onStart(IUploaderTask iUploaderTask) {
                }

                @Override
                public void onResume(IUploaderTask iUploaderTask) {
                }

                @Override
                public void onPause(IUploaderTask iUploaderTask) {
                }

                @Override
                public void onSuccess(IUploaderTask iUploaderTask, ITaskResult upResult) {
                    if (listener != null) {
                        JSONObject data = new JSONObject();
                        // Copies the uploader's result map so the URL can be read as a string; if
                        // x-arup-file-url is absent, onFinish receives null.
                        data.putAll(upResult.getResult());

                        String path = data.getString("x-arup-file-url");
                        listener.onFinish(path, null);
                    }
                }

                @Override
                public void onFailure(IUploaderTask iUploaderTask, TaskError error) {
                    if (listener != null) {
                        if (error != null) {
                            // The message joins subcode and info with a pipe, so subcode 3 and
                            // info timeout give 3|timeout.
                            listener.onError(error.code, error.subcode + "|" + error.info);
                        } else {
                            listener.onError("-104", "unknown");
                        }
                    }
                }

                @Override
                public void onCancel(IUploaderTask iUploaderTask) {
                    if (listener != null) {
                        listener.onError("-104", "cancel");
                    }
                }

                @Override
                public void onProgress(IUploaderTask iUploaderTask, int progress) {
                    if (listener != null) {
                        listener.onProgress(progress);
                    }
                }
            }, null);
        } else {
            if (listener != null) {
                listener.onError("-101", "localfile  not exist");
            }
        }
    }

    /**
     * listener may be null; update checks it before each call, so null drops every event.
     */
    public interface FileUpdateListener {
        void onProgress(int progress);

        void onFinish(String path, Map<String, Object> resultData);

        void onError(String code, String message);
    }
}
