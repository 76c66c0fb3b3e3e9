// Stand-in for the outside class UploaderDependencyImpl (com.uploader.portal, not served): the file uploader SDK; there is no upload server here, so tasks do not succeed: the members that the app calls, with plain default answers.
package com.uploader.portal;

import android.app.Application;
import android.content.Context;
import com.uploader.export.IUploaderEnvironment;

public class UploaderDependencyImpl extends com.uploader.export.IUploaderDependency {
    public UploaderDependencyImpl() {
    }

    public UploaderDependencyImpl(Application application, UploaderEnvironmentImpl2 a1) {
    }

    public UploaderDependencyImpl(Context context, IUploaderEnvironment a1) {
    }
}
