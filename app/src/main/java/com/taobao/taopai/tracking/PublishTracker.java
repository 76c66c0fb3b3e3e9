/*
 * Callback interface for a publish flow: begin, success with a task id, or failure, plus separate
 * begin, success and failure events for image and video uploads.
 */
package com.taobao.taopai.tracking;

public interface PublishTracker {

    void publishBegin();

    void publishSuccess(String taskId);

    void publishFailed(Throwable throwable);

    void uploadImageBegin(String path);

    void uploadImageSuccess(String path, String imageUrl);

    void uploadImageFailed(Throwable throwable);

    void uploadVideoBegin(String path);

    /**
     * This is the only upload success callback that also receives a taskId, like publishSuccess.
     */
    void uploadVideoSuccess(String taskId, String videoPath, String videoUrl);

    void uploadVideoFailed(Throwable throwable);
}
