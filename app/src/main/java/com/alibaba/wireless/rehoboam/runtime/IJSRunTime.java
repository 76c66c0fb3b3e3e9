/*
 * Defines the lifecycle a JavaScript runtime offers ComputeNode: initWithData loads and starts the
 * script, sendMessage delivers events, onDestroy releases it, plus a slot for the init-finished
 * listener.
 */
package com.alibaba.wireless.rehoboam.runtime;

import com.alibaba.wireless.rehoboam.runtime.netdata.ListData;

public abstract class IJSRunTime {

    private ComputeNode.onJSInit mOnJSInit;

    public ComputeNode.onJSInit getOnJSInit() {
        return mOnJSInit;
    }

    public void setOnJSInit(ComputeNode.onJSInit onJSInit) {
        mOnJSInit = onJSInit;
    }


    public abstract void initWithData(ListData.TaskDefineBean bean);
    public abstract void sendMessage(String sceneName, String triggerName, String data);
    public abstract void onDestroy();

}
