// Stand-in for the PopLayer (pop-up layer) SDK class Utils: only what the app calls.
package com.alibaba.poplayer.utils;

public class Utils {
    /** What the weak reference still holds; null when it is gone or there is no reference. */
    public static <T> T getObjectFromWeak(java.lang.ref.WeakReference<T> arg0) { return arg0 == null ? null : arg0.get(); }
    public static int getStatusBarHeight(Object arg0) { return 0; }
    /** The whole file read as UTF-8, or null when it cannot be read. */
    public static String getStringFromFile(String arg0) {
        java.io.File file = new java.io.File(arg0);
        if (!file.isFile()) {
            return null;
        }
        try {
            return new String(java.nio.file.Files.readAllBytes(file.toPath()), "UTF-8");
        } catch (java.io.IOException e) {
            return null;
        }
    }
    /** Writes the string as UTF-8, replacing the file; missing parent folders are made. */
    public static void saveStringToFile(String arg0, String arg1) throws java.io.IOException {
        java.io.File file = new java.io.File(arg0);
        java.io.File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        java.io.FileOutputStream out = new java.io.FileOutputStream(file);
        try {
            out.write(arg1.getBytes("UTF-8"));
        } finally {
            out.close();
        }
    }
    /** Runs the task on a thread of its own. */
    public static void runNewRunnable(Runnable arg0) {
        if (arg0 != null) {
            new Thread(arg0, "PopLayer").start();
        }
    }
}
