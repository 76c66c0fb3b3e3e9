/*
 * Tracks pending pop-up requests per page and forwards page lifecycle events to them. Each show
 * variant must run on the main thread. It submits the URL for H5 preloading, builds a
 * PopViewRequest bound to an Activity and optionally a Fragment, and stores it under a task id. A
 * second show with a stored task id is ignored until remove drops that id. The onActivity and
 * onFragment callbacks scan the stored requests and resume, background, hide or destroy those
 * bound to the given page.
 */
package com.alibaba.wireless.popview;

import android.app.Activity;
import android.net.Uri;
import android.os.Looper;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.alibaba.wireless.compute.interactive.InteractiveManager;
import com.alibaba.wireless.compute.interactive.InteractiveScene;
import com.alibaba.wireless.container.zenlarex.preload.H5PreloadRequestManager;
import com.alibaba.wireless.popview.lifecycle.PopLifeCycleManager;
import com.alibaba.wireless.rehoboam.monitor.ComputeMonitor;
import com.alibaba.wireless.rehoboam.runtime.RunTimeManager;
import com.taobao.application.common.ApmManager;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PopViewManager {
    /**
     * Keyed by task id, this map holds at most one request per id. The lifecycle callbacks iterate
     * over it while destroyed requests free their own entries.
     */
    private ConcurrentHashMap<String, PopViewRequest> requestMap;
    private PopLifeCycleManager lifeCycleManager;
    private static PopViewManager instance = new PopViewManager();
    private PopViewManager() {
        requestMap = new ConcurrentHashMap<>();
        lifeCycleManager = new PopLifeCycleManager();
        // Registering here ties the listener to the eagerly built singleton, so it is in place as
        // soon as the class is loaded.
        InteractiveManager.getInstance().setPageInteractiveListener(lifeCycleManager);
    }
    public static PopViewManager getInstance() {
        return instance;
    }

    public void show(Activity activity, String url) {
        assertOnMainThread("PopViewManager#show()");
        String taskId = activity.getClass().getSimpleName() + "@" + url;
        if (requestMap.get(taskId) != null) return;
        Uri uri = Uri.parse(url);
        H5PreloadRequestManager.getInstance().submitPage(uri);
        Map<String, Object> extras = new HashMap<>();
        PopViewRequest request = new PopViewRequest(activity, taskId, url, extras);
        requestMap.put(taskId, request);
    }

    public void show(Fragment fragment, String url) {
        assertOnMainThread("PopViewManager#show()");
        String taskId = fragment.getClass().getSimpleName() + "@" + url;
        if (requestMap.get(taskId) != null) return;
        Uri uri = Uri.parse(url);
        H5PreloadRequestManager.getInstance().submitPage(uri);
        Map<String, Object> extras = new HashMap<>();
        Activity attachActivity;
        if (fragment.getActivity() != null) {
            attachActivity = fragment.getActivity();
        } else {
            // A detached fragment is bound to whatever Activity is currently on top.
            attachActivity = ApmManager.getTopActivity();
        }
        PopViewRequest request = new PopViewRequest(fragment, attachActivity, taskId, url, extras);
        requestMap.put(taskId, request);
    }

    private boolean isHomePage(String sceneClassPrefix) {
        return "Page_Home".equals(sceneClassPrefix);
    }

    /**
     * Unlike the other show methods, the caller supplies the task id. The scene must also match
     * the page that RunTimeManager registers for sceneClassPrefix. A mismatch is reported to
     * ComputeMonitor, and no request is stored.
     */
    public void show(String taskId, String sceneClassPrefix, InteractiveScene scene, String url, Map<String, Object> extras) {
        assertOnMainThread("PopViewManager#show()");
        if (requestMap.get(taskId) != null) {
            ComputeMonitor.trackRepeatTrigger(taskId, url, "requestMap.get");
            return;
        }
        Uri uri = Uri.parse(url);
        H5PreloadRequestManager.getInstance().submitPage(uri);
        String scenePackageName = RunTimeManager.getInstance().getScenePackageName(sceneClassPrefix);
        PopViewRequest request = null;

        if (scene.getScene() instanceof Activity) {
            Activity activity = (Activity) scene.getScene();
            // The home page gets a looser check, where the registered name only has to contain the
            // Activity's local class name. Other pages need an exact canonical-name match. An
            // empty registered name skips the check entirely.
            if (isHomePage(sceneClassPrefix)) {
                if (!TextUtils.isEmpty(scenePackageName) && !scenePackageName.contains(activity.getLocalClassName())) {
                    ComputeMonitor.trackSceneMismatch(taskId, url, "scenePackageName.equals 1");
                    return;
                }
                request = new PopViewRequest(activity, taskId, url, extras);
            } else {
                if (!TextUtils.isEmpty(scenePackageName) && !scenePackageName.equals(activity.getClass().getCanonicalName())) {
                    ComputeMonitor.trackSceneMismatch(taskId, url, "scenePackageName.equals 1");
                    return;
                }
                request = new PopViewRequest(activity, taskId, url, extras);
            }
        } else if (scene.getScene() instanceof Fragment) {
            Fragment fragment = (Fragment) scene.getScene();
            Activity attachActivity;
            if (fragment.getActivity() != null) {
                attachActivity = fragment.getActivity();
            } else {
                attachActivity = ApmManager.getTopActivity();
            }
            if (isHomePage(sceneClassPrefix)) {
                if (!TextUtils.isEmpty(scenePackageName)) {
                    // The registered value is read as activity@FragmentSimpleName, e.g.
                    // "com.x.MainActivity@HomeFragment", and it must contain "@" for pages[1] to
                    // exist.
                    String[] pages = scenePackageName.split("@");
                    if (!pages[0].contains(attachActivity.getLocalClassName()) || !pages[1].equals(fragment.getClass().getSimpleName())) {
                        ComputeMonitor.trackSceneMismatch(taskId, url, "fragment.getClass().getSimpleName()");
                        return;
                    }
                }
            } else { // activity/fragment
                if (!TextUtils.isEmpty(scenePackageName)) {
                    String[] pages = scenePackageName.split("@");
                    if (!pages[0].equals(attachActivity.getClass().getCanonicalName()) || !pages[1].equals(fragment.getClass().getSimpleName())) {
                        ComputeMonitor.trackSceneMismatch(taskId, url, "fragment.getClass().getSimpleName()");
                        return;
                    }
                }
            }
            request = new PopViewRequest(fragment, attachActivity, taskId, url, extras);
        }
        // A scene that is neither an Activity nor a Fragment leaves request null. Nothing is
        // stored, so a later show with this id is not blocked.
        if (request != null) {
            requestMap.put(taskId, request);
        }
    }

    /**
     * Dropping the id lets a later show with the same task id create a new request.
     */
    public void remove(PopViewRequest request) {
        requestMap.remove(request.getTaskId());
    }

    public void onActivityResume(Activity activity) {
        for (Map.Entry<String, PopViewRequest> entry : requestMap.entrySet()) {
            PopViewRequest request = entry.getValue();
            if (request == null) continue;
            // Matching is by identity, so only requests bound to this exact Activity instance are
            // resumed.
            if (request.getActivity() == activity) {
                request.onResume();
            }
        }
    }

    public void onActivityPause(Activity activity) {
        for (Map.Entry<String, PopViewRequest> entry : requestMap.entrySet()) {
            PopViewRequest request = entry.getValue();
            if (request == null) continue;
            if (request.getActivity() == activity) {
                request.onBackground();
            }
        }
    }

    public void onActivityDestroy(Activity activity) {
        // ConcurrentHashMap iteration is weakly consistent, so entries removed by destroy during
        // the loop raise no ConcurrentModificationException.
        for (Map.Entry<String, PopViewRequest> entry : requestMap.entrySet()) {
            PopViewRequest request = entry.getValue();
            if (request == null) continue;
            if (request.getActivity() == activity) {
                // Destroys the view and frees the entry in requestMap.
                request.destroy();
            }
        }
    }

    public void onFragmentResume(Fragment fragment) {
        for (Map.Entry<String, PopViewRequest> entry : requestMap.entrySet()) {
            PopViewRequest request = entry.getValue();
            if (request == null) continue;
            // Only requests on the top Activity are touched. The request bound to the resumed
            // fragment is shown and resumed, and the other requests on that Activity are hidden
            // and backgrounded.
            if (request.getActivity() == ApmManager.getTopActivity()) {
                if (request.getFragment() == fragment) {
                    request.setVisible(true);
                    request.onResume();
                } else {
                    request.setVisible(false);
                    request.onBackground();
                }
            }
        }
    }

    private static void assertOnMainThread(String methodName) {
        if (!isOnMainThread()) {
            // Off the main thread this throws, so show never changes the map or starts preloading
            // from a worker thread.
            throw new IllegalArgumentException(String.format("You cannot call %s() on a background thread.", methodName));
        }
    }

    private static boolean isOnMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }
}
