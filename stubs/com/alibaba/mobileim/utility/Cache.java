// Stand-in for the IM SDK class Cache (com.alibaba.mobileim.utility.Cache): only the members that the app calls.
package com.alibaba.mobileim.utility;

public class Cache {
    public static class Entry {
    }
}
