/*
 * Forwards an activity result, plus the activity, bizId and filterParams, to a handler that
 * reports its outcome through PreHandlerCallback.
 */
package com.ali.user.mobile.filter;

import android.app.Activity;
import android.content.Intent;

public interface OnActivityResultHandler {
    public void onActivityResult(int requestCode,int resultCode, Intent data,
                                 Activity activity, String bizId, String filterParams,
                                 PreHandlerCallback callback);
}
