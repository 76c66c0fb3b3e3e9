/*
 * Judges whether a page looks empty by counting the views it is shown and noting whether any text
 * or image appeared. Each call to analysis updates the counters. result then reports an unfinished
 * web page, a page with neither text nor image, or too few elements, unless a sign of normal
 * content was seen earlier. A focused TextView, a non-empty EditText, or text exactly equal to a
 * configured normal phrase marks the page as normal. Once set, that flag stays set for the
 * analyzer's life.
 */
package com.taobao.monitor.terminator.ui;

import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.Keep;

import com.taobao.monitor.terminator.configure.TextConfigure;
import com.taobao.monitor.terminator.utils.ViewUtils;

import java.util.Set;

/**
 * 控件数量检测器
 */
@Keep
public class UiCountAnalyzer implements UiAnalyzer {

    private static final String TAG = "UiCountAnalyzer";

    /**
     * Counts text views, image views with a drawable, video and surface views, and any other
     * non-group view; containers are never counted.
     */
    private int validViewCount = 0;

    private boolean isWeb = false;

    /**
     * Load progress of the last WebView found in the upper quarter; it is only read when isWeb is
     * set.
     */
    private int progress = 0;

    private boolean noText = true;

    private boolean noImage = true;

    private final int limitElementCount;

    private final boolean isSimplePage;

    /**
     * 如果一个页面中出现黑名单中的字样，那么该页面肯定为正常页面。
     */
    private static final Set<String> BAD_CASE_FEATURE = TextConfigure.NORMAL_TEXTS;

    public UiCountAnalyzer(boolean isSimplePage) {
        this.isSimplePage = isSimplePage;
        // Simple pages use the default threshold of five elements.
        limitElementCount = 5;
    }

    public UiCountAnalyzer(int limitElementCount) {
        isSimplePage = false;
        this.limitElementCount = limitElementCount;
    }

    private boolean isBadCase = false;

    @Override
    public void analysis(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            // 如果不可见，那么直接返回
            return;
        }
        String className = view.getClass().getSimpleName();

        if (view instanceof TextView || className.equals("WXTextView")) {
            // 计数增加
            validViewCount++;
            noText = false;
            String content = null;
            if (view instanceof TextView) {
                if (view.hasFocus()) {
                    isBadCase = true;
                }
                content = ((TextView) view).getText().toString();
                if (view instanceof EditText) {
                    analysisEditContent(content);
                }
            } else if (view.getClass().getSimpleName().equals("WXTextView")) {
                CharSequence contentDescription = view.getContentDescription();
                if (contentDescription != null) {
                    content = contentDescription.toString();
                }
            }
            // The phrase check is skipped once a normal sign is set, so a later mismatch cannot
            // clear it. A null content never matches.
            if (!isBadCase) {
                isBadCase = hasBadCaseFeature(content);
            }
        } else if (view instanceof ImageView) {
            // An ImageView without a drawable neither counts nor marks the page as having an
            // image.
            if (((ImageView) view).getDrawable() != null) {
                // 计数增加
                validViewCount++;
                noImage = false;
            }
        } else if (view instanceof VideoView) {
            validViewCount++;
            noImage = false;
        } else if (className.equals("VideoView")) {
            validViewCount++;
            noImage = false;
        } else if (className.equals("TMCameraPreviewView")) {
            validViewCount++;
            noImage = false;
        } else if (className.equals("MediaTextureView")) {
            validViewCount++;
            noImage = false;
        } else if ((view instanceof SurfaceView)) {
            validViewCount++;
            noImage = false;
        } else if ((view instanceof TextureView)) {
            validViewCount++;
            noImage = false;
        } else if (!(view instanceof ViewGroup)) {
            // 计数增加
            validViewCount++;
        }
        if (view instanceof WebView) {
            // Only the vertical position is checked, with no size limit, so even a small WebView
            // near the top marks the page as web.
            if (isUpperView(view)) {
                isWeb = true;
                progress = ((WebView) view).getProgress();
            }
        }
        if (view instanceof com.uc.webview.export.WebView) {
            if (isUpperView(view)) {
                isWeb = true;
                progress = ((com.uc.webview.export.WebView) view).getProgress();
            }
        }
    }

    private void analysisEditContent(String content) {
        if (!TextUtils.isEmpty(content)) {
            isBadCase = true;
        }
    }

    /**
     * 判断控件是否在上半部分
     */
    private boolean isUpperView(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return location[1] < ViewUtils.screenHeight / 4;
    }

    @Override
    public UiAnalyzerResult result() {
        // Checks run in order: a normal sign suppresses everything, then a simple page with any
        // image passes, then web pages are judged only by progress.
        if (isBadCase) {
            return null;
        }
        if (isSimplePage) {
            if (!noImage) {
                return null;
            }
        }
        if (isWeb) {
            if (progress < 100) {
                String summary = "H5未加载完成";
                String detail = "progress:" + progress;
                return new UiAnalyzerResult(summary, detail);
            } else {
                return null;
            }
        } else {
            // For example, a non-simple page with three text views and nothing else has count 3,
            // below the limit of 5, and is reported as too sparse. With no text or image at all,
            // the empty-page report wins whatever the count.
            if (noText && noImage) {
                return new UiAnalyzerResult("无图无文字", "validViewCount:" + validViewCount);
            } else {
                if (validViewCount < limitElementCount) {
                    String summary = "页面布局元素过少";
                    String detail = "validViewCount:" + validViewCount;
                    return new UiAnalyzerResult(summary, detail);
                } else {
                    return null;
                }
            }
        }
    }

    /**
     * 判断是否含有某些特征
     * 这些特征往往在描述正确的业务状态
     *
     * @param text 控件中的字样
     * @return true 当前控件满足某些特定条件， false 反之
     */
    private boolean hasBadCaseFeature(String text) {
        for (String badCaseFeature : BAD_CASE_FEATURE) {
            if (badCaseFeature.equals(text)) {
                return true;
            }
        }
        return false;
    }

}
