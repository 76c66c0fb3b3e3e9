/*
 * Opens the final URI: Navn calls triggerActivity with the event source's view and context when no
 * interceptor consumes the navigation.
 */
package com.alibaba.wireless.nav;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.alibaba.fastjson.JSON;

public interface Trigger {
    @Deprecated
    void setConfig(String json);

    void setJSONConfig(JSON config);

    void triggerActivity(View view, Context context, Uri uri, Intent intent);
}
