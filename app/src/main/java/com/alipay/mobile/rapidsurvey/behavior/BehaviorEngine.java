/*
 * A singleton hub that routes behavior events to registered JalneNex tasks, keyed by action
 * string. Each task is listed under every action in its EventFilter. Adding, removing and
 * asynchronous dispatch run as jobs on ColumbusWorkThread, off the caller's thread. start()
 * creates the SPM and autoclick monitors from a metadata list, but they start only when the first
 * task for their action arrives and stop when the last one leaves; any other listed monitor starts
 * at once. The send methods wrap lifecycle, touch, tab, H5, SPM and autoclick signals into
 * BehaviorEvents. The Sync variants dispatch on the caller's thread and report whether a task
 * consumed the event.
 */
package com.alipay.mobile.rapidsurvey.behavior;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alipay.mobile.columbus.ColumbusService;
import com.alipay.mobile.columbus.ColumbusWorkThread;
import com.alipay.mobile.columbus.common.LogUtil;
import com.alipay.mobile.columbus.util.ReflectUtil;
import com.alipay.mobile.rapidsurvey.behavior.monitor.ActivityLifecycleMonitor;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * @Description: 用户行为管理器，用于：
 * 1.管理BehaviorTask；
 * 2.获取页面事件，并且分发到各个Task中
 */
public class BehaviorEngine {

    private static final String TAG = "[Questionnaire]BehaviorEngine";

    private static volatile BehaviorEngine sInstance;


    /**
     * Double-checked locking; the volatile field makes a fully built instance visible to other
     * threads.
     */
    public static BehaviorEngine getInstance() {
        if (sInstance == null) {
            synchronized (BehaviorEngine.class) {
                if (sInstance == null) {
                    sInstance = new BehaviorEngine();
                }
            }
        }
        return sInstance;
    }

    // action --> Task Map
    private HashMap<String, CopyOnWriteArrayList<JalneNex>> mTasks = new HashMap<>();

    /**
     * Weak, so holding the current page does not keep a finished activity alive. It is set only on
     * resume and is read by sendTouchEvent as a fallback.
     */
    private WeakReference<Activity> mCurrentActivityRf; // 当前页面

    /**
     * Created in start() but left stopped until a task registers for "behavior.autoclick".
     */
    private IBehaviorMonitor autoClickMonitor;
    private IBehaviorMonitor spmMonitor;

    public BehaviorEngine() {

    }

    /**
     * Call this before tasks register. A task added earlier finds the monitors null, and later
     * tasks for the same action will not start them, because starting happens only when a list
     * first reaches size 1.
     */
    public void start() {
        ActivityLifecycleMonitor monitor = new ActivityLifecycleMonitor();
        monitor.start();

        // The value is a semicolon-separated list of class names. For example,
        // "a.SpmMonitor;b.AutoClickMonitor;c.Other" stores the first two and starts only the
        // third.
        String monitors = ColumbusService.getInstance().getMetaDataString(IBehaviorMonitor.class.getName());
        try {
            if (!TextUtils.isEmpty(monitors)) {
                String[] arrayMonitor = monitors.split(";");
                for (String monitorCls: arrayMonitor){
                    // This inner try lets one bad class name be logged and skipped while the
                    // remaining names still load.
                    try {
                        IBehaviorMonitor iBehaviorMonitor = (IBehaviorMonitor) ReflectUtil.newInstance(monitorCls);
                        // The role is chosen by class-name suffix. A null instance with one of
                        // these suffixes still overwrites the field.
                        if (monitorCls.endsWith("SpmMonitor")) {
                            spmMonitor = iBehaviorMonitor;
                        } else if (monitorCls.endsWith("AutoClickMonitor")) {
                            autoClickMonitor = iBehaviorMonitor;
                        } else if (iBehaviorMonitor != null){
                            iBehaviorMonitor.start();
                        }
                    } catch (Throwable e) {
                        LogUtil.warn(TAG, e);
                    }
                }
            }
        } catch (Throwable e) {
            LogUtil.warn(TAG, e);
        }


    }

    // 设置当前页面
    private void setCurrentActivity(Activity activity) {
        // A null activity is ignored, so the previously recorded page stays current.
        if (activity != null) {
            mCurrentActivityRf = new WeakReference<>(activity);
        }
    }

    public void startMonitorAutoclick(){
        if(autoClickMonitor != null){
            autoClickMonitor.start();
        }
    }
    public void stopMonitorAutoclick(){
        if(autoClickMonitor != null){
            autoClickMonitor.stop();
        }
    }
    public void startMonitorBehavior(){
        if(spmMonitor != null){
            spmMonitor.start();
        }
    }
    public void stopMonitorBehavior(){
        if(spmMonitor != null){
            spmMonitor.stop();
        }
    }

    /**
     * 加入task用于监听其他页面的生命周期事件
     *
     * @param task
     */
    public void addTask(final JalneNex task) {
        if (task == null) {
            return;
        }

        // Registration is posted as a job, so the task gets no events until that job has run on
        // the work thread.
        ColumbusWorkThread.runTask(new Runnable() {
            @Override
            public void run() {
                addTaskInWorkingThread(task);
            }
        });
    }

    private void addTaskInWorkingThread(JalneNex task) {
        EventFilter eventFilter = task.getEventFilter();
        // Tasks without a filter, or with an empty one, are not registered at all.
        if (eventFilter == null) {
            return;
        }

        int eventNum = eventFilter.countEvents();
        if (eventNum == 0) {
            return;
        }

        LogUtil.info(TAG, "add BehaviorMatchTask start: " + task);
        for (String action : eventFilter.getEvents()) {
            CopyOnWriteArrayList<JalneNex> taskList = mTasks.get(action);
            if (taskList == null) {
                taskList = new CopyOnWriteArrayList<>();
                mTasks.put(action, taskList);
                LogUtil.info(TAG, "attatch task to action: " + action);
            }
            // There is no duplicate check: a task added twice sits in the list twice and receives
            // each event twice.
            taskList.add(task);
            // A size of 1 marks the first listener for the action. The first SPM task starts the
            // monitor and a second one does not start it again.
            if ("behavior.spm".equals(action) && taskList.size() == 1) { // spm事件只有一个观察者，开始监听
                LogUtil.info(TAG, "有任务需要监听spm事件");
                startMonitorBehavior();
            }else if ("behavior.autoclick".equals(action) && taskList.size() == 1) { // autoclick事件只有一个观察者，开始监听
                LogUtil.info(TAG, "有任务需要监听autoclick事件");
                startMonitorAutoclick();
            }

        }
        LogUtil.info(TAG, "add BehaviorMatchTask end: " + task);
    }

    public void removeTask(final JalneNex task) {
        if (task == null) {
            return;
        }
        ColumbusWorkThread.runTask(new Runnable() {
            @Override
            public void run() {
                EventFilter eventFilter = task.getEventFilter();
                for (String action : eventFilter.getEvents()) {
                    CopyOnWriteArrayList<JalneNex> taskList = mTasks.get(action);
                    if (taskList != null) {
                        // CopyOnWriteArrayList.remove drops only the first occurrence, so a task
                        // added twice stays registered once.
                        taskList.remove(task);
                        LogUtil.info(TAG, "remove task from action: " + action);
                    }

                    // The monitor stops when its list empties; the empty list itself stays in the
                    // map.
                    if ("behavior.spm".equals(action) && taskList != null && taskList.size() == 0) {
                        LogUtil.info(TAG, "已经没有任务需要监听spm事件");
                        stopMonitorBehavior();
                    } else if ("behavior.autoclick".equals(action) && taskList != null && taskList.size() == 0) {
                        LogUtil.info(TAG, "已经没有任务需要监听AUTOCLICK事件");
                        stopMonitorAutoclick();
                    }
                }
            }
        });

    }

    /**
     * Removes the task under this one action only; its other registrations stay.
     */
    public void removeTaskForEvent(final String event, final JalneNex task) {
        ColumbusWorkThread.runTask(new Runnable() {
            @Override
            public void run() {
                CopyOnWriteArrayList<JalneNex> taskList = mTasks.get(event);
                if (taskList != null) {
                    taskList.remove(task);
                    LogUtil.info(TAG, "remove task from action: " + event);
                    if ("behavior.spm".equals(event) && taskList.size() == 0) {
                        LogUtil.info(TAG, "已经没有任务需要监听spm事件");
                        stopMonitorBehavior();
                    } else if ("behavior.autoclick".equals(event) && taskList.size() == 0) {
                        // autoclick事件已经没有任务需要监听
                        LogUtil.info(TAG, "已经没有任务需要监听AUTOCLICK事件");

                        stopMonitorAutoclick();
                    }
                }
            }
        });

    }

    /**
     * 对外的主要分发接口。
     *
     * @param event
     */
    public void dispatchEvent(final BehaviorEvent event) {
        ColumbusWorkThread.runTask(new Runnable() {
            @Override
            public void run() {
                // Events whose action has no registered task are dropped.
                if (mTasks == null || mTasks.isEmpty()) {
                    return;
                }

                CopyOnWriteArrayList<JalneNex> taskList = mTasks.get(event.action);
                if (taskList == null || taskList.isEmpty()) {
                    return;
                }

                // Iteration runs over a snapshot, so the list may change during the loop. An
                // exception from one task is logged and the rest still get the event, whatever
                // each onEvent returns.
                for (JalneNex task : taskList) {
                    try {
                        task.onEvent(event);
                    } catch (Throwable e) {
                        LogUtil.warn(TAG, e);
                    }
                }
            }
        });
    }

    /**
     * 同步事件处理
     *
     * @param event
     * @return 返回true表示事件已被某个Task消费
     */
    private boolean dispatchEventSync(final BehaviorEvent event) {
        // Runs on the caller's thread, because the caller needs the answer before deciding whether
        // to run the system back action.
        if (mTasks == null || mTasks.isEmpty()) {
            return false;
        }

        CopyOnWriteArrayList<JalneNex> taskList = mTasks.get(event.action);
        if (taskList == null || taskList.isEmpty()) {
            return false;
        }

        for (JalneNex task : taskList) {
            try {
                // Stops at the first task that returns true; later tasks never see the event.
                if (task.onEvent(event)) {
                    return true;
                }
            } catch (Throwable e) {
                LogUtil.warn(TAG, e);
            }
        }

        return false;
    }

    public void sendActivityCreated(Activity activity, Bundle savedInstanceState) {
        // savedInstanceState is not passed on; tasks get only the action and activity.
        dispatchEvent(BehaviorEvent.obtain("android.app.Activity.onCreate(Bundle savedInstanceState)", activity));
    }


    public void sendActivityStarted(Activity activity) {
        dispatchEvent(BehaviorEvent.obtain("android.app.Activity.onStart()", activity));
    }

    public void sendActivityResumed(Activity activity) {
        // The page is recorded before dispatch so that later touch events without an activity can
        // fall back to it.
        setCurrentActivity(activity);

        dispatchEvent(BehaviorEvent.obtain("android.app.Activity.onResume()", activity));
    }

    public void sendActivityPaused(Activity activity) {
        dispatchEvent(BehaviorEvent.obtain("android.app.Activity.onPause()", activity));
    }

    public void sendActivityStopped(Activity activity) {
        dispatchEvent(BehaviorEvent.obtain("android.app.Activity.onStop()", activity));
    }

    public void sendActivityDestroyed(Activity activity) {
        dispatchEvent(BehaviorEvent.obtain("android.app.Activity.onDestroy()", activity));
    }

    public void sendActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }


    // 返回值表示系统回退事件是否已消费，返回true时不执行系统回退操作
    public boolean sendActivityOnBackPressSync(Activity activity) {
        return dispatchEventSync(BehaviorEvent.obtain("android.app.Activity.onBackPressed()", activity));
    }

    // 返回值表示系统回退事件是否已消费，返回true时不执行系统回退操作
    public boolean sendActivityFinishSync(Activity activity) {
        return dispatchEventSync(BehaviorEvent.obtain("android.app.Activity.onBackPressed()", activity));
    }

    public void sendForground(String activity) {
        dispatchEvent(BehaviorEvent.obtain("com.alipay.mobile.framework.BROUGHT_TO_FOREGROUND", activity));
    }

    public void sendBackground(String activity) {
        dispatchEvent(BehaviorEvent.obtain("com.alipay.mobile.framework.USERLEAVEHINT", activity));
    }

    public void sendTouchEvent(MotionEventWrapper motionEventWrapper) {
        if (motionEventWrapper == null) {
            return;
        }

        // Casting null to String selects the obtain overload that takes a String value.
        BehaviorEvent behaviorEvent = BehaviorEvent.obtain("android.app.Activity.dispatchTouchEvent(MotionEvent)",
                (String) null, motionEventWrapper);

        // Prefers the activity attached to the wrapper. If that is missing or collected, it falls
        // back to the page recorded on resume and stores that reference on the wrapper. If neither
        // exists, the event keeps whatever obtain set.
        if (motionEventWrapper.activityRf != null && motionEventWrapper.activityRf.get() != null) {
            behaviorEvent.activity = motionEventWrapper.activityRf.get();
        } else if (mCurrentActivityRf != null) {
            motionEventWrapper.activityRf = mCurrentActivityRf;
            behaviorEvent.activity = mCurrentActivityRf.get();
        }

        dispatchEvent(behaviorEvent);
    }

    /**
     * 发送切换Tab事件
     *
     * @param action
     * @param tabName
     */
    public void sendTablauncherChanged(String action, String tabName) {
        // The action comes from the caller, such as the tab-change action that TabStayTask
        // registers for.
        dispatchEvent(BehaviorEvent.obtain(action, tabName));
    }

    /**
     * 发送收银台事件
     *
     * @param action
     * @param activity
     */
    public void sendCashierEvent(String action, Activity activity) {
        dispatchEvent(BehaviorEvent.obtain(action, activity));
    }

    public void sendEvent(String action, String value, Object extObject) {
        dispatchEvent(BehaviorEvent.obtain(action, value, extObject));
    }

    public void sendH5Event(String action, String value, Object extObject) {
        dispatchEvent(BehaviorEvent.obtain(action, value, extObject));
    }

    public boolean sendH5EventSync(String action, String value, Object extObject) {
        return dispatchEventSync(BehaviorEvent.obtain(action, value, extObject));
    }

    /**
     * 发送spm事件
     * @param action
     * @param data
     */
    public void sendSpmEvent(String action, String data){
        // Built by hand rather than through obtain. The SPM action name goes in extObject, which
        // Behavior.match reads as the behavior type, and data goes in value to be compared with
        // the spmId.
        BehaviorEvent behaviorEvent = new BehaviorEvent();
        behaviorEvent.action = "behavior.spm";
        behaviorEvent.value = data;
        behaviorEvent.extObject = action;
        dispatchEvent(behaviorEvent);
    }

    /**
     * 发送 Autoclick 点击事件
     */
    public void sendAutoClick(View view, String args){
        dispatchEvent(BehaviorEvent.obtain("behavior.autoclick", args, view));
    }



}
