/*
 * Tracks which activity or fragment is in front and shows snack-bar UIs on it. The constructor
 * hands mPageInteractive to ActivityInteractive and FragmentInteractive. On each resume it builds
 * a scene, makes it current, posts a CheckShowTask and forwards the event to the optional
 * listener; on each pause it clears the current scene. showUI builds a CTSnackBar on the current
 * scene's Activity or Fragment, tracks and renders it, and registers it in mRunning by its
 * toString. closeUI closes and unregisters a bar by that key.
 */
package com.alibaba.wireless.compute.interactive;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.compute.config.dbdata.ConfigItem;
import com.alibaba.wireless.compute.runtime.RunTimeManager;
import com.alibaba.wireless.compute.runtime.ui.ShowUICallBack;
import com.alibaba.wireless.cybertron.snack.CTSnackBar;
import com.alibaba.wireless.util.Handler_;

import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;

import logging.AppLog;
import tracking.TouchTracker;

/**
 * 在这里进行activity管理，并回调
 */
public class InteractiveManager {

    private static final String SHOW = "show";

    /**
     * Starts empty; each activity resume overwrites it with the intent's "URL" extra, which is
     * null when that extra is absent.
     */
    private String currentActivityUrl = "";

    /**
     * Optional outside listener; each lifecycle call except onActivityCreate is forwarded to it
     * after the manager's own handling, and null means nothing is forwarded.
     */
    private PageInteractive pageInteractiveListener;

    /**
     * The most recently resumed scene, or null after any pause; showUI does nothing while this is
     * null.
     */
    private InteractiveScene mCurrentScene;

    private FragmentInteractive mFragmentInteractive;

    private InteractiveScene mInteractiveActivityScene;

    private InteractiveScene mInteractiveFragmentScene;

    // 正在运行的ui
    private HashMap<String, WeakReference<CTSnackBar>> mRunning;

    /**
     * The one callback shared by the activity and fragment watchers built in the constructor.
     */
    private PageInteractive mPageInteractive = new PageInteractive() {

        @Override
        public void onActivityResume(Activity activity) {
            // Class.toString yields "class " plus the fully qualified name, so activities whose
            // name contains V5HomeActivity leave the previous URL in place.
            if (!activity.getClass().toString().contains("V5HomeActivity")){
                currentActivityUrl = activity.getIntent().getStringExtra("URL");

            }

            // The scene is made current before the listener is told, so a showUI called from the
            // listener already targets this activity.
            mInteractiveActivityScene = new ActivityScene(activity);
            mCurrentScene = mInteractiveActivityScene;
            checkShowUI(mInteractiveActivityScene, "");
            if (pageInteractiveListener != null) {
                pageInteractiveListener.onActivityResume(activity);
            }
        }

        @Override
        public void onActivityPause(Activity activity) {
            // Any activity pause clears the current scene, even when a fragment scene was current.
            mCurrentScene = null;
            mInteractiveActivityScene = null;
            if (pageInteractiveListener != null) {
                pageInteractiveListener.onActivityPause(activity);
            }
        }

        @Override
        public void onActivityCreate(Activity activity) {
        }

        @Override
        public void onActivityDestroy(Activity activity) {
            if (pageInteractiveListener != null) {
                pageInteractiveListener.onActivityDestroy(activity);
            }
        }

        @Override
        public void onFragmentResume(Fragment fragment) {
            // Same flow as the activity case, but without touching currentActivityUrl.
            mInteractiveFragmentScene = new FragmentScene(fragment);
            mCurrentScene = mInteractiveFragmentScene;
            checkShowUI(mInteractiveFragmentScene, "");
            if (pageInteractiveListener != null) {
                pageInteractiveListener.onFragmentResume(fragment);
            }

        }

        @Override
        public void onFragmentPause(Fragment fragment) {
            // A fragment pause likewise clears the current scene, even if it was the activity's.
            mCurrentScene = null;
            mInteractiveFragmentScene = null;
            if (pageInteractiveListener != null) {
                pageInteractiveListener.onFragmentPause(fragment);
            }
        }
    };

    /**
     * Keys (see getKey) of the config items that are not to be shown on a scene; read by isNoShow.
     */
    private HashSet<String> mNoShow;

    /**
     * Keeps the manager's own watcher objects; only the FragmentInteractive is stored, and it is
     * exposed through getFragmentInteractive.
     */
    private HashMap<String, String> mInteractiveStatus = new HashMap<>();

    private InteractiveManager() {
        ActivityInteractive activityInteractive = new ActivityInteractive(mPageInteractive);
        mFragmentInteractive = new FragmentInteractive(mPageInteractive);
        mNoShow = new HashSet<>();
        RunTimeManager.getInstance();
    }

    /**
     * The instance is built once, when InstanceHolder is first loaded by this call.
     */
    public static InteractiveManager getInstance() {
        return InstanceHolder.instance;
    }


    /**
     * 场景检查
     */
    public void checkShowUI(final InteractiveScene scene, final String pageUrl) {
        // The pageUrl argument is not read; only the scene reaches the posted task.
        Handler_.getHandler().post(new CheckShowTask(scene));

    }

    /**
     * Whether the config item is held back on this scene: its key (the item's url and the scene)
     * is in mNoShow.
     */
    public boolean isNoShow(InteractiveScene scene, ConfigItem configItem) {
        // Uses the same key form that showUI sets as the snack bar's category, so an item can be
        // matched against shown bars by URL and scene.
        return mNoShow.contains(getKey(configItem.getUrl(), scene));
    }

    private String getKey(String pageUrl,InteractiveScene scene){
        return "" + pageUrl + scene.getScene().toString();
    }


    public void addView(CTSnackBar ctSnackBar) {
        WeakReference<CTSnackBar> weakReference = new WeakReference<CTSnackBar>(ctSnackBar);
        // The key is the bar's toString, so adding the same bar again replaces its entry; the weak
        // reference lets a closed bar be collected while still listed.
        mRunning.put(ctSnackBar.toString(), weakReference);
    }

    public void closeUI(String url){

        // Nothing has been shown yet, so there is nothing to close.
        if (mRunning == null) {
            return;
        }
        // The argument must equal the bar's toString as stored by addView; entries whose bar was
        // already collected are left in the map.
        WeakReference<CTSnackBar> ctSnackBarWeakReference = mRunning.get(url);
        if(ctSnackBarWeakReference != null && ctSnackBarWeakReference.get() != null){

            CTSnackBar ctSnackBar = ctSnackBarWeakReference.get();

            // The bar is closed first, then dropped from the running map.
            ctSnackBar.closeSnackBar();
            removeView(ctSnackBar);
        }


    }

    public void removeView(CTSnackBar ctSnackBar) {

        WeakReference<CTSnackBar> weakReference = new WeakReference<CTSnackBar>(ctSnackBar);
        // Removal is by the bar's toString key, matching addView.
        if (mRunning.containsKey(ctSnackBar.toString())) {
            mRunning.remove(ctSnackBar.toString());
        }

    }

    public void setPageInteractiveListener(PageInteractive pageInteractiveListener) {
        this.pageInteractiveListener = pageInteractiveListener;
    }

    public InteractiveScene getCurrentScene() {
        return mCurrentScene;
    }

    public FragmentInteractive getFragmentInteractive() {
        return mFragmentInteractive;
    }

    public InteractiveScene getInteractiveActivityScene() {
        return mInteractiveActivityScene;
    }

    public InteractiveScene getInteractiveFragmentScene() {
        return mInteractiveFragmentScene;
    }

    public void showUI(String url, ShowUICallBack back) {
        // Delegates with a fixed duration of -2.
        showUI(url, -2, back);
    }

    public void showUI(String url, int duration, ShowUICallBack back) {
        Uri uri = Uri.parse(url);
        // Null when the URL has no "params" query parameter; the null is still put in the map.
        String params = uri.getQueryParameter("params");

        final InteractiveScene currentScene = mCurrentScene;
        // With no resumed scene the call is dropped and the callback is never invoked.
        if (currentScene == null) {
            return;
        }

        CTSnackBar ctSnackBar = null;
        // Only Activity and Fragment scenes can host a bar; any other scene object ends the call
        // here.
        if (currentScene.getScene() instanceof Activity){
            ctSnackBar = CTSnackBar.make((Activity) currentScene.getScene());
        }else if (currentScene.getScene() instanceof Fragment){
            ctSnackBar = CTSnackBar.makeForFragment((Fragment) currentScene.getScene());
        }
        if (ctSnackBar == null){
            return;
        }

        HashMap map = new HashMap();

        AppLog.logInfo("ConfigDataService","checkShowUI: go show " + currentScene.getScene() + " " + url);
        map.put("params", params);

        // The URL is JSON-encoded, so "x" becomes "\"x\"" in the string; the same string is
        // tracked here as "Load" and later by the callback as show, noshow or error.
        final String sceneData = "scene:" + currentScene.getScene() + "data:" + JSON.toJSONString(url);
        TouchTracker.track("Load", sceneData);

        final CTSnackBar finalCtSnackBar = ctSnackBar;
        // The category is getKey(url, scene), the form isNoShow checks, and the callback carries
        // the scene, URL and listener for later show and close events.
        ctSnackBar.setUrl(url)
                .setUrlParams(map)
                .setCategory(getKey(url,currentScene))
                .setDuration(duration)
                .addCallback(new SnackShowCallback(currentScene,url,back,finalCtSnackBar,sceneData) )
                .renderContent();
        // Created lazily here, so addView throws if called before the first showUI.
        if (mRunning == null){
            mRunning = new HashMap<>();
        }

        // Reads the field again rather than the local copy, so if the scene was cleared meanwhile
        // the bar is neither tagged nor registered.
        if (mCurrentScene != null){
            ctSnackBar.getLayout().setTag(mCurrentScene.getScene().toString());
            addView(ctSnackBar);
        }
    }

    /**
     * 获取单例
     */
    public static final class InstanceHolder {
        public static final InteractiveManager instance = new InteractiveManager();
    }

    /**
     * The fallback cost: type "costOne" with no start time.
     */
    private CostInfo getDeaultCostInfo() {
        CostInfo costInfo = new CostInfo();
        costInfo.costType = "costOne";
        return costInfo;
    }


    public String getCurrentActivityUrl() {
        return currentActivityUrl;
    }

    public void setCurrentActivityUrl(String currentActivityUrl) {
        this.currentActivityUrl = currentActivityUrl;
    }

    public static class CostInfo {

        private String costType;

        private String startTime;

        public String getCostType() {
            return costType;
        }

        public void setCostType(String costType) {
            this.costType = costType;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }
    }


    /**
     * Looks up id in dataJSON and parses that string as a CostInfo; an empty id, a null object, a
     * missing or empty value, or a parse failure all give the default, e.g.
     * {"a":"{\"costType\":\"x\"}"} with id "a" yields type "x".
     */
    private CostInfo getShowCost(JSONObject dataJSON, String id) {
        if (TextUtils.isEmpty(id)) {
            return getDeaultCostInfo();
        }
        if (dataJSON == null) {
            return getDeaultCostInfo();
        }
        String costString = dataJSON.getString(id);
        if (TextUtils.isEmpty(costString)) {
            return getDeaultCostInfo();
        }
        try {
            return JSON.parseObject(costString, CostInfo.class);
        } catch (Exception ex) {
            return getDeaultCostInfo();
        }
    }

    /**
     * Hour 24 rolls the lenient calendar over to 00:00 of the next day, so with minutes, seconds
     * and milliseconds zeroed this returns the coming midnight in the default time zone, e.g.
     * 15:30 gives 00:00 tomorrow.
     */
    public static long getTimesnight() {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 24);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.MILLISECOND, 0);

        return cal.getTimeInMillis();
    }
}
