/*
 * Classifies an ANR from a process-exit record into a reason: a process-name mismatch, empty,
 * all-native, or a stack reason naming a key thread and its first meaningful frame. The trace is
 * parsed into thread records keyed by thread id. If the cycle checker finds a chain, the main
 * thread is reported with the dead-lock flag. Otherwise the key thread comes from following lock
 * holders from the main thread, then from a launch-block candidate chosen by the provider on
 * LandaNorContext, and finally falls back to the main thread.
 */
package com.alibaba.android.dingtalk.anrcanary.reason;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.SparseArray;

import com.alibaba.android.dingtalk.anrcanary.LandaNorContext;
import com.alibaba.android.dingtalk.anrcanary.base.aggre.Result;
import com.alibaba.android.dingtalk.anrcanary.base.aggre.StackTraceAggregationKeyGenerator;
import com.alibaba.android.dingtalk.landanor.base.aggre.StackFrameFilter;
import com.alibaba.android.dingtalk.landanor.base.stack.AnnotatedStackTraceElement;
import com.alibaba.android.dingtalk.landanor.base.utils.ACUtils;
import com.alibaba.android.dingtalk.anrcanary.dag.DagCircleChecker;
import com.alibaba.android.dingtalk.landanor.data.DiagnosisANRReason;
import com.alibaba.android.dingtalk.anrcanary.data.DiagnosisANRThreadInfo;
import com.alibaba.android.dingtalk.anrcanary.data.DiagnosisANRType;
import com.alibaba.android.dingtalk.anrcanary.interfaces.ILaunchBlockProvider;
import com.alibaba.android.dingtalk.diagnosis.base.ANRProcessExitInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DiagnosisANRAnalyzer {

    /**
     * Key of the main thread in the thread-id-keyed array; without an entry for it
     * parseStackANRReason returns REASON_UNKNOWN.
     */
    public static final int MAIN_THREAD_ID = 1;

    /**
     * Below Android R (API 30) it returns REASON_EMPTY without reading info; otherwise the package
     * name serves as the expected process name.
     */
    public static DiagnosisANRReason analyzeDiagnosisANRInfo(Context context, ANRProcessExitInfo info) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            return DiagnosisANRReason.REASON_EMPTY;
        }

        String packageName = context.getPackageName();
        return analyzeDiagnosisANRInfo(info, packageName);
    }

    static DiagnosisANRReason analyzeDiagnosisANRInfo(ANRProcessExitInfo info, String processName) {
        String realProcessName = info.getProcessName();
        // A substring test, so a process named com.app:push still matches package com.app; an
        // empty recorded name skips the check.
        if (!TextUtils.isEmpty(realProcessName) && !realProcessName.contains(processName)) {
            return DiagnosisANRReason.REASON_DARK_INDUSTRY;
        }

        String trace = info.getTrace();
        if (TextUtils.isEmpty(trace)) {
            return DiagnosisANRReason.REASON_EMPTY;
        }

        return parseTraceANRReason(trace);
    }

    static DiagnosisANRReason parseTraceANRReason(String trace) {
        DiagnosisThreadInfoParser infoParser = new DiagnosisThreadInfoParser(trace);
        SparseArray<DiagnosisANRThreadInfo> array = infoParser.getThreadInfoArray();
        if (ACUtils.isEmpty(array)) {
            return DiagnosisANRReason.REASON_EMPTY;
        }

        // Copies the values in the array's key order for the cycle checker and the launch-block
        // scan.
        List<DiagnosisANRThreadInfo> list = new ArrayList<>();
        for (int i = 0; i < array.size(); ++i) {
            DiagnosisANRThreadInfo threadInfo = array.valueAt(i);
            list.add(threadInfo);
        }

        // native only when every thread has a native stack
        boolean nativeStack = true;
        for (DiagnosisANRThreadInfo anrThreadInfo : list) {
            if (!anrThreadInfo.isNativeStack()) {
                nativeStack = false;
                break;
            }
        }

        if (nativeStack) {
            return DiagnosisANRReason.REASON_NATIVE;
        }

        return parseStackANRReason(array, list);
    }

    static DiagnosisANRReason parseStackANRReason(SparseArray<DiagnosisANRThreadInfo> array,
                                                 List<DiagnosisANRThreadInfo> allThreadList) {
        DiagnosisANRThreadInfo mainThreadInfo = array.get(MAIN_THREAD_ID);
        if (mainThreadInfo == null) {
            return DiagnosisANRReason.REASON_UNKNOWN;
        }

        DagCircleChecker circleChecker = new DagCircleChecker();
        // With a cycle the main thread stays the key thread; without one it may be replaced by a
        // lock holder or launch-block thread.
        List<DiagnosisANRThreadInfo> circleChain = circleChecker.check(allThreadList);
        boolean hasDeadLock = !ACUtils.isEmpty(circleChain);
        if (!hasDeadLock) {
            mainThreadInfo = getANRKeyThreadInfo(mainThreadInfo, array, allThreadList);
        }

        String keyElement = getTopStackElementKey(mainThreadInfo.getStackTraceElements());
        // An empty key frame gives type UNKNOWN, yet the thread name and id are still reported.
        DiagnosisANRType type = TextUtils.isEmpty(keyElement) ? DiagnosisANRType.UNKNOWN : DiagnosisANRType.STACK;
        return new DiagnosisANRReason.Builder()
                .type(type)
                .hasDeadLock(hasDeadLock)
                .threadName(mainThreadInfo.getName())
                .threadId(mainThreadInfo.getThreadId())
                .keyElement(keyElement)
                .build();
    }

    /**
     * Lock holders take priority over launch-block threads; the main thread is returned when
     * neither applies.
     */
    static DiagnosisANRThreadInfo getANRKeyThreadInfo(DiagnosisANRThreadInfo mainThreadInfo,
                                                      SparseArray<DiagnosisANRThreadInfo> array,
                                                      List<DiagnosisANRThreadInfo> allThreadList) {

        DiagnosisANRThreadInfo heldParentThread = findHeldParentThread(mainThreadInfo, array);
        if (heldParentThread != null) {
            return heldParentThread;
        }

        DiagnosisANRThreadInfo launchBlockThread = findLaunchBlockThread(mainThreadInfo, array, allThreadList);
        if (launchBlockThread != null) {
            return launchBlockThread;
        }

        return mainThreadInfo;
    }

    /**
     * 查找启动阻塞线程
     *
     * @param mainThreadInfo 主线程信息
     * @param allThreadList  所有线程信息
     * @return 线程
     */
    private static DiagnosisANRThreadInfo findLaunchBlockThread(DiagnosisANRThreadInfo mainThreadInfo,
                                                               SparseArray<DiagnosisANRThreadInfo> array,
                                                               List<DiagnosisANRThreadInfo> allThreadList) {

        ILaunchBlockProvider launchBlockProvider = LandaNorContext.getLaunchBlockProvider();
        // The provider is used unchecked, so it must be set on LandaNorContext before analysis.
        if (!launchBlockProvider.isLaunchBlocked(mainThreadInfo)) {
            return null;
        }

        // Candidates exclude the main thread by equals and are kept only when the provider flags
        // them as blocking sub-threads.
        List<DiagnosisANRThreadInfo> blockSubThreadList = new ArrayList<>();
        for (DiagnosisANRThreadInfo threadInfo : allThreadList) {
            if (threadInfo.equals(mainThreadInfo)) {
                continue;
            }

            boolean result = launchBlockProvider.isBlockSubThread(threadInfo);
            if (result) {
                blockSubThreadList.add(threadInfo);
            }
        }

        if (ACUtils.isEmpty(blockSubThreadList)) {
            return null;
        }

        // The provider doubles as the Comparator, so its ordering picks the candidate; that thread
        // is then replaced by the end of its lock-holder chain if it has one.
        Collections.sort(blockSubThreadList, launchBlockProvider);
        DiagnosisANRThreadInfo blockSubThreadInfo = blockSubThreadList.get(0);
        DiagnosisANRThreadInfo blockSubParentThread = findHeldParentThread(blockSubThreadInfo, array);
        return blockSubParentThread != null ? blockSubParentThread : blockSubThreadInfo;
    }

    /**
     * 递归查找持有锁的线程。
     * 一般情况下，只有一个。其他情况返回一个父线程即可。
     *
     * @param mainThreadInfo 主线程信息
     * @return 父线程信息
     */
    private static DiagnosisANRThreadInfo findHeldParentThread(DiagnosisANRThreadInfo mainThreadInfo,
                                                               SparseArray<DiagnosisANRThreadInfo> array) {
        // Follows held-parent ids while each thread is in held state and its holder is in the
        // array, returning the last holder reached. E.g. main waits on thread 5, which waits on
        // thread 7, and 7 is not held: the result is 7. Null means the start thread has no known
        // holder.
        if (mainThreadInfo.isHeldState()) {
            DiagnosisANRThreadInfo heldParentThreadInfo = array.get(mainThreadInfo.getHeldParentThreadId());
            if (heldParentThreadInfo != null) {
                DiagnosisANRThreadInfo parentThreadInfo = findHeldParentThread(heldParentThreadInfo, array);
                return parentThreadInfo != null ? parentThreadInfo : heldParentThreadInfo;
            }
        }

        return null;
    }

    private static String getTopStackElementKey(AnnotatedStackTraceElement[] stackTraceElements) {
        if (ACUtils.isEmpty(stackTraceElements)) {
            return "";
        }

        // Scans from index 0: IGNORE_ELEMENT frames are skipped, IGNORE_BOTTOM ends the scan with
        // an empty result, and the first other frame's key is returned.
        for (AnnotatedStackTraceElement element : stackTraceElements) {
            if (element == null) {
                continue;
            }

            Result result = StackTraceAggregationKeyGenerator.getStackTraceFrameKeyString(
                    StackFrameFilter.FRAME_GETTER.getFrame(element),
                    true);
            if (Result.IGNORE_ELEMENT.equals(result)) {
                continue;
            }

            if (Result.IGNORE_BOTTOM.equals(result)) {
                break;
            }

            return result.getFrameKey();
        }

        return "";
    }
}
