/*
 * Callback handed the Stage that signals an error.
 */
package com.alibaba.wireless.whitepage;

import com.taobao.monitor.terminator.impl.Stage;

/**
 * @description: 监听ErrorStage触发信号
 */
public interface WhitePageErrorListener {
    void listen(Stage errorStage);
}
