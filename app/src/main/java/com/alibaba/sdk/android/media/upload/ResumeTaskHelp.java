/*
 * Saves an upload task's resume state as JSON in the engine's disk cache, keyed by the task id,
 * and rebuilds the task from that entry. recordTask writes the file path, options, credentials
 * and, once parts exist, the block list with its upload ids. recoveryTask reads the same keys back
 * into the task, and del drops the entry. Writer and reader must use the same key names, including
 * the TAG value used as the key for the options tag.
 */
package com.alibaba.sdk.android.media.upload;

import com.alibaba.sdk.android.media.utils.Cache;
import com.alibaba.sdk.android.media.utils.IoUtils;
import com.alibaba.sdk.android.media.utils.MediaLog;
import com.alibaba.sdk.android.media.utils.StringUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

final class ResumeTaskHelp implements Key {
    private static final String TAG = "RecorderManager";

    private final Cache<byte[]> mCache;
    private final UploadTaskImpl mTask;

    /**
     * Task fields built once by getTaskJson and reused by every recordTask call. Later changes to
     * options, namespace or credentials are not picked up.
     */
    private JSONObject mJson;

    ResumeTaskHelp(final UploadTaskImpl uploader) {
        mTask = uploader;
        mCache = mTask.mEngine.mCache;
    }

    boolean exists(String tag) {
        return mCache.exists(tag);
    }

    /**
     * 恢复上传
     *
     * @return 恢复成功 or  恢复失败
     */
    public boolean recoveryTask() {
        MediaLog.i(TAG, "start recoveryTask ");
        boolean isExists = false;
        // The cache key is the task id, the same key recordTask writes and del removes.
        byte[] buf = mCache.get(mTask.getUploadTaskId());
        if (buf == null || buf.length == 0) {
            return isExists;
        }
        String srcStr = new String(buf);
        if (StringUtils.isBlank(srcStr)) {
            return isExists;
        }
        try {
            JSONObject json = new JSONObject(srcStr);
            mTask.file = new File(json.getString("filePath"));
            // Recovery only counts as a success when the recorded file still exists as a non-blank
            // file. Otherwise the method returns false with mTask.file already replaced.
            if (!IoUtils.isBlankFile(mTask.file)) {
                mTask.uploadOptions = new UploadOptions.Builder()
                        .checkMd5sum(json.optBoolean("checkMd5sum"))
                        .tag(json.optString(TAG))
                        .customMetaMap(createMap(json.optString("meta-")))
                        .blockSize(json.getInt("blockSize"))
                        .customVariableMap(createMap(json.optString("var-")))
                        .build();
                mTask.mAkToken = json.optString("akToken");
                mTask.mSidPolicy = json.optString("sidPolicy");
                mTask.namespace = json.optString("namespace");
                // The upload ids and parts are only restored when blocks were recorded, because
                // recordTask writes all three together.
                if (!StringUtils.isBlank(json.optString("Blocks"))) {
                    mTask.uploadId = json.getString("uploadId");
                    mTask.uploadUniqueId = json.getString("id");
                    mTask.blocks = Block.getBlocks(json);
                }
                // Set even when no blocks were saved, so a task recovered before any part plan
                // existed still counts as recovered.
                isExists = true;
            }
        } catch (final Exception e) {
            MediaLog.e(TAG, "recovery error:" + e.getMessage());
            MediaLog.printStack(e);
        }
        MediaLog.i(TAG, "recovery success:" + isExists);
        return isExists;
    }

    /**
     * Turns a nested JSON string back into a map, with every value read through optString as a
     * string. Blank input gives null instead of an empty map.
     */
    private HashMap<String, String> createMap(String data) throws Exception {
        if (StringUtils.isBlank(data)) {
            return null;
        }
        HashMap<String, String> map = new HashMap<>();
        JSONObject json = new JSONObject(data);
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, json.optString(key));
        }
        return map;
    }

    /**
     * 记录Task
     */
    synchronized void recordTask() {
        if (!mTask.uploadOptions.needRecorder) {
            return;
        }
        try {
            MediaLog.i(TAG, "start  recordTask");
            JSONObject json = getTaskJson();
            // Block data and upload ids are added on each call, overwriting the previous values in
            // mJson.
            if (mTask.blocks != null) {
                Block.putBlocks(json, mTask.blocks);
                json.put("uploadId", mTask.uploadId);
                json.put("id", mTask.uploadUniqueId);
            }
            // Replaces the whole cache entry for this task id with the latest snapshot.
            mCache.put(mTask.getUploadTaskId(), json.toString().getBytes());
        } catch (final Exception e) {
            MediaLog.printStack(e);
        }
    }

    /**
     * 构建（仅一次）用于本地存储的任务信息。
     *
     * @return {@link JSONObject}
     * @throws Exception 异常
     */
    private JSONObject getTaskJson() throws Exception {
        if (mJson == null) {
            mJson = new JSONObject();
            mJson.put("filePath", mTask.file.getAbsolutePath());
            mJson.put("blockSize", mTask.getBlockSize());
            mJson.put("namespace", mTask.namespace);
            // Only written when true. The reader's optBoolean defaults to false, so a missing key
            // restores the same value.
            if (mTask.uploadOptions.checkMd5) {
                mJson.put("checkMd5sum", mTask.uploadOptions.checkMd5);
            }
            if (!StringUtils.isBlank(mTask.uploadOptions.tag)) {
                mJson.put(TAG, mTask.uploadOptions.tag);
            }
            if (mTask.uploadOptions.metaMap != null && !mTask.uploadOptions.metaMap.isEmpty()) {
                JSONObject json = new JSONObject(mTask.uploadOptions.metaMap);
                // Maps are stored as JSON strings under "meta-" and "var-", which createMap parses
                // back.
                mJson.put("meta-", json.toString());
            }
            if (mTask.uploadOptions.varMap != null && !mTask.uploadOptions.varMap.isEmpty()) {
                JSONObject json = new JSONObject(mTask.uploadOptions.varMap);
                mJson.put("var-", json.toString());
            }
            mJson.put("akToken", mTask.mAkToken);
            mJson.put("sidPolicy", mTask.getSidPolicy());
        }
        return mJson;
    }

    /**
     * 删除Task
     */
    void del() {
        // After this, recoveryTask for the same id finds nothing and returns false.
        mCache.remove(mTask.getUploadTaskId());
    }

}
