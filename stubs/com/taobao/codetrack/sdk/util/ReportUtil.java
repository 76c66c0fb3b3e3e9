// Stand-in for the code-coverage tracking SDK class ReportUtil: each class reports its id when it
// is first loaded. There is no server here: the ids are kept in memory (and each new one goes to
// the verbose log), and can be asked for.
package com.taobao.codetrack.sdk.util;

import android.util.Log;
import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class ReportUtil {
    private static final Set<Integer> LOADED = Collections.newSetFromMap(new ConcurrentHashMap<Integer, Boolean>());

    private ReportUtil() {
    }

    public static void addClassCallTime(int classId) {
        if (LOADED.add(classId) && Log.isLoggable("CodeTrack", Log.VERBOSE)) {
            Log.v("CodeTrack", "class loaded: " + classId);
        }
    }

    public static boolean isClassLoaded(int classId) {
        return LOADED.contains(classId);
    }

    public static int loadedClassCount() {
        return LOADED.size();
    }
}
