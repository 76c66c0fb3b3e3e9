// Stand-in for the class com.taobao.android.mnncv.MNNCVImage of the MNN CV runtime (com.taobao.android.mnncv): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.android.mnncv;

public class MNNCVImage {

    public MNNCVImage() {
    }

    public MNNCVImage(android.graphics.Bitmap p0) {

    }
}
