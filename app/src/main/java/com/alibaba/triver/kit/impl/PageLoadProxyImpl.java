/*
 * Supplies page-level chrome for tiny apps: the title bar, its default height, a centred progress
 * view and an error view. The title bar class follows the app's frame type, checked as tool, then
 * public, then private. attachPage rebuilds the bar when its class no longer matches the frame
 * type of the page's app, and the new bar reuses the old bar's content view.
 */
package com.alibaba.triver.kit.impl;

import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.alibaba.triver.kit.api.Page;
import com.alibaba.triver.kit.api.TinyApp;
import com.alibaba.triver.kit.api.model.ErrorInfo;
import com.alibaba.triver.kit.api.model.FrameType;
import com.alibaba.triver.kit.api.proxy.IPageLoadProxy;
import com.alibaba.triver.kit.api.utils.CommonUtils;
import com.alibaba.triver.kit.api.widget.ILoadingView;
import com.alibaba.triver.kit.api.widget.ITitleBar;
import com.alibaba.triver.kit.widget.PriTitleBar;
import com.alibaba.triver.kit.widget.PubTitleBar;
import com.alibaba.triver.kit.widget.ToolTitleBar;
import com.alibaba.triver.kit.widget.action.PriErrorAction;
import com.alibaba.wireless.R;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.uikit.extend.component.TBCircularProgress;

public class PageLoadProxyImpl implements IPageLoadProxy {

    static {
        Dog.watch(459, "com.taobao.android:triver_kit");
        Dog.watch(3, "com.taobao.android:triver_kit_api");
    }

    /**
     * Tool is checked before public; any frame type that is neither gives a PriTitleBar.
     */
    @Override
    public ITitleBar getTitleBar(Context context, TinyApp app) {
        ITitleBar titleBar = null;
        if (FrameType.isTool(app.getAppFrameType())) {
            titleBar = new ToolTitleBar(context);
        } else if (FrameType.isPub(app.getAppFrameType())) {
            titleBar = new PubTitleBar(context);
        } else {
            titleBar = new PriTitleBar(context);
        }
        return titleBar;
    }

    /**
     * The three empty branches mean the bar already matches its frame type. Every other pairing
     * sets needRebuild, including a frame type that is none of the three.
     */
    @Override
    public ITitleBar attachPage(ITitleBar titleBar, Page page) {
        boolean needRebuild = false;
        if (FrameType.isPub(page.getApp().getAppFrameType()) && titleBar instanceof PubTitleBar) {

        } else if (FrameType.isTool(page.getApp().getAppFrameType()) && titleBar instanceof ToolTitleBar) {

        } else if (FrameType.isPri(page.getApp().getAppFrameType()) && titleBar instanceof PriTitleBar) {

        } else {
            needRebuild = true;
        }
        if (needRebuild) {
            if (FrameType.isTool(page.getApp().getAppFrameType())) {
                // onHide is called on the old bar before its content view is wrapped by the
                // replacement bar.
                titleBar.onHide();
                titleBar = new ToolTitleBar(titleBar.getContentView());
            } else if (FrameType.isPub(page.getApp().getAppFrameType())) {
                titleBar.onHide();
                titleBar = new PubTitleBar(titleBar.getContentView());
            } else {
                titleBar.onHide();
                titleBar = new PriTitleBar(titleBar.getContentView());
            }
        }

        // The returned bar can be a different object from the one passed in, so callers must use
        // the return value.
        titleBar.attachPage(page);
        return titleBar;
    }

    /**
     * The height starts at triver_action_bar_height. A private app uses
     * triver_action_bar_height_pri instead, and so does a tool app unless its sub type is "14" or
     * "16". On KitKat and later the status bar height is added, and 3 dp are taken off when the
     * system property read by CommonUtils.get is "1". For example, a private app on API 19 gets
     * the pri height plus the status bar height.
     */
    @Override
    public int getDefaultTitleBarHeight(Context context, TinyApp app) {
        int barHeight = context.getResources().getDimensionPixelSize(R.dimen.triver_action_bar_height);
        if (app != null) {
            if (FrameType.isPri(app.getAppFrameType())) {
                barHeight = context.getResources().getDimensionPixelSize(R.dimen.triver_action_bar_height_pri);
            }
            if (FrameType.isTool(app.getAppFrameType())) {
                if (!"14".equals(app.getAppSubType()) && !"16".equals(app.getAppSubType())) {
                    barHeight = context.getResources().getDimensionPixelSize(R.dimen.triver_action_bar_height_pri);
                }
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            barHeight += CommonUtils.getStatusBarHeight(context);
            if ("1".equals(CommonUtils.get("ro.miui.notch"))) {
                barHeight -= CommonUtils.dip2px(context, 3);
            }
        }
        return barHeight;
    }

    /**
     * Returns a 100 dp square TBCircularProgress centred in a FrameLayout that fills its parent.
     * update only sets the progress text.
     */
    @Override
    public ILoadingView getLoadingView(Context context, Page page) {
        final TBCircularProgress progress = new TBCircularProgress(context);
        final FrameLayout frameLayout = new FrameLayout(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.MATCH_PARENT);
        frameLayout.setLayoutParams(layoutParams);
        FrameLayout.LayoutParams progressParams =
            new FrameLayout.LayoutParams(
                CommonUtils.dip2px(context, 100),
                CommonUtils.dip2px(context, 100));
        progressParams.gravity = Gravity.CENTER;
        progress.setLayoutParams(progressParams);
        frameLayout.addView(progress);
        return new ILoadingView() {
            @Override
            public void update(String hintText) {
                progress.setProgressText(hintText);
            }

            @Override
            public View getContentView() {
                return frameLayout;
            }
        };
    }

    /**
     * The steps match AppLoadProxyImpl.getErrorView except that false is passed to showErrorInfo.
     */
    @Override
    public View getErrorView(Context context, Page page, ErrorInfo errorInfo) {
        PriErrorAction priErrorAction = new PriErrorAction();
        priErrorAction.attatchPage(page);
        View errorView = priErrorAction.getView(context);
        priErrorAction.showErrorInfo(errorInfo, false);
        return errorView;
    }
}
