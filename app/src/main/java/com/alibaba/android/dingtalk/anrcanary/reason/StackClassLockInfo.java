/*
 * Lock record for a class-level lock, identified by class name alone. The one-argument String
 * constructor supplies Integer.MAX_VALUE as the hash code. equals and hashCode use only the class
 * name, so two records for the same class are equal whatever hash code each was built with.
 */
package com.alibaba.android.dingtalk.anrcanary.reason;

import com.alibaba.android.dingtalk.anrcanary.base.stack.StackLockInfo;

import java.util.Objects;

public class StackClassLockInfo extends StackLockInfo {

    public static final int CLASS_LOCK_DEFAULT_HASH_CODE = Integer.MAX_VALUE;

    @Deprecated
    public StackClassLockInfo(Object o) {
        super(o);
    }

    public StackClassLockInfo(String className) {
        super(className, CLASS_LOCK_DEFAULT_HASH_CODE);
    }

    public StackClassLockInfo(String className, int hashCode) {
        super(className, hashCode);
    }

    @Override
    public String toString() {
        return "StackClassLockInfo" + "{" +
                "className='" + mClassName + '\'' +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        StackClassLockInfo that = (StackClassLockInfo) o;
        return Objects.equals(mClassName, that.mClassName);
    }

    @Override
    public int hashCode() {
        return mClassName != null ? mClassName.hashCode() : 0;
    }
}
