package priridor;

import com.alibaba.android.dingtalk.anrcanary.base.lost.SelnoRelInfo;
import com.alibaba.android.dingtalk.anrcanary.lost.DeadLoopDegree;
import com.alibaba.android.dingtalk.anrcanary.lost.SelnoRelDetectType;

import java.util.Map;

/**
 * One result of the stuck-thread detector handed to its listeners: how it was detected, how sure
 * the dead-loop finding is, the threads found dead-locked and the threads that may be looping,
 * each with its info.
 */
public final class DetectContext {
    public final SelnoRelDetectType detectType;
    public final DeadLoopDegree deadLoopDegree;
    /** Threads found dead-locked. */
    public final Map<Thread, SelnoRelInfo> lostThreads;
    /** Threads that may be in a dead loop. */
    public final Map<Thread, SelnoRelInfo> deadLockThreads;

    @SuppressWarnings("unchecked")
    public DetectContext(SelnoRelDetectType detectType, DeadLoopDegree deadLoopDegree,
                         Map deadLockMap, Map mayDeadLoopMap) {
        this.detectType = detectType;
        this.deadLoopDegree = deadLoopDegree;
        this.lostThreads = deadLockMap;
        this.deadLockThreads = mayDeadLoopMap;
    }
}
