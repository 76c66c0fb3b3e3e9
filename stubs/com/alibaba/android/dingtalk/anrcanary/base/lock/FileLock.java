// Stand-in for the class com.alibaba.android.dingtalk.anrcanary.base.lock.FileLock of the ANR monitor SDK (com.alibaba.android.dingtalk, anrcanary/landanor/diagnosis): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.alibaba.android.dingtalk.anrcanary.base.lock;

public class FileLock {
    private final java.util.Map<String, Object> values = new java.util.HashMap<>();

    public FileLock() {
    }

    public void lock(boolean p0) {
    }

    public void lock(com.alibaba.android.dingtalk.anrcanary.base.lock.LockType p0) {
    }

    public void lock(java.lang.String p0) {
    }

    public void unlock(boolean p0) {
    }

    public void unlock(com.alibaba.android.dingtalk.anrcanary.base.lock.LockType p0) {
    }

    public void unlock(java.lang.String p0) {
    }
}
