/*
 * Runs a task's script in a JSEngineInstance that this runtime creates and owns. initWithData must
 * come first: it builds the engine and loads the script from the task's URL. Once the script has
 * executed, it calls the script's init with the task as JSON and a device info object, then the
 * listener. sendMessage and onDestroy use that engine.
 */
package com.alibaba.wireless.rehoboam.runtime;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.JSEngineInstance;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.rehoboam.runtime.netdata.ListData;
import com.alibaba.wireless.util.AppUtil;

public class JSRunTime extends IJSRunTime{


    private ComputeNode.onJSInit mOnJSInit;

    @Override
    public ComputeNode.onJSInit getOnJSInit() {
        return mOnJSInit;
    }

    @Override
    public void setOnJSInit(ComputeNode.onJSInit onJSInit) {
        mOnJSInit = onJSInit;
    }

    JSEngineInstance worker;

    public JSRunTime(){

    }

    @Override
    public void initWithData(final ListData.TaskDefineBean bean) {
        final JSONObject baseinfo = new JSONObject();
        // baseinfo serializes to {"os":"android","version":<app version name>} and becomes the
        // second argument of init.
        baseinfo.put("os",        "android");
        baseinfo.put("version",   AppUtil.getVersionName());

        worker = new JSEngineInstance();

        String url = bean.getAppCondition();
        Log.i("ComputeNode",url);
        worker.executeVoidScriptByUrl(url, new JSEngineInstance.ExecuteJSCallback() {
            @Override
            public void onScriptExecuted(String result) {
                worker.executeVoidFunction("init", JSON.toJSONString(bean),baseinfo.toJSONString());

                if(mOnJSInit != null ){
                    mOnJSInit.onJSInit(bean);
                }
            }
        });

    }

    @Override
    public void sendMessage(String sceneName, String triggerName, String data) {
        worker.executeVoidFunction("onMessage", sceneName,triggerName, data);
    }

    @Override
    public void onDestroy() {
        // Destroys the whole engine, since no other runtime shares it.
        worker.destroy();
    }
}
