/*
 * Builds and removes the full-screen loading and error overlays inside an app's content container
 * while a tiny app starts. The methods share no fields and find the overlays again only by view
 * id: the loading title bar carries app_loading_view and the error container carries
 * app_error_view. showAppLoading reuses or builds the loading bar, and updateAppInfo refreshes it.
 * onAppLoadError replaces the loading bar with an error container. onRenderSuccess schedules a
 * delayed hide, and hideAppLoading can cancel that hide. contentView is cast to ViewGroup in most
 * methods, so it must be one.
 */
package com.alibaba.triver.kit.impl;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.Page;
import com.alibaba.triver.kit.api.TinyApp;
import com.alibaba.triver.kit.api.model.EntryInfo;
import com.alibaba.triver.kit.api.model.ErrorInfo;
import com.alibaba.triver.kit.api.model.FrameType;
import com.alibaba.triver.kit.api.model.WindowInfoModel;
import com.alibaba.triver.kit.api.proxy.IAppLoadProxy;
import com.alibaba.triver.kit.api.proxy.IPageLoadProxy;
import com.alibaba.triver.kit.api.widget.Action;
import com.alibaba.triver.kit.api.widget.ITitleBar;
import com.alibaba.triver.kit.api.widget.ITitleView;
import com.alibaba.triver.kit.api.widget.action.ICloseableAction;
import com.alibaba.triver.kit.api.widget.action.ILoadingAction;
import com.alibaba.triver.kit.widget.PriLoadingTitleBar;
import com.alibaba.triver.kit.widget.PubLoadingTitleBar;
import com.alibaba.triver.kit.widget.ToolsLoadingTitleBar;
import com.alibaba.triver.kit.widget.action.PriErrorAction;
import com.alibaba.triver.kit.widget.action.ToolsLoadingAction;
import com.alibaba.wireless.R;
import com.alibaba.wireless.belrevia.Dog;

public class AppLoadProxyImpl implements IAppLoadProxy {

    private static final String TAG = "AppLoadProxyImpl";

    static {
        Dog.watch(459, "com.taobao.android:triver_kit");
        Dog.watch(3, "com.taobao.android:triver_kit_api");
    }

    /**
     * Any earlier error container is removed first, so a retry shows loading instead of the old
     * error. If a loading bar is already in the tree, it is only made visible and given the new
     * name and logo. Otherwise a new bar is built and added on top of the existing children.
     */
    @Override
    public void showAppLoading(View contentView, final TinyApp app, EntryInfo entryInfo) {
        ViewGroup viewGroup = (ViewGroup)contentView;
        View errorView = viewGroup.findViewById(R.id.app_error_view);
        if (errorView != null) {
            viewGroup.removeView(errorView);
        }
        ITitleView titleView = getLoadingView(contentView);
        if (titleView != null) {
            titleView.getContentView().setVisibility(View.VISIBLE);
            titleView.setTitle(entryInfo.appName);
            titleView.setLogo(entryInfo.appLogo);
            contentView.setVisibility(View.VISIBLE);

            // Returning here keeps a second call from stacking a duplicate loading bar.
            return;
        }
        ITitleBar titleBar;
        // The public frame type is checked first and gives PubLoadingTitleBar. A non-public app
        // gives ToolsLoadingTitleBar when extraInfo marks a tool frame or appType is "4"; any
        // other case gives PriLoadingTitleBar.
        if (FrameType.isPub(entryInfo.frameType)) {
            titleBar = new PubLoadingTitleBar(getActivity(contentView));
        } else {
            if (isTools(entryInfo.extraInfo) || "4".equals(entryInfo.appType)) {
                titleBar = new ToolsLoadingTitleBar(getActivity(contentView));
            } else {
                titleBar = new PriLoadingTitleBar(getActivity(contentView));
            }
        }
        // Only bars that expose a close action get a listener. Tapping close exits the app when
        // one was passed in, and does nothing when app is null.
        ICloseableAction closeableAction = titleBar.getAction(ICloseableAction.class);
        if (closeableAction != null) {
            closeableAction.setOnCloseClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (app != null) {
                        app.exit();
                    }
                }
            });
        }

        // The white background covers the content beneath the overlay. Only the name is given to
        // setTitle; the other three arguments are null or empty.
        titleBar.getContentView().setBackgroundResource(android.R.color.white);
        titleBar.setTitle(entryInfo.appName, null, "", null);
        titleBar.setLogo(entryInfo.appLogo);
        // getLoadingView searches for this id. Without it the bar would be shown but never found
        // again, so it could not be updated or hidden.
        titleBar.getContentView().setId(R.id.app_loading_view);
        ViewGroup.LayoutParams layoutParams = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT);

        viewGroup.addView(titleBar.getContentView(), layoutParams);
        contentView.setVisibility(View.VISIBLE);
    }

    /**
     * The anonymous Page below answers with fixed values: it is the home page, cannot go back,
     * returns the given app, and gives null or does nothing for path, params, capture, reload and
     * scroll. This lets the error view and title bar be built without a real page.
     */
    @Override
    public void onAppLoadError(final View contentView, final TinyApp app, ErrorInfo errorInfo) {
        Page fakePage = new Page() {
            @Override
            public void applyTransparentTitle(boolean newTransparentTitle) {

            }

            @Override
            public boolean isHomePage() {
                return true;
            }

            @Override
            public boolean isTabPage() {
                return false;
            }

            @Override
            public boolean isFirstTab() {
                return false;
            }

            @Override
            public boolean isStartPage() {
                return false;
            }

            @Override
            public boolean canGoback() {
                return false;
            }

            @Override
            public TinyApp getApp() {
                return app;
            }

            @Override
            public int getIndex() {
                return 0;
            }

            @Override
            public Bitmap captureView() {
                return null;
            }

            @Override
            public void reload() {

            }

            @Override
            public String getPagePath() {
                return null;
            }

            @Override
            public Bundle getSceneParams() {
                return null;
            }

            @Override
            public Bundle getStartParams() {
                return null;
            }

            @Override
            public void scrollToTop() {

            }

            @Override
            public WindowInfoModel getWindowInfo() {
                // This is the fixed window style for the error screen's title bar: a #666666 bar
                // colour, light text, not translucent, with the navigation bar shown.
                WindowInfoModel windowInfoModel = new WindowInfoModel();
                windowInfoModel.titleBarColor = "#666666";
                windowInfoModel.navigationBarTextStyle = "light";
                windowInfoModel.translucent = false;
                windowInfoModel.showNavigationBar = true;
                return windowInfoModel;
            }
        };
        // The loading bar is removed so it does not stay stacked over the error view.
        ITitleView loadingTitleView = getLoadingView(contentView);
        if (loadingTitleView != null) {
            ((ViewGroup)contentView).removeView(loadingTitleView.getContentView());
        }
        ViewGroup viewGroup = (ViewGroup)contentView;
        ViewGroup errorView = (ViewGroup)viewGroup.findViewById(R.id.app_error_view);
        // When an error container already exists, only its child at index 0 is replaced. That
        // child is the error view, since a title bar, when present, was added after it. This keeps
        // the container and its bar in place.
        if (errorView != null) {
            errorView.removeViewAt(0);
            errorView.addView(getErrorView(getActivity(contentView), fakePage, errorInfo), 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            contentView.setVisibility(View.VISIBLE);
        } else {
            FrameLayout errorViewContainer = new FrameLayout(getActivity(contentView));
            errorViewContainer.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            errorViewContainer.addView(getErrorView(getActivity(contentView), fakePage, errorInfo), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            errorViewContainer.setId(R.id.app_error_view);
            // A non-embedded app gets a title bar from the registered IPageLoadProxy, attached to
            // the page above. The container's own top margin is then set to that bar's height.
            if (!app.isEmbedApp()) {
                ITitleBar titleBar = RVProxy.get(IPageLoadProxy.class).getTitleBar(getActivity(contentView), app);
                titleBar.attachPage(fakePage);
                errorViewContainer.addView(titleBar.getContentView(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                FrameLayout.LayoutParams errorViewLp = (FrameLayout.LayoutParams)errorViewContainer.getLayoutParams();
                errorViewLp.setMargins(0, titleBar.getBarHeight(), 0, 0);
            }
            // The container is added with the layout params set above, including any top margin.
            viewGroup.addView(errorViewContainer, errorViewContainer.getLayoutParams());
            contentView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * The Activity is found in this order: the view's own context, then the context of an
     * android.R.id.content view found under contentView, and last the top activity reported by
     * RVEnvironmentService.
     */
    protected Activity getActivity(View contentView) {
        if (contentView.getContext() instanceof Activity) {
            return (Activity)contentView.getContext();
        }
        final View androidContent = contentView.findViewById(android.R.id.content);
        if (androidContent != null && androidContent.getContext() instanceof Activity) {
            return (Activity)androidContent.getContext();
        }
        return RVProxy.get(RVEnvironmentService.class).getTopActivity().get();
    }

    /**
     * The error view is built by a PriErrorAction attached to the given page, with true passed to
     * showErrorInfo. PageLoadProxyImpl.getErrorView follows the same steps but passes false.
     */
    @Override
    public View getErrorView(Context context, final Page page, ErrorInfo errorInfo) {
        PriErrorAction priErrorAction = new PriErrorAction();
        priErrorAction.attatchPage(page);
        View errorView = priErrorAction.getView(context);
        priErrorAction.showErrorInfo(errorInfo, true);
        return errorView;
    }

    /**
     * The loading bar is updated only when it exists and subBizType is not "14". For appType "4",
     * the loading action is swapped for a ToolsLoadingAction unless it already is one, so repeated
     * calls do not add more actions.
     */
    @Override
    public void updateAppInfo(View contentView, EntryInfo entryInfo) {
        ITitleView loadingView = getLoadingView(contentView);
        if (loadingView != null && !"14".equals(entryInfo.subBizType)) {
            if ("4".equals(entryInfo.appType)) {
                Action loadingAction = (Action)loadingView.getAction(ILoadingAction.class);
                if (!(loadingAction instanceof ToolsLoadingAction)) {
                    loadingView.removeAction(loadingAction);
                    loadingView.addBottomAction(new ToolsLoadingAction());
                }
            }
            loadingView.setLogo(entryInfo.appLogo);
            loadingView.setTitle(entryInfo.appName);
        }
    }

    /**
     * The id is searched among contentView and its descendants. The result is null when nothing
     * has that id, or when the view found is not an ITitleView.
     */
    protected ITitleView getLoadingView(View contentView) {
        ViewGroup viewGroup = (ViewGroup)contentView;
        View contentLoadingView = viewGroup.findViewById(R.id.app_loading_view);
        if (contentLoadingView instanceof ITitleView) {
            return (ITitleView)contentLoadingView;
        }
        return null;
    }

    /**
     * The container is hidden only when its context is an Activity. Each visibility change runs
     * directly on the main thread; from any other thread it is posted to the UI executor.
     */
    @Override
    public void hideAppLoading(final View contentView) {
        if (contentView.getContext() instanceof Activity) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                contentView.setVisibility(View.GONE);
            } else {
                RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.UI).execute(new Runnable() {
                    @Override
                    public void run() {
                        contentView.setVisibility(View.GONE);
                    }
                });
            }
        }
        final ITitleView loadingView = getLoadingView(contentView);
        if (loadingView != null && loadingView.getContentView().getVisibility() == View.VISIBLE) {
            // onRenderSuccess stores its pending hide task under the logo tag. Removing that
            // callback here stops the task from firing after this call has already hidden the bar.
            Object task = loadingView.getContentView().getTag(R.id.logo);
            if (task instanceof Runnable) {
                loadingView.getContentView().removeCallbacks((Runnable)task);
            }
            if (Looper.myLooper() == Looper.getMainLooper()) {
                loadingView.getContentView().setVisibility(View.GONE);
            } else {
                RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.UI).execute(new Runnable() {
                    @Override
                    public void run() {
                        loadingView.getContentView().setVisibility(View.GONE);
                    }
                });
            }
        }
    }

    /**
     * The hide runs 3000 ms after render success, not at once. Its task checks visibility again,
     * so it does nothing if the bar was already hidden. The task is kept as a tag so
     * hideAppLoading can cancel it.
     */
    @Override
    public void onRenderSuccess(final View contentView) {
        ITitleView loadingView = getLoadingView(contentView);
        if (loadingView != null && loadingView.getContentView().getVisibility() == View.VISIBLE) {
            final ITitleView finalLoadingView = loadingView;
            Runnable cleanTask = new Runnable() {
                @Override
                public void run() {
                    if (finalLoadingView.getContentView().getVisibility() == View.VISIBLE) {
                        hideAppLoading(contentView);
                    }
                }
            };
            loadingView.getContentView().setTag(R.id.logo, cleanTask);
            loadingView.getContentView().postDelayed(cleanTask, 3000);
        }
    }

    @Override
    public boolean isShowLoading(View contentView) {
        ITitleView loadingView = getLoadingView(contentView);
        return loadingView != null && loadingView.getContentView().getVisibility() == View.VISIBLE;
    }

    /**
     * This is true whenever an error container is in the tree, even if it is hidden.
     */
    @Override
    public boolean isShowError(View contentView) {
        ViewGroup viewGroup = (ViewGroup)contentView;
        View errorView = viewGroup.findViewById(R.id.app_error_view);
        return errorView != null;
    }

    /**
     * The error container is detached from its parent. When no container exists, the lookup gives
     * null and the resulting exception is only logged, so a second call just logs.
     */
    @Override
    public void removeAppLoadError(View contentView, TinyApp app) {
        try {
            ViewGroup viewGroup = (ViewGroup)contentView.findViewById(R.id.app_error_view);
            ((ViewGroup)viewGroup.getParent()).removeView(viewGroup);
        } catch (Exception e) {
            RVLogger.e(TAG, "removeAppLoadError: ", e);
        }
    }

    /**
     * The tool check reads the _frame_type key; a null extraInfo counts as not a tool.
     */
    protected boolean isTools(JSONObject extraInfo) {
        if (extraInfo != null) {
            String frameType = extraInfo.getString("_frame_type");
            return FrameType.isTool(frameType);
        }
        return false;
    }

}
