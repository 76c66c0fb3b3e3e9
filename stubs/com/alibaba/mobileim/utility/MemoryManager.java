// Stand-in for the IM SDK class MemoryManager (com.alibaba.mobileim.utility.MemoryManager): the view the app's code has of an IM SDK part (only the members that the app calls).
package com.alibaba.mobileim.utility;

@SuppressWarnings("unchecked")
public class MemoryManager {
    private static Object instance;

    public interface MemoryManagerListener {
    }

    public static <T> T getInstance() {
        return (T) instance;
    }
}
