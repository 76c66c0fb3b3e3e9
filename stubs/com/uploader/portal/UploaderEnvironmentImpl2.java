// Stand-in for the outside class UploaderEnvironmentImpl2 (com.uploader.portal, not served): the file uploader SDK; there is no upload server here, so tasks do not succeed: the members that the app calls, with plain default answers.
package com.uploader.portal;

import android.app.Application;

public class UploaderEnvironmentImpl2 {
    public UploaderEnvironmentImpl2() {
    }

    public UploaderEnvironmentImpl2(Application application) {
    }

    public void setEnvironment(int a0) {
    }
}
