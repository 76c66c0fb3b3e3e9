// Stand-in for the single-sign-on wrapper SDK class RemoteImageRequest: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.taobao.android.ssologinwrapper.remote;

public class RemoteImageRequest {

    public android.graphics.Bitmap getRemoteBitMap(java.lang.String p0) {
        return null;
    }
}
