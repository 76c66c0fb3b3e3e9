// Stand-in for the mini-app container SDK (ariver/triver) interface com.alibaba.ariver.app.api.ui.loading.SplashView: the loading screen
// shown while a mini app starts (loading, updated, error, exit); the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.app.api.ui.loading;

public interface SplashView {
    enum Status { WAITING, LOADING, ERROR, EXIT }

    /** Told once the loading screen has gone. */
    interface ExitListener {
        void onExit();
    }

    void exit(ExitListener listener);

    Status getStatus();

    void showLoading(com.alibaba.ariver.app.api.EntryInfo info);

    void update(com.alibaba.ariver.app.api.EntryInfo info);

    void showError(String code, String msg, java.util.Map<String, String> extraInfo);

    /** Whether the back press was taken by the loading screen. */
    boolean backPressed();
}
