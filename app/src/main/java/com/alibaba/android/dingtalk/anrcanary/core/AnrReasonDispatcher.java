/*
 * Maps an ANR exit record to an ANRType and passes it to the listener, together with a
 * DiagnosisANRReason that is derived from the trace text only for DiagnosisExitInfo records. To
 * derive the reason, the trace is parsed into a SparseArray of threads keyed by id. Fixed reasons
 * are returned for old platforms, foreign processes, empty traces, all-native stacks or a missing
 * thread 1. Otherwise the analysis starts from thread 1 and follows a linked thread when no
 * deadlock exists. It may then switch to a blocked sub-thread chosen by an ILaunchBlockProvider,
 * and it takes a key element from the chosen thread's frames.
 */
package com.alibaba.android.dingtalk.anrcanary.core;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.SparseArray;

import com.alibaba.android.dingtalk.landanor.base.aggre.FrameKey;
import com.alibaba.android.dingtalk.landanor.base.aggre.StackFrameFilter;
import com.alibaba.android.dingtalk.landanor.base.stack.AnnotatedStackTraceElement;
import com.alibaba.android.dingtalk.anrcanary.base.stack.StackLockInfo;
import com.alibaba.android.dingtalk.landanor.data.ANRType;
import com.alibaba.android.dingtalk.landanor.data.DiagnosisANRReason;
import com.alibaba.android.dingtalk.anrcanary.data.DiagnosisANRThreadInfo;
import com.alibaba.android.dingtalk.anrcanary.data.DiagnosisANRType;
import com.alibaba.android.dingtalk.anrcanary.interfaces.ILaunchBlockProvider;
import com.alibaba.android.dingtalk.anrcanary.reason.DiagnosisThreadInfoParser;
import com.alibaba.android.dingtalk.anrcanary.reason.StackLine;
import com.alibaba.android.dingtalk.anrcanary.reason.ThreadLinkResolver;
import com.alibaba.android.dingtalk.diagnosis.base.ANRInfo;

import app.landanor.LandaNorGlobals;
import anr.canary.compat.ProcessInfo;
import app.landanor.util.CanaryUtils;
import deadlock.DeadLockFinder;
import app.util.DiagnosisPrefs;
import exitinfo.ANRTypeListener;
import exitinfo.BaseAnrHandler;
import anrinfo.DiagnosisExitInfo;
import launchblock.DefaultProviders;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class AnrReasonDispatcher extends BaseAnrHandler {
    public final Context context;
    public final ANRTypeListener callback;

    public AnrReasonDispatcher(Context context, ANRTypeListener listener) {
        this.context = context;
        callback = listener;
    }

    /**
     * Other ANRInfo subclasses reach the listener with a null reason. Type 1 and the default
     * branch split on whether DiagnosisPrefs flags the current sub-process as an ANR dialog
     * process; type 2 ignores that flag. For example, type 1 in a flagged process gives
     * DIALOG_KILL, and any type other than 1 or 2 in an unflagged process gives NO_ANR.
     */
    @Override
    public final void dispatchANR(ANRInfo anrInfo) {
        int anrType = anrInfo.getANRType();
        DiagnosisANRReason anrReason = null;
        if (anrInfo instanceof DiagnosisExitInfo) {
            anrReason = getReportFromIndiaProvider(context, (DiagnosisExitInfo) anrInfo);
        }

        boolean isAnrDialogProcess = DiagnosisPrefs.isAnrDialogProcess(context, ProcessInfo.getSubProcessName(context));
        switch (anrType) {
            case 1:
                if (isAnrDialogProcess) {
                    callback.onAnrResult(ANRType.DIALOG_KILL, anrInfo, anrReason);
                } else {
                    callback.onAnrResult(ANRType.FOREGROUND_KILL, anrInfo, anrReason);
                }
                break;
            case 2:
                callback.onAnrResult(ANRType.BACKGROUND_KILL, anrInfo, anrReason);
                break;
            default:
                if (isAnrDialogProcess) {
                    callback.onAnrResult(ANRType.DIALOG_WAIT, anrInfo, anrReason);
                } else {
                    callback.onAnrResult(ANRType.NO_ANR, anrInfo, anrReason);
                }
                break;
        }
    }

    /**
     * Returns early with a fixed reason wherever it can. Only a parsed trace with at least one
     * non-native thread and a thread keyed 1 reaches the full analysis, which builds a reason of
     * type STACK when a key element is found and UNKNOWN otherwise.
     */
    private DiagnosisANRReason getReportFromIndiaProvider(Context context, DiagnosisExitInfo exitInfo) {
        DiagnosisANRType type = DiagnosisANRType.UNKNOWN;
        // Below API level 30 no trace is examined and REASON_EMPTY is returned.
        if (Build.VERSION.SDK_INT < 30) {
            return DiagnosisANRReason.REASON_EMPTY;
        } else {
            String callerPackage = context.getPackageName();
            String appProcess = exitInfo.getAnrProcess();
            // the exit record belongs to a process outside this package
            if (!TextUtils.isEmpty(appProcess) && !appProcess.contains(callerPackage)) {
                return DiagnosisANRReason.REASON_DARK_INDUSTRY;
            }
            // A null or empty trace gives REASON_EMPTY.
            String tombstone = exitInfo.getTrace();
            if (within(tombstone)) return DiagnosisANRReason.REASON_EMPTY;

            DiagnosisThreadInfoParser parser = new DiagnosisThreadInfoParser(tombstone);
            // Null for empty parser text, and empty when no header had a positive id; both cases
            // give REASON_EMPTY below.
            SparseArray<DiagnosisANRThreadInfo> stackInfoMap = threadInfoMap(parser);
            DiagnosisANRReason anrReason = null;
            Handler mHandler = CanaryUtils.mainHandler;
            if (stackInfoMap == null || stackInfoMap.size() == 0) {
                anrReason = DiagnosisANRReason.REASON_EMPTY;
                return anrReason;
            } else {
                // Thread values in key order, used by the native check, the deadlock finder and
                // the sub-thread scan.
                List<DiagnosisANRThreadInfo> anrThreadInfos = new ArrayList<>();
                for (int i = 0; i < stackInfoMap.size(); i++) {
                    DiagnosisANRThreadInfo anrThreadInfo = stackInfoMap.valueAt(i);
                    anrThreadInfos.add(anrThreadInfo);
                }
                // REASON_NATIVE is returned only when every parsed thread is flagged native; a
                // single non-native thread is enough to continue.
                boolean native_stack = true;
                for (DiagnosisANRThreadInfo anrThreadInfo : anrThreadInfos) {
                    if (!anrThreadInfo.isNativeStack()) {
                        native_stack = false;
                        break;
                    }
                }
                if (native_stack) {
                    anrReason = DiagnosisANRReason.REASON_NATIVE;
                    return anrReason;
                }
                // The thread keyed 1 is the starting point; without it the reason is
                // REASON_UNKNOWN.
                DiagnosisANRThreadInfo mainThreadInfo = stackInfoMap.get(1);
                if (null == mainThreadInfo) {
                    anrReason = DiagnosisANRReason.REASON_UNKNOWN;
                    return anrReason;
                }
                DiagnosisANRThreadInfo mappingMain = mainThreadInfo;
                // If any deadlock is found, the reported thread stays thread 1 and the reason
                // carries hasDeadLock true; link resolution and the launch-block checks run only
                // when there is no deadlock.
                boolean hasDeadLocks = !CanaryUtils.isCollectionEmpty(
                        new DeadLockFinder<DiagnosisANRThreadInfo>().findDeadLocks(anrThreadInfos));
                if (!hasDeadLocks) {
                    // A linked thread, when the resolver finds one, replaces thread 1 and the
                    // launch-block checks are skipped.
                    DiagnosisANRThreadInfo linked = ThreadLinkResolver.resolveLinked(mappingMain, stackInfoMap);
                    if (linked != null) {
                        mappingMain = linked;
                    } else {
                        // lazily pick the configured provider, falling back to the default one
                        if (LandaNorGlobals.launchBlockProvider == null) {
                            synchronized (LandaNorGlobals.class) {
                                if (LandaNorGlobals.launchBlockProvider == null) {
                                    LandaNorGlobals.launchBlockProvider = LandaNorGlobals.getConfig().launchBlockProvider;
                                    if (LandaNorGlobals.launchBlockProvider == null) {
                                        ArrayList defaultList = DefaultProviders.providers;
                                        LandaNorGlobals.launchBlockProvider = DefaultProviders.LaunchBlockHolder.provider;
                                    }
                                }
                            }
                        }
                        // The provider decides both whether the reported thread counts as
                        // launch-blocked and which other threads count as blocked sub-threads.
                        ILaunchBlockProvider provider = LandaNorGlobals.launchBlockProvider;
                        if (provider.isLaunchBlocked(mappingMain)) {
                            // Collects every other thread the provider flags; the reported thread
                            // itself is skipped by equals.
                            ArrayList<DiagnosisANRThreadInfo> blockedSubs = new ArrayList<>();
                            for (DiagnosisANRThreadInfo info : anrThreadInfos) {
                                if (info.equals(mappingMain)) {
                                    continue;
                                }
                                if (provider.isBlockSubThread(info)) {
                                    blockedSubs.add(info);
                                }
                            }
                            if (!CanaryUtils.isCollectionEmpty(blockedSubs)) {
                                // The provider also serves as the Comparator, so its ordering
                                // decides which blocked sub-thread comes first. That thread, or
                                // the thread it links to, becomes the reported thread; with no
                                // flagged sub-thread the reported thread is unchanged.
                                Collections.sort(blockedSubs, provider);
                                DiagnosisANRThreadInfo anrThreadInfo = blockedSubs.get(0);
                                DiagnosisANRThreadInfo chooseInfo = anrThreadInfo;
                                DiagnosisANRThreadInfo linkedInfo = ThreadLinkResolver.resolveLinked(anrThreadInfo, stackInfoMap);
                                if (linkedInfo != null) {
                                    chooseInfo = linkedInfo;
                                }
                                if (chooseInfo != null) {
                                    mappingMain = chooseInfo;
                                }
                            }
                        }
                    }
                }

                // The key element comes from the first non-null frame that StackFrameFilter does
                // not classify as EMPTY. A BOTTOM frame ends the search with an empty string, and
                // any other class supplies its value; no frames, or only EMPTY ones, also leave
                // the key element empty.
                String element;
                AnnotatedStackTraceElement[] elements = mappingMain.getStackTraceElements();
                if (!CanaryUtils.isArrayEmpty(elements)) {
                    element = "";
                    for (AnnotatedStackTraceElement stackTraceElement : elements) {
                        if (null != stackTraceElement) {
                            StackTraceElement rawEl = StackFrameFilter.FRAME_GETTER.getFrame(stackTraceElement);
                            FrameKey frKey = StackFrameFilter.classify(rawEl, true);
                            if (!FrameKey.EMPTY.equals(frKey)) {
                                if (FrameKey.BOTTOM.equals(frKey)) {
                                    break;
                                } else {
                                    element = frKey.value;
                                    break;
                                }
                            }
                        }
                    }
                } else {
                    element = "";
                }
                // The type stays UNKNOWN unless a key element was found.
                if (!TextUtils.isEmpty(element)) type = DiagnosisANRType.STACK;
                anrReason = new DiagnosisANRReason.Builder().type(type).hasDeadLock(hasDeadLocks).
                        threadName(mappingMain.getName()).threadId(mappingMain.getThreadId()).keyElement(element).build();
            }
            return anrReason;
        }
    }

    /**
     * Walks the parser header by header. For each thread with a positive thread id or native id,
     * it reads frames until nextFrame returns null and builds one DiagnosisANRThreadInfo from
     * them. Headers with neither id positive are skipped without reading frames. Returns null for
     * empty text.
     */
    private SparseArray<DiagnosisANRThreadInfo> threadInfoMap(DiagnosisThreadInfoParser parser) {
        if (TextUtils.isEmpty(parser.text)) {
            return null;
        }
        SparseArray<DiagnosisANRThreadInfo> threadInfoMap = new SparseArray<>();
        DiagnosisThreadInfoParser.ThreadHeader thread = parser.nextHeader();
        while (thread != null) {
            Integer nativeId = thread.nativeId;
            Integer threadId = thread.threadId;
            boolean ok = (threadId != null && threadId > 0) || (nativeId != null && nativeId > 0);
            if (ok) {
                DiagnosisThreadInfoParser.StackElementInfo frame = parser.nextFrame();
                List<AnnotatedStackTraceElement> stackTraceElements = new ArrayList<>();
                // isNative starts true only when the thread has at least one frame, and turns
                // false at the first frame that is not a NativeFrame.
                boolean isNative = null != frame;
                DiagnosisThreadInfoParser.MethodFrame currentFrame = null;
                StackLockInfo currentLock = null;
                int lockIndex = -1;
                List rawLines = new ArrayList<>();
                while (frame != null) {
                    if (!(frame instanceof DiagnosisThreadInfoParser.NativeFrame)) {
                        isNative = false;
                    }
                    // Each MethodFrame closes the previous method: that method's lock and raw
                    // lines are flushed into stackTraceElements before the new frame starts with
                    // no lock and an empty line list.
                    if (frame instanceof DiagnosisThreadInfoParser.MethodFrame) {
                        DiagnosisThreadInfoParser.flushFrame(stackTraceElements, currentFrame, currentLock, rawLines);
                        rawLines.clear();
                        currentFrame = (DiagnosisThreadInfoParser.MethodFrame) frame;
                        // A static initializer frame gets a java.lang.Class line naming its class,
                        // ahead of any text lines.
                        if ("<clinit>".equals(currentFrame.methodName)) {
                            rawLines.add(new StackLine("java.lang.Class<" + currentFrame.className + ">"));
                        }
                        currentLock = null;
                    }
                    // A lock line sets the current method's lock. lockIndex is not reset per
                    // method, so the thread keeps the last index seen, or -1 if none was seen.
                    if (frame instanceof DiagnosisThreadInfoParser.LockFrame) {
                        DiagnosisThreadInfoParser.LockFrame l = (DiagnosisThreadInfoParser.LockFrame) frame;
                        currentLock = l.lock;
                        lockIndex = l.lockIndex;
                    }
                    // A waiting line sets the lock but leaves lockIndex unchanged.
                    if (frame instanceof DiagnosisThreadInfoParser.WaitingFrame) {
                        DiagnosisThreadInfoParser.WaitingFrame w = (DiagnosisThreadInfoParser.WaitingFrame) frame;
                        currentLock = w.lock;
                    }
                    if (frame instanceof DiagnosisThreadInfoParser.TextFrame) {
                        DiagnosisThreadInfoParser.TextFrame t = (DiagnosisThreadInfoParser.TextFrame) frame;
                        rawLines.add(t.text);
                    }
                    frame = parser.nextFrame();
                }
                // The last method is flushed after the loop, since no later MethodFrame triggers
                // its flush.
                DiagnosisThreadInfoParser.flushFrame(stackTraceElements, currentFrame, currentLock, rawLines);
                // Stays null when no elements were produced.
                AnnotatedStackTraceElement[] traceElements = null;
                if (!stackTraceElements.isEmpty()) {
                    traceElements = stackTraceElements.toArray(new AnnotatedStackTraceElement[0]);
                }

                String name = thread.name;
                // The thread id wins over the native id even when it is not positive; -1 is used
                // only if both are null.
                int tId = -1;
                if (thread.threadId != null) tId = thread.threadId;
                else if (thread.nativeId != null) tId = thread.nativeId;

                // A positive native id marks the thread native even when its frames included
                // non-native ones.
                boolean finalIsNative = isNative || (nativeId != null && nativeId > 0);
                DiagnosisANRThreadInfo anrThreadInfo =
                        new DiagnosisANRThreadInfo(name, traceElements, tId, lockIndex, finalIsNative);
                // The key follows the same precedence as tId, so a header with thread id 0 and
                // native id 1234 is stored under 0. A later thread with the same key replaces the
                // earlier entry.
                int mapKeyId = (thread.threadId != null) ? thread.threadId :
                        (thread.nativeId != null) ? thread.nativeId : -1;
                threadInfoMap.put(mapKeyId, anrThreadInfo);
            }
            thread = parser.nextHeader();
        }
        return threadInfoMap;
    }

    /**
     * True for a null or empty trace.
     */
    private static boolean within(String log) {
        return TextUtils.isEmpty(log);
    }
}
