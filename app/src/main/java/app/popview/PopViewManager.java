/*
 * Tracks floating pop-up requests in a shared map and drives their lifecycle from the hosting
 * Activity or Fragment. showRequest and showDebug run on the main thread only, skip a key that is
 * already present, start an H5 data prefetch for the URL, and then store a PopViewRequest. The
 * dismiss, hide, resume and fragment-update methods walk the map and forward lifecycle events to
 * matching requests, and removeRequest drops an entry by its task id. Each method first asks
 * InstrumentAPI whether a dispatch is registered for it; if one is, the call goes to $surgeonFlag
 * and the local body is skipped.
 */
package app.popview;

import android.app.Activity;
import android.net.Uri;
import android.os.Looper;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.compute.interactive.InteractiveManager;
import com.alibaba.wireless.compute.interactive.InteractiveScene;
import com.alibaba.wireless.popview.PopViewRequest;
import com.alibaba.wireless.rehoboam.debug.DebugActivity;
import com.alibaba.wireless.rehoboam.monitor.ComputeMonitor;
import com.alibaba.wireless.rehoboam.runtime.RunTimeManager;

import app.lifecycle2.PageLifecycleListener;

import com.taobao.application.common.ApmFacade;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import dataprefetch.H5DataPrefetcher;

/**
 *
 * PopView 管理器
 * 管理PopView 生命周期
 */
public final class PopViewManager{
    /**
     * Checked at the top of every method; while InstrumentAPI reports no support, the plain Java
     * body below it runs.
     */
    private static transient ISurgeon $surgeonFlag;
    /**
     * Built when the class loads, so the constructor's listener registration happens at that
     * point.
     */
    public final static PopViewManager INSTANCE = new PopViewManager();
    /**
     * Keyed by requestKey for scene requests and by "SimpleClassName@url" for debug requests. A
     * ConcurrentHashMap lets the lifecycle loops keep iterating even if entries are removed during
     * the walk.
     */
    public final ConcurrentHashMap<String, PopViewRequest> requests = new ConcurrentHashMap<>();

    /**
     * Each construction hands a new PageLifecycleListener to InteractiveManager, so creating
     * further instances repeats that call.
     */
    public PopViewManager() {
        PageLifecycleListener listener = new PageLifecycleListener();
        InteractiveManager.getInstance().setPageInteractiveListener(listener);
    }

    /**
     * Throws IllegalArgumentException when called off the main thread and returns quietly on it;
     * both show paths call this before touching the map.
     */
    public static void checkMainThread() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "11")) {
            iSurgeon.surgeon$dispatch("11", new Object[]{"PopViewManager#show()"});
            return;
        }
        ISurgeon mainThreadSurgeon = $surgeonFlag;
        // With the dispatch, the returned boolean is negated, so a true result means main thread.
        // Without it, the main Looper is compared by reference with the calling thread's Looper,
        // which differs on any non-main thread.
        boolean onBackgroundThread = InstrumentAPI.support(mainThreadSurgeon, "12")
                ? !((Boolean) mainThreadSurgeon.surgeon$dispatch("12", new Object[0])).booleanValue()
                : Looper.getMainLooper() != Looper.myLooper();
        if (!onBackgroundThread) {
            return;
        }
        throw new IllegalArgumentException(String.format("You cannot call %s() on a background thread.", "PopViewManager#show()"));
    }

    public static PopViewManager getInstance() {
        ISurgeon iSurgeon = $surgeonFlag;
        return !InstrumentAPI.support(iSurgeon, "1") ? INSTANCE : (PopViewManager) iSurgeon.surgeon$dispatch("1", new Object[0]);
    }

    /**
     * Only the exact string "Page_Home" counts, so a null or differently cased name gives false.
     * Home pages get the looser scene matching in showRequest.
     */
    public final boolean isHomePage(String pageName) {
        ISurgeon iSurgeon = $surgeonFlag;
        return !InstrumentAPI.support(iSurgeon, "4") ? "Page_Home".equals(pageName) : ((Boolean) iSurgeon.surgeon$dispatch("4", new Object[]{this, pageName})).booleanValue();
    }

    /**
     * Matches requests to the Activity by reference, not equals. The loop calls
     * destroyOnMainThread but does not remove the map entry itself.
     */
    public final void dismissForActivity(Activity activity) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "9")) {
            iSurgeon.surgeon$dispatch("9", new Object[]{this, activity});
            return;
        }
        Iterator<Map.Entry<String, PopViewRequest>> it = requests.entrySet().iterator();
        while (it.hasNext()) {
            PopViewRequest value = it.next().getValue();
            if (value != null && value.getActivity() == activity) {
                value.destroyOnMainThread();
            }
        }
    }

    /**
     * Sends onBackground to every request owned by this Activity; entries stay in the map so
     * resumeForActivity can reach them later.
     */
    public final void hideForActivity(Activity activity) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "8")) {
            iSurgeon.surgeon$dispatch("8", new Object[]{this, activity});
            return;
        }
        Iterator<Map.Entry<String, PopViewRequest>> it = requests.entrySet().iterator();
        while (it.hasNext()) {
            PopViewRequest value = it.next().getValue();
            if (value != null && value.getActivity() == activity) {
                value.onBackground();
            }
        }
    }

    /**
     * Counterpart of hideForActivity: the same reference match, calling onResume.
     */
    public final void resumeForActivity(Activity activity) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "7")) {
            iSurgeon.surgeon$dispatch("7", new Object[]{this, activity});
            return;
        }
        Iterator<Map.Entry<String, PopViewRequest>> it = requests.entrySet().iterator();
        while (it.hasNext()) {
            PopViewRequest value = it.next().getValue();
            if (value != null && value.getActivity() == activity) {
                value.onResume();
            }
        }
    }

    /**
     * Only requests whose Activity is the current top Activity are touched. Among them, the one
     * tied to this fragment becomes visible and resumed, and all others are hidden and
     * backgrounded. For example, with top-Activity requests for fragments A and B, passing B shows
     * B's pop-up and backgrounds A's.
     */
    public final void updateForFragment(Fragment fragment) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "10")) {
            iSurgeon.surgeon$dispatch("10", new Object[]{this, fragment});
            return;
        }
        Iterator<Map.Entry<String, PopViewRequest>> it = requests.entrySet().iterator();
        while (it.hasNext()) {
            PopViewRequest value = it.next().getValue();
            if (value != null && value.getActivity() == ApmFacade.getTopActivity()) {
                if (value.getFragment() == fragment) {
                    value.setVisible(true);
                    value.onResume();
                } else {
                    value.setVisible(false);
                    value.onBackground();
                }
            }
        }
    }

    /**
     * Removes by the request's own task id, which must be the same key it was stored under for the
     * entry to go.
     */
    public void removeRequest(PopViewRequest popViewRequest) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "6")) {
            this.requests.remove(popViewRequest.getTaskId());
        } else {
            iSurgeon.surgeon$dispatch("6", new Object[]{this, popViewRequest});
        }
    }

    /**
     * 调试时展示浮层
     *
     * @param debugActivity  调试页面
     * @param url 浮层url
     */
    public void showDebug(DebugActivity debugActivity, String url) {
        // The debug task id joins the Activity's simple class name and the URL, e.g.
        // "DebugActivity@" + url, so one debug page can hold at most one request per URL.
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "2")) {
            checkMainThread();
            String taskId = debugActivity.getClass().getSimpleName() + "@" + url;
            if (this.requests.get(taskId) != null) {
                return;
            }
            // The prefetch starts before the request is created, so page data can load while the
            // pop-up is being set up.
            H5DataPrefetcher.getInstance().prefetch(Uri.parse(url));
            HashMap<String, String> map = new HashMap<>();
            // Debug requests carry an empty parameter map.
            requests.put(taskId,new PopViewRequest(debugActivity, taskId, url, (Map) map));
            return;
        }
        iSurgeon.surgeon$dispatch("2", new Object[]{this, debugActivity, url});
    }

    /**
     * Checks that the scene matches the package name configured for pageName, then stores the
     * request under requestKey. A duplicate key or a scene mismatch is reported through
     * ComputeMonitor and stores nothing.
     */
    public void showRequest(String requestKey, String pageName, InteractiveScene scene, String url, HashMap<String, String> map) {
        PopViewRequest requestView;
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "5")) {
            checkMainThread();
            if (this.requests.get(requestKey) != null) {
                ComputeMonitor.trackRepeatTrigger(requestKey, url, "requestMap.get");
                return;
            }
            // The prefetch runs before the scene checks, so it still happens for requests that are
            // later rejected as mismatches.
            H5DataPrefetcher.getInstance().prefetch(Uri.parse(url));
            // An empty result turns off the scene checks below, and any Activity or Fragment is
            // accepted.
            String scenePackageName = RunTimeManager.getInstance().getScenePackageName(pageName);
            if (scene.getScene() instanceof Activity) {
                Activity activity = (Activity) scene.getScene();
                // On the home page, the configured name only needs to contain the Activity's local
                // class name; on other pages it must equal the canonical class name exactly.
                if (isHomePage(pageName)) {
                    if (!TextUtils.isEmpty(scenePackageName) && !scenePackageName.contains(activity.getLocalClassName())) {
                        ComputeMonitor.trackSceneMismatch(requestKey, url, "scenePackageName.equals 1");
                        return;
                    }
                    requestView = new PopViewRequest(activity, requestKey, url, (Map) map);
                } else if (!TextUtils.isEmpty(scenePackageName) && !scenePackageName.equals(activity.getClass().getCanonicalName())) {
                    ComputeMonitor.trackSceneMismatch(requestKey, url, "scenePackageName.equals 1");
                    return;
                } else {
                    requestView = new PopViewRequest(activity, requestKey, url, (Map) map);
                }
            } else {
                // Stays null when the scene is neither an Activity nor a Fragment, and the request
                // is then dropped silently at the end.
                requestView = null;
                if (scene.getScene() instanceof Fragment) {
                    Fragment fragment = (Fragment) scene.getScene();
                    // Falls back to the top Activity when the fragment is not attached to one.
                    Activity hostActivity = fragment.getActivity() != null ? fragment.getActivity() : ApmFacade.getTopActivity();
                    if (isHomePage(pageName)) {
                        if (!TextUtils.isEmpty(scenePackageName)) {
                            // Expected form is "<activity>@<FragmentSimpleName>", e.g.
                            // "com.x.MainActivity@HomeFragment". Fewer than two parts counts as a
                            // mismatch.
                            String[] split = scenePackageName.split("@");
                            if (split.length < 2 || !split[0].contains(hostActivity.getLocalClassName()) || !split[1].equals(fragment.getClass().getSimpleName())) {
                                ComputeMonitor.trackSceneMismatch(requestKey, url, "fragment.getClass().getSimpleName()");
                                return;
                            }
                        }
                        requestView = new PopViewRequest(fragment, hostActivity, requestKey, url, (Map) map);
                    } else {
                        if (!TextUtils.isEmpty(scenePackageName)) {
                            String[] split = scenePackageName.split("@");
                            // Off the home page, the Activity part must equal the canonical name
                            // rather than just contain the local name; the fragment part is still
                            // compared with the simple class name.
                            if (split.length < 2 || !split[0].equals(hostActivity.getClass().getCanonicalName()) || !split[1].equals(fragment.getClass().getSimpleName())) {
                                ComputeMonitor.trackSceneMismatch(requestKey, url, "fragment.getClass().getSimpleName()");
                                return;
                            }
                        }
                        requestView = new PopViewRequest(fragment, hostActivity, requestKey, url, (Map) map);
                    }
                }
            }
            // Only a request that passed the scene checks reaches the map; the earlier get check
            // keeps one entry per key.
            if (requestView != null) {
                this.requests.put(requestKey, requestView);
                return;
            }
            return;
        }
        iSurgeon.surgeon$dispatch("5", new Object[]{this, requestKey, pageName, scene, url, map});
    }
}
