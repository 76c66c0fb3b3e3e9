/*
 * Snapshot of one sampled thread: its stack, lock state, run time and CPU figures, used as a node
 * in a graph for deadlock detection. The constructor records whether the first sample was BLOCKED
 * and scans the stack for the first blocked-on object and all held locks. Later samples call
 * nextFrameState, and callers set the same-trace flag. Only while both flags hold does the node
 * expose its blocked-on object and held locks as graph keys through getFromKey and getToKeyList.
 * JSON annotations keep the raw stack, locks and CPU times out of serialization, and compareTo
 * orders nodes by stack depth.
 */
package com.alibaba.android.dingtalk.anrcanary.base.lost;

import com.alibaba.android.dingtalk.anrcanary.base.launch.LaunchManager;
import com.alibaba.android.dingtalk.landanor.base.stack.AnnotatedStackTraceElement;
import com.alibaba.android.dingtalk.landanor.base.utils.ACUtils;
import com.alibaba.android.dingtalk.anrcanary.dag.DagNode;
import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 丢失Thread信息抽象
 *
 */
public class SelnoRelInfo implements DagNode<Object, SelnoRelInfo>, Comparable<SelnoRelInfo> {
    private final String mName;
    // 最近连续采样是否总是Blocked状态
    private boolean mIsAlwaysBlocked;
    /**
     * Set only through setDeadLock; this class reads it only in isDeadLock and toString.
     */
    private boolean mIsDeadLock;
    /**
     * Starts true; only setSameTrace can clear it.
     */
    private boolean mIsSameTrace = true;
    // Raw：原始堆栈
    @JSONField(serialize = false)
    private final transient AnnotatedStackTraceElement[] mStackTraceElements;
    // 堆栈阻塞在哪个对象上
    @JSONField(serialize = false)
    private transient Object mBlockOn = null;
    /**
     * Null when the stack is empty. Otherwise it holds every element's held locks in stack order,
     * duplicates kept.
     */
    @JSONField(serialize = false)
    private final transient List<Object> mHeldLocks;

    /**
     * Created lazily by addAttach; getAttachInfo returns null until the first call.
     */
    private Map<String, Object> mAttachInfo;
    // 抽样的进程/线程平均CPU时间
    @JSONField(serialize = false)
    private transient int mProcessAvgCPUTime;
    @JSONField(serialize = false)
    private transient int mThreadAvgCPUTime;
    // 采样时的运行时间
    private long mRunTime;

    public SelnoRelInfo(String name, AnnotatedStackTraceElement[] stackTraceElements, Thread.State state) {
        this.mName = name;
        this.mStackTraceElements = stackTraceElements;
        // A thread not BLOCKED at its first sample can never become always-blocked, because
        // nextFrameState only ANDs.
        mIsAlwaysBlocked = Thread.State.BLOCKED.equals(state);
        mRunTime = LaunchManager.getRunTime();

        // 堆栈空:无需处理阻塞问题
        if (ACUtils.isEmpty(stackTraceElements)) {
            mBlockOn = null;
            mHeldLocks = null;
        } else {
            // 堆栈不空:解析堆栈元素的阻塞信息,及获取阻塞对象
            mHeldLocks = new ArrayList<Object>();

            for (AnnotatedStackTraceElement element : stackTraceElements) {
                if (element == null) {
                    continue;
                }
                // 从 AnnotatedStackTraceElement 中提取阻塞对象和持有的锁
                if (mBlockOn == null) {
                    mBlockOn = element.getBlockedOn();
                }

                Object[] heldLocks = element.getHeldLocks();
                if (!ACUtils.isEmpty(heldLocks)) {
                    mHeldLocks.addAll(Arrays.asList(heldLocks));
                }
            }
        }
    }

    public String getName() {
        return mName;
    }

    /**
     * 在监控完成后跟上一状态比较
     *
     * @param newState 最新的线程状态
     */
    public void nextFrameState(Thread.State newState) {
        // Sticky AND. For example, the states BLOCKED, BLOCKED, RUNNABLE leave it false for good,
        // even if BLOCKED comes again.
        mIsAlwaysBlocked = mIsAlwaysBlocked && Thread.State.BLOCKED.equals(newState);
    }

    public boolean isDeadLock() {
        return mIsDeadLock;
    }

    public SelnoRelInfo setDeadLock(boolean deadLock) {
        mIsDeadLock = deadLock;
        return this;
    }

    public boolean isSameTrace() {
        return mIsSameTrace;
    }

    public SelnoRelInfo setSameTrace(boolean sameTrace) {
        mIsSameTrace = sameTrace;
        return this;
    }

    public long getRunTime() {
        return mRunTime;
    }

    public SelnoRelInfo setRunTime(long runTime) {
        mRunTime = runTime;
        return this;
    }

    public void setCPUTime(int processCpuTime, int threadCpuTime) {
        mProcessAvgCPUTime = processCpuTime;
        mThreadAvgCPUTime = threadCpuTime;
    }

    @JSONField(serialize = false)
    public int getProcessAvgCPUTime() {
        return mProcessAvgCPUTime;
    }

    @JSONField(serialize = false)
    public int getThreadAvgCPUTime() {
        return mThreadAvgCPUTime;
    }

    /**
     * CPU占比，保留两位小数
     */
    public float getThreadCPURate() {
        // A process time of zero returns 0 instead of dividing by zero into an infinite or NaN
        // rate.
        if (mProcessAvgCPUTime == 0) {
            return 0;
        } else {
            // Rounds to two decimals. For example, 30/120 gives 25 after scaling and 0.25 back,
            // and 1/3 gives 33.33, which rounds to 33 and becomes 0.33.
            return Math.round((float) mThreadAvgCPUTime / mProcessAvgCPUTime * 100f) / 100f;
        }
    }

    @JSONField(serialize = false)
    public AnnotatedStackTraceElement[] getStackTraceElements() {
        return mStackTraceElements;
    }

    /**
     * 堆栈字符串列表
     */
    public List<String> getThreadStackList() {
        return ACUtils.getAnnotatedStackTraceList(mStackTraceElements);
    }

    /**
     * 可能死锁时返回阻塞对象
     */
    @JSONField(serialize = false)
    @Override
    public Object getFromKey() {
        // Null unless both flags hold, so non-candidate threads add no edges to the graph.
        return maybeDeadLock() ? mBlockOn : null;
    }

    @JSONField(serialize = false)
    @Override
    public List<Object> getToKeyList() {
        return maybeDeadLock() ? mHeldLocks : null;
    }

    protected boolean maybeDeadLock() {
        // 连续采样均为Blocked且堆栈一致时可能参与死锁
        return mIsAlwaysBlocked && mIsSameTrace;
    }

    public boolean isAlwaysBlocked() {
        return mIsAlwaysBlocked;
    }

    /**
     * 绑定的其他需要处理的信息
     */
    public synchronized Map<String, Object> getAttachInfo() {
        return mAttachInfo;
    }

    /**
     * A repeated key overwrites the earlier value.
     */
    public synchronized void addAttach(String key, Object value) {
        if (mAttachInfo == null) {
            mAttachInfo = new HashMap<String, Object>();
        }

        mAttachInfo.put(key, value);
    }

    @Override
    public String toString() {
        return "SelnoRelInfo{" +
                "mName='" + mName + '\'' +
                ", mIsAlwaysBlocked=" + mIsAlwaysBlocked +
                ", mIsDeadLock=" + mIsDeadLock +
                ", mIsSameTrace=" + mIsSameTrace +
                ", mBlockOn=" + ACUtils.getSafeString(mBlockOn) +
                ", mHeldLocks=" + ACUtils.getSafeString(mHeldLocks) +
                ", mProcessAvgCPUTime=" + mProcessAvgCPUTime +
                ", mThreadAvgCPUTime=" + mThreadAvgCPUTime +
                '}';
    }

    /**
     * 堆栈排序
     *
     * @param o 比较对象
     * @return 比较结果
     */
    @Override
    public int compareTo(SelnoRelInfo o) {
        if (o == null) {
            // take this last
            return 1;
        }
        AnnotatedStackTraceElement[] poStackTraceElements = o.getStackTraceElements();

        // Empty or null stacks sort before non-empty ones.
        if (ACUtils.isEmpty(mStackTraceElements) && ACUtils.isEmpty(poStackTraceElements)) {
            return 0;
        } else if (ACUtils.isEmpty(mStackTraceElements)) {
            return -1;
        } else if (ACUtils.isEmpty(poStackTraceElements)) {
            return 1;
        }

        if (mStackTraceElements.length != poStackTraceElements.length) {
            // Deeper stacks come first. For example, if this stack has 10 frames and the other has
            // 5, the result is -5.
            return poStackTraceElements.length - mStackTraceElements.length;
        }

        AnnotatedStackTraceElement firstStackTraceElement = mStackTraceElements[0];
        String firstPoStackInfo = String.valueOf(poStackTraceElements[0]);
        // At equal depth only the top frames are compared, in reversed string order, so different
        // stacks with the same top frame compare as 0.
        return firstPoStackInfo.compareTo(String.valueOf(firstStackTraceElement));
    }

    @JSONField(serialize = false)
    @Override
    public SelnoRelInfo getExtra() {
        // The graph node's payload is the node itself.
        return this;
    }
}
