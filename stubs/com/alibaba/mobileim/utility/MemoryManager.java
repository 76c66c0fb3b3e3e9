// Stand-in for the IM SDK class MemoryManager (com.alibaba.mobileim.utility.MemoryManager): only the members that the app calls.
package com.alibaba.mobileim.utility;

public class MemoryManager {
    public interface MemoryManagerListener {
    }

    public static void getInstance() {
    }
}
