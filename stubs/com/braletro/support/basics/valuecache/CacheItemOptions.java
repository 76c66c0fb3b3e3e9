// Stand-in for the outside class CacheItemOptions (com.braletro.support.basics.valuecache, not served): the members that the app calls, with plain default answers.
package com.braletro.support.basics.valuecache;

public class CacheItemOptions {
    public CacheItemOptions() {
    }

    public CacheItemOptions(String a0, InvalidPolicyManual a1, Object a2) {
    }
}
