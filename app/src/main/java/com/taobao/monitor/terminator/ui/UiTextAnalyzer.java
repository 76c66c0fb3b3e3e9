/*
 * Reports a page showing a configured error phrase in the middle band of the window. TextView
 * text, or the content description of a WXTextView, must equal a phrase exactly. The view's top
 * must also lie between a tenth and four fifths of the screen height. The last such text becomes
 * both summary and detail. A non-empty EditText, or any view whose class name ends in TextureView,
 * marks the page as normal and suppresses the result.
 */
package com.taobao.monitor.terminator.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Keep;

import com.taobao.monitor.terminator.configure.TextConfigure;
import com.taobao.monitor.terminator.utils.ViewUtils;

import java.util.Set;

/**
 * 字体检测分析器
 */
@Keep
public class UiTextAnalyzer implements UiAnalyzer {

    /**
     * With a 2000 px screen the band is y between 200 and 1600, with both ends excluded.
     */
    private static final int TOP = ViewUtils.screenHeight / 10;

    private static final int BOTTOM = (ViewUtils.screenHeight * 4) / 5;

    /**
     * 如果一个页面中出现黑名单中的字样，那么该页面肯定为异常页面
     */
    private static final Set<String> errors = TextConfigure.FEATURE_TEXTS;

    private boolean isBadCase = false;

    private String currentPageError = null;

    @Override
    public void analysis(View view) {
        // No visibility check is made here, so hidden views are filtered only if the traverser
        // does it.
        if (view instanceof TextView) {
            String errorText = ((TextView) view).getText().toString();
            analysisError(view, errorText);
            if (view instanceof EditText) {
                analysisEditContent(errorText);
            }
        } else if (view.getClass().getSimpleName().equals("WXTextView")) {
            CharSequence contentDescription = view.getContentDescription();
            if (contentDescription != null) {
                analysisError(view, contentDescription.toString());
            }
        } else if (view.getClass().getSimpleName().endsWith("TextureView")) {
            isBadCase = true;
        }
    }

    private void analysisError(View view, String errorText) {
        if (!TextUtils.isEmpty(errorText)) {
            if (inBlackErrors(errorText)) {
                if (inMiddleArea(view)) {
                    currentPageError = errorText;
                }
            }
        }
    }

    private void analysisEditContent(String content) {
        if (!TextUtils.isEmpty(content)) {
            isBadCase = true;
        }
    }

    private boolean inBlackErrors(String text) {
        for (String error : errors) {
            if (text.equals(error)) {
                return true;
            }
        }
        return false;
    }

    private boolean inMiddleArea(View view) {
        int[] location = new int[2];
        // Position is taken in window coordinates, yet compared with bounds derived from the
        // screen height.
        view.getLocationInWindow(location);
        return TOP < location[1] && location[1] < BOTTOM;
    }

    @Override
    public UiAnalyzerResult result() {
        if (TextUtils.isEmpty(currentPageError)) {
            return null;
        } else {
            if (isBadCase) {
                return null;
            }
            String summary = currentPageError;
            String detail = currentPageError;
            return new UiAnalyzerResult(summary, detail);
        }
    }

}
