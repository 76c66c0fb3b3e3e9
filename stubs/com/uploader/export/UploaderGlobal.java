// Stand-in for the outside class UploaderGlobal (com.uploader.export, not served): the file uploader SDK; there is no upload server here, so tasks do not succeed: the members that the app calls, with plain default answers.
package com.uploader.export;

import android.app.Application;

public class UploaderGlobal {
    public UploaderGlobal() {
    }

    private static volatile IUploaderDependency dependency;

    // The dependency last put, whatever the environment asked for.
    public static IUploaderDependency getDependency(int a0) {
        return dependency;
    }

    public static void putDependency(IUploaderDependency uploaderDependency) {
        dependency = uploaderDependency;
    }

    public static void putElement(int a0, String a1) {
    }

    public static void setContext(Application application) {
    }
}
