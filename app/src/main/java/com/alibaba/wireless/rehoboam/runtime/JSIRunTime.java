/*
 * Runs a task's script inside a named context of the shared JSIEngineInstance singleton, so
 * several runtimes can use one engine while keeping separate contexts. initWithData loads the
 * script from the task's URL, then calls its init function and then the listener. sendMessage and
 * onDestroy reach the same context by its name.
 */
package com.alibaba.wireless.rehoboam.runtime;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.JSEngineInstance;
import com.alibaba.wireless.JSIEngineInstance;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.rehoboam.runtime.netdata.ListData;
import com.alibaba.wireless.util.AppUtil;

public class JSIRunTime extends IJSRunTime {

    /**
     * The getter and setter are overridden to use this field, which is the one the script callback
     * reads.
     */
    private ComputeNode.onJSInit mOnJSInit;

    @Override
    public ComputeNode.onJSInit getOnJSInit() {
        return mOnJSInit;
    }

    @Override
    public void setOnJSInit(ComputeNode.onJSInit onJSInit) {
        mOnJSInit = onJSInit;
    }

    private String mName;


    public JSIRunTime(){
        // Object's default toString, class name plus hash code, gives each instance its own
        // context name.
        mName = this.toString();
    }

    JSIEngineInstance worker = JSIEngineInstance.getInstance();


    @Override
    public void initWithData(final ListData.TaskDefineBean bean) {
        final JSONObject baseinfo = new JSONObject();
        baseinfo.put("os",        "android");
        baseinfo.put("version",   AppUtil.getVersionName());
        String url = bean.getAppCondition();
        Log.i("ComputeNode",url);
        worker.executeVoidScriptByUrl(mName,url, new JSEngineInstance.ExecuteJSCallback() {
            @Override
            public void onScriptExecuted(String result) {
                worker.executeVoidFunction(mName,"init", JSON.toJSONString(bean),baseinfo.toJSONString());

                if(mOnJSInit != null ){
                    mOnJSInit.onJSInit(bean);
                }
            }
        });

    }

    @Override
    public void sendMessage(String sceneName, String triggerName, String data) {
        worker.executeVoidFunction(mName,"onMessage", sceneName,triggerName, data);
    }

    @Override
    public void onDestroy() {
        worker.destroyContext(mName);
    }
}
