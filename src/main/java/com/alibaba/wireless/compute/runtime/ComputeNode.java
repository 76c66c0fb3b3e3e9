/*
 * Runs one task definition as a node. The constructor starts a JSRunTime for the task and
 * registers behavior triggers whose events are forwarded to the script's onMessage. Once the
 * script reports init, a first node sends an "enter" message for the current page, and any other
 * node replays the last event held by RunTimeManager. The node also tracks the pop-up UIs it
 * opened; closing the last one can make RunTimeManager run its action for this node.
 * finishAndGoNext tears the node down and asks RunTimeManager to move to the next task.
 */
package com.alibaba.wireless.compute.runtime;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.behavior.BehaviorManager;
import com.alibaba.wireless.behavior.listener.TriggerCallback;
import com.alibaba.wireless.compute.interactive.InteractiveManager;
import com.alibaba.wireless.compute.monitor.ComputeMonitor;
import com.alibaba.wireless.compute.runtime.netdata.ListData;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.util.CollectionUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ComputeNode {
    /**
     * Creation time in milliseconds as a string, used only to tag this node's log lines.
     */
    private String ComputeNode_2 = System.currentTimeMillis() + "";
    private ListData.TaskDefineBean bean;
    private List<BehaviorItem> keyEvent;
    private List<RunningUI> runningUIList;
    /**
     * Set once by finishCurrent and never cleared, so teardown runs at most once per node.
     */
    private boolean isFinish;
    private TriggerCallback callback;
    private String startType;
    private boolean isFirstNode;
    private JSRunTime jsRunTime;

    static {
        Dog.watch(138, "com.alibaba.wireless:divine_compute");
    }

    public void setFirstNode(boolean firstNode) {
        isFirstNode = firstNode;
    }

    /**
     * The listener is set before initWithData so it is in place when the script callback fires.
     * The triggers are registered after the engine is created because their callback sends to it.
     */
    public ComputeNode(ListData.TaskDefineBean bean, boolean isFirst) {
        Log.i("ComputeNode", "sceneName:"
                + BehaviorManager.getInstance().getCurrentSceneName());

        setFirstNode(isFirst);
        this.bean = bean;
        setKeyEvent(bean.getEvents());
        jsRunTime = new JSRunTime();
        jsRunTime.setOnJSInit(new onJSInit() {
            @Override
            public void onJSInit(ListData.TaskDefineBean bean) {
                // Uses the unified page name of the current activity URL, or the current scene
                // name when no URL is known. That name is both the scene and the actionName
                // payload of the "enter" message.
                if (isFirstNode) {
                    String url = InteractiveManager.getInstance()
                            .getCurrentActivityUrl();
                    String s = "";
                    if (TextUtils.isEmpty(url)) {
                        s = BehaviorManager.getInstance().getCurrentSceneName();
                    } else {
                        s = BehaviorManager.getInstance()
                                .getUnifyPageName(url);
                    }
                    JSONObject object = new JSONObject();
                    object.put("actionName", s);
                    jsRunTime.sendMessage(s, "enter", object.toJSONString());
                } else {
                    EventItem mLastEventItem = RunTimeManager.getInstance()
                            .getLastEventItem(ComputeNode.this);
                    // The stored event is cleared for this node after replay, so it is sent only
                    // once.
                    if(mLastEventItem!=null){
                        sendLastMessage();
                        RunTimeManager.getInstance().setLastEventItem(ComputeNode.this,null);
                    }
                }
                ComputeMonitor.customNodeEvent("node_js_start", bean.getId(),bean.toString());
            }
        });
        jsRunTime.initWithData(bean);
        registerEvent();
    }

    public String getId() {
        return bean.getId();
    }

    public String getListId() {
        return bean.getStatusId();
    }

    public ListData.TaskDefineBean getBean() {
        return bean;
    }

    public void setBean(ListData.TaskDefineBean bean) {
        this.bean = bean;
    }

    

    public void addRunningUI(RunningUI ui) {
        if (runningUIList == null) {
            runningUIList = new ArrayList();
        }
        runningUIList.add(ui);
    }


    /**
     * The UI is finished and dropped first, and nothing more happens while RunTimeManager still
     * holds a running node for this one. When the list is then empty and the last stored event
     * belongs to the current scene, RunTimeManager.doAction is called for this node; an event from
     * another scene is left in place.
     */
    public void removeRunningUI(RunningUI ui) {
        // With no tracked UIs, the given UI is not finished either.
        if(CollectionUtil.isEmpty(runningUIList)){
            return;
        }
        ui.finish();
        runningUIList.remove(ui);
        if(isCurrentRunning()){
            return;
        }
        if(runningUIList.size()==0) {
            String currentSceneName= BehaviorManager.getInstance()
                        .getCurrentSceneName();
            EventItem item = RunTimeManager.getInstance().getLastEventItem(this);
            if(item==null){
                return;
            }
            if(item.getScene().equals(currentSceneName)){
                RunTimeManager.getInstance().doAction(this);
            } 

        }
    }

    private boolean isCurrentRunning() {
        ComputeNode node = RunTimeManager.getInstance().getRunTime(this);
        return node != null;
    }

    /**
     * Returns the first tracked UI whose handler URL equals url exactly; an empty url, no UIs or
     * no match give null.
     */
    public RunningUI getRunningUI(String url){
        if(CollectionUtil.isEmpty(runningUIList)){
            return null;
        }
        if(TextUtils.isEmpty(url)){
            return null;
        }
        for(int i=0;i<runningUIList.size();i++){
            RunningUI ui = runningUIList.get(i);
            if(ui.getUIHandler()!=null) {
                if (url.equals(ui.getUIHandler().getUrl())) {
                    return ui;
                }
            }
        }
        return null;
    }

    private void registerEvent() {
        callback = new TriggerCallback() {
            @Override
            public void trigger(String s, String s1, Map<String, Object> map) {
                Log.d("ComputeNode", "sendMessage 之前" + ComputeNode_2 + "s: " + s
                        + "; s1: " + s1 + "map: " + map.toString());
                jsRunTime.sendMessage(s, s1,
                        JSON.toJSONString(map));
                Log.d("ComputeNode", ComputeNode_2 + "s: " + s + "; s1: " + s1
                        + "map: " + map.toString());
            }
        };
        Log.i("ComputeNode", ComputeNode_2 + "registerEvent");
        // Each key event registers the shared callback; the Page_Home back-exit trigger is
        // registered once, and finishCurrent unregisters it.
        for (int i = 0; i < keyEvent.size(); i++) {
            BehaviorItem item = keyEvent.get(i);
            Log.i("ComputeNode", ComputeNode_2 + "registerEvent : "
                    + JSON.toJSONString(item));
            BehaviorManager
                    .getInstance()
                    .registerTrigger(item.getSceneName(), item.getTriggerName(),
                            item.getActionName(), callback);
        }
        // The Page_Home trigger is added only when at least one key event exists, which matches
        // the guard finishCurrent uses before removing it.
        if (keyEvent.size() > 0) {
            BehaviorManager.getInstance().registerTrigger("Page_Home",
                    "Page_Home_Home_Back_Exit", "click", callback);
        }
    }

    /**
     * Expects RunTimeManager to hold a last event for this node; the constructor checks this
     * before calling.
     */
    public void sendLastMessage() {
        EventItem lastEvent = RunTimeManager.getInstance().getLastEventItem(this);
        jsRunTime.sendMessage(lastEvent.getScene(),
                lastEvent.getAction(), lastEvent.getParams());
    }

    /**
     * The current scene name becomes the scene argument, s the action and s1 the payload string.
     */
    public void sendMessage(String s, String s1) {
        String sScene = BehaviorManager.getInstance().getCurrentSceneName();
        jsRunTime.sendMessage(sScene,
                s, s1);
    }

    public List<BehaviorItem> getKeyEvent() {
        return keyEvent;
    }

    public void setKeyEvent(List<BehaviorItem> keyEvent) {
        this.keyEvent = keyEvent;
    }

    public String getStartType() {
        return startType;
    }

    public void setStartType(String startType) {
        this.startType = startType;
    }

    /**
     * Returns true only when the node was already finished. The first call destroys the script
     * engine, unregisters every trigger and returns false, so two calls in a row return false and
     * then true.
     */
    public boolean finishCurrent() {
        boolean is = isFinish;
        if (is) {
            return is;
        }
        isFinish = true;
        jsRunTime.onDestroy();
        if (!CollectionUtil.isEmpty(keyEvent)) {
            for (int i = 0; i < keyEvent.size(); i++) {
                BehaviorItem item = keyEvent.get(i);
                Log.i("ComputeNode", ComputeNode_2 + "unregisterTrigger : "
                        + item.getSceneName());
                BehaviorManager
                        .getInstance()
                        .unregisterTrigger(item.getSceneName(),
                                item.getTriggerName(), item.getActionName(),
                                callback);
            }
            BehaviorManager.getInstance().unregisterTrigger("Page_Home",
                    "Page_Home_Home_Back_Exit", "click", callback);
        }

        return false;
    }

    /**
     * Because finishCurrent returns true on repeat calls, the node_finish event and goToNext run
     * only on the first call.
     */
    public void finishAndGoNext() {
        if (finishCurrent()) {
            return;
        }
        ComputeMonitor.customNodeEvent("node_finish", bean.getId(),bean.toString());
        RunTimeManager.getInstance().goToNext(this);
    }
    public interface onJSInit {
        void onJSInit(ListData.TaskDefineBean bean);
    }
}
