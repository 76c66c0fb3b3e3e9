package com.taobao.monitor.terminator.ui;

import android.view.View;

/**
 * Called once for each visited view, parent before children.
 */
public interface UiAnalysis {

    /**
     * 分析一个控件
     *
     * @param view 可见的View
     */
    void analysis(View view);

}
