/*
 * Finds upload placeholders in submission inputs and adds an UploadTask for each one to a
 * MultiUploadTask. It looks one level deep: each top-level JSON object value, and each JSON object
 * inside a top-level array, has its string fields checked for a $uploadImage( or $uploadVideo(
 * prefix. The arguments inside the parentheses give the file path and biz type. On success, each
 * task overwrites its placeholder field in that same object with the image URL or the video's
 * mediaCloudFileId, so the inputs are ready to post once the uploads finish.
 */
package com.taobao.umipublish.tnode.submit;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.umipublish.tnode.submit.upload.MultiUploadTask;
import com.taobao.umipublish.tnode.submit.upload.TaskListenerWrapper;
import com.taobao.umipublish.tnode.submit.upload.UploadTask;
import com.uploader.export.ITaskResult;
import com.uploader.export.IUploaderTask;

import java.util.Iterator;
import java.util.Map;

public class UploadTaskFilter {
    public static final String UPLOAD_IMAGE_FUNC = "$uploadImage(";
    public static final String UPLOAD_VIDEO_FUNC = "$uploadVideo(";

    public UploadTaskFilter() {
    }

    /**
     * Top-level string values are never scanned, only nested objects; e.g. {"a":"$uploadImage(x)"}
     * gives no task, while {"a":{"img":"$uploadImage(x)"}} gives one.
     */
    public void filterUploadTask(MultiUploadTask multiUploadTask, JSONObject inputs) {
        Iterator pojoObjectI = inputs.entrySet().iterator();
        while(pojoObjectI.hasNext()) {
            Map.Entry item = (Map.Entry)pojoObjectI.next();
            Object o = item.getValue();
            int i;
            if (o instanceof JSONArray) {
                i = 0;

                while(true) {
                    if (i >= ((JSONArray)o).size()) {
                        break;
                    }

                    // Only JSON object elements are scanned; other elements are skipped.
                    Object element = ((JSONArray)o).get(i);
                    if (element instanceof JSONObject) {
                        this.addUploadTask(multiUploadTask, (JSONObject)element);
                    }
                    ++i;
                }
            } else if (o instanceof JSONObject) {
                this.addUploadTask(multiUploadTask, (JSONObject)o);
            }
        }
    }

    private void addUploadTask(MultiUploadTask multiUploadTask, final JSONObject inputItem) {
        Iterator entryIterator = inputItem.entrySet().iterator();

        while(entryIterator.hasNext()) {
            Map.Entry pojoObject = (Map.Entry)entryIterator.next();
            Object o = pojoObject.getValue();
            if (o instanceof String) {
                String value = (String)o;
                String[] params;
                // Matching is by prefix only; parseUploadParams reads the rest of the string.
                if (value.startsWith("$uploadImage(")) {
                    params = parseUploadParams("$uploadImage(", value);
                    this.addImageUploadTask(multiUploadTask, inputItem, (String)pojoObject.getKey(), params);
                } else if (value.startsWith("$uploadVideo(")) {
                    params = parseUploadParams("$uploadVideo(", value);
                    this.addVideoUploadTask(multiUploadTask, inputItem, (String)pojoObject.getKey(), params);
                }
            }
        }

    }

    // Strips the function prefix and the closing parenthesis, then splits the arguments.
    public static String[] parseUploadParams(String startFlag, String str) {
        // Assumes the string ends with the closing parenthesis and keeps any spaces; e.g.
        // "$uploadImage(/a.jpg,biz)" gives ["/a.jpg","biz"], and "$uploadImage()" gives one empty
        // string.
        return str.substring(startFlag.length(), str.length() - 1).split(",");
    }

    public void addImageUploadTask(MultiUploadTask multiUploadTask, final JSONObject inputItem, final String itemKey, String... params) {
        if (params != null && params.length != 0) {
            UploadTask uploadTask = new UploadTask();
            String filePath = params[0].startsWith("file://") ? params[0].substring(7) : params[0];
            // Without a non-empty second argument the biz type falls back to m_tb_svideo_preimg;
            // every image is sent as jpg.
            String bizType = params.length > 1 && !TextUtils.isEmpty(params[1]) ? params[1] : "m_tb_svideo_preimg";
            uploadTask.setFilePath(filePath);
            uploadTask.setFileType("jpg");
            uploadTask.setBizType(bizType);
            uploadTask.setTaskListener(new TaskListenerWrapper() {
                public void onSuccess(IUploaderTask task, ITaskResult result) {
                    // Replaces the placeholder in the caller's inputs with the uploaded file URL.
                    inputItem.put(itemKey, result.getFileUrl());
                }
            });
            multiUploadTask.addTask(uploadTask);
        }
    }

    private void addVideoUploadTask(MultiUploadTask multiUploadTask, final JSONObject inputItem, final String itemKey, String... params) {
        // Videos need both a path and a biz type; a placeholder with fewer than two arguments gets
        // no task and its text stays in the inputs.
        if (params != null && params.length >= 2) {
            UploadTask uploadTask = new UploadTask();
            uploadTask.setFilePath(params[0].startsWith("file://") ? params[0].substring(7) : params[0]);
            uploadTask.setBizType(params[1]);
            uploadTask.setFileType("mp4");
            uploadTask.setTaskListener(new TaskListenerWrapper() {
                public void onSuccess(IUploaderTask task, ITaskResult result) {
                    // The field is replaced only when the biz result parses to JSON with a
                    // non-empty mediaCloudFileId; otherwise the placeholder stays, even though the
                    // upload succeeded.
                    if (result.getBizResult() == null) {
                        return;
                    }

                    JSONObject jsonResult = JSON.parseObject(result.getBizResult());
                    if (jsonResult == null) {
                        return;
                    }

                    String mediaFileId = jsonResult.getString("mediaCloudFileId");
                    if (TextUtils.isEmpty(mediaFileId)) {
                        return;
                    }

                    inputItem.put(itemKey, mediaFileId);
                }
            });
            multiUploadTask.addTask(uploadTask);
        }
    }
}
