// Stand-in for the BehaviR/BehaviX user-behaviour SDK class RegisterExternalConfigTask: only what the app calls.
// The task that registers an external feature config with the behaviour service; with no service here it keeps
// the config and logs it when run.
package com.taobao.android.behavix;

public class RegisterExternalConfigTask extends velsaro.SafeRunnable {
    private final Object config;

    public RegisterExternalConfigTask() { this(null); }

    public RegisterExternalConfigTask(Object config) { this.config = config; }

    public Object getConfig() { return config; }

    @Override
    public void safeRun() { android.util.Log.d("BehaviX", "external config not registered (no behaviour service): " + config); }
}
