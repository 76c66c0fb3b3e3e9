/*
 * Holds the result of one detection pass: a detect type, a dead-loop degree, and two thread-keyed
 * maps, one for dead locks and one for possible dead loops. The constructor stores the given map
 * references as they are and the getters return those same references, so every caller sees the
 * same map objects.
 */
package com.alibaba.android.dingtalk.anrcanary.lost;

import com.alibaba.android.dingtalk.anrcanary.base.lost.SelnoRelInfo;

import java.util.Map;

public class SelnoRelEntry {
    private final Map<Thread, SelnoRelInfo> deadLockMap;
    private final Map<Thread, SelnoRelInfo> maybeDeadLoopMap;
    private final SelnoRelDetectType type;
    private final DeadLoopDegree deadLoopDegree;

    public SelnoRelEntry(SelnoRelDetectType type,
                            DeadLoopDegree deadLoopDegree,
                            Map<Thread, SelnoRelInfo> deadLockMap,
                            Map<Thread, SelnoRelInfo> maybeDeadLoopMap) {
        this.type = type;
        this.deadLoopDegree = deadLoopDegree;
        this.deadLockMap = deadLockMap;
        this.maybeDeadLoopMap = maybeDeadLoopMap;
    }

    public SelnoRelDetectType getType() {
        return type;
    }

    public Map<Thread, SelnoRelInfo> getDeadLockMap() {
        return deadLockMap;
    }

    public Map<Thread, SelnoRelInfo> getMaybeDeadLoopMap() {
        return maybeDeadLoopMap;
    }

    public DeadLoopDegree getDeadLoopDegree() {
        return deadLoopDegree;
    }
}
