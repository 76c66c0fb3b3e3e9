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

    public void initialize(Application a0, IUploaderDependency a1) {
    }

    public boolean isInitialized() {
        return false;
    }

    public void uploadAsync(IUploaderTask a0, Object a1, Object a2) {
    }

    public int uploadAsync(Object a0, Object a1, Handler a2) {
        return 0;
    }

    public void uploadAsync(Object a0, Object a1, Object a2) {
    }
}
