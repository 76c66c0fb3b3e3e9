// Stand-in for the Meizu push SDK class MzSystemUtils: device facts the Meizu push SDK uses.
// This is not a Meizu overseas build and reads no hardware address.
package com.meizu.cloud.pushsdk.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class MzSystemUtils {

    public static String getDocumentsPath(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);
        if (dir == null) {
            dir = new File(context.getFilesDir(), "Documents");
        }
        return dir.getAbsolutePath();
    }

    /** Android gives apps no MAC address; none is known here. */
    public static String getMacAddress(Context context) {
        return null;
    }

    public static boolean isOverseas() {
        return false;
    }
}
