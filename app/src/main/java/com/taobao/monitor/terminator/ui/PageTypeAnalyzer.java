/*
 * Classifies the page as NATIVE, H5, WEEX or DEFAULT from the views fed to analysis, starting from
 * a type chosen at construction. A matching server error text switches the type to DEFAULT for
 * good, because later views are then no longer examined. Otherwise a large view whose top lies in
 * the upper quarter of the screen sets H5 or WEEX, and the last such view wins. A fixed analyzer
 * ignores every view. The error test comes from the parent class, whose own error field this
 * subclass never fills.
 */
package com.taobao.monitor.terminator.ui;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.taobao.monitor.terminator.utils.ViewUtils;

/**
 * For page type classify
 */
public class PageTypeAnalyzer extends UiServerErrorAnalyzer {

    /**
     * A quarter of the screen area; for example, a 1080x1920 screen gives 518400 square pixels.
     */
    private static final int VALID_AREA = ViewUtils.screenHeight * ViewUtils.screenWidth / 4;

    private final boolean fixed;

    private String pageType;

    public PageTypeAnalyzer(String pageType) {
        this(pageType, false);
    }

    public PageTypeAnalyzer(String pageType, boolean fixed) {
        if (pageType == null) {
            this.pageType = "NATIVE";
        } else {
            this.pageType = pageType;
        }
        this.fixed = fixed;
    }

    @Override
    public void analysis(View view) {
        if (fixed) {
            return;
        }
        // 如果发现一态错误，那么页面类型改为DEFAULT
        if (view instanceof TextView) {
            String errorText = ((TextView) view).getText().toString();
            if (!TextUtils.isEmpty(errorText)) {
                if (inBlackErrors(errorText)) {
                    pageType = "DEFAULT";
                }
            }
        }

        // 如果页面没有一态错误，那么分析页面类型
        if (!pageType.equals("DEFAULT")) {
            if (isUpperAndValidView(view)) {
                if (view instanceof WebView) {
                    pageType = "H5";
                } else if (view instanceof com.uc.webview.export.WebView) {
                    pageType = "H5";
                } else if (view.getClass().getSimpleName().equals("WXFrameLayout")) {
                    pageType = "WEEX";
                }
            }
        }
    }


    /**
     * 判断控件是否在上半部分有效区域
     */
    private boolean isUpperAndValidView(View view) {
        if (view.getWidth() * view.getHeight() < VALID_AREA) {
            return false;
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return location[1] < ViewUtils.screenHeight / 4;
    }

    @Override
    public UiAnalyzerResult result() {
        // Summary and detail are both the type string.
        return new UiAnalyzerResult(pageType, pageType);
    }

    public String getPageType() {
        return pageType;
    }
}
