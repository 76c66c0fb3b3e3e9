// Stand-in for the message SDK class com.taobao.message.uikit.other.PageInfo (outside code, not in the tree):
// a page to open: by URI (through Nav) or by intent, with its extras, whether a result is asked for (and the request
// code), and the enter and exit animations.
package com.taobao.message.uikit.other;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public class PageInfo {
    public static final int TYPE_URI = 0;
    public static final int TYPE_INTENT = 1;

    public int type;
    public Uri uri;
    public Intent intent;
    public Bundle bundle;
    public boolean isRequest;
    public int requestCode;
    public int enterAnimRes;
    public int exitAnimRes;
    public boolean isUseBaseAnim;
    public boolean isUseDefaultBaseAnim;

    public PageInfo(Uri uri, Bundle bundle) {
        this.type = TYPE_URI;
        this.uri = uri;
        this.bundle = bundle;
    }

    public PageInfo(Intent intent) {
        this.type = TYPE_INTENT;
        this.intent = intent;
    }
}
