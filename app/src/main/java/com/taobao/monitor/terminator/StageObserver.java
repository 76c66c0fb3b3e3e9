/*
 * Callback given a Stage; TBSender implements it to report errors.
 */
package com.taobao.monitor.terminator;

import com.taobao.monitor.terminator.impl.Stage;

public interface StageObserver {

    public void call(Stage stage);

}
