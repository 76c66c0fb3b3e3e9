/*
 * Uploads one file for an UploadTaskImpl in parts. The first block goes out with the init request,
 * which returns the upload id and unique id. The remaining blocks run as BlockTask runnables on
 * the task's engine. After every block is done, a complete request sends each block's eTag and
 * part number. Block.state controls the flow: 1 is set on submit, 2 on upload, 0 on failure, and 3
 * marks unfinished blocks after another block fails. Each request reports its timing and a result
 * code to UTAgent under the session id fixed at construction.
 */
package com.alibaba.sdk.android.media.upload;

import android.text.TextUtils;

import com.alibaba.sdk.android.media.ut.UTAgent;
import com.alibaba.sdk.android.media.ut.UTData;
import com.alibaba.sdk.android.media.utils.EncodeUtil;
import com.alibaba.sdk.android.media.utils.FailReason;
import com.alibaba.sdk.android.media.utils.IoUtils;
import com.alibaba.sdk.android.media.utils.Md5Utils;
import com.alibaba.sdk.android.media.utils.MediaLog;
import com.alibaba.sdk.android.media.utils.NetworkResponse;
import com.alibaba.sdk.android.media.utils.StringUtils;

import java.nio.MappedByteBuffer;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance serves one upload task; its synchronized methods make block callbacks from engine
 * worker threads act one at a time, so the decision to send the complete request is made under a
 * single lock.
 */
final class BlockManager implements Key {
    private static final String TAG = "BlockManager";
    final UploadTaskImpl task;
    /**
     * Mapped once at construction; getBytes cuts each block out of this view by offset and size
     * instead of rereading the file.
     */
    final MappedByteBuffer mappedByteBuffer;
    /**
     * Captured once, so every request header and report from this manager carries the same session
     * value.
     */
    final String sessionId;

    public BlockManager(UploadTaskImpl task) {
        this.task = task;
        mappedByteBuffer = IoUtils.getMappedByteBuffer(task.getFile());
        sessionId = UTAgent.sessionID();
    }

    /**
     * Dropping the cached bytes does not stop a later attempt, because getBytes reloads any block
     * whose data is null.
     */
    public void clearCache() {
        for (Block block : task.blocks) {
            if (null != block) {
                block.data = null;
            }
        }
    }

    /**
     * Init runs on the calling thread, and other blocks are submitted only if it returns true.
     * Blocks at state 2 are skipped, and blocks at state 1 count as unfinished but are not
     * resubmitted. Example: block states [2,2,1,0] submit only block 3, leave block 2 alone and
     * set isCompleted to false.
     */
    void performUpload() {
        MediaLog.i(TAG, "start performUpload  ");
        if (doBlockInit()) {
            boolean isCompleted = true;
            // block 0 is uploaded by the init request
            for (int i = 1; i < task.blocks.length; i++) {
                Block block = task.blocks[i];
                if (block != null) {
                    if (block.state != 2) {
                        isCompleted = false;
                        if (block.state != 1) {
                            // Setting state 1 before submit keeps a repeated performUpload from
                            // queuing the same block twice; BlockTask also refuses to run unless
                            // it finds this value.
                            block.state = 1;
                            BlockTask blockTask = new BlockTask(block, i);
                            task.mEngine.submit(blockTask);
                        }
                    }
                }
            }
            // With a single block, or with every later block already at state 2, no BlockTask will
            // call doBlockComplete, so it is started here.
            if (isCompleted) {
                doBlockComplete();
            }
        }
    }

    /**
     * Returns true at once if block 0 is already at state 2. Otherwise it sends block 0's bytes,
     * and the server's answer is then weighed against the task state. In UPLOADING, success
     * records progress and returns true, while failure calls onUploadFailed. In CANCEL, failure is
     * reported with 20499 even if the server accepted. In PAUSE, it returns false with no
     * callback. In any other state, isSuccess is returned unchanged with no callback.
     */
    boolean doBlockInit() {
        Block block = task.blocks[0];
        if (block.state == 2) {
            return true;
        }
        long startTime = System.currentTimeMillis();
        long endTime = 0;
        boolean isSuccess = false;
        String errorString = null;
        String time = null;
        String requestId = null;
        boolean useHttpDNS = false;
        int resultCode = 20400;
        UploadFailReason uploadFailReason = null;
        try {
            HashMap<String, String> header = task.getAuthorHeader();
            header.put(UTAgent.sessionHeader(), sessionId);
            NetworkResponse enn = UploadHttpUtils.blockInit(header,
                    task.getFormContent(getBytes(block)), task);
            endTime = System.currentTimeMillis();

            if (null != enn) {
                errorString = enn.getStrBody();
                useHttpDNS = enn.useHttpDNS;
                requestId = NetworkResponse.parseValueFromJson(errorString,
                        "requestId");
                // Both the HTTP status and the body must pass; an ok response that lacks a
                // non-blank uploadId or id still counts as failure.
                isSuccess = enn.isOk() && parseBlockInit(errorString, block);
                if (isSuccess) {
                    block.state = 2;
                } else {
                    uploadFailReason = new UploadFailReason(enn.statusCode, errorString);   // 上传文件响应出错
                }
            }
        } catch (Exception e) {
            MediaLog.e(TAG, "doBlockInit()  error: " + e.toString());   // 分块初始化失败
            uploadFailReason = new UploadFailReason(e.getMessage());
            MediaLog.printStack(e);
        }
        // The report carries 20400 when init succeeded and 20401 otherwise; the cancel branch
        // below overrides this with 20499.
        if (!isSuccess) {
            resultCode = 20401;
        }
        // The task state is read after the network call, so a cancel or pause that arrived during
        // the request decides the outcome ahead of the server's answer.
        if (task.getState() == Upload.UploadImpl.UploadState.UPLOADING) {
            if (isSuccess) {
                task.mResumeHelp.recordTask();
                time = "success";
            } else {
                task.onUploadFailed(uploadFailReason, true);
                time = "failed";
            }
            MediaLog.i(TAG, time);
        } else if (task.getState() == Upload.UploadImpl.UploadState.CANCEL) {
            time = "cancel";
            MediaLog.i(TAG, "cancel");
            uploadFailReason = new UploadFailReason(20499, time);
            task.onUploadFailed(uploadFailReason, true);
            resultCode = 20499;
            isSuccess = false;
        } else if (task.getState() == Upload.UploadImpl.UploadState.PAUSE) {
            MediaLog.i(TAG, "pause");
            time = "pause";
            isSuccess = false;
        }

        UTData utData = new UTData("blockInit");
        utData.putCommonProperties(endTime - startTime, resultCode, time, startTime, sessionId);
        utData.putUploadProperties(task.namespace, requestId, useHttpDNS, task.mUploadPolicy.dir, task.mUploadPolicy.name, block.size);
        UTAgent.report(utData);
        return isSuccess;
    }

    /**
     * Each value is stored as soon as it is read, so a body with uploadId but no id throws
     * JSONException and returns false with the upload id already set on the task. Blank values are
     * stored but also yield false. The eTag saved on block 0 is sent later by doBlockComplete.
     */
    boolean parseBlockInit(String result, Block block) {
        boolean isSuccess = false;
        try {
            JSONObject jsonObject = new JSONObject(result);
            String uploadId = jsonObject.getString("uploadId");
            task.setUploadId(uploadId);

            String uploadUniqueId = jsonObject.getString("id");
            task.setUploadUniqueId(uploadUniqueId);

            block.eTag = jsonObject.getString("eTag");
            isSuccess = !StringUtils.isBlank(uploadId)
                    && !StringUtils.isBlank(uploadUniqueId);
        } catch (JSONException e) {
            MediaLog.e(TAG, "parseBlockInit error:" + e.getMessage());
            MediaLog.printStack(e);
        }
        return isSuccess;
    }

    /**
     * Each BlockTask calls this once it finishes. If the task is no longer uploading, only CANCEL
     * triggers a failure callback; a pause just returns. A failed block (state 0) marks every
     * unfinished block as 3 and reports failure. A finished block (state 2) records progress and
     * tries completion, which goes ahead only once every block is at state 2.
     */
    synchronized void onBlockStateChange(BlockTask bTask, UploadFailReason uploadFailReason) {
        if (task.getState() != Upload.UploadImpl.UploadState.UPLOADING) {
            MediaLog.w(TAG, "onBlockStateChange   UploaState:" + task.getState()); // 上传文件  状态回调
            if (task.getState() == Upload.UploadImpl.UploadState.CANCEL) {
                task.onUploadFailed(new UploadFailReason(20499, "cancel"), true);
            }
            return;
        }
        MediaLog.i(TAG, "onBlockStateChange block isSuccess:" + (bTask.block.state == 2));    // 上传文件 分块状态回调
        switch (bTask.block.state) {
            case 0:  // 上传文件失败
                // A still-queued BlockTask for a block marked 3 finds its state is not 1 when it
                // starts, so it stops without sending.
                for (Block block : task.blocks) {
                    if (null != block) {
                        if (block.state != 2) {
                            block.state = 3;
                        }
                    }
                }
                task.onUploadFailed(uploadFailReason, false);
                break;
            case 2:  // 上传完毕文件
                task.mResumeHelp.recordTask();
                doBlockComplete();
                break;
            default:
                break;
        }
    }

    /**
     * Returns while paused or while any non-null block is not at state 2. If the task is already
     * SUCCESS, it only repeats onUploadComplete without another request. Otherwise it sends the
     * parts list, the upload ids and, when checkMd5 is set, the whole-file md5; success needs an
     * ok status and task.parseResult.
     */
    synchronized void doBlockComplete() {
        if (task.getState() == Upload.UploadImpl.UploadState.PAUSE) {
            return;
        }
        for (Block block : task.blocks) {
            if (null != block) {
                if (block.state != 2) {
                    return;
                }
            }
        }
        if (task.getState() == Upload.UploadImpl.UploadState.SUCCESS) {
            task.onUploadComplete();
            return;
        }

        long startTime = System.currentTimeMillis();
        boolean isSuccess = false;
        long endTime = 0;
        String errorString = null;
        String requestId = null;
        boolean useHttpDNS = false;
        UploadFailReason uploadFailReason = null;
        int resultCode = 20700;
        try {
            // Entries follow array order, and each pairs one block's eTag with its partNumber
            // written as a string; the array's JSON text is then URL-safe Base64 encoded.
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < task.blocks.length; i++) {
                Block block = task.blocks[i];
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("eTag", block.eTag);
                jsonObject.put("partNumber",
                        String.valueOf(block.partNumber));
                jsonArray.put(jsonObject);
            }

            HashMap<String, Object> formMap = getFormMap();
            formMap.put("parts",
                    EncodeUtil.encodeWithURLSafeBase64(jsonArray.toString()));
            if (task.uploadOptions.checkMd5) {
                formMap.put("md5", task.getMd5());
            }
            HashMap<String, String> header = task.getAuthorHeader();
            header.put(UTAgent.sessionHeader(), sessionId);
            NetworkResponse enn = UploadHttpUtils.blockComplete(header, formMap);
            endTime = System.currentTimeMillis();

            if (null != enn) {
                errorString = enn.getStrBody();
                useHttpDNS = enn.useHttpDNS;
                requestId = NetworkResponse.parseValueFromJson(errorString,
                        "requestId");
                isSuccess = enn.isOk() && task.parseResult(errorString);
                if (!isSuccess) {
                    uploadFailReason = new UploadFailReason(enn.statusCode, errorString);
                }
            }
        } catch (Exception e) {
            MediaLog.e(TAG, " doBlockComplete  errror: " + e.toString());
            uploadFailReason = new UploadFailReason(e.getMessage());
        }
        if (!isSuccess) {
            resultCode = 20701;
        }
        String time = "";
        // On cancel neither callback fires, and the attempt is only reported with 20799.
        if (task.getState() == Upload.UploadImpl.UploadState.CANCEL) {
            time = "BlockComplete cancel";
            MediaLog.i(TAG, time);
            resultCode = 20799;
        } else {
            if (isSuccess) {
                time = "success";
                task.onUploadComplete();
            } else {
                task.onUploadFailed(uploadFailReason, false);
                time = "failed";
            }
            MediaLog.i(TAG, time);
        }
        // The size reported is the length of the in-memory data when the task has it, and the file
        // length otherwise.
        long fileLength = 0;
        if (task.data == null) {
            fileLength = task.file.length();
        } else {
            fileLength = task.data.length;
        }
        UTData utData = new UTData("blockComplete");
        utData.putCommonProperties(endTime - startTime, resultCode, time, startTime, sessionId);
        utData.putUploadProperties(task.namespace, requestId, useHttpDNS, task.mUploadPolicy.dir, task.mUploadPolicy.name, fileLength);
        UTAgent.report(utData);
    }

    /**
     * Does nothing until a successful init has stored an upload id. The result only reaches the
     * log and the report, 20600 when no fail reason was set and 20601 otherwise; the task gets no
     * callback.
     */
    void doBlockCancel() {
        if (TextUtils.isEmpty(task.getUploadId())) {
            MediaLog.w(TAG, "doBlockCancel   uploadId == null");
            return;
        }
        MediaLog.i(TAG, "doBlockCancel");
        FailReason failReason = null;
        long startTime = System.currentTimeMillis();
        long endTime = 0;
        String requestId = null;
        boolean useHttpDNS = false;
        int resultCode = 20601;
        try {
            HashMap<String, String> header = task.getAuthorHeader();
            header.put(UTAgent.sessionHeader(), sessionId);
            NetworkResponse enn = UploadHttpUtils.blockCancel(header, getFormMap());
            endTime = System.currentTimeMillis();
            boolean isSuccess = false;
            if (null != enn) {
                String errorString = enn.getStrBody();
                useHttpDNS = enn.useHttpDNS;
                requestId = NetworkResponse.parseValueFromJson(errorString,
                        "requestId");
                isSuccess = enn.isOk() && errorString != null;
                if (!isSuccess) {
                    failReason = new UploadFailReason(enn.statusCode, errorString);
                    resultCode = 20601;
                }
            }
        } catch (Exception e) {
            resultCode = 20601;
            failReason = new FailReason(e.getMessage());
            e.printStackTrace();
        }
        String time = "";
        if (failReason == null) {
            MediaLog.i(TAG, "success");
            resultCode = 20600;
            time = "success";
        } else {
            MediaLog.e(TAG, "failed:" + failReason.toString());
            time = "failed";
        }
        UTData utData = new UTData("blockCancel");
        utData.putCommonProperties(endTime - startTime, resultCode, time, startTime, sessionId);
        utData.putUploadProperties(task.namespace, requestId, useHttpDNS, task.mUploadPolicy.dir, task.mUploadPolicy.name, 0);
        UTAgent.report(utData);
    }

    /**
     * Loads lazily and caches in block.data, and an empty array also triggers a reload. Offset and
     * size are cast to int for the mapped-buffer read. If the read throws, the error is logged and
     * the old value, possibly null, is returned.
     */
    byte[] getBytes(Block block) {
        if (block.data == null || block.data.length == 0) {
            try {
                block.data = IoUtils.getBytes(mappedByteBuffer,
                        (int) block.offset, (int) block.size);
            } catch (Exception e) {
                MediaLog.e(TAG, " getBytes:" + e.toString());
                MediaLog.printStack(e);
            }
        }
        return block.data;
    }

    /**
     * The md5 is cached on the block; if the bytes cannot be read, the previous empty or null
     * value is returned.
     */
    String getMd5(Block b) {
        if (TextUtils.isEmpty(b.md5)) {
            if (getBytes(b) != null) {
                b.md5 = Md5Utils.getMD5String(b.data);
            }
        }
        return b.md5;
    }

    /**
     * A fresh map on each call lets every request add its own fields; both ids are set by
     * parseBlockInit, so this is meaningful only after init.
     */
    HashMap<String, Object> getFormMap() {
        HashMap<String, Object> formMap = new HashMap<>();
        formMap.put("uploadId", task.getUploadId());
        formMap.put("id", task.getUploadUniqueId());
        return formMap;
    }

    /**
     * Uploads one block with index 1 or higher on an engine thread, records the result in
     * block.state and hands it to onBlockStateChange.
     */
    final class BlockTask implements Runnable {
        final Block block;
        final int blockIndex;

        public BlockTask(Block block, int blockIndex) {
            this.block = block;
            this.blockIndex = blockIndex;
        }

        @Override
        public void run() {
            doBlockUpload();
        }

        /**
         * If the task is not uploading, or the block was moved off state 1, for example to 3 after
         * another block failed, it marks the block 0 and returns with no report and no callback.
         */
        private void doBlockUpload() {
            if (task.getState() != Upload.UploadImpl.UploadState.UPLOADING
                    || block.state != 1) {
                block.state = 0;
                return;
            }
            MediaLog.i(TAG, "doBlockUpload");

            long startTime = System.currentTimeMillis();
            boolean isSuccess = false;
            long endTime = 0;
            String requestId = null;
            boolean useHttpDNS = false;
            UploadFailReason uploadFailReason = null;
            try {
                HashMap<String, Object> formMap = getFormMap();
                formMap.put("partNumber", block.partNumber);
                if (task.uploadOptions.checkMd5) {
                    formMap.put("md5", getMd5(block));
                }
                // The second getBytes call hits the cache; if the bytes are null, .length throws
                // here and the catch turns it into a failure reason.
                formMap.put("size", getBytes(block).length);
                formMap.put("content", getBytes(block));
                HashMap<String, String> header = task.getAuthorHeader();
                header.put(UTAgent.sessionHeader(), sessionId);
                NetworkResponse enn = UploadHttpUtils.blockUpload(header, formMap, task, blockIndex);
                endTime = System.currentTimeMillis();

                if (null != enn) {
                    String errorString = enn.getStrBody();
                    useHttpDNS = enn.useHttpDNS;
                    requestId = NetworkResponse.parseValueFromJson(errorString,
                            "requestId");
                    isSuccess = enn.isOk() && parseResult(errorString);
                    if (!isSuccess) {
                        uploadFailReason = new UploadFailReason(enn.statusCode, errorString);
                    }
                }
            } catch (Exception e) {
                MediaLog.e(TAG, "doBlockUpload()  error: " + e.toString());
                uploadFailReason = new UploadFailReason(e.getMessage());
                MediaLog.printStack(e);
            }
            String time = "";
            int resultCode = 20501;
            // A null response gets a failure reason here, so success depends only on the failure
            // reason being null.
            if (uploadFailReason == null && !isSuccess) {
                uploadFailReason = new UploadFailReason("no response");
            }
            // Success frees the block's bytes, while a failed block keeps them for a later
            // attempt.
            if (uploadFailReason == null) {
                block.state = 2;
                block.data = null;
                MediaLog.i(TAG, "success");
                resultCode = 20500;
                time = "success";
            } else {
                block.state = 0;
                MediaLog.e(TAG, "failed:" + uploadFailReason.toString());
                resultCode = 20501;
                time = "failed";
            }
            UTData utData = new UTData("blockUpload");
            utData.putCommonProperties(endTime - startTime, resultCode, time, startTime, sessionId);
            utData.putUploadProperties(task.namespace, requestId, useHttpDNS, task.mUploadPolicy.dir, task.mUploadPolicy.name, block.size);
            UTAgent.report(utData);
            // Runs after block.state is final, so onBlockStateChange sees 0 or 2 and chooses
            // between failing the upload and trying completion.
            onBlockStateChange(this, uploadFailReason);
        }

        /**
         * Only eTag is required; a body without it throws JSONException, so even an ok response is
         * counted as a failed block.
         */
        private boolean parseResult(String result) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                block.eTag = jsonObject.getString("eTag");
                return true;
            } catch (JSONException e) {
                MediaLog.e(TAG, "parseInitResult error:" + e.getMessage());
                MediaLog.printStack(e);
            }
            return false;
        }
    }
}
