// Stand-in for the TLog logging SDK class TLogFileManager: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.taobao.tao.log.utils;

import android.util.Log;
import java.io.File;

public class TLogFileManager {
    public static void b(File file, File file2, File file3, File file4) {
        Log.d("TLogFileManager", "b: " + String.valueOf(file) + ", " + String.valueOf(file2) + ", " + String.valueOf(file3) + ", " + String.valueOf(file4));
    }
}
