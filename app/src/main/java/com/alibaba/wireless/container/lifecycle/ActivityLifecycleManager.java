/*
 * Tracks the app's activities through the Application lifecycle callbacks and keeps several static
 * views of them: a creation-ordered list of ActivityModule wrappers, a set of
 * "SimpleName@identityHash" keys that isBackground reads, and a task list that top-activity
 * lookups scan. It also caps live instances of three named activity classes through per-class
 * ActivityQueue objects. Instances pushed out of a queue go into a shared finish list, which
 * queueIdle drains whenever the constructing thread's looper goes idle. Each method other than the
 * constructors first asks InstrumentAPI whether its id string is supported and, if so, hands the
 * call and its arguments to the ISurgeon dispatcher instead of running its own body.
 */
package com.alibaba.wireless.container.lifecycle;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import android.taobao.windvane.jsbridge.api.e;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;


import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.DeviceUtils2;
import com.taobao.tlog.adapter.AdapterForTLog;

import afterpay.stack.ActivityModule;
import afterpay.stack.AfterPayPageStack;
import app.bootstrap2.DetailExperimentConfig;
import logging.GlobalFlags;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class ActivityLifecycleManager implements Application.ActivityLifecycleCallbacks, MessageQueue.IdleHandler {
    /**
     * Checked at the top of each method; when InstrumentAPI.support accepts that method's id, the
     * call goes to surgeon$dispatch and the code below it is skipped.
     */
    private static transient ISurgeon $surgeonFlag;
    public static final String TAG = "ActivityLifecycleManager";
    /**
     * Appended in onActivityCreated and pruned in onActivityDestroyed, so its order is creation
     * order; peekTopActivity reads only its last element.
     */
    private static final List<ActivityModule> mActivityReference = new ArrayList();

    /**
     * Concurrent set of keys; the identity hash keeps two live instances of the same class as
     * separate entries, so stopping one leaves the other recorded.
     */
    private static final Set<String> mActivityRecord = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());
    /**
     * Shared by every ActivityQueue: evicted, still-alive instances wait here until queueIdle
     * finishes them.
     */
    private static final List<WeakReference<Activity>> mFinishActivityList = new ArrayList<>();
    /**
     * Appended on create and removed on destroy; queryTopActivity scans a copy of it from the tail
     * backwards.
     */
    private static final List<Activity> mActivityTask = e.e(); //最近回退栈排序，栈顶元素排在尾部


    /**
     * The instance field initializer for mActivityQueueMap runs before this body, so the map
     * exists for the puts. The idle handler goes on the calling thread's looper queue, so this
     * must be constructed on a thread that has a Looper.
     */
    public ActivityLifecycleManager() {
        /**
         * Weex2Activity 与 DetailActivity 的对象池大小为 5，NewDetailV2Activity 的大小由配置决定
         */
        mActivityQueueMap.put("Weex2Activity", new ActivityQueue(5));
        mActivityQueueMap.put("DetailActivity", new ActivityQueue(5));
        // Read once at construction; a later change to the config does not resize the existing
        // queue.
        int mostCount = DetailExperimentConfig.getMostInstanceCount();
        mActivityQueueMap.put("NewDetailV2Activity", new ActivityQueue(mostCount));
        Looper.myQueue().addIdleHandler(this);
    }

    /**
     * Finishes every module whose activity is still referenced, in creation order, and skips
     * cleared references; entries leave the list only later, when each activity's
     * onActivityDestroyed runs.
     */
    public static void finishActivity() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[0]);
            return;
        }
        for (ActivityModule activityModuleReference : mActivityReference) {
            Activity activity = activityModuleReference.getActivityReference().get();
            if (activity != null) {
                activity.finish();
            }
        }
    }

    /**
     * Returns the live shared list itself, so callers see later changes and any change they make
     * alters the manager's state.
     */
    public static List<ActivityModule> getActivityModuleReference() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (List<ActivityModule>) surgeon.surgeon$dispatch("2", new Object[0]);
        }
        return mActivityReference;
    }

    @Deprecated
    public static List<WeakReference<Activity>> getActivityReference() {
        // Builds a new list holding the same WeakReference objects the modules expose: the list is
        // fresh, the references are shared.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (List<WeakReference<Activity>>) surgeon.surgeon$dispatch("1", new Object[0]);
        }
        List<WeakReference<Activity>> result = new ArrayList<>();
        for (ActivityModule module : mActivityReference) {
            result.add(module.getActivityReference());
        }
        return result;
    }

    /**
     * Always applies the fold-page touch-activity override in queryTopActivity.
     */
    public static Activity getTopActivity(Context context) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            return (Activity) surgeon.surgeon$dispatch("12", new Object[]{context});
        }
        return getTopActivity(context, true);
    }

    /**
     * Applies the touch-activity override only when DeviceUtils2 reports a fold device.
     */
    public static Activity getTopActivityFoldCompact(Context context) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "15")) {
            return (Activity) surgeon.surgeon$dispatch("15", new Object[]{context});
        }
        return getTopActivity(context, DeviceUtils2.isFoldDevice(context));
    }

    /**
     * @return true 说明处于后台
     */
    public static boolean isBackground() {
        // Keys are added on create and start and removed on stop and destroy, so this is also true
        // before any activity has been created.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "17")) {
            return (Boolean) surgeon.surgeon$dispatch("17", new Object[0]);
        }
        return mActivityRecord.isEmpty();
    }

    /**
     * 限制同类 Activity 实例数量的队列，超出容量的旧实例会在主线程空闲时被 finish
     */
    public static final class ActivityQueue {
        private static transient ISurgeon $surgeonFlag;
        public final int capacity;
        /**
         * Raw-typed list of WeakReference<Activity>, oldest at the head; add appends at the tail
         * and evicts from the head.
         */
        public final LinkedList activities = new LinkedList();

        public ActivityQueue(int capacity) {
            this.capacity = capacity;
        }

        public final void add(Activity activity) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                surgeon.surgeon$dispatch("1", new Object[]{this, activity});
                return;
            }
            //activity 为 null 时直接 return
            if (activity == null) {
                return;
            }
            // Evicts from the head until there is room for one more entry. Example: capacity 5
            // holding 5 entries polls the oldest; if its activity is alive it is queued for
            // finishing, if it was already collected it is just dropped; the new entry brings the
            // size back to 5.
            while (activities.size() >= capacity) {
                WeakReference poll = (WeakReference) activities.poll();
                if (poll != null && poll.get() != null) {
                    mFinishActivityList.add(poll);
                }
            }
            activities.add(new WeakReference(activity));
        }

        public final void remove(Activity activity) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "2")) {
                surgeon.surgeon$dispatch("2", new Object[]{this, activity});
                return;
            }
            //activity 为 null 时直接 return
            if (activity == null) {
                return;
            }
            // Removes only the first entry whose referent is this exact instance; entries whose
            // activity was collected stay until add evicts them.
            Iterator iterator = activities.iterator();
            while (iterator.hasNext()) {
                WeakReference reference = (WeakReference) iterator.next();
                if (activity == reference.get()) {
                    iterator.remove();
                    break;
                }
            }
        }

        public final int size() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "3")) {
                return (Integer) surgeon.surgeon$dispatch("3", new Object[]{this});
            }
            // The count includes entries whose activity has already been collected.
            return activities.size();
        }
    }

    /**
     * Keyed by simple class name; only the three names put in the constructor are capped, and
     * every other activity is not queued.
     */
    private final HashMap<String, ActivityQueue> mActivityQueueMap = new HashMap();

    /**
     * 在最近回退栈中查找类名匹配的最上层 Activity
     *
     * @param pureClassName 页面的完整类名
     * @return 匹配到的 Activity，没有则为 null
     */
    private static Activity queryTopActivity(String pureClassName, boolean foldPage) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            return (Activity) surgeon.surgeon$dispatch("14", new Object[]{pureClassName, foldPage});
        }
        // Works on a snapshot so the scan is not affected by later list changes; walking from the
        // end returns the most recently added instance whose component class name matches.
        List<Activity> stack = new ArrayList<>(mActivityTask);
        Activity top = null;
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity tmp = stack.get(i);
            ComponentName cn = tmp.getComponentName();
            if (cn != null && TextUtils.equals(cn.getClassName(), pureClassName)) {
                top = tmp;
                break;
            }
        }

        if (foldPage) {
            Activity touchActivity = AlibabaBaseLibActivity.getTouchActivity();
            if (touchActivity != null && touchActivity != top) {
                int touchIndex = stack.indexOf(touchActivity);
                // The touch activity wins if it sits in the last three slots, even when no class
                // match was found. Example: with 6 entries, indices 3, 4 and 5 qualify and index 2
                // does not, since 2 < 6 - 3.
                if (touchIndex >= 0 && touchIndex >= stack.size() - 3) {
                    top = touchActivity;
                }
            }
        }

        return top;
    }

    public static Activity peekTopActivity() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            return (Activity) surgeon.surgeon$dispatch("11", new Object[0]);
        }
        // Only the newest created entry is checked; if its activity has been collected, null is
        // returned even when older entries are still alive.
        if (mActivityReference != null && mActivityReference.size() > 0) {
            Reference<Activity> reference = mActivityReference.get(mActivityReference.size() - 1).getActivityReference();
            if ( reference != null && reference.get() !=null){
                return reference.get();

            }
        }
        return null;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, activity, savedInstanceState});
            return;
        }
        // The simple name is the queue key, so classes with the same simple name in different
        // packages share one queue.
        String activityName = activity.getClass().getSimpleName();
        if (mActivityQueueMap.containsKey(activityName)) {
            ActivityQueue activityQueue = mActivityQueueMap.get(activityName);
            if (activityQueue != null) {
                activityQueue.add(activity);
                if (GlobalFlags.isDebuggable()){
                    AdapterForTLog.logw(TAG, "onActivityCreated " + "activity name: " + activityName + " queue size: " + activityQueue.size());
                }
            }
        }
        // Added after queue handling; this is what keeps mActivityReference in creation order.
        mActivityReference.add(new ActivityModule(activity));

        // The entry is also added here and again in onActivityStarted. It is keyed by simple name
        // plus instance identity, so stopping one instance leaves another instance's entry.
        mActivityRecord.add(activityName + "@" + System.identityHashCode(activity));

        mActivityTask.add(activity);
        // PageName gets the fully qualified class name and PageUrl the "URL" extra, which is null
        // when the extra is absent; nothing is written if the intent is null.
        Intent intent = activity.getIntent();
        if(intent!=null){
            String url = intent.getStringExtra("URL");
            mtopsdk.xstate.XState.setValue("PageName", activity.getClass().getName());
            mtopsdk.xstate.XState.setValue("PageUrl", url);
        }
        // Force dark is turned off for the page's decor view. Only done on API 29 and above, and
        // only when the decor view already exists at creation time.
        if (Build.VERSION.SDK_INT >= 29){
            Window window = activity.getWindow();
            if (window !=null){
                View view = window.peekDecorView();
                if (view !=null){
                    view.setForceDarkAllowed(false);
                }
            }
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this, activity});
            return;
        }
        // Mirrors the add in onActivityCreated with the same simple-name key, freeing a slot in
        // the capped queue.
        String activityName = activity.getClass().getSimpleName();
        if (mActivityQueueMap.containsKey(activityName)) {
            ActivityQueue activityQueue = mActivityQueueMap.get(activityName);
            if (activityQueue != null) {
                activityQueue.remove(activity);
                if (GlobalFlags.isDebuggable()){
                    AdapterForTLog.logw(TAG, "onActivityDestroyed " + "activity name: " + activityName + " queue size: " + activityQueue.size());

                }
            }
        }
        // Matches by identity against each module's referent and removes only the first hit;
        // modules whose referent is already cleared are not removed here.
        Iterator<ActivityModule> iterator = mActivityReference.iterator();
        while (iterator.hasNext()) {
            if (activity == iterator.next().getActivityReference().get()) {
                iterator.remove();
                break;
            }
        }
        // The key is rebuilt exactly as in onActivityCreated and onActivityStarted; removing a key
        // already dropped by onActivityStopped does nothing.
        String pageName = activity.getClass().getSimpleName();

        mActivityRecord.remove(pageName + "@" + System.identityHashCode(activity));
        mActivityTask.remove(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, activity});
            return;
        }
        // Sent for every paused activity with null and empty arguments, so the event itself does
        // not identify the page.
        DataTrack.getInstance().customEvent(null, "Page_willDisappear", "", "", null);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, activity});
            return;
        }
        AfterPayPageStack.onActivityResumed(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, activity});
            return;
        }
        String pageName = activity.getClass().getSimpleName();
        // Restores the key that onActivityStopped removed when the activity comes back; the set
        // makes the repeat of the add from onActivityCreated harmless.
        mActivityRecord.add(pageName + "@" + System.identityHashCode(activity));
    }

    @Override
    public void onActivityStopped(Activity activity) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, activity});
            return;
        }
        String pageName = activity.getClass().getSimpleName();
        // Once the last started instance stops, the set empties and isBackground turns true.
        mActivityRecord.remove(pageName + "@" + System.identityHashCode(activity));
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        // Apart from the dispatcher check, this callback does nothing.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, activity, outState});
        }
    }

    @Override
    public boolean queueIdle() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "16")) {
            return (Boolean) surgeon.surgeon$dispatch("16", new Object[]{this});
        }
        // Finishes each evicted activity that is still alive, removes its entry and logs its class
        // name and hashCode; entries whose activity has already been collected are skipped and
        // stay in the list. Returning true keeps this handler registered, so it runs on every
        // idle.
        Iterator<WeakReference<Activity>> iterator = mFinishActivityList.iterator();
        while (iterator.hasNext()) {
            WeakReference<Activity> reference = iterator.next();
            if (reference != null && reference.get() != null) {
                Activity activity = reference.get();
                activity.finish();
                iterator.remove();
                AdapterForTLog.logw(TAG, "IdleQueue Execute Finish Task: " + activity.getClass().getName() + "[" + activity.hashCode() + "]");
            }
        }
        return true;
    }

    private static Activity getTopActivity(Context context, boolean foldPage) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            return (Activity) surgeon.surgeon$dispatch("13", new Object[]{context, foldPage});
        }
        // Takes the topActivity component of the first app task and looks for a matching live
        // instance in mActivityTask. It falls back to a_2.f() when there are no tasks, no top
        // component, or no match.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        Activity top = null;
        List<ActivityManager.AppTask> appTasks = am.getAppTasks();
        if (appTasks != null && !appTasks.isEmpty()) {
            ActivityManager.AppTask task = appTasks.get(0);
            ComponentName cn = task.getTaskInfo().topActivity;
            if (cn != null) {
                top = queryTopActivity(cn.getClassName(), foldPage);
            }
            if (top != null) {
                return top;
            }
        }
        return com.taobao.application.common.a_2.f();
    }
}
