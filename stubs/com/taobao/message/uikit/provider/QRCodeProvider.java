// Stand-in for the message SDK interface com.taobao.message.uikit.provider.QRCodeProvider (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.uikit.provider;

import android.graphics.Bitmap;

public interface QRCodeProvider {
    void decode(Bitmap p0, Object p1);
    Object encode(String p0, int p1, Object p2);
    public static class Callback {
        public void onError(String p0, String p1, Object p2) { }
        public void onSuccess(Bitmap p0) { }
    }
    public interface DCallback {
        void onError(String p0, String p1, Object p2);
        void onSuccess(String p0);
    }
}
