/*
 * Declares a contract that builds a cover View for a given Activity, taking a SydaLioCallback.
 */
package com.alibaba.wireless.workbench.cover;

import android.app.Activity;
import android.view.View;

public interface ISydaLioHandler {
    View getCoverView(Activity activity, SydaLioCallback callback);
}
