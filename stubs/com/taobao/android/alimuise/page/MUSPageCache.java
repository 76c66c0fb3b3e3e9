// Stand-in for the outside class MUSPageCache (com.taobao.android.alimuise.page, not served): the members that the app calls, with plain default answers.
package com.taobao.android.alimuise.page;

public class MUSPageCache {
    public MUSPageCache() {
    }

    public static MUSPageCache getInstance() {
        return new MUSPageCache();
    }

    public void removeCache(String a0) {
    }
}
