/*
 * Captures a lock object as its class name and hash code, so frames can be compared, hashed and
 * printed without keeping the lock itself. The Object constructor tolerates a null lock and a
 * getClass or hashCode that throws, recording an empty name or a zero hash instead. isValid
 * rejects such snapshots, and toStringList in AnnotatedStackTraceElement leaves them out.
 */
package com.alibaba.android.dingtalk.landanor.base.stack;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.android.dingtalk.landanor.base.log.ACLog;

public class StackLockInfo {
    protected final String mClassName;
    private final int mHashCode;

    public StackLockInfo(@NonNull Object lock) {
        String className;
        if (lock != null) {
            try {
                className = lock.getClass().getName();
            } catch (Throwable e) {
                ACLog.error(e.getLocalizedMessage(), e);
                className = "";
            }
        } else {
            className = "";
        }
        this.mClassName = className;
        int hashCode = 0;
        if (lock != null) {
            try {
                hashCode = lock.hashCode();
            } catch (Throwable e) {
                ACLog.error(e.getLocalizedMessage(), e);
            }
        }
        this.mHashCode = hashCode;
    }

    /**
     * Stores the values unchecked; equals and hashCode both cope with a null class name.
     */
    public StackLockInfo(String className, int hashCode) {
        mClassName = className;
        mHashCode = hashCode;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        StackLockInfo that = (StackLockInfo) o;
        return mHashCode == that.mHashCode
                && (mClassName != null ? mClassName.equals(that.mClassName) : that.mClassName == null);
    }

    @Override
    public int hashCode() {
        return 31 * mHashCode + (mClassName != null ? mClassName.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "StackLockInfo{" +
                "hashCode=" + mHashCode +
                ", className='" + mClassName + '\'' +
                '}';
    }

    public String getClassName() {
        return mClassName;
    }

    public int getHashCode() {
        return mHashCode;
    }

    /**
     * Requires a non-empty class name and a hash above zero. For example, a named lock with hash 0
     * or -5 is invalid, and TextUtils.isEmpty also treats a null name as empty.
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(mClassName) && mHashCode > 0;
    }
}
