// Stand-in for the outside class AriverImageExtension (com.taobao.android.miniimage, not served): the members that the app calls, with plain default answers.
package com.taobao.android.miniimage;

import android.app.Activity;

public class AriverImageExtension {
    public AriverImageExtension() {
    }

    public Object BridgeResponse;

    public Object DomainNameController;

    public Object FileUtils;

    public Object RVLogger;

    public void requestPermission(Activity a0, Object a1, String[] a2) {
    }
}
