/*
 * Loads the task's script from the URL in its app condition into a new JSEngineInstance. Once the
 * script has run, it calls the script's init with the task as JSON and a base-info object holding
 * the os and app version, then notifies the onJSInit listener.
 */
package com.alibaba.wireless.compute.runtime;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.JSEngineInstance;
import com.alibaba.wireless.compute.runtime.netdata.ListData;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.util.AppUtil;

public class JSRunTime {
    static {
        Dog.watch(138, "com.alibaba.wireless:divine_compute");
    }

    public ComputeNode.onJSInit getOnJSInit() {
        return mOnJSInit;
    }

    public void setOnJSInit(ComputeNode.onJSInit onJSInit) {
        mOnJSInit = onJSInit;
    }

    private ComputeNode.onJSInit mOnJSInit;
    JSEngineInstance worker;

    public void initWithData(final ListData.TaskDefineBean bean) {
        JSONObject baseinfo = new JSONObject();
        baseinfo.put("os", "android");
        baseinfo.put("version", AppUtil.getVersionName());
        worker = new JSEngineInstance();
        String url = bean.getAppCondition();
        Log.i("ComputeNode", url);
        worker.executeVoidScriptByUrl(url, new JSEngineInstance.ExecuteJSCallback() {
            @Override
            public void onScriptExecuted(String s) {
                worker.executeVoidFunction("init", JSON.toJSONString(bean),
                        baseinfo.toJSONString());

                // The listener is read when the script finishes, not when initWithData is called.
                if (mOnJSInit != null) {
                    mOnJSInit.onJSInit(bean);
                }
            }
        });

    }

    /**
     * Calls the script's onMessage with scene, action and payload; worker exists only after
     * initWithData.
     */
    public void sendMessage(String s0, String s1, String s2) {
        worker.executeVoidFunction("onMessage", s0, s1, s2);
    }

    public void onDestroy() {
        worker.destroy();
    }
}
