// Stand-in for the class com.alibaba.android.dingtalk.anrcanary.base.lock.FileLockManager of the ANR monitor SDK (com.alibaba.android.dingtalk, anrcanary/landanor/diagnosis): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.alibaba.android.dingtalk.anrcanary.base.lock;

public class FileLockManager {
    private static final java.util.Map<String, Object> S_VALUES = new java.util.concurrent.ConcurrentHashMap<>();

    public FileLockManager() {
    }

    public static com.alibaba.android.dingtalk.anrcanary.base.lock.FileLock getFileLock(java.io.File p0) {
        return null;
    }
}
