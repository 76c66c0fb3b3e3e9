// Stand-in for the outside class RaceResourceManager (com.taobao.android.librace2.resource, not served): the members that the app calls, with plain default answers.
package com.taobao.android.librace2.resource;

public class RaceResourceManager {
    public RaceResourceManager() {
    }

    public static class RaceDownLoaderListener {
        public RaceDownLoaderListener() {
        }
    }
}
