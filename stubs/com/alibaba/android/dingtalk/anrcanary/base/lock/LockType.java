// Stand-in for the class com.alibaba.android.dingtalk.anrcanary.base.lock.LockType of the ANR monitor SDK (com.alibaba.android.dingtalk, anrcanary/landanor/diagnosis): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.alibaba.android.dingtalk.anrcanary.base.lock;

public class LockType {
    public static final java.lang.String EXCLUSIVE_LOCK = "exclusive_lock";
    public static final com.alibaba.android.dingtalk.anrcanary.base.lock.LockType SHARED_LOCK = new LockType();

    public LockType() {
    }
}
