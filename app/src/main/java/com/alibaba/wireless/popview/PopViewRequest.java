/*
 * Holds one pop view: an InteractionWebView for the page at url, wrapped full size in a
 * PenetrateFrame, together with the task id, params and a status. show() finds or creates a single
 * PopViewContainer in the Activity's window and adds the frame to its canvas at the level that
 * parseLayerType reads from the url, setting SHOWING. destroy() blanks and tears down the web
 * view, detaches the frame, removes the request from PopViewManager and sets REMOVED.
 * destroyOnMainThread() runs destroy() directly on the main thread and otherwise posts it through
 * Handler_. The Activity and Fragment sit behind weak references, so getActivity() and
 * getFragment() may return null.
 */
package com.alibaba.wireless.popview;

import android.app.Activity;
import android.net.Uri;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.alibaba.wireless.R;
import com.alibaba.wireless.popview.view.PenetrateFrame;
import com.alibaba.wireless.popview.view.PopViewContainer;
import com.alibaba.wireless.popview.view.h5.InteractionWebView;
import com.alibaba.wireless.rehoboam.monitor.ComputeMonitor;
import com.alibaba.wireless.util.Handler_;
import com.uc.webview.export.WebView;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import app.systembar.SystemBarUtils;

/**
 * PopView的请求
 */
public final class PopViewRequest {
    /**
     * When non-empty, this must parse as a long, because show() passes Long.parseLong(taskId) to
     * ComputeMonitor; a non-numeric id throws NumberFormatException there.
     */
    public final String taskId;

    /**
     * destroy() sets this to null, which is why onBackground and onResume check it first.
     */
    public InteractionWebView webView;

    /**
     * This frame, not the web view, is what show() adds to the container canvas and what
     * setVisible toggles.
     */
    public final PenetrateFrame penetrateFrame;
    public final WeakReference<Activity> activityRef;
    /**
     * The Activity-only constructor leaves this null, and getFragment() allows for that.
     */
    public WeakReference<Fragment> fragmentRef;
    /**
     * The level from parseLayerType, in the range 0 to 9.
     */
    public final int layerType;
    public final String url;
    public Status status;
    public PopViewContainer container;
    public final Map<String, Object> params;

    /**
     * Within this class only READY (constructors), SHOWING (show) and REMOVED (destroy) are ever
     * assigned.
     */
    public enum Status {
        /* 将待添加到父容器 */
        READY,
        /* 已销毁，将被移除显示 */
        REMOVED,
        /* 强制移除 */
        FORCE_REMOVED,
        /* 挂起 */
        SUSPENDED,
        /* 正在展现中 */
        SHOWING
    }

    /**
     * The web view and frame are built at once from the activity passed in, and status starts at
     * READY.
     */
    public PopViewRequest(Fragment fragment, Activity activity, String taskId, String url, Map<String, Object> param) {
        this.fragmentRef = new WeakReference<>(fragment);
        this.activityRef = new WeakReference<>(activity);
        this.taskId = taskId;
        this.url = url;
        this.layerType = parseLayerType(this.url);
        this.params = param;
        this.webView = new InteractionWebView(activity, this);
        this.penetrateFrame = new PenetrateFrame(activity);
        this.penetrateFrame.addView(this.webView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        this.status = Status.READY;
    }

    /**
     * Same setup as the Fragment constructor, but fragmentRef stays null.
     */
    public PopViewRequest(Activity activity, String taskId, String url, Map<String, Object> param) {
        this.activityRef = new WeakReference<>(activity);
        this.taskId = taskId;
        this.url = url;
        this.layerType = parseLayerType(this.url);
        this.params = param;
        this.webView = new InteractionWebView(activity, this);
        this.penetrateFrame = new PenetrateFrame(activity);
        this.penetrateFrame.addView(this.webView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        this.status = Status.READY;
    }

    public final void destroyOnMainThread() {
        // Compares thread ids to tell whether the caller is already on the main looper's thread.
        if (Thread.currentThread().getId() == Looper.getMainLooper().getThread().getId()) {
            destroy();
        } else {
            Handler_.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    destroy();
                }
            });
        }
    }

    public final void show() {
        // Once destroy() has set REMOVED, show() returns here without adding anything.
        if (this.status == Status.REMOVED) {
            return;// 如果已经删除,不显示
        }
        /*
        没有把弹层中立添加到某个容器上，添加到Activity的最顶端.
         */
        Activity activity = activityRef.get();
        if (activity != null && !activity.isFinishing()) {
            Window window = activity.getWindow();
            // The container is looked up by a fixed id, so requests shown in one window share one
            // PopViewContainer. Only the first request creates it and adds it on top of the
            // content.
            container = (PopViewContainer) window.findViewById(R.id.popview_layermanager_container_id);
            if (container == null) {
                PopViewContainer frameLayout = new PopViewContainer(activity);
                frameLayout.setId(R.id.popview_layermanager_container_id);
                frameLayout.setVisibility(View.VISIBLE);
                activity.getWindow().addContentView(frameLayout, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                frameLayout.bringToFront();
                container = frameLayout;
            }

        }
        // If the Activity was null or finishing and no container had been found before, nothing is
        // added and status is left as it was.
        if (container != null) {
            boolean isFullScreen = SystemBarUtils.isFullScreen(activityRef.get());
            //考虑到沉浸式状态栏，画布添加到全屏布局中
            container.getCanvas().addViewByLevel(this.penetrateFrame, layerType, isFullScreen);

            this.status = Status.SHOWING;
            // A non-empty task id is reported to ComputeMonitor as finished once the frame is on
            // the canvas.
            if (!TextUtils.isEmpty(taskId)) {
                ComputeMonitor.taskFinish(Long.parseLong(taskId), true);
            }
        }
    }

    public final Activity getActivity() {
        return activityRef.get();
    }

    public final Fragment getFragment() {
        return fragmentRef != null ? fragmentRef.get() : null;
    }

    /**
     * Maps the url's layerType query value to a level. For example, "…?layerType=resident30" gives
     * 2 and "huodong100" gives 9; a missing, empty or unlisted value gives 0.
     */
    public final int parseLayerType(String url) {
        Uri uri = Uri.parse(url);
        String type = uri.getQueryParameter("layerType");
        if (!TextUtils.isEmpty(type)) {
            switch (type) {
                case "resident20":
                    return 1;
                case "resident30":
                    return 2;
                case "custom40":
                    return 3;
                case "custom50":
                    return 4;
                case "custom60":
                    return 5;
                case "huodong70":
                    return 6;
                case "huodong80":
                    return 7;
                case "huodong90":
                    return 8;
                case "huodong100":
                    return 9;
            }
        }
        return 0;
    }

    public final Map<String, Object> getParams() {
        return params;
    }

    public final String getTaskId() {
        return taskId;
    }

    public final String getUrl() {
        return url;
    }

    public final void onBackground() {
        if (webView != null) {
            webView.fireEvent("WV.Event.APP.Background", "{}");
        }
    }

    /**
     * about:blank is loaded and JavaScript turned off before the web view is removed and
     * destroyed. The try blocks swallow any error, so the PopViewManager removal and the REMOVED
     * status at the end still happen if teardown throws.
     */
    public final void destroy() {
        try {
            if (this.webView != null) {
                this.webView.loadUrl("about:blank");
                if (this.webView instanceof WebView) {
                    WebView wevbview = (WebView) this.webView;
                    wevbview.getSettings().setJavaScriptEnabled(false);

                }
                ViewParent parent = this.webView.getParent();
                try {
                    if (parent != null) {
                        this.penetrateFrame.removeView(this.webView);
                    }
                    // Removes the frame from the canvas that show() added it to.
                    if (this.penetrateFrame.getParent() != null) {
                        ((ViewGroup) this.penetrateFrame.getParent()).removeView(this.penetrateFrame);
                    }
                    if (this.webView != null) {
                        this.webView.destroy();
                    }
                    this.webView = null;
                } catch (Throwable e) {
                }
            }
        } catch (Throwable e) {
        }
        PopViewManager.getInstance().remove(this);
        this.status = Status.REMOVED;
    }

    public final void setVisible(boolean isShow) {

        // GONE rather than INVISIBLE, so a hidden frame also takes no layout space.
        int visible = isShow ? View.VISIBLE : View.GONE;
        this.penetrateFrame.setVisibility(visible);
    }

    /**
     * Mirrors onBackground, sending the page the matching active event.
     */
    public void onResume() {
        if (webView != null) {
            webView.fireEvent("WV.Event.APP.Active", "{}");
        }
    }
}
