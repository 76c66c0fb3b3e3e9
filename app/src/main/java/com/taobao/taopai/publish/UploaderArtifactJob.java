/*
 * Tracks one artifact upload of a publication and acts as the uploader's listener for it. Each
 * uploader callback updates the fields read by the status getters: state (0 on wait, 2 on start or
 * resume, 3 on pause, 1 on success, -1 on failure, -2 on cancel), progress, file URL, file id or
 * exception. Waits, starts, resumes, pauses and progress are reported to the parent
 * UploaderPublicationJob through onArtifactJobUpdate. Success, failure and cancel go through
 * onArtifactJobFinish, where the parent recomputes its merged state.
 */
package com.taobao.taopai.publish;

import com.alibaba.fastjson.JSON;
import com.taobao.taopai.api.publish.PublicationArtifactStatus;
import com.taobao.taopai.api.publish.PublicationException;
import com.taobao.taopai.business.module.upload.UploadBizResult;
import com.taobao.taopai.business.module.upload.UploaderTask;
import com.uploader.export.ITaskListener;
import com.uploader.export.ITaskResult;
import com.uploader.export.IUploaderTask;
import com.uploader.export.TaskError;

class UploaderArtifactJob implements PublicationArtifactStatus, ITaskListener {

    public static final String CODE_PREPARE = "200";
    public static final String CODE_CONNECTION = "100";
    public static final String CODE_SERVER = "300";
    public static final String CODE_DECODE = "400";
    public static final String ERROR_SERVER_FILE_TOO_LARGE = "20012";

    /**
     * Position in the publication's artifact list, assigned by the parent's constructor loop.
     */
    private final int index;
    private final UploaderTask artifact;
    private final UploaderPublicationJob parent;

    private String fileId;
    private String fileUrl;
    /**
     * Starts at 0, the same value onWait sets, so the parent counts an artifact that has not
     * reported yet as still waiting.
     */
    private int state = 0;
    private int progress;
    /**
     * Set only in onFailure; the parent returns the first non-null exception in index order.
     */
    private PublicationException exception;

    public UploaderArtifactJob(
        int index,
        UploaderTask task,
        UploaderPublicationJob parent
    ) {
        this.index = index;
        this.artifact = task;
        this.parent = parent;
    }

    public UploaderTask getArtifact() {
        return artifact;
    }

    @Override
    public int getIndex() {
        return index;
    }

    @Override
    public String getFileUrl() {
        return fileUrl;
    }

    @Override
    public String getFileId() {
        return fileId;
    }

    @Override
    public int getProgress() {
        return progress;
    }

    @Override
    public PublicationException getException() {
        return exception;
    }

    @Override
    public int getState() {
        return state;
    }

    @Override
    public void onWait(IUploaderTask task) {

        state = 0;
        parent.onArtifactJobUpdate(this);
    }

    @Override
    public void onStart(IUploaderTask task) {

        state = 2;
        parent.onArtifactJobUpdate(this);
    }

    @Override
    public void onResume(IUploaderTask task) {

        state = 2;
        parent.onArtifactJobUpdate(this);
    }

    @Override
    public void onPause(IUploaderTask task) {

        state = 3;
        parent.onArtifactJobUpdate(this);
    }

    @Override
    public void onSuccess(IUploaderTask task, ITaskResult result) {

        state = 1;

        // The URL is taken from the uploader result whether or not a biz result is present.
        fileUrl = result.getFileUrl();

        String bizResult = result.getBizResult();
        if (null != bizResult) {
            UploadBizResult uploadBizResult = null;

            try {
                // A parse failure or a result without the expected field leaves fileId null while
                // the upload still counts as a success.
                uploadBizResult = JSON.parseObject(bizResult, UploadBizResult.class);
            } catch (Exception Ex) {
                /*
                 * The biz result may not be JSON; it is ignored then.
                 */
            }

            if (null != uploadBizResult) {
                fileId = uploadBizResult.mediaCloudFileId;
            }
        }

        // state is assigned before the parent is notified because the parent reads every
        // artifact's state when it merges.
        parent.onArtifactJobFinish(this);
    }

    @Override
    public void onFailure(IUploaderTask task, TaskError error) {

        state = -1;

        // The uploader's code, subcode and info are copied into the exception unchanged.
        exception = new PublicationException(error.code, error.subcode, error.info);
        parent.onArtifactJobFinish(this);
    }

    @Override
    public void onCancel(IUploaderTask task) {

        state = -2;
        parent.onArtifactJobFinish(this);
    }

    @Override
    public void onProgress(IUploaderTask task, int progress) {

        // Progress leaves the artifact state untouched, but the parent sets its own state to 2 on
        // every update.
        this.progress = progress;
        parent.onArtifactJobUpdate(this);
    }

}
