// Stand-in for the outside class RaceResourceManager (com.taobao.android.librace2.resource, not served): the members that the app calls, with plain default answers.
package com.taobao.android.librace2.resource;

import android.content.Context;

public class RaceResourceManager {
    public RaceResourceManager() {
    }

    public static void downLoadBuildInResource(Context context, Object a1) {
    }

    public static class RaceDownLoaderListener {
        public RaceDownLoaderListener() {
        }

        public void onRaceDownLoaderFinish(boolean a0, String a1) {
        }
    }
}
