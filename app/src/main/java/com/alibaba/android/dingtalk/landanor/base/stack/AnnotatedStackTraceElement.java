/*
 * Pairs a StackTraceElement with optional lock data: the locks held at that frame and the lock it
 * waits on. Each lock is reduced to a StackLockInfo holding a class name and a hash code. The
 * reflective getter builds instances from raw runtime lock objects; the other getters use the
 * single-argument constructor and carry no locks. toStringList renders a frame as thread-dump
 * lines. equals and hashCode compare all three parts and log any exception from the array helpers
 * instead of letting it propagate.
 */
package com.alibaba.android.dingtalk.landanor.base.stack;

import com.alibaba.android.dingtalk.landanor.base.log.ACLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.landanor.util.CanaryUtils;

/**
 * Thread Stack Trace Element with lock info.
 */
public final class AnnotatedStackTraceElement {
    private final StackTraceElement stackTraceElement;

    /**
     * Null when the frame has no held locks; the Object[] constructor never leaves an empty array
     * here.
     */
    private StackLockInfo[] heldLocks;

    /**
     * Null when the frame is not waiting on a lock.
     */
    private StackLockInfo blockedOn;

    /**
     * A frame without lock data: both lock fields stay null, so toStringList yields only the frame
     * line.
     */
    public AnnotatedStackTraceElement(StackTraceElement stackTraceElement) {
        this.stackTraceElement = stackTraceElement;
    }

    /**
     * Converts raw lock objects into StackLockInfo snapshots in the same order. For example, two
     * locks give a two-entry array, while a null or empty heldLocksParam leaves heldLocks null. A
     * null entry becomes a snapshot with an empty name and hash 0, which isValid rejects.
     */
    public AnnotatedStackTraceElement(StackTraceElement element, Object[] heldLocksParam, Object blockedOnParam) {
        this.stackTraceElement = element;
        boolean isEmpty = CanaryUtils.isArrayEmpty(heldLocksParam);
        this.heldLocks = isEmpty ? null : new StackLockInfo[heldLocksParam.length];
        if (heldLocks != null) {
            for (int i = 0; i < heldLocks.length; i++) {
                heldLocks[i] = new StackLockInfo(heldLocksParam[i]);
            }
        }
        this.blockedOn = (blockedOnParam != null) ? new StackLockInfo(blockedOnParam) : null;
    }

    /**
     * Stores the given references as they are, with no conversion or copy.
     */
    public AnnotatedStackTraceElement(StackTraceElement element, StackLockInfo[] heldLocksParam, StackLockInfo blockedOnParam) {
        this.stackTraceElement = element;
        this.heldLocks = heldLocksParam;
        this.blockedOn = blockedOnParam;
    }


    /**
     * Returns the StackLockInfo snapshot, not the original lock object, even though the return
     * type is Object.
     */
    public Object getBlockedOn() {
        return blockedOn;
    }

    public Object[] getHeldLocks() {
        return heldLocks;
    }

    public StackTraceElement getStackTraceElement() {
        return stackTraceElement;
    }

    @Override
    public String toString() {
        // The held-locks part stays empty when there are no locks or when formatting them throws.
        String heldLocksString = "";
        if (heldLocks != null) {
            try {
                heldLocksString = Arrays.toString(heldLocks);
            } catch (Throwable e) {
                ACLog.error(e.getLocalizedMessage(), e);
            }
        }
        return "AnnotatedStackTraceElement{" +
                "stackTraceElement=" + stackTraceElement +
                ", heldLocks=" + heldLocksString +
                ", blockedOn=" + CanaryUtils.safeToString(blockedOn) +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        AnnotatedStackTraceElement element = (AnnotatedStackTraceElement) o;
        if (stackTraceElement != null ? !stackTraceElement.equals(element.stackTraceElement) : element.stackTraceElement != null) {
            return false;
        }
        // Arrays.equals treats two null arrays as equal, so two frames without locks match when
        // their frames and blockedOn match.
        boolean heldLocksEqual;
        try {
            heldLocksEqual = Arrays.equals(heldLocks, element.heldLocks);
        } catch (Throwable e) {
            ACLog.error(e.getLocalizedMessage(), e);
            heldLocksEqual = false;
        }
        if (!heldLocksEqual) {
            return false;
        }
        return CanaryUtils.safeEquals(blockedOn, element.blockedOn);
    }

    @Override
    public int hashCode() {
        // Mirrors equals: the same three parts are combined with factor 31, and any part that is
        // null or throws contributes 0.
        int result = stackTraceElement != null ? stackTraceElement.hashCode() : 0;
        int heldLocksHash = 0;
        if (heldLocks != null) {
            try {
                heldLocksHash = Arrays.hashCode(heldLocks);
            } catch (Throwable e) {
                ACLog.error(e.getLocalizedMessage(), e);
            }
        }
        result = 31 * result + heldLocksHash;
        int blockedOnHash = 0;
        if (blockedOn != null) {
            try {
                blockedOnHash = blockedOn.hashCode();
            } catch (Throwable e) {
                ACLog.error(e.getLocalizedMessage(), e);
            }
        }
        result = 31 * result + blockedOnHash;
        return result;
    }

    /**
     * Builds thread-dump-style lines. The frame comes first, then one "- waiting on" line, then
     * one "- locked" line per held lock in array order. For example, a held lock with hash 123 and
     * class java.lang.Object adds "- locked <123> (a java.lang.Object)". Entries that fail isValid
     * (empty class name or a hash that is not positive) are omitted.
     */
    public List<String> toStringList() {
        List<String> result = new ArrayList<>();
        result.add(String.valueOf(stackTraceElement));
        if (blockedOn != null && blockedOn.isValid()) {
            result.add("- waiting on <" + blockedOn.getHashCode() + "> (a " + blockedOn.getClassName() + ")");
        }

        if (heldLocks != null && heldLocks.length > 0) {
            for (StackLockInfo lockInfo : heldLocks) {
                if (lockInfo != null && lockInfo.isValid()) {
                    result.add("- locked <" + lockInfo.getHashCode() + "> (a " + lockInfo.getClassName() + ")");
                }
            }
        }

        return result;
    }
}
