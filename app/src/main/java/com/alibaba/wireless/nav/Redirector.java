/*
 * Maps a URI to a replacement; Navn treats null as no redirect and otherwise restarts the chain.
 */
package com.alibaba.wireless.nav;

import android.content.Intent;
import android.net.Uri;

import com.alibaba.fastjson.JSON;

public interface Redirector {
    void setConfig(String json);

    void setJSONConfig(JSON config);

    Uri redirect(Uri uri, Intent intent);

    String getKey();
}
