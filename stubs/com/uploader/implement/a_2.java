// Stand-in for the uploader SDK's internal logger class a_2 (com.uploader.implement): only the member the app calls; it writes the line to the Android log.
package com.uploader.implement;

import android.util.Log;

public class a_2 {
    /** Writes msg under tag at the given log priority. */
    public static void a(int level, String tag, String msg) {
        Log.println(level, tag, msg);
    }
}
