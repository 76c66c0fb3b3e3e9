/*
 * Wraps one task definition in a JavaScript runtime. The constructor starts loading the task's
 * script and, once it has run, sends the page an "enter" message. Callers then push messages
 * through sendMessage and end the runtime with finish. The runtime is always a JSRunTime that
 * belongs to this node alone.
 */
package com.alibaba.wireless.rehoboam.runtime;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.behavior.BehaviorManager;
import com.alibaba.wireless.compute.interactive.InteractiveManager;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.rehoboam.runtime.netdata.ListData;

public class ComputeNode {


    public static final String TAG = "RHBComputeNode";

    /**
     * 是否已经结束
     */
    private boolean isFinish;

    private IJSRunTime jsRunTime;

    private ListData.TaskDefineBean bean;

    public ComputeNode(ListData.TaskDefineBean bean){
        Log.i(TAG,"sceneName:"+ BehaviorManager.getInstance().getCurrentSceneName());
        this.bean = bean;

        // The listener is installed before initWithData so it is already in place when the runtime
        // reports that the script has run.
        jsRunTime = new JSRunTime();
        //JS初始化完成后给页面发送一个进入事件
        jsRunTime.setOnJSInit(new onJSInit() {

            @Override
            public void onJSInit(ListData.TaskDefineBean bean) {

                String actionName = "";


                String openUrl= InteractiveManager.getInstance().getCurrentActivityUrl();
                if(TextUtils.isEmpty(openUrl)){
                    //如果没有openUrl,使用sceneName；
                    actionName=BehaviorManager.getInstance().getCurrentSceneName();
                }else{
                    actionName=BehaviorManager.getInstance().getUnifyPageName(openUrl);
                }
                // The payload is a one-key object, e.g. {"actionName":"home"} for a page named
                // home, and actionName also serves as the message's scene name.
                final JSONObject pageInfo = new JSONObject();
                pageInfo.put("actionName", actionName);

                //发送消息给本引擎
                jsRunTime.sendMessage(actionName,"enter", pageInfo.toJSONString());


            }
        });

        jsRunTime.initWithData(bean);


    }

    public long getId(){
        return bean.getId();
    }

    public String getListId(){
        return bean.getListId();
    }

    public ListData.TaskDefineBean getBean() {
        return bean;
    }

    /**
     * Only getId, getListId and getBean see the new bean; the runtime keeps the one it was
     * initialized with.
     */
    public void setBean(ListData.TaskDefineBean bean) {
        this.bean = bean;
    }

    public void sendMessage(String sceneName,String triggerName,String data){
        jsRunTime.sendMessage(sceneName,triggerName,data);

    }

    /**
     * 结束并销毁JS引擎。
     * @return 之前已经结束返回true，本次才结束返回false
     */
    public boolean finish() {
        // Guards against destroying the runtime twice.
        if (isFinish) {
            return isFinish;
        }
        isFinish = true;
        jsRunTime.onDestroy();
        return false;
    }

    /** JS运行时环境初始化完成 */
    public interface onJSInit{
        public void onJSInit(ListData.TaskDefineBean bean);
    }


}
