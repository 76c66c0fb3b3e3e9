// Stand-in for the outside interface ITaskListener (com.uploader.export, not served): the file uploader SDK; there is no upload server here, so tasks do not succeed: the members that the app calls, with plain default answers.
package com.uploader.export;

public interface ITaskListener {
    void onCancel(IUploaderTask a0);

    void onFailure(IUploaderTask a0, TaskError a1);

    void onPause(IUploaderTask a0);

    void onProgress(IUploaderTask a0, int a1);

    void onResume(IUploaderTask a0);

    void onStart(IUploaderTask a0);

    void onSuccess(IUploaderTask a0, ITaskResult a1);

    void onWait(IUploaderTask a0);
}
