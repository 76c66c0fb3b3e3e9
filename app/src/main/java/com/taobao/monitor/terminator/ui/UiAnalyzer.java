package com.taobao.monitor.terminator.ui;

import androidx.annotation.Keep;

/**
 * UI 检测器，检测一个UI 是否正常。
 */
@Keep
public interface UiAnalyzer extends UiAnalysis, UiResult<UiAnalyzerResult> {
}
