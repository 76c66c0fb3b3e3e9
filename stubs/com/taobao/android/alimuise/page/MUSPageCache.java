// Stand-in for the outside class MUSPageCache (com.taobao.android.alimuise.page, not served): the members that the app calls, with plain default answers.
package com.taobao.android.alimuise.page;

public class MUSPageCache {
    public MUSPageCache() {
    }

    private static MUSPageCache sharedInstance;

    public static MUSPageCache getInstance() {
        synchronized (MUSPageCache.class) {
            if (sharedInstance == null) {
                sharedInstance = new MUSPageCache();
            }
            return sharedInstance;
        }
    }

    public void removeCache(String a0) {
    }
}
