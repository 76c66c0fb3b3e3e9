// Stand-in for the outside class IUploaderManager (com.uploader.export, not served): the file uploader SDK; there is no upload server here, so tasks do not succeed: the members that the app calls, with plain default answers.
package com.uploader.export;

import android.app.Application;
import android.os.Handler;

public class IUploaderManager {
    public IUploaderManager() {
    }

    public void cancelAsync(IUploaderTask a0) {
    }

    public void cancelAsync(Object a0) {
    }

    public void initialize(Application application, IUploaderDependency a1) {
    }

    public void initialize(android.content.Context context, IUploaderDependency a1) {
    }

    public boolean isInitialized() {
        return false;
    }

    /**
     * There is no upload server here, so the task is not taken: false, and the listener is never
     * called.
     */
    public boolean uploadAsync(IUploaderTask task, ITaskListener listener, Handler handler) {
        return false;
    }
}
