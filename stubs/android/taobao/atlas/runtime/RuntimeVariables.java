package android.taobao.atlas.runtime;

import android.app.Application;

// Stand-in for the Atlas bundle framework class android.taobao.atlas.runtime.RuntimeVariables: the
// application and the class loader that loads the app's classes, as the host sets them.
public class RuntimeVariables {
    public static Application androidApplication;
    public static ClassLoader delegateClassLoader = RuntimeVariables.class.getClassLoader();
}
