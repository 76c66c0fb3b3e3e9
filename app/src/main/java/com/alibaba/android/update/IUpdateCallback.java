/*
 * Receives notifications before and after a background update run, each with a context.
 */
package com.alibaba.android.update;

import android.content.Context;

public interface IUpdateCallback {
    void onPreExecute(Context context);

    @Deprecated
    void execute(Context context, Object result);

    void onPostExecute(Context context, Object result);
}
