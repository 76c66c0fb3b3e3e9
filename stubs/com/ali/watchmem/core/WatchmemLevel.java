// Stand-in for the outside class WatchmemLevel (com.ali.watchmem.core, not served): the members that the app calls, with plain default answers.
package com.ali.watchmem.core;

public class WatchmemLevel {
    public WatchmemLevel() {
    }

    public static final String CRITICAL = "CRITICAL";

    public static final String DANGEROUS = "DANGEROUS";

    public static final String HIGH = "HIGH";

    public static final String NORMAL = "NORMAL";
}
