// Stand-in for the outside class UploaderEnvironmentImpl (com.uploader.portal, not served): the file uploader SDK; there is no upload server here, so tasks do not succeed: the members that the app calls, with plain default answers.
package com.uploader.portal;

import android.content.Context;

public class UploaderEnvironmentImpl extends com.uploader.export.IUploaderEnvironment {
    public UploaderEnvironmentImpl() {
    }

    public UploaderEnvironmentImpl(Context context) {
    }

    public String getAppKey() {
        return null;
    }

    public String getAppVersion() {
        return null;
    }

    public int getEnvironment() {
        return 0;
    }
}
