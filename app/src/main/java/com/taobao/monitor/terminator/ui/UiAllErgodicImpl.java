/*
 * Walks a view tree depth first from the given root, passing each visited view to the analysis
 * callback before its children. Hidden views are skipped with their subtree unless they are web
 * views, and any view outside the root's visible area is also pruned.
 */
package com.taobao.monitor.terminator.ui;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.taobao.monitor.terminator.utils.ViewUtils;

public class UiAllErgodicImpl implements UiErgodic {

    private final UiAnalysis uiAnalyzer;

    public UiAllErgodicImpl(UiAnalysis uiAnalyzer) {
        this.uiAnalyzer = uiAnalyzer;
    }

    private void innerErgodic(View view, View rootView) {
        if (view.getVisibility() != View.VISIBLE) {
            if (!isWebView(view)) {
                return;
            }
        }
        if (!ViewUtils.isInVisibleArea(view, rootView)) {
            return;
        }
        // 先分析当前控件，再遍历子控件
        uiAnalyzer.analysis(view);
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            int count = viewGroup.getChildCount();
            for (int i = 0; i < count; i++) {
                View subView = viewGroup.getChildAt(i);
                // A null child stops the walk of this group's remaining children, not just that
                // one slot.
                if (subView == null) {
                    return;
                }
                innerErgodic(subView, rootView);
            }
        }
    }

    private boolean isWebView(View view) {
        return (view instanceof WebView) || (view instanceof com.uc.webview.export.WebView);
    }

    @Override
    public void ergodic(View contentView) {
        innerErgodic(contentView, contentView);
    }
}
