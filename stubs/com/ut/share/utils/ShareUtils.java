// Stand-in for the UT share SDK class ShareUtils: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.ut.share.utils;

import android.content.Context;
import android.graphics.Bitmap;
import java.io.File;

public class ShareUtils {
    public static boolean saveBitmap(Bitmap bitmap, File file, String value, Object value2) {
        return false;
    }

    public static Object generateQRCode(Context context, String value, Object value2, QRCodeListener qRCodeListener) {
        return null;
    }

    public static Object generateQRCode(Context context, String value, ShareEncodeEntity shareEncodeEntity, QRCodeListener qRCodeListener) {
        return null;
    }

    public static class QRCodeListener {
        public void onFinish(boolean res) {
        }
    }
}
