/*
 * A step that runs before login for an activity, bizId and filterParams, and reports completion
 * through PreHandlerCallback.
 */
package com.ali.user.mobile.filter;

import android.app.Activity;

public interface PreLoginFilter {

    public void preHandle( Activity currentActivity, String bizId, String filterParams,
                           PreHandlerCallback callback);

}
