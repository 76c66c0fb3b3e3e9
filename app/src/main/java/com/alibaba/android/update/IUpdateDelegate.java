/*
 * Does an update's background work and returns its result.
 */
package com.alibaba.android.update;

import android.content.Context;

public interface IUpdateDelegate {
    @Deprecated
    void execute(Context context, IUpdateCallback listener);

    Object doInBackground(Context context, Object... params);
}
