package com.taobao.android.dinamicx.devtools.jsonrpc.protocol;

/**
 * Ability to carry out cleaning after devtools shutting down.
 *
 */
public interface LifecycleAwareDevtoolsDomain extends DevtoolsDomain {

    /**
     * To clean up or destroy all of the resources of subclass;
     */
    void onDestroy();
}
