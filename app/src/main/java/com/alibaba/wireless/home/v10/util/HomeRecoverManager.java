/*
 * Tracks live activities and, on APM event 2, decides from configured rules whether to post a
 * RefreshPageEvent or navigate to the home URL, based on the whole seconds since the time stamped
 * on event 1 (marked in the code as going to background). Activity create and destroy callbacks
 * keep a queue whose newest entry is the page being judged, and a navigation interceptor tags that
 * entry with any popup URL it sees. Rules and the popup prefix come from the Orange namespace,
 * loaded once at construction and reloaded on updates. A rule matched through a popup URL
 * navigates home only when hasDialog finds more than one window sharing the activity window's
 * token.
 */
package com.alibaba.wireless.home.v10.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.home.v10.model.HomeRecoverEntry;
import com.alibaba.wireless.home.v10.model.HomeRecoverModel;
import com.alibaba.wireless.home.v10.model.RefreshPageEvent;
import com.alibaba.wireless.nav.Interceptor;
import com.alibaba.wireless.nav.Navn;
import com.taobao.application.common.Apm;
import com.taobao.application.common.IApmEventListener;
import com.taobao.application.common.a_2;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;

import de.greenrobot.event.EventBus;

import app.nav2.NavInterceptChecker;
import app.nav2.NavRouter;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class HomeRecoverManager {
    private final String ORANGE_CONFIG_NAME = "1688_home_recover";
    /**
     * Always non-null after init, because getOrangeConfig returns a list even on failure; the
     * update listener clears and refills this same list in place.
     */
    private ArrayList<HomeRecoverModel> ruleList;
    /**
     * Elapsed-realtime milliseconds of the last event 1, seeded in init, so an event 2 with no
     * earlier event 1 measures from manager creation.
     */
    private long toBackRoundTime = 0;
    /**
     * Prefix that marks a navigation as a popup; replaced when the config carries an interceptUrl
     * key.
     */
    private String interceptUrl = "http://popups.m.market.example/index.htm";
    private static HomeRecoverManager manager;

    /**
     * Returns the one shared instance, creating it under the class lock on first call;
     * construction registers every listener, so the first call is what starts the feature.
     */
    public static HomeRecoverManager newInstance() {
        if (null == manager) {
            synchronized (HomeRecoverManager.class){
                if (null == manager) {
                    manager = new HomeRecoverManager();
                }
            }
        }

        return manager;
    }

    /**
     * Keeps entries in creation order, so the last entry is the most recently created activity
     * still alive; the lifecycle callbacks add and remove entries and the interceptor attaches
     * popup URLs.
     */
    public class ActivityQueueManager {
        private ArrayList<HomeRecoverEntry> activities = new ArrayList();

        public void addQueue(Activity mActivity) {
            HomeRecoverEntry entry = new HomeRecoverEntry();
            // The key is the class string plus hashCode, e.g. "class com.x.MainActivity" with hash
            // 12345 gives "class com.x.MainActivity12345"; remove rebuilds it the same way to find
            // the entry.
            entry.activityKey = mActivity.getClass().toString() + mActivity.hashCode();

            // An activity without an intent is never queued, so it is never peeked or matched, and
            // its later remove finds nothing.
            if (mActivity.getIntent() == null) {
                return;
            }

            Bundle bundle = mActivity.getIntent().getExtras();
            if (bundle != null) {
                // Only the "URL" extra is read and a missing key gives an empty string; a missing
                // extras bundle leaves url at the entry's own default.
                String url = bundle.getString("URL", "");
                entry.url = url;
            }

            activities.add(entry);
        }

        /**
         * Attaches the popup URL to the newest entry; a later popup overwrites an earlier one, and
         * an empty URL or empty queue is ignored.
         */
        public void bindPopups(String popupsUrl) {
            if (!TextUtils.isEmpty(popupsUrl)) {
                HomeRecoverEntry entry = peek();
                if (entry == null) {
                    return;
                }

                entry.popupsUrl = popupsUrl;
            }
        }

        public HomeRecoverEntry peek() {
            return activities.size() > 0 ? activities.get(activities.size() - 1) : null;
        }

        /**
         * Removes only the first entry with a matching key and stops, leaving the order of the
         * rest unchanged.
         */
        public void remove(Activity mActivity) {
            String targetKey = mActivity.getClass().toString() + mActivity.hashCode();

            Iterator<HomeRecoverEntry> iterator = activities.iterator();
            HomeRecoverEntry entry;
            while (iterator.hasNext()) {
                entry = iterator.next();
                if (entry.activityKey.equals(targetKey)) {
                    iterator.remove();
                    break;
                }
            }
        }
    }

    private ActivityQueueManager queueManager;

    private IApmEventListener listener = new IApmEventListener() {

        @Override
        public void onEvent(int event) {
            // Any exception while matching or navigating is swallowed, so that event simply has no
            // effect.
            try {
                if (event == 2) {
                    HomeRecoverEntry entry = queueManager.peek();
                    if (entry == null) {
                        return;
                    }
                    long now = SystemClock.elapsedRealtime();
                    // Whole seconds, truncated: stamped at 10,000 ms and checked at 75,500 ms
                    // gives 65, which meets a rule with recoverTime 60 but not one with 66.
                    long backTime = (now - toBackRoundTime) / 1000;
                    // The loop does not stop after a match, so every matching rule runs its action
                    // in turn.
                    for (HomeRecoverModel model : ruleList) {
                        if (backTime >= model.recoverTime) {
                            // A rule applies when its pagePath is in the activity URL or the popup
                            // URL, or its non-empty activityName is in the activity key.
                            if (!(entry.url.contains(model.pagePath)
                                    || (!TextUtils.isEmpty(model.activityName) && entry.activityKey.contains(model.activityName))
                                    || entry.popupsUrl.contains(model.pagePath))) {
                                continue;
                            }

                            // 开始恢复逻辑执行
                            if (model.type == 1) {
                                EventBus.getDefault().post(new RefreshPageEvent());
                            } else if (model.type == 2) {
                                // When the popup URL contains pagePath, even if the activity URL
                                // does too, home navigation waits on hasDialog; a match through
                                // the URL or key alone navigates unconditionally.
                                if (entry.popupsUrl.contains(model.pagePath)) {
                                    if (hasDialog()) {
                                        NavRouter.create(null).navigate(Uri.parse("http://home.m.market.example/index.htm"));
                                    }
                                } else {
                                    NavRouter.create(null).navigate(Uri.parse("http://home.m.market.example/index.htm"));
                                }
                            }
                        }
                    }
                } else if (event == 1) {
                    // 记录切后台时间
                    toBackRoundTime = SystemClock.elapsedRealtime();
                }
            } catch (Exception exp) {}
        }
    };

    /**
     * Mirrors activity creation and destruction into the queue; the other callbacks do nothing.
     */
    private Apm.OnActivityLifecycleCallbacks lifecycleCallbacks = new Apm.OnActivityLifecycleCallbacks() {

        @Override
        public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle bundle) {
            queueManager.addQueue(activity);
        }

        @Override
        public void onActivityStarted(@NonNull Activity activity) {}

        @Override
        public void onActivityResumed(@NonNull Activity activity) {}

        @Override
        public void onActivityPaused(@NonNull Activity activity) {}

        @Override
        public void onActivityStopped(@NonNull Activity activity) {}

        @Override
        public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {}

        @Override
        public void onActivityDestroyed(@NonNull Activity activity) {
            queueManager.remove(activity);
        }
    };

    private Interceptor interceptor = new Interceptor() {
        @Override
        public String getKey() {
            return "home_recover_" + HomeRecoverManager.class.getName();
        }

        @Override
        public boolean intercept(Context context, Uri uri, Intent intent) {
            // Records only URIs whose full string starts with interceptUrl; returning false lets
            // every navigation proceed, so this interceptor just observes.
            if (null != uri && uri.toString().startsWith(interceptUrl)) {
                queueManager.bindPopups(uri.toString());
            }

            return false;
        }

        @Override
        public final boolean shouldIntercept(Context context, Uri uri, Intent intent) {
            return NavInterceptChecker.shouldIntercept(this, context, uri, intent);
        }

        @Override
        public void setConfig(String config) {
        }
    };

    private HomeRecoverManager() {
        init();
    }

    private void init() {
        toBackRoundTime = SystemClock.elapsedRealtime();
        // Created before the callbacks and interceptor are registered, since each dereferences
        // queueManager as soon as it fires.
        queueManager = new ActivityQueueManager();

        // 注册activity生命周期的监听
        a_2.a(lifecycleCallbacks, false);
        a_2.b(listener);
        // 注册拦截器
        Navn.from().registeInterceptor(interceptor.getKey(), interceptor);

        // Rules load before the update listener is registered so ruleList is non-null when the
        // listener calls clear on it.
        initRuleList();
        registerOrangeListener();
    }

    /**
     * Loads only when no rules are held, so existing rules are kept.
     */
    private void initRuleList() {
        if (null == ruleList || ruleList.size() == 0) {
            ruleList = getOrangeConfig();
        }
    }

    /**
     * Any read or parse failure is caught and yields an empty list, never null.
     */
    private ArrayList<HomeRecoverModel> getOrangeConfig() {
        ArrayList<HomeRecoverModel> result = new ArrayList<>();

        try {
            String config = OrangeConfig.getInstance().getCustomConfig(ORANGE_CONFIG_NAME, "");
            JSONObject jsonConfig = JSON.parseObject(config);
            parseOrangeConfig(result, jsonConfig);
        } catch (Exception exp) {
        }

        return result;
    }

    /**
     * Appends to result without clearing it; a null config leaves both result and interceptUrl
     * unchanged, and each element of recoverList becomes one HomeRecoverModel.
     */
    private void parseOrangeConfig(ArrayList<HomeRecoverModel> result, JSONObject jsonConfig) {
        if (null != jsonConfig) {
            if (jsonConfig.containsKey("interceptUrl")) {
                interceptUrl = jsonConfig.getString("interceptUrl");
            }

            if (jsonConfig.containsKey("recoverList")) {
                JSONArray element = jsonConfig.getJSONArray("recoverList");
                for (int i = 0; i < element.size(); i++) {
                    JSONObject elementJson = element.getJSONObject(i);
                    HomeRecoverModel model = new HomeRecoverModel(elementJson);
                    result.add(model);
                }
            }
        }
    }

    private void registerOrangeListener() {
        OrangeConfig.getInstance().registerListener(new String[]{ORANGE_CONFIG_NAME}, new OConfigListener() {
            @Override
            public void onConfigUpdate(String namespace, Map<String, String> extraInfo) {
                if (ORANGE_CONFIG_NAME.equals(namespace)) {
                    // An update marked fromCache is ignored once rules exist; any other update, or
                    // a cached one while the list is empty, clears and refills the list in place.
                    if (null != extraInfo && extraInfo.containsKey("fromCache") && Boolean.parseBoolean(extraInfo.get("fromCache")) && ruleList.size() > 0) {
                        return;
                    }

                    String config = OrangeConfig.getInstance().getCustomConfig(ORANGE_CONFIG_NAME, "");
                    ruleList.clear();
                    JSONObject jsonConfig = JSON.parseObject(config);
                    parseOrangeConfig(ruleList, jsonConfig);
                }
            }
        }, true);
    }

    /**
     * Reads the window manager's internal mGlobal field by reflection and collects the token of
     * each mParams entry whose class is exactly WindowManager.LayoutParams; on a reflection
     * failure the trace is printed and the tokens gathered so far are returned.
     */
    private List<IBinder> getWindowTokens(WindowManager wm) {
        ArrayList<IBinder> tokens = new ArrayList<>();
        try {
            Field fieldGlobal = wm.getClass().getDeclaredField("mGlobal");
            fieldGlobal.setAccessible(true);
            Object wmGlobal = fieldGlobal.get(wm);
            Field fieldViews = wmGlobal.getClass().getDeclaredField("mParams");
            fieldViews.setAccessible(true);
            ArrayList viewParamsList = (ArrayList) fieldViews.get(wmGlobal);
            for (int i = 0; i < viewParamsList.size(); i++) {
                Object viewParams = viewParamsList.get(i);
                Class clz = viewParams.getClass();
                if ("android.view.WindowManager$LayoutParams".equals(clz.getName())) {
                    Field fieldToken = clz.getDeclaredField("token");
                    fieldToken.setAccessible(true);
                    IBinder token = (IBinder) fieldToken.get(viewParams);
                    tokens.add(token);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return tokens;
    }

    /**
     * Same reflection path through mGlobal but over mRoots, collecting mView of each ViewRootImpl;
     * hasDialog pairs this list with the token list index for index.
     */
    private List<View> getWindowViews(WindowManager wm) {
        ArrayList<View> views = new ArrayList<>();
        try {
            Field fieldGlobal = wm.getClass().getDeclaredField("mGlobal");
            fieldGlobal.setAccessible(true);
            Object wmGlobal = fieldGlobal.get(wm);
            Field fieldViews = wmGlobal.getClass().getDeclaredField("mRoots");
            fieldViews.setAccessible(true);
            ArrayList viewRootsList = (ArrayList) fieldViews.get(wmGlobal);
            for (int i = 0; i < viewRootsList.size(); i++) {
                Object viewRoot = viewRootsList.get(i);
                Class clz = viewRoot.getClass();
                if ("android.view.ViewRootImpl".equals(clz.getName())) {
                    Field fieldView = clz.getDeclaredField("mView");
                    fieldView.setAccessible(true);
                    View view = (View) fieldView.get(viewRoot);
                    views.add(view);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return views;
    }

    /**
     * Finds the current activity's decor view among the root views, takes the token at the same
     * index and counts windows holding it. Example: tokens [T, T, U] with the decor at index 0
     * gives count 2 and true; a lone activity window gives 1 and false. A decor view not found, or
     * an index past the token list, leaves the count at 0 and returns false.
     */
    public boolean hasDialog() {
        int count = 0;

        Activity activity = a_2.f();
        WindowManager wm = activity.getWindowManager();
        View decorView = activity.getWindow().getDecorView();
        List<IBinder> tokens = getWindowTokens(wm);
        List<View> views = getWindowViews(wm);
        int index = -1;
        for (int j = 0; j < views.size(); j++) {
            View view = views.get(j);
            if (view.equals(decorView)) {
                index = j;
                break;
            }
        }

        if (index >= 0 && index < tokens.size()) {
            IBinder token = tokens.get(index);
            for (IBinder it : tokens) {
                if (it != null && it.equals(token)) {
                    count++;
                }
            }
        }

        return count > 1;
    }
}
