// Stand-in for the outside class GlobalValueCache (com.braletro.support.basics.valuecache, not served): the members that the app calls, with plain default answers.
package com.braletro.support.basics.valuecache;

public class GlobalValueCache {
    public GlobalValueCache() {
    }

    public static void register(CacheItemOptions a0) {
    }
}
