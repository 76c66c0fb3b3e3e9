/*
 * Runs one upload of either an in-memory byte array or a file, and reports progress, success,
 * failure or cancel to an UploadListener on the main thread. Each constructor registers the task
 * in the engine's task map under its id, and release removes it. startUpload builds the policy and
 * submits the task to the engine. run then checks the token and picks a single form upload or a
 * block upload through BlockManager. The state field (UPLOADING, PAUSE, CANCEL, SUCCESS, FAIL)
 * controls which callbacks fire and whether a failure is retried, and ResumeTaskHelp keeps a
 * record so an interrupted file upload can be restored by id.
 */
package com.alibaba.sdk.android.media.upload;

import android.text.TextUtils;

import com.alibaba.sdk.android.media.core.Config;
import com.alibaba.sdk.android.media.upload.Upload.UploadImpl.UploadState;
import com.alibaba.sdk.android.media.ut.UTAgent;
import com.alibaba.sdk.android.media.ut.UTData;
import com.alibaba.sdk.android.media.utils.EncodeUtil;
import com.alibaba.sdk.android.media.utils.MainThreadDelivery;
import com.alibaba.sdk.android.media.utils.Md5Utils;
import com.alibaba.sdk.android.media.utils.MediaLog;
import com.alibaba.sdk.android.media.utils.NetUtils;
import com.alibaba.sdk.android.media.utils.NetworkResponse;
import com.alibaba.sdk.android.media.utils.ProgressListener;
import com.alibaba.sdk.android.media.utils.StringUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * UploadInfo 包含上传文件的一些属性
 */
final class UploadTaskImpl extends UploadInfo implements Runnable, UploadTask,
        ProgressListener, Key {
    private static final String TAG = "UploadTaskImpl";
    private static final String AUTHOR = "Authorization";
    private static final String ENCODEDPOLICY = "encodedPolicy";
    /**
     * Prefix, including its trailing space, placed before the URL-safe Base64 SID token in the
     * Authorization header.
     */
    private static final String UPLOAD_TYPE = "UPLOAD_SID_SG ";
    /**
     * Makes sure recordTask runs at most once per task, even across retries; a recovered task sets
     * it directly because its record already exists.
     */
    private final AtomicBoolean isRecorder = new AtomicBoolean(false);
    final UploadEngine mEngine;
    /**
     * Built once by buildUploadPolicy and reused by retries, token generation, form fields and the
     * analytics report.
     */
    UploadPolicy mUploadPolicy;
    UploadListener mListener;
    /**
     * Form fields cached on the first getFormContent call; later calls return this same map,
     * whatever bytes they are given.
     */
    HashMap<String, Object> parts;
    BlockManager mBlockTaskManager;
    /**
     * Set by checkToken from the caller's token or the engine's generator; when it is non-blank,
     * AK headers are sent instead of SID headers.
     */
    String mAkToken = null;
    String mSidPolicy = null;

    final ResumeTaskHelp mResumeHelp;

    /**
     * Type 1 marks in-memory data, which performUpload always sends as a single form upload.
     */
    public UploadTaskImpl(String namespace, UploadEngine engine, byte[] data, String name,
                          UploadOptions options, UploadListener listener, String token) {
        this(StringUtils.getUUID(), engine, listener, token);
        this.data = data;
        this.dataName = name;
        this.namespace = namespace;
        this.uploadOptions = options;
        this.type = 1;
    }

    /**
     * File tasks keep type 0 from the base constructor, so they may be split into blocks.
     */
    public UploadTaskImpl(String namespace, UploadEngine engine, File mFile,
                          UploadOptions options, UploadListener listener, String token) {
        this(StringUtils.getUUID(), engine, listener, token);
        this.file = mFile;
        this.namespace = namespace;
        this.uploadOptions = options;
    }

    /**
     * Registers the task in engine.mTasks as soon as it is built, so it can be found by id before
     * it starts; release is the only place here that unregisters it.
     */
    public UploadTaskImpl(String uploadTaskId, UploadEngine engine, UploadListener listener,
                          String token) {
        this.mEngine = engine;
        this.uploadTaskId = uploadTaskId;
        this.mListener = listener;
        this.token = token;
        this.state = UploadState.UPLOADING;
        this.type = 0;
        mResumeHelp = new ResumeTaskHelp(this);
        // engine Tasks add this upload task
        engine.mTasks.put(uploadTaskId, this);
    }

    /**
     * The policy must exist before the task is queued, because run passes it to the token
     * generator and the form fields. Failure retries also restart through this method.
     */
    public void startUpload() {
        buildUploadPolicy();
        setState(UploadState.UPLOADING);
        mEngine.submit(this);
    }

    /**
     * Only the first call builds the policy. When the options give no name, a file task uses the
     * file name without its extension, and a data task uses dataName.
     */
    private void buildUploadPolicy() {
        if (mUploadPolicy == null) {
            UploadPolicy.Builder builder = uploadOptions.builder.policyBuilder;
            builder.name(type == 1 ? dataName : getName(file, builder.getName()));
            builder.namespace(namespace);
            mUploadPolicy = builder.build();
        }
    }

    /**
     * Keeps a given name; otherwise it strips the last extension, so "photo.v2.jpg" becomes
     * "photo.v2" and "README" stays as is.
     */
    private String getName(File file, String name) {
        if (TextUtils.isEmpty(name)) {
            name = file.getName();
            final int point = name.lastIndexOf('.');
            if (point != -1) {
                name = name.substring(0, point);
            }
        }
        return name;
    }

    /**
     * Any Throwable, including one from BlockManager, is turned into a failure that also releases
     * the task. CheckProcess.check must pass before the token is checked.
     */
    @Override
    public void run() {
        try {
            if (CheckProcess.check(this)) {
                if (!checkToken()) {
                    return;
                }
                performUpload();
            }
        } catch (Throwable e) {
            MediaLog.e(TAG, "performUpload  error:" + e.toString());
            MediaLog.printStack(e);
            onUploadFailed(new UploadFailReason(e.toString()), true);
        }
    }

    private void performUpload() {
        MediaLog.i(TAG, "performUpload");
        // Without an explicit namespace, it is taken from the AK token.
        if (namespace == null && mAkToken != null) {
            namespace = EncodeUtil.getNamespace(mAkToken);
        }
        if (type == 1) {
            formUploader();
            return;
        }
        // The resume record is written before the first transfer, so a file task can be recovered
        // later by id.
        if (uploadOptions.needRecorder) {
            if (isRecorder.compareAndSet(false, true)) {
                mResumeHelp.recordTask();
            }
        }
        if (needBlockUpload()) {
            // Blocks are computed only once, so a retry reuses the same blocks and their send
            // counts.
            if (blocks == null) {
                blocks = Block.getBlocks(getFile(), getBlockSize());
            }
            if (mBlockTaskManager == null) {
                mBlockTaskManager = new BlockManager(this);
            }
            mBlockTaskManager.performUpload();
        } else {
            formUploader();
        }
    }

    /**
     * Clamps the requested block size between the configured bounds; with bounds 100 and 1000, a
     * request of 50 gives 100 and 5000 gives 1000.
     */
    public int getBlockSize() {
        return Math.max(Math.min(uploadOptions.blockSize, Config.UPLOAD_BLOCK_MAX_SIZE),
                Config.UPLOAD_BLOCK_MIN_SIZE);
    }

    /**
     * Only a total strictly larger than the block size is split; a file exactly one block long
     * goes by form.
     */
    private boolean needBlockUpload() {
        return getBlockSize() < getTotal();
    }

    private void formUploader() {
        MediaLog.i(TAG, "start formUploader  ");
        NetworkResponse response = null;
        UploadFailReason failReason = null;
        String requestId = null;
        boolean isUseHttpDns = false;
        String session = UTAgent.sessionID();
        long startTime = System.currentTimeMillis();
        long endTime = 0;
        try {
            HashMap<String, Object> parts = 1 == type ? getFormContent(data)
                    : getFormContent();
            HashMap<String, String> headers = getAuthorHeader();

            // The same session id is sent as a header and in the analytics report below, which
            // links the two.
            headers.put(UTAgent.sessionHeader(), session);
            response = UploadHttpUtils.uploadFile(headers, parts, this);
            endTime = System.currentTimeMillis();
            if (response == null) {
                failReason = null;
            } else {
                isUseHttpDns = response.useHttpDNS;
                String bodyString = response.getStrBody();
                requestId = NetworkResponse.parseValueFromJson(bodyString, "requestId");
                // Success needs both an OK status and a body that parseResult accepts; otherwise
                // the status code and body become the failure reason.
                boolean isParseSuccess = response.isOk() && parseResult(bodyString);
                failReason = !isParseSuccess ? new UploadFailReason(response.statusCode,
                        bodyString) : null;
            }
        } catch (Exception e) {
            failReason = new UploadFailReason(e.getMessage());
            MediaLog.printStack(e);
        } finally {
            if (failReason == null) {
                onUploadComplete();
            } else {
                onUploadFailed(failReason, true);
                if (getState() != UploadState.UPLOADING) {
                    release();
                }
            }

            String state = failReason == null ? "success" : "failed";
            // Reports code 20300 with "success" or 20301 with "failed", plus the elapsed time and
            // the size of the data or file.
            int code = failReason == null ? 20300 : 20301;
            long fsize = data != null ? data.length : file.length();
            UTData utData = new UTData("upload");
            utData.putCommonProperties(endTime - startTime, code, state, startTime, session);
            utData.putUploadProperties(namespace, requestId, isUseHttpDns, mUploadPolicy.dir,
                    mUploadPolicy.name, fsize);
            UTAgent.report(utData);
        }
    }

    /**
     * dir, name, url and uri are required, and a missing one throws JSONException, so the method
     * returns false. The other fields have defaults, and the raw body is kept in the Result.
     */
    public boolean parseResult(String result) {
        try {
            JSONObject json = new JSONObject(result);
            String dir = json.getString("dir");
            String name = json.getString("name");
            String url = json.getString("url");
            String requestId = json.optString("requestId", null);
            String uri = json.getString("uri");
            String mimeType = json.optString("mimeType",null);
            boolean isImage = json.optBoolean("isImage", false);
            long fileModified = json.optLong("fileModified", 0);
            int fileSize = json.optInt("fileSize", 0);
            String fileId = json.optString("fileId", null);
            String returnBody = json.optString("returnBody", null);
            String customBody = json.optString("customBody", null);
            UploadTask.Result r = new UploadTask.Result(url, dir, name, requestId, uri, mimeType,
                    isImage, fileModified, fileSize, fileId, returnBody, customBody, result);
            setResult(r);
            return true;
        } catch (JSONException e) {
            MediaLog.printStack(e);
            MediaLog.e(TAG, "parseUploadFileResult---e:" + e.getMessage());
            return false;
        }
    }

    /**
     * For block uploads, the argument is ignored and progress is summed over all blocks. The value
     * is capped at the total, and a complete count is reported as total − 1, so the listener sees
     * the full total only from onUploadComplete; for example, 500 of 500 is shown as 499.
     */
    @Override
    public synchronized void transferred(long transferredBytes, long totalBytes) {
        long cur = isBlockUpload() ? getBlockSendData() : transferredBytes;
        long total = getTotal();
        current = Math.min(cur, total);
        if (getState() == UploadState.UPLOADING) {
            onUploading(current == total ? current - 1 : current, total);
        }
    }

    /**
     * Blocks with state 2 count their full size, and the others count the bytes sent so far; null
     * entries are skipped.
     */
    long getBlockSendData() {
        long cur = 0;
        if (blocks != null && blocks.length > 0) {
            for (Block block : blocks) {
                if (block != null) {
                    cur += block.state == 2 ? block.size : block.sendBytes;
                }
            }
        }
        return cur;
    }

    /**
     * Passes a fixed snapshot object, so the listener sees the values from the moment of the call,
     * even if the task moves on before the main thread runs; the snapshot's result and file are
     * null.
     */
    public void onUploading(final long current, final long total) {
        MainThreadDelivery.run(new Runnable() {
            @Override
            public void run() {
                UploadTask task = new UploadTask() {
                    @Override
                    public long getTotal() {
                        return total;
                    }

                    @Override
                    public long getCurrent() {
                        return current;
                    }

                    @Override
                    public Result getResult() {
                        return null;
                    }

                    @Override
                    public String getTag() {
                        return UploadTaskImpl.this.uploadOptions.tag;
                    }

                    @Override
                    public File getFile() {
                        return null;
                    }
                };
                mListener.onUploading(task);
            }
        });
    }

    /**
     * Progress is set to the full total and the state to SUCCESS before the final progress
     * callback. The task is released before the listener gets the task itself.
     */
    public void onUploadComplete() {
        MediaLog.i(TAG, " onUploadComplete  ");

        long total = getTotal();
        setCurrent(total);
        setState(UploadState.SUCCESS);
        onUploading(total, total);
        release();

        MainThreadDelivery.run(new Runnable() {
            @Override
            public void run() {
                mListener.onUploadComplete(UploadTaskImpl.this);
            }
        });
    }

    /**
     * Returns false once the whole file is counted. The listener is told here only for a paused
     * block upload; a running upload that later fails is reported as cancelled by onUploadFailed.
     */
    public boolean onUploadCancelled() {
        MediaLog.i(TAG, "  onUploadCancelled ");
        if (current == total) {
            return false;
        }
        if (isBlockUpload() && getState() == UploadState.PAUSE) {
            MainThreadDelivery.run(new Runnable() {
                @Override
                public void run() {
                    mListener.onUploadCancelled(UploadTaskImpl.this);
                }
            });
        }
        setState(UploadState.CANCEL);
        release();
        // Block cancellation runs on the engine, and only with a network connection and an
        // existing block manager.
        if (NetUtils.isConnection() && mBlockTaskManager != null) {
            mEngine.submit(new Runnable() {
                @Override
                public void run() {
                    mBlockTaskManager.doBlockCancel();
                }
            });
        }
        return true;
    }

    public void onUploadFailed(final String errorMessage, boolean exceptionCause) {
        onUploadFailed(new UploadFailReason(errorMessage), exceptionCause);
    }

    /**
     * A null reason becomes UNKNOWN. A retry happens only while the state is still UPLOADING and
     * the reason's checkFail accepts it; the retry goes back through startUpload.
     */
    public void onUploadFailed(UploadFailReason failReason, boolean exceptionCause) {
        if (failReason == null) {
            failReason = UploadFailReason.UNKNOWN;
        }
        // 重试
        boolean isRetry = isRetry() && getState() == UploadState.UPLOADING;
        if (isRetry && failReason.checkFail(UploadTaskImpl.this)) {
            startUpload();
            return;
        }

        // A failure that arrives after a cancel is reported to the listener as a cancel only.
        if (getState() == UploadState.CANCEL) {
            MainThreadDelivery.run(new Runnable() {
                @Override
                public void run() {
                    mListener.onUploadCancelled(UploadTaskImpl.this);
                }
            });
            return;
        }
        MediaLog.e(TAG, "onUploadFailed :" + failReason.toString());
        setState(UploadState.FAIL);
        // The resume checks pass false here, so a rejected resume reports a failure but leaves the
        // task registered with its resume record.
        if (exceptionCause) {
            release();
        }
        final UploadFailReason reason = failReason;
        MainThreadDelivery.run(new Runnable() {
            @Override
            public void run() {
                mListener.onUploadFailed(UploadTaskImpl.this, reason);
            }
        });
    }

    /**
     * Deletes the resume record, removes the task from the engine map and clears the block
     * manager's cache, in that order.
     */
    private void release() {
        mResumeHelp.del();
        mEngine.mTasks.remove(uploadTaskId);
        if (mBlockTaskManager != null) {
            mBlockTaskManager.clearCache();
        }
    }

    @Override
    public String getTag() {
        return uploadOptions.tag;
    }

    /**
     * Only an unfinished block upload in UPLOADING can pause. The change is just the state, which
     * the block upload reads. Returns whether the state changed.
     */
    public boolean onUploadPause() {
        MediaLog.i(TAG, "onUploadPause ");
        if (!isBlockUpload()) {
            return false;
        }
        if (current == total){
            return false;
        }
        if (getState() == UploadState.UPLOADING) {
            setState(UploadState.PAUSE);
            return true;
        }
        return false;
    }

    /**
     * A task with no listener, or one already successful or cancelled, is rejected with code 10110
     * and not requeued. Otherwise the rest runs on the engine.
     */
    public void onUploadResume() {
        String errorMsg = null;
        if (mListener == null) {
            errorMsg = " resumed upload fail : listener == null";
        } else if (state == UploadState.SUCCESS || state == UploadState.CANCEL) {
            errorMsg = " resumed upload fail : task has been canceled";
        }

        if (!StringUtils.isBlank(errorMsg)) {
            onUploadFailed(new UploadFailReason(10110, errorMsg), false);
            return;
        }

        mEngine.submit(new Runnable() {
            @Override
            public void run() {
                MediaLog.i(TAG, "onUploadResume");
                // A task built only from an id has no file yet, so its options and file must be
                // restored from the resume record first; if it cannot be found or restored, it
                // fails with code 10110.
                if (type == 0 && file == null) {
                    if (!mResumeHelp.exists(uploadTaskId)) {
                        UploadFailReason reason = new UploadFailReason(
                                10110, " upload task cannot be found");
                        onUploadFailed(reason, true);
                        return;
                    }
                    if (!mResumeHelp.recoveryTask()) {
                        UploadFailReason reason = new UploadFailReason(
                                10110, "recovery upload failed");
                        onUploadFailed(reason, true);
                        return;
                    }
                    isRecorder.set(true);
                }
                startUpload();
            }
        });

    }

    public HashMap<String, Object> getFormContent() {
        return getFormContent(null);
    }

    /**
     * Fields are built only on the first call. A non-empty byte array is sent as content with its
     * length and MD5; otherwise the file is sent with its length and getMd5. Meta and var entries
     * get prefixes, so metaMap {"a":"1"} adds "meta-a"="1". Extend entries keep their keys and are
     * sent as toString values.
     */
    public HashMap<String, Object> getFormContent(byte[] data) {
        if (parts == null) {
            parts = new HashMap<>();
            if (!StringUtils.isBlank(mUploadPolicy.dir)) {
                parts.put("dir", mUploadPolicy.dir);
            }

            parts.put("name", mUploadPolicy.name);
            boolean isData = data != null && data.length > 0;
            if (uploadOptions.checkMd5) {
                parts.put("md5", isData ? Md5Utils.getMD5String(data) : getMd5());
            }

            parts.put("size", isData ? data.length : file.length());
            parts.put("content", isData ? data : file);

            if (uploadOptions.metaMap != null) {
                for (Map.Entry<String, String> entry : uploadOptions.metaMap.entrySet()) {
                    parts.put("meta-" + entry.getKey(), entry.getValue());
                }
            }
            if (uploadOptions.varMap != null) {
                for (Map.Entry<String, String> entry : uploadOptions.varMap.entrySet()) {
                    parts.put("var-" + entry.getKey(), entry.getValue());
                }
            }
            if (uploadOptions.extendMap != null) {
                for (Map.Entry<String, Object> entry : uploadOptions.extendMap.entrySet()) {
                    parts.put(entry.getKey(), entry.getValue().toString());
                }
            }
        }
        return parts;
    }

    /**
     * Token sources are tried in this order: the caller's token, an AK token already held, the
     * engine's generator, and finally SidTokenManager. An empty generated token fails and releases
     * the task.
     */
    private boolean checkToken() {
        if (!StringUtils.isBlank(token)) {
            mAkToken = token;
            return true;
        } else if (!StringUtils.isBlank(mAkToken)) {
            return true;
        } else if (mEngine.mTokenGenerator != null) {
            mAkToken = mEngine.mTokenGenerator.generateToken(mUploadPolicy);
            if (TextUtils.isEmpty(mAkToken)) {
                onUploadFailed(" generateToken cannot be empty",true);
                return false;
            } else {
                return true;
            }
        }
        return SidTokenManager.check(UploadTaskImpl.this);
    }

    public HashMap<String, String> getAuthorHeader() {
        if (!StringUtils.isBlank(mAkToken)) {
            return getAkHeaders();
        } else {
            return getSidHeaders();
        }
    }

    private HashMap<String, String> getAkHeaders() {
        HashMap<String, String> headers = new HashMap<>();
        headers.put(AUTHOR, mAkToken);
        return headers;
    }

    /**
     * Uses the namespace's SID token and adds the encoded policy only when it is non-blank.
     */
    private HashMap<String, String> getSidHeaders() {
        HashMap<String, String> headers = new HashMap<>();
        String author = UPLOAD_TYPE
                + EncodeUtil.encodeWithURLSafeBase64(SidTokenManager.get(namespace).token);
        headers.put(AUTHOR, author);
        String policy = getSidPolicy();
        if (!StringUtils.isBlank(policy)) {
            headers.put(ENCODEDPOLICY, policy);
        }
        return headers;
    }

    /**
     * Encodes the policy once and caches it in mSidPolicy.
     */
    String getSidPolicy() {
        if (StringUtils.isBlank(mSidPolicy)) {
            mSidPolicy = mUploadPolicy.getEncodedPolicy();
        }
        return mSidPolicy;
    }
}
