/*
 * Receives detection results for threads caught in a deadlock or a possible dead loop, drops cases
 * already reported, and sends each remaining one to the error reporter. onDetectSelnoRel hands the
 * entry's maps to two filters, which record their keys in mAlarmedSelnoRelSet; nothing in the
 * class removes keys, so each case is reported at most once for the life of the handler. Dead
 * loops are reported one per thread and only at HIGH degree, while a deadlock set is sent once as
 * a group with the main thread's stack and state attached.
 */
package com.alibaba.wireless.landanor.selnorel;

import android.os.Looper;

import com.alibaba.android.dingtalk.anrcanary.base.log.ACLog;
import com.alibaba.android.dingtalk.anrcanary.base.lost.SelnoRelInfo;
import com.alibaba.android.dingtalk.landanor.base.stack.AnnotatedStackTraceElement;
import com.alibaba.android.dingtalk.landanor.base.utils.ACAppUtil;
import com.alibaba.android.dingtalk.landanor.base.utils.ACUtils;
import com.alibaba.android.dingtalk.anrcanary.base.utils.SelnoRelException;
import com.alibaba.android.dingtalk.anrcanary.interfaces.ILostThreadDetectorListener;
import com.alibaba.android.dingtalk.anrcanary.lost.DeadLoopDegree;
import com.alibaba.android.dingtalk.anrcanary.lost.SelnoRelEntry;
import com.alibaba.ha.bizerrorreporter.BizErrorReporter;
import com.alibaba.ha.bizerrorreporter.module.BizErrorModule;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class SelnoRelDetectHandler implements ILostThreadDetectorListener {

    public static final String DEAD_LOCK = "DeadLock";
    public static final String DEAD_LOOP = "DeadLoop";
    //记录已上报的线程对象，防止频繁上报同一问题
    private final HashSet<String> mAlarmedSelnoRelSet;
    //可以忽略的栈
    private static final List<String> DEAD_LOOP_WHITE_LIST = new ArrayList<>();

    static {
        // A frame containing this text means the thread is parked, so such stacks are not reported
        // as dead loops.
        DEAD_LOOP_WHITE_LIST.add("java.util.concurrent.locks.LockSupport.park");
    }

    public SelnoRelDetectHandler() {
        mAlarmedSelnoRelSet = new HashSet<>();
    }

    @Override
    public void onDetectSelnoRel(SelnoRelEntry selnoRelEntry) {
        if (selnoRelEntry == null) {
            return;
        }

        // A null type becomes "none"; the name is passed on as the detect type of every report
        // from this entry.
        onSelnoRelDetected(selnoRelEntry.getType() == null? "none" : selnoRelEntry.getType().name(),
            selnoRelEntry.getDeadLockMap(), selnoRelEntry.getMaybeDeadLoopMap(), selnoRelEntry.getDeadLoopDegree());
    }

    private void onSelnoRelDetected(String type, Map<Thread, SelnoRelInfo> deadLockMap,
            Map<Thread, SelnoRelInfo> maybeDeadLoopMap, DeadLoopDegree degree) {
        // Both filters record what they return in mAlarmedSelnoRelSet before anything is sent,
        // so a failed send is not retried.
        Map<String, SelnoRelInfo> deadLockMapInfo = filterDeadLockMapInfo(deadLockMap);
        Map<String, SelnoRelInfo> maybeDeadLoopMapInfo = filterDeadLoopMapInfo(maybeDeadLoopMap, degree);

        // The merged map only decides whether anything is left and gives the logged size, where a
        // key in both maps counts once; reports are built from the two filtered maps separately.
        Map<String, SelnoRelInfo> lostThremapInfo = new HashMap<>(deadLockMapInfo);
        lostThremapInfo.putAll(maybeDeadLoopMapInfo);
        if (ACUtils.isEmpty(lostThremapInfo)) {
            return;
        }

        final boolean containsDeadLock = !ACUtils.isEmpty(deadLockMapInfo);

        ACLog.i("commitSelnoRel, size=" + lostThremapInfo.size() +
            ", deadLockSize=" + deadLockMap.size() + ", deadLoopSize=" + maybeDeadLoopMap.size()
            + ", degree=" + degree
            + ", hasDeadLock=" + containsDeadLock);

        commitSelnoRelBizError(deadLockMapInfo, maybeDeadLoopMapInfo, type);
    }

    /**
     * 过滤已上报死锁线程
     */
    private Map<String, SelnoRelInfo> filterDeadLockMapInfo(Map<Thread, SelnoRelInfo> deadLockMap) {
        if (ACUtils.isEmpty(deadLockMap)) {
            return Collections.emptyMap();
        }
        Map<String, SelnoRelInfo> deadLockInfoMap = new HashMap<>();

        // The whole deadlock set is deduplicated as one string, such as "[1234true-56,
        // 789true-56]", so a set seen before yields nothing while a set with different members is
        // reported.
        String deadLockStr = String.valueOf(getDeadLockMapInfoKeyList(deadLockMap));
        if (mAlarmedSelnoRelSet.contains(deadLockStr)) {
            return Collections.emptyMap();
        }

        mAlarmedSelnoRelSet.add(deadLockStr);

        //SelnoRelInfo中堆栈计算hash key，用此key上报
        for (Map.Entry<Thread, SelnoRelInfo> entry : deadLockMap.entrySet()) {
            Thread thread = entry.getKey();
            SelnoRelInfo selnoRelInfo = entry.getValue();
            // Two threads with the same name and the same stack key give the same report key, so
            // the later one replaces the earlier in the map.
            int aggsKey = ACUtils.getStacktraceAggregationKey(selnoRelInfo.getStackTraceElements());
            //同一个地方发生循环死锁，这里会有多个key（堆栈相同，线程对象不相同）
            deadLockInfoMap.put(getSelnoRelMapKey(thread, aggsKey), selnoRelInfo);
        }
        return deadLockInfoMap;
    }

    private List<String> getDeadLockMapInfoKeyList(Map<Thread, SelnoRelInfo> deadLockMap) {
        List<String> deadLockInfoList = new ArrayList<>();
        for (Map.Entry<Thread, SelnoRelInfo> entry : deadLockMap.entrySet()) {
            Thread thread = entry.getKey();
            SelnoRelInfo selnoRelInfo = entry.getValue();
            // The key joins thread hash, the literal true and the stack key, so 1234 and -56 give
            // "1234true-56"; dead loops use false, keeping the two kinds apart in the shared set.
            int aggsKey = ACUtils.getStacktraceAggregationKey(selnoRelInfo.getStackTraceElements());
            //同一个地方发生循环死锁，这里会有多个key（堆栈相同，线程对象不相同）
            deadLockInfoList.add(String.valueOf(thread.hashCode()) + true + aggsKey);
        }
        // Sorting makes the string independent of the map's iteration order.
        Collections.sort(deadLockInfoList);
        return deadLockInfoList;
    }

    /**
     * 过滤已上报死循环线程，仅处理HIGH级别
     */
    private Map<String, SelnoRelInfo> filterDeadLoopMapInfo(Map<Thread, SelnoRelInfo> maybeDeadLoopMap,
            DeadLoopDegree degree) {
        // Any degree other than HIGH, including null, skips dead loops without recording them, so
        // they can still be reported once a later detection reaches HIGH.
        if (!DeadLoopDegree.HIGH.equals(degree)) {
            return Collections.emptyMap();
        }

        if (ACUtils.isEmpty(maybeDeadLoopMap)) {
            return Collections.emptyMap();
        }
        Map<String, SelnoRelInfo> deadLoopInfoMap = new HashMap<>();
        //SelnoRelInfo中堆栈计算hash key，用此key上报
        for (Map.Entry<Thread, SelnoRelInfo> entry : maybeDeadLoopMap.entrySet()) {
            Thread thread = entry.getKey();
            SelnoRelInfo selnoRelInfo = entry.getValue();
            AnnotatedStackTraceElement[] stackTrace = selnoRelInfo.getStackTraceElements();
            // Whitelisted stacks are skipped before their key is recorded.
            if (isInDeadLoopWhiteList(stackTrace)) {
                continue;
            }
            int aggsKey = ACUtils.getStacktraceAggregationKey(stackTrace);
            String deadLoopStr = String.valueOf(thread.hashCode()) + false + aggsKey;
            // Checked per thread and stack pair, unlike deadlocks, which are keyed as a whole set.
            if (mAlarmedSelnoRelSet.contains(deadLoopStr)) {
                continue;
            }
            mAlarmedSelnoRelSet.add(deadLoopStr);
            //同一个地方发生死循环，只上报一次
            deadLoopInfoMap.put(getSelnoRelMapKey(thread, aggsKey), selnoRelInfo);
        }
        return deadLoopInfoMap;
    }

    private boolean isInDeadLoopWhiteList(AnnotatedStackTraceElement[] stackTrace) {
        // An empty stack is not whitelisted and goes on to be reported, while one of one to three
        // frames is always treated as whitelisted.
        if (ACUtils.isEmpty(stackTrace)) {
            return false;
        }

        if (stackTrace.length <= 3) {
            return true;
        }

        for (AnnotatedStackTraceElement element : stackTrace) {
            if (element != null && element.getStackTraceElement() != null) {
                for (String tmp : DEAD_LOOP_WHITE_LIST) {
                    // Matching uses the element's text, so one matching frame anywhere in the
                    // stack suppresses the whole thread.
                    if (element.toString().contains(tmp)) {
                        return true;
                    }
                }
            }

        }
        return false;
    }

    /**
     * 用堆栈的hashCode和线程名组成上报key
     */
    private String getSelnoRelMapKey(Thread thread, int aggsKey) {
        // For stack key -56 on thread "worker" this gives "case:-56:worker", the label of the
        // entry in the JSON detail.
        return "case:" + aggsKey + ":" + thread.getName();
    }

    private void commitSelnoRelBizError(Map<String, SelnoRelInfo> deadLockMapInfo,
                                          Map<String, SelnoRelInfo> deadLoopMapInfo, String detectType) {
        //前后台状态
        final boolean isAppBackground = ACAppUtil.isAppBackgroundCompat();
        // commonMap stays empty and serves only as the base each report copies; the background
        // state above is read once and shared by every report from this call.
        Map<String, Object> commonMap = new HashMap<>();
        String exceptionCode;
        for (Map.Entry<String, SelnoRelInfo> entry : deadLoopMapInfo.entrySet()) {
            SelnoRelInfo selnoRelInfo = entry.getValue();
            if (selnoRelInfo == null) {
                continue;
            }
            //异常名（DeadLock/DeadLoop + 线程名）
            exceptionCode = DEAD_LOOP + " : " + selnoRelInfo.getName();

            SelnoRelBizErrorModel model = new SelnoRelBizErrorModel();
            model.exceptionCode = exceptionCode;
            Map<String, Object> detailMap = new HashMap<>(commonMap);
            // A dead-loop report's detail holds only its own key and info, serialized to JSON.
            detailMap.put(entry.getKey(), selnoRelInfo);
            model.exceptionDetail = ACUtils.toJsonString(detailMap);
            model.isBackground = isAppBackground;
            model.detectType = detectType;

            model.throwable = new SelnoRelException(exceptionCode, selnoRelInfo.getStackTraceElements());

            BizErrorModule module = model.buildBizErrorModule();
            ACLog.i("commitDeadLoopBizError = " + entry.getKey() + ", " + selnoRelInfo.getName());
            //调用发送接口，并传入上下文对象
            BizErrorReporter.getInstance().send(ACUtils.getApplicationContext(), module);
        }

        if (!deadLockMapInfo.isEmpty()) {
            String deadLockKey = null;
            SelnoRelInfo selnoRelInfo = null;
            for (Map.Entry<String, SelnoRelInfo> entry : deadLockMapInfo.entrySet()) {
                String key = entry.getKey();
                SelnoRelInfo value = entry.getValue();
                // Keeps the entry whose info compares greatest, and that info names the exception
                // code and throwable; if every value is null, nothing is sent.
                if (selnoRelInfo == null || value.compareTo(selnoRelInfo) > 0) {
                    deadLockKey = key;
                    selnoRelInfo = value;
                }
            }

            if (selnoRelInfo == null) {
                return;
            }

            SelnoRelBizErrorModel model = new SelnoRelBizErrorModel();
            exceptionCode = DEAD_LOCK + " : " + selnoRelInfo.getName();
            model.exceptionCode = exceptionCode;

            Map<String, Object> detailMap = new HashMap<>(commonMap);
            // Unlike dead loops, one deadlock report carries every deadlocked thread's entry.
            detailMap.putAll(deadLockMapInfo);
            model.exceptionDetail = ACUtils.toJsonString(detailMap);
            model.isBackground = isAppBackground;
            model.detectType = detectType;

            // The main thread's stack and state are captured at send time and only for deadlock
            // reports.
            Thread mainThread = Looper.getMainLooper().getThread();
            model.mainThreadStack = ACUtils.toJsonString(
                ACUtils.getAnnotatedStackTraceList(ACUtils.getAnnotatedThreadStack(mainThread)));
            model.mainThreadState = String.valueOf(mainThread.getState());

            model.throwable = new SelnoRelException(exceptionCode, selnoRelInfo.getStackTraceElements());

            BizErrorModule module = model.buildBizErrorModule();
            ACLog.i("commitDeadLockBizError = " + deadLockKey);
            //调用发送接口，并传入上下文对象
            BizErrorReporter.getInstance().send(ACUtils.getApplicationContext(), module);
        }
    }
}
