// Stand-in for the Weex 2 SDK engine com.taobao.android.weex.WeexEngine. The engine itself (its native library) is not here:
// initialising keeps the application and reports that no engine is loaded.
package com.taobao.android.weex;

import android.app.Application;

public class WeexEngine {
    private volatile Application application;

    public void initApplicationSync(Application application) {
        this.application = application;
        android.util.Log.w("WeexEngine", "Weex 2 engine is not available in this build; pages of it do not render");
    }
}
