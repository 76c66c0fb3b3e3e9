/*
 * Contract for components that react to an incoming Uri with its Intent.
 */
package com.alibaba.wireless.telmelia.core;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public interface ComponentHandler {

    boolean onReceive(Context context, Uri uri, Intent intent);
}
