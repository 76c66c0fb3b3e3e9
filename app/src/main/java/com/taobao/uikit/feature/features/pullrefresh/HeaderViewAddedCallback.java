/*
 * Callback with one method that is handed a View when it is added.
 */
package com.taobao.uikit.feature.features.pullrefresh;

import android.view.View;

public interface HeaderViewAddedCallback {
    void onViewAdded(View view);
}
