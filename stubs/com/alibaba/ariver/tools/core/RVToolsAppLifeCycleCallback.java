// Stand-in for the mini-app container SDK (ariver/triver) interface com.alibaba.ariver.tools.core.RVToolsAppLifeCycleCallback: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md). Told when a mini-app goes to the background or exits.
package com.alibaba.ariver.tools.core;

import com.alibaba.ariver.app.api.App;

public interface RVToolsAppLifeCycleCallback {
    void onAppHide(App app);

    void onAppExit(App app);
}
