/*
 * Walks the activity's content area depth first, handing each visible view to the analysis
 * callback before its children. ergodic narrows the decor view to the android content container
 * when it can be found, and that container then serves as both the start and the reference area
 * for every visibility test. Several kinds of view are pruned together with their subtree: a
 * hidden view, a view below the bottom region, a framework Toolbar while that switch is on, and,
 * only with onlyCenter on, a view outside the central band.
 */
package com.taobao.monitor.terminator.ui;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toolbar;

import com.taobao.monitor.terminator.common.Global;
import com.taobao.monitor.terminator.configure.Switcher;
import com.taobao.monitor.terminator.utils.ViewUtils;

public class UiContentErgodicImpl implements UiErgodic {


    public static class ID {
        /**
         * id 字段
         */
        private static final int CONTENT_ID;

        static {
            // Resolved once, when ID is first used, from the application context. A lookup failure
            // leaves -1, so ergodic falls back to the whole decor view.
            int contentId;
            Resources resources = Global.instance().context().getResources();
            try {
                contentId = resources.getIdentifier("content", "id", "android");
            } catch (Throwable e) {
                contentId = -1;
            }
            CONTENT_ID = contentId;
        }

        private ID() {
        }
    }

    private final UiAnalysis uiAnalyzer;

    public UiContentErgodicImpl(UiAnalysis uiAnalyzer) {
        this.uiAnalyzer = uiAnalyzer;
    }

    private void innerErgodic(View view, View rootView) {
        if (view.getVisibility() != View.VISIBLE) {
            // 如果不可见，那么直接返回
            return;
        }

        // 只check 中间区域
        if (Switcher.value("onlyCenter", false)) {
            // 判断当前元素是否在屏幕的中间70%区域，如果不在，那么不计算
            if (!ViewUtils.isInVisibleAreaInCenter70(view, rootView)) {
                return;
            }
        }
        // 判断当前元素是否在底部区域之上，如果不在，那么不计算
        if (!ViewUtils.isInVisibleAreaAboveBottom(view, rootView)) {
            return;
        }

        if (Switcher.value("NoCheckToolBar", true)) {
            if (view instanceof Toolbar) {
                return;
            }
        }

        // 先分析当前控件，再遍历子控件
        uiAnalyzer.analysis(view);
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            int count = viewGroup.getChildCount();
            for (int i = 0; i < count; i++) {
                View subView = viewGroup.getChildAt(i);
                // A null child ends the scan of the remaining siblings.
                if (subView == null) {
                    return;
                }
                innerErgodic(subView, rootView);
            }
        }
    }

    @Override
    public void ergodic(View decorView) {
        //找到真正的内容
        View content = ID.CONTENT_ID != -1 ? decorView.findViewById(ID.CONTENT_ID) : null;
        if (content != null) {
            decorView = content;
        }
        innerErgodic(decorView, decorView);
    }
}
