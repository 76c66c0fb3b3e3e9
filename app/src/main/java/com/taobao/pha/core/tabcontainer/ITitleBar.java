/*
 * Contract for updating an activity's title bar from a TabPageModel window.
 */
package com.taobao.pha.core.tabcontainer;

import android.app.Activity;

public interface ITitleBar {
    void updateTitleBar(Activity activity, TabPageModel.Window pageWindow);
}
