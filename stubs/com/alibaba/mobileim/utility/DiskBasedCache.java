// Stand-in for the IM SDK class DiskBasedCache (com.alibaba.mobileim.utility.DiskBasedCache): only the members that the app calls.
package com.alibaba.mobileim.utility;

public class DiskBasedCache {
    public static void getInstance() {
    }
}
