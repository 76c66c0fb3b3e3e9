/*
 * Contract for handling a navigation action, given a context, target URI and intent.
 */
package com.alibaba.wireless.actwindow.dispatch;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public interface NavActionDispatch {
    void dispatch(Context context, Uri uri, Intent intent);
}
