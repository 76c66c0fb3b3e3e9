/*
 * Detects a visible TextView whose text contains a configured server error phrase and reports that
 * text as a critical result. The last matching text seen is the one reported. inBlackErrors is
 * shared with the page type analyzer.
 */
package com.taobao.monitor.terminator.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Keep;

import com.taobao.monitor.terminator.configure.TextConfigure;

import java.util.Set;

/**
 * 服务器错误分析器
 */
@Keep
public class UiServerErrorAnalyzer implements UiAnalyzer {

    private static final Set<String> errors = TextConfigure.SERVER_ERROR_TEXTS;

    private String currentPageError = null;

    @Override
    public void analysis(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            // 如果不可见，那么直接返回
            return;
        }
        // 如果发现，万一有“内部错误”，认为页面处于错误状态，报异常
        if (view instanceof TextView) {
            String errorText = ((TextView) view).getText().toString();
            if (!TextUtils.isEmpty(errorText)) {
                if (inBlackErrors(errorText)) {
                    currentPageError = errorText;
                }
            }
        }
    }

    /**
     * Matching is by substring, but the exclusion set is checked against the whole text, so only
     * an exactly excluded string escapes. A longer text that merely contains an excluded string
     * still matches.
     */
    public boolean inBlackErrors(String text) {
        for (String error : errors) {
            if (text.contains(error)) {
                if (!TextConfigure.EXCLUDE_SERVER_ERROR_TEXTS.contains(text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public UiAnalyzerResult result() {
        if (TextUtils.isEmpty(currentPageError)) {
            return null;
        } else {
            UiAnalyzerResult analyzerResult = new UiAnalyzerResult(currentPageError, "");
            analyzerResult.setCritical(true);
            return analyzerResult;
        }
    }
}
