/*
 * Base class for a task worker driven by behavior triggers. The constructor sets up any preload
 * resources, registers the task's triggers, and records the fetch with ComputeMonitor. Triggers
 * are either registered with BehaviorManager or scheduled by the worker itself. Every fired
 * trigger goes through triggerCallback, which wraps it in an Event and a SafeRunnable on
 * RehoboamThreadPool and cancels the previously pending delayed run before queuing a new one. The
 * runnable then calls the subclass's run, passing its own hash code as the id. checkCondition
 * gates execution on scene match, time window, remaining run count, conditions and resource
 * priority. finish unregisters the triggers and drops the pending delayed run.
 */
package com.alibaba.wireless.rehoboam.runtime.worker;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Choreographer;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.behavior.BehaviorManager;
import com.alibaba.wireless.behavior.listener.TriggerCallback;
import com.alibaba.wireless.compute.interactive.InteractiveManager;
import com.alibaba.wireless.compute.interactive.InteractiveScene;
import com.alibaba.wireless.container.res.ResLoader;
import com.alibaba.wireless.rehoboam.monitor.ComputeMonitor;
import com.alibaba.wireless.rehoboam.runtime.BehaviorItem;
import com.alibaba.wireless.rehoboam.runtime.RunTimeManager;
import com.alibaba.wireless.rehoboam.runtime.condition.ConditionManager;
import com.alibaba.wireless.rehoboam.runtime.condition.ConditionResult;
import com.alibaba.wireless.rehoboam.runtime.netdata.ListData;
import com.alibaba.wireless.rehoboam.runtime.resource.ResourceManager;
import com.alibaba.wireless.rehoboam.safe.RehoboamThreadPool;
import com.alibaba.wireless.util.ListUtil;
import com.alibaba.wireless.util.timestamp.TimeStampManager;
import com.alibaba.wireless.zenlarex.pha.preRender.AppInitializer;
import com.alibaba.wireless.zenlarex.pha.preRender.PreRenderResourceListener;
import com.alibaba.wireless.zenlarex.pha.preRender.PreRenderManager2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import idle.IdleFrameCallback;
import logging.AppLog;
import logging.GlobalFlags;
import logging.TaskExecutor2;

public abstract class AbstractWorker implements IWorker{
    /**
     * When InstrumentAPI.support accepts this flag for a method's key, that method hands its
     * receiver and arguments to surgeon$dispatch and returns that result instead of running its
     * own body; each nested class carries its own flag of the same kind.
     */
    private static transient ISurgeon $surgeonFlag;
    protected ListData.TaskDefineBean bean;
    /**
     * Every registered behavior item, kept index-aligned with keyTargets so unregisterEvent can
     * pair entry i of one with entry i of the other.
     */
    protected List<BehaviorItem> keyEvent = new ArrayList<BehaviorItem>();
    /**
     * Scene and action name captured at registration time for the matching keyEvent entry; needed
     * because one BehaviorItem can be registered under several scenes and its sceneName and
     * actionName fields are overwritten on each registration.
     */
    private List<String[]> keyTargets = new ArrayList<String[]>();
    private ConditionManager conditionManager = new ConditionManager();
    /**
     * Result of the latest conditionManager check made in checkCondition, left for subclasses to
     * read.
     */
    protected ConditionResult conditionResult;
    /**
     * Event of the most recent trigger, replayed by runPreviousEvent.
     */
    protected Event previousEvent;
    /**
     * Hash code of the latest SafeRunnable built by triggerCallback; SafeRunnable passes its own
     * hash code to run as runnableId, so run can compare it with getCurrentRunnableId to tell
     * whether it belongs to the newest trigger.
     */
    private int currentRunnableId;
    public static final String TAG = "RehoboamWorker";
    /**
     * The one delayed run still waiting in the pool, or null; volatile because it is read and
     * written both by SafeRunnable on the pool and by the callers of trigger and finish.
     */
    private volatile SafeRunnable delayedRunnable;


    /**
     * Shared entry point for all triggers, whether fired by BehaviorManager or by the tasks that
     * registerBehavior posts itself.
     */
    private TriggerCallback triggerCallback = new TriggerCallback() {
        private static transient ISurgeon $surgeonFlag;

        @Override
        public void trigger(String sceneName, String triggerName, Map<String, Object> basicInfo) {
            ISurgeon surgeon = $surgeonFlag;
            if(InstrumentAPI.support(surgeon, "1")){
                surgeon.surgeon$dispatch("1", new Object[]{this, sceneName, triggerName, basicInfo});
                return;
            }
            long timeOffset;
            // The delay travels inside basicInfo and is removed here, so the Event handed to run
            // never carries TRIGGER_DELAY_SECONDS; a missing key means run right away.
            if(basicInfo.get("TRIGGER_DELAY_SECONDS")!=null){
                timeOffset = ((Long)basicInfo.remove("TRIGGER_DELAY_SECONDS"));
            }else {
                timeOffset = 0;
            }
            // previousEvent and the runnable's Event are separate objects but share the same
            // basicInfo map.
            previousEvent = new Event(sceneName,triggerName,basicInfo);
            SafeRunnable runnable = new SafeRunnable(new Event(sceneName,triggerName,basicInfo));
            // A positive delay replaces any delayed run still pending, so only the newest delayed
            // trigger fires; a delay of 3 becomes runTaskDelayed(runnable, 3000). Immediate runs
            // leave the pending delayed run alone.
            if(timeOffset>0){
                if(null!= delayedRunnable){
                    RehoboamThreadPool.removeTask(delayedRunnable);
                }
                delayedRunnable = runnable;
                RehoboamThreadPool.runTaskDelayed(runnable,timeOffset*1000);
            }else{
                RehoboamThreadPool.runTask(runnable);
            }

            // Set after scheduling; replays started by runPreviousEvent never update it.
            currentRunnableId = runnable.hashCode();
        }
    };

    @Override
    public long getId(){
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "1")){
            return (Long) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        // Returns -1 when no bean is set.
        return bean != null ? bean.getId() : -1;
    }
    /**
     * Order matters: preload setup first, then trigger registration, then fetch tracking. Any
     * exception is printed and swallowed, so a worker can exist with only part of its triggers
     * registered.
     */
    public AbstractWorker(ListData.TaskDefineBean aBean){
        bean = aBean;
        try {
            initBasic(aBean);
            registerEvent();
            ComputeMonitor.trackFetchProtocol(
                    aBean,
                    BehaviorManager.getInstance().getCurrentSceneName(),
                    String.valueOf(System.currentTimeMillis()),
                    String.valueOf(hashCode()));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 对actionParam兼容 包装成新实例
     */

    private void createCompensateTask(ListData.TaskDefineBean bean) {

        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "14")){
            surgeon.surgeon$dispatch("14", new Object[]{this, bean});
            return;
        }
        //已经是补偿事件，不再创建二跳
        if(bean.getActionOnce()==false ){
            // Runs only when actionParam.bizParam.eventCompensate exists; each entry's
            // behaviorType, behaviorName and sceneName become the trigger, action and scene of a
            // new BehaviorItem.
            if(bean.getActionParam() !=null
                    && bean.getActionParam().getJSONObject("bizParam")!=null
                    && bean.getActionParam().getJSONObject("bizParam").getJSONArray("eventCompensate")!=null){
                ArrayList<BehaviorItem> arr = new ArrayList<>();
                JSONArray newx = bean.getActionParam().getJSONObject("bizParam").getJSONArray("eventCompensate");
                for(Object o :newx){
                    BehaviorItem item = new BehaviorItem();
                    JSONObject jo = (JSONObject)o;
                    item.setTriggerName(jo.getString("behaviorType"));
                    item.setActionName(jo.getString("behaviorName"));
                    item.setSceneName(jo.getString("sceneName"));
                    arr.add(item);
                }
                // The same bean object is changed in place: its events are replaced and actionOnce
                // is set, so this worker's bean sees the change too. The new worker built from it
                // will not spawn another compensation task, and it is not kept here.
                bean.setEvents(arr);
                bean.setActionOnce(true);
                WorkerFactory.createWorker(bean);
                AppLog.logDebug("workFactory","WorkerFactory.createWorker(beanNew)");

            }

        }

    }




    /**
     * Maps one fixed URL scene name onto Page_Home so both spellings register under the same
     * scene; any other name passes through unchanged.
     */
    private String getUnifyScene(String sceneName){
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "8")){
            return (String) surgeon.surgeon$dispatch("8", new Object[]{this, sceneName});
        }
        if("https://home.m.1688.com/index.html".equals(sceneName)){
            return "Page_Home";
        }
        return sceneName;
    }


    /**
     * 根据类型去调用预加载操作
     */
    private void initBasic(ListData.TaskDefineBean aBean) {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "6")){
            surgeon.surgeon$dispatch("6", new Object[]{this, aBean});
            return;
        }
        JSONObject actionParam = aBean.getActionParam();
        // Only the Preload action type does any work here; an empty or other type leaves the
        // worker without preload state.
        if(!TextUtils.isEmpty(aBean.getActionType())){
            switch (aBean.getActionType()){
                case "Preload":
                    if(actionParam != null){
                        PreRenderManager2 manager = PreRenderManager2.getInstance();
                        // All four keys must be non-empty, though expireTime itself is not read.
                        // The initializer is stored under bizKey in PreRenderManager2's
                        // initializerMap, and staticData is loaded with a
                        // PreRenderResourceListener.
                        if(!TextUtils.isEmpty(actionParam.getString("bizKey"))
                                && !TextUtils.isEmpty(actionParam.getString("url"))
                                && !TextUtils.isEmpty(actionParam.getString("staticData"))
                                && !TextUtils.isEmpty(actionParam.getString("expireTime"))){
                            String staticData = actionParam.getString("staticData");
                            AppInitializer initializer = new AppInitializer(staticData);
                            manager.initializerMap.put(actionParam.getString("bizKey"), initializer);
                            ResLoader.getInstance().load(staticData, new PreRenderResourceListener());
                        }
                    }
                    break;
            }
        }
    }


    /**
     * Exact match on Page_Home, the unified name that getUnifyScene produces.
     */
    private boolean isHomePage(String sceneName) {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "11")){
            return (Boolean) surgeon.surgeon$dispatch("11", new Object[]{this, sceneName});
        }
        return "Page_Home".equals(sceneName);
    }


    /**
     * Turns one BehaviorItem plus one scene into a trigger source. Custom idle, custom appLaunch,
     * timer and server items are fired by this worker itself; every other trigger is registered
     * with BehaviorManager. Whichever branch runs, the item and its scene/action pair are appended
     * to keyEvent and keyTargets.
     */
    private void registerBehavior(final BehaviorItem behaviorItem,String sceneName){

        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "5")){
            surgeon.surgeon$dispatch("5", new Object[]{this, behaviorItem, sceneName});
            return;
        }
        // The unified name is written back into the shared item, so an item with several scenes
        // ends up holding the last one registered.
        sceneName = getUnifyScene(sceneName);
        behaviorItem.setSceneName(sceneName);
        // Idle tasks fire once on a later frame with an empty bundle, so no delay applies.
        if("custom".equals(behaviorItem.getTriggerName()) && "idle".equals(behaviorItem.getActionName())){
            //idle 任务
            runInIdle(new Runnable() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public void run() {
                    ISurgeon runSurgeon = $surgeonFlag;
                    if(InstrumentAPI.support(runSurgeon, "1")){
                        runSurgeon.surgeon$dispatch("1", new Object[]{this});
                        return;
                    }
                    HashMap<String,Object> bundle = new HashMap<>();
                    triggerCallback.trigger(behaviorItem.getSceneName(),behaviorItem.getTriggerName(),bundle);
                }
            });
        }else if("custom".equals(behaviorItem.getTriggerName()) && "appLaunch".equals(behaviorItem.getActionName())){
            // appLaunch items fire through TaskExecutor2, with the item's timeInterval carried as
            // the delay in seconds.
            TaskExecutor2.post(new Runnable() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public void run() {
                    ISurgeon runSurgeon = $surgeonFlag;
                    if(InstrumentAPI.support(runSurgeon, "1")){
                        runSurgeon.surgeon$dispatch("1", new Object[]{this});
                        return;
                    }
                    HashMap<String,Object> bundle = new HashMap<>();
                    bundle.put("TRIGGER_DELAY_SECONDS",behaviorItem.timeInterval);
                    triggerCallback.trigger(behaviorItem.getSceneName(),behaviorItem.getTriggerName(),bundle);
                }
            });
        }else if("timer".equals(behaviorItem.getTriggerName())){
            // Timer items compare the bean's window with server time. Before startTime, the delay
            // is the gap divided by 1000 plus one: a gap of 2500 gives 2 + 1 = 3, so the trigger
            // fires just after the start.
            long now = TimeStampManager.getServerTime();
            if(bean.startTime > now){
                final long timeInterval = (bean.startTime - now)/1000 + 1;
                TaskExecutor2.post(new Runnable() {
                    private static transient ISurgeon $surgeonFlag;

                    @Override
                    public void run() {
                        ISurgeon runSurgeon = $surgeonFlag;
                        if(InstrumentAPI.support(runSurgeon, "1")){
                            runSurgeon.surgeon$dispatch("1", new Object[]{this});
                            return;
                        }
                        HashMap<String,Object> bundle = new HashMap<>();
                        bundle.put("TRIGGER_DELAY_SECONDS",timeInterval);
                        triggerCallback.trigger(behaviorItem.getSceneName(),behaviorItem.getTriggerName(),bundle);
                    }
                });
            }else if(bean.endTime >= now){

                //执行
                TaskExecutor2.post(new Runnable() {
                    private static transient ISurgeon $surgeonFlag;

                    @Override
                    public void run() {
                        ISurgeon runSurgeon = $surgeonFlag;
                        if(InstrumentAPI.support(runSurgeon, "1")){
                            runSurgeon.surgeon$dispatch("1", new Object[]{this});
                            return;
                        }
                        HashMap<String,Object> bundle = new HashMap<>();
                        // Inside the window the delay is a fixed 3; once endTime has passed
                        // nothing is scheduled, but the item is still recorded below.
                        bundle.put("TRIGGER_DELAY_SECONDS",3L);
                        triggerCallback.trigger(behaviorItem.getSceneName(),behaviorItem.getTriggerName(),bundle);
                    }
                });
            }
        }else if("server".equals(behaviorItem.getTriggerName())){
            // Server items call trigger directly on the calling thread, which during construction
            // is the constructor's thread, with timeInterval carried as the delay.
            HashMap<String,Object> bundle = new HashMap<>();
            bundle.put("TRIGGER_DELAY_SECONDS",behaviorItem.timeInterval);
            triggerCallback.trigger(behaviorItem.getSceneName(),behaviorItem.getTriggerName(),bundle);

        }else{

            // For enter and back the action name is the scene itself, and the item's actionName is
            // overwritten to match, so keyTargets records the scene as the action for
            // unregistering.
            if("enter".equals(behaviorItem.getTriggerName()) || "back".equals(behaviorItem.getTriggerName())){
                behaviorItem.setActionName(sceneName);
                BehaviorManager.getInstance().registerTrigger(sceneName,behaviorItem.getTriggerName(),sceneName,behaviorItem.timeInterval,triggerCallback);
            }else{
                BehaviorManager.getInstance().registerTrigger(sceneName,behaviorItem.getTriggerName(),behaviorItem.getActionName(),behaviorItem.timeInterval,triggerCallback);
            }
        }

        // Appended together so that index i of keyEvent always pairs with index i of keyTargets.
        keyEvent.add(behaviorItem);
        keyTargets.add(new String[]{sceneName, behaviorItem.getActionName()});

    }

    /**
     * Checks run in order and the first failure returns false. A scene mismatch is tracked and may
     * spawn a compensation worker. Next comes startTime <= server time < endTime, then a ListData
     * for the bean's list id with runs left, then conditionManager, and finally ResourceManager
     * priority.
     */
    public boolean checkCondition(String sceneName, String behavior,Map<String, Object> basicInfo) {

        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "10")){
            boolean value = (Boolean) surgeon.surgeon$dispatch("10", new Object[]{this, sceneName, behavior, basicInfo});
            return value;
        }
        long currentServerTime = TimeStampManager.getServerTime();
        if(checkSceneMismatch(sceneName, behavior)){
            ComputeMonitor.trackTaskTriggerInvalid(bean,sceneName,behavior);
            createCompensateTask(bean);
            return false;
        }
        // When the run count is used up, e.g. currentTimes 3 with times 3, the bean is removed
        // from ResourceManager and false is returned.
        if (currentServerTime >= bean.startTime && currentServerTime < bean.endTime){
            ListData listData = RunTimeManager.getInstance().getListData(bean.getListId());
            if(listData !=null){
                if(listData.currentTimes < listData.times){
                    // conditionResult is overwritten on every check that gets this far, including
                    // failed ones.
                    conditionResult = conditionManager.checkCondition(bean, basicInfo);
                    if (conditionResult != null && conditionResult.result) {
                        return ResourceManager.getInstance().isPriorityMeet(this);
                    }
                }else{
                    ResourceManager.getInstance().remove(bean);
                }
            }
        }
        return false;
    }

    /**
     * Returns true when the current interactive scene does not match the package name registered
     * for sceneName, and also when there is no current scene. Returns false when checking is
     * switched off, when no package name is known, or when the scene is neither a Fragment nor an
     * Activity.
     */
    public boolean checkSceneMismatch(String sceneName, String behavior) {

        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "16")){
            return (Boolean) surgeon.surgeon$dispatch("16", new Object[]{this, sceneName, behavior});
        }
        if(!openSceneMissMatch(sceneName,behavior)){
            return false;
        }
        String packageName = RunTimeManager.getInstance().getScenePackageName(sceneName);
        InteractiveScene scene = InteractiveManager.getInstance().getCurrentScene();
        if(scene == null || scene.getScene() ==null){
            return true;
        }
        if(scene.getScene() instanceof Fragment && !TextUtils.isEmpty(packageName)){
            Fragment fragment = (Fragment)scene.getScene();
            // Fragment package names take the form activityPart@fragment1||fragment2; one that
            // does not split into exactly two parts returns false, meaning no mismatch. For
            // example, a.MainActivity@HomeFragment||MineFragment accepts HomeFragment or
            // MineFragment inside a.MainActivity.
            String packageArr[] = packageName.split("@");
            boolean match = true;
            // A fragment with no activity counts as a mismatch.
            if(fragment.getActivity() == null){
                match = false;
            }else if(packageArr.length !=2){
                return false;
            }else{
                boolean first = true;
                // For the home page, the activity's local class name only has to appear somewhere
                // in the first part; other scenes need the canonical class name to equal it
                // exactly. first records whether this activity part matched.
                if(isHomePage(sceneName)){
                    String packageClass = fragment.getActivity().getLocalClassName();
                    if(!packageArr[0].contains(packageClass)){
                        match = false;
                        first = false;
                    }
                }else{
                    String packageClass = fragment.getActivity().getClass().getCanonicalName();
                    if(!packageArr[0].equals(packageClass)){
                        match = false;
                        first = false;
                    }
                }
                // Only checked when the activity part matched: the fragment's simple class name
                // must equal the single listed name or be one of several separated by ||.
                if(first == true){
                    String fragmentClass = fragment.getClass().getSimpleName();
                    String fragments[] = packageArr[1].split("\\|\\|");
                    if(fragments.length == 1){
                        if(!fragments[0].equals(fragmentClass)){
                            match = false;
                        }
                    }else if(fragments.length>1){
                        List<String> list = Arrays.asList(fragments);
                        if(!list.contains(fragmentClass)){
                            match = false;
                        }
                    }
                }
            }
            // match is true only when both parts agreed, so its negation is the mismatch result.
            return !match;
        }else if(scene.getScene() instanceof Activity && !TextUtils.isEmpty(packageName)){
            String activityClass = ((Activity)scene.getScene()).getClass().getCanonicalName();
            // Activity scenes treat the whole package name as a ||-separated list of canonical
            // class names; a.A||a.B accepts either activity.
            String[] activityArray = packageName.split("\\|\\|");
            if(activityArray.length == 1){
                if(!activityArray[0].equals(activityClass)){
                    return true;
                }
            }else if(activityArray.length > 1){
                List<String> list = Arrays.asList(activityArray);
                if(!list.contains(activityClass)){
                    return true;
                }
            }
            return false;
        }

        return false;
    }


    public boolean openSceneMissMatch(String sceneName, String action) {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "15")){
            return (Boolean) surgeon.surgeon$dispatch("15", new Object[]{this, sceneName, action});
        }
        // scan_debug scenes never check. Otherwise the first event with the same scene and trigger
        // and a non-empty openCheckSceneName decides via Boolean.parseBoolean, so true in any
        // letter case enables checking and any other text disables it. With no such event,
        // checking is on.
        if("scan_debug".equals(sceneName)){
            return false;
        }
        List<com.alibaba.wireless.rehoboam.runtime.BehaviorItem> tmp = bean.getEvents();
        for(com.alibaba.wireless.rehoboam.runtime.BehaviorItem item : tmp){
            if(sceneName.equals(item.getSceneName()) && action.equals(item.getTriggerName()) && !TextUtils.isEmpty(item.getOpenCheckSceneName())){
                return Boolean.parseBoolean(item.getOpenCheckSceneName()) ;
            }
        }
        return true;
    }

    /**
     * Always returns false after unregistering and dropping the pending delayed run; an immediate
     * run already handed to the pool is not cancelled.
     */
    @Override
    public boolean finish() {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "13")){
            return (Boolean) surgeon.surgeon$dispatch("13", new Object[]{this});
        }
        unregisterEvent();
        // Read into a local once because SafeRunnable may clear the volatile field in the
        // meantime.
        SafeRunnable pending = delayedRunnable;
        if(pending != null){
            RehoboamThreadPool.removeTask(pending);
            delayedRunnable = null;
        }
        return false;
    }

    @Override
    public ListData.TaskDefineBean getBean() {

        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "3")){
            return (ListData.TaskDefineBean) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return bean;
    }

    @Override
    public int getCurrentRunnableId(){

        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "2")){

            Object result = surgeon.surgeon$dispatch("2", new Object[]{this});
            return (Integer)result;
        }
        return currentRunnableId;
    }

    @Override
    public abstract void run(String sceneName, String behavior,Map<String, Object> basicInfo,int runnableId);

    /**
     * Each event's scene name may be a comma-separated list, and every non-empty piece is
     * registered separately with the same item; Page_A,,Page_B registers Page_A and Page_B. A null
     * event list registers nothing.
     */
    @Override
    public void registerEvent(){

        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "4")){
            surgeon.surgeon$dispatch("4", new Object[]{this});
            return;
        }
        List<com.alibaba.wireless.rehoboam.runtime.BehaviorItem> tmp = bean.getEvents();
        if(tmp == null){
            return;
        }
        for(com.alibaba.wireless.rehoboam.runtime.BehaviorItem item : tmp){
            if(item.getSceneName().contains(",")){
                String scenes[] = item.getSceneName().split(",");
                for(String sceneName:scenes){
                    if(!TextUtils.isEmpty(sceneName)){
                        registerBehavior(item,sceneName);
                    }
                }
            }else{
                registerBehavior(item,item.getSceneName());
            }
        }
    }

    /**
     * 在线程池中通过下一帧回调执行任务
     */
    public final void runInIdle(Runnable task){

        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "7")){
            surgeon.surgeon$dispatch("7", new Object[]{this, task});
            return;
        }
        // The pool hop runs with no delay. From there an IdleFrameCallback, built with the current
        // System.nanoTime and the task, is posted to Choreographer; any exception from that is
        // logged under TAG instead of thrown.
        RehoboamThreadPool.runTaskDelayed(new Runnable() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void run() {
                ISurgeon runSurgeon = $surgeonFlag;
                if(InstrumentAPI.support(runSurgeon, "1")){
                    runSurgeon.surgeon$dispatch("1", new Object[]{this});
                    return;
                }
                try {
                    IdleFrameCallback cb = new IdleFrameCallback(System.nanoTime(),task);
                    Choreographer.getInstance().postFrameCallback(cb);
                }catch (Exception e){
                    AppLog.errorText(TAG,e.getLocalizedMessage());
                }
            }
        },0);

    }

    /**
     * Replays the last trigger's Event at once, with no delay and without touching delayedRunnable
     * or currentRunnableId; does nothing before the first trigger.
     */
    @Override
    public void runPreviousEvent(){
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "12")){
            surgeon.surgeon$dispatch("12", new Object[]{this});
            return;
        }
        if(previousEvent != null){
            RehoboamThreadPool.runTask(new SafeRunnable(previousEvent));
        }
    }


    /**
     * Uses the scene and action captured in keyTargets rather than the item's current fields,
     * which later registrations may have rewritten; the two lists are not cleared afterwards.
     */
    @Override
    public void unregisterEvent() {

        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "9")){
            surgeon.surgeon$dispatch("9", new Object[]{this});
            return;
        }
        if(!ListUtil.isEmpty(keyEvent)){
            for(int i = 0; i < keyEvent.size();i++){
                BehaviorItem item = keyEvent.get(i);
                String[] target = keyTargets.get(i);
                com.alibaba.wireless.behavior.BehaviorManager.getInstance().unregisterTrigger(target[0],item.getTriggerName(),target[1],triggerCallback);
            }
        }
    }

    /**
     * Plain holder for one trigger; the constructor stores the basicInfo reference as given.
     */
    public static class Event{
        public String sceneName;
        public String triggerName;
        public Map<String, Object> basicInfo;
        public Event(String sceneName,String triggerName,Map<String, Object> basicInfo){
            this.sceneName = sceneName;
            this.triggerName = triggerName;
            this.basicInfo = basicInfo;
        }
    }


    /**
     * Inner class so it can reach the worker's delayedRunnable and run. If it is the pending
     * delayed run, it clears that field first so finish will not remove a task that has already
     * started. It then calls run with its own hash code as runnableId. Exceptions are printed and
     * swallowed, except in debuggable builds, where they are rethrown.
     */
    public class SafeRunnable implements  Runnable{
        private static transient ISurgeon $surgeonFlag;
        private Event event ;
        public SafeRunnable(Event event){
            this.event = event ;
        }

        @Override
        public void run() {
            ISurgeon surgeon = $surgeonFlag;
            if(InstrumentAPI.support(surgeon, "1")){
                surgeon.surgeon$dispatch("1", new Object[]{this});
                return;
            }
            try{
                if(this == delayedRunnable){
                    delayedRunnable = null;
                }
                AbstractWorker.this.run(event.sceneName,event.triggerName,event.basicInfo,hashCode());
            }catch (Exception e){
                e.printStackTrace();

                if(GlobalFlags.isDebuggable()){
                    throw e;
                }

            }
        }
    }
}
