/*
 * Declares callbacks for an upload task's lifecycle: waiting, start, pause, cancel, resume,
 * progress as an int, and success or failure, each passed the task it concerns.
 */
package com.taobao.mira.core.adapter.uploader;


public interface IMiraTaskListener {
    
    public void onWait(final IMiraUploaderTask task);
    
    public void onStart(final IMiraUploaderTask task);

    public void onPause(final IMiraUploaderTask task);
    
    public void onCancel(final IMiraUploaderTask task);

    public void onResume(final IMiraUploaderTask task);

    public void onProgress(final IMiraUploaderTask task, final int progress);

    /**
     * Success carries an IMiraTaskResult, while failure carries only a MiraTaskError.
     */
    public void onSuccess(final IMiraUploaderTask task, final IMiraTaskResult taskResult);

    public void onFailure(final IMiraUploaderTask task, final MiraTaskError error);
}
