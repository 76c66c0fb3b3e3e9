/*
 * Picks one likely cause for an ANR from the main thread's recent message history, its pending
 * queue and the message still running, and wraps it in a ReasonInfo with a type, an optional
 * signature and a detail map. analyzeReason tries the causes in a fixed priority order and returns
 * at the first match: huge task, sync barrier, repeated pending message, low memory, deadlock,
 * freeze task, and then unknown or misreported. Huge and freeze causes go through buildTaskReason.
 * It searches the task's sampled stacks for the range with the deepest shared bottom, marks the
 * task as intensive in per-process SharedPreferences, and adds the shared frame to the signature.
 * Barrier and deadlock causes each have their own builder.
 */
package com.alibaba.android.dingtalk.landanor.core;

import android.content.SharedPreferences;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import app.landanor.LandaNorGlobals;
import app.landanor.util.CanaryUtils;
import app.landanor.util.PrefUtils;
import app.landanor.util.WindowUtils;
import com.alibaba.android.dingtalk.landanor.base.lost.SelnoRelInfo;
import com.alibaba.android.dingtalk.landanor.base.stack.AnnotatedStackTraceElement;
import com.alibaba.android.dingtalk.landanor.data.HistoryTaskInfo;
import com.alibaba.android.dingtalk.landanor.data.SelnoRelSummaryInfo;
import com.alibaba.android.dingtalk.landanor.data.MemoryState;
import com.alibaba.android.dingtalk.landanor.data.PendingTaskInfo;
import com.alibaba.android.dingtalk.landanor.data.ReasonInfo;
import com.alibaba.android.dingtalk.landanor.data.ReasonType;
import com.alibaba.android.dingtalk.landanor.data.RepeatPendingInfo;
import com.alibaba.android.dingtalk.landanor.data.RunningTaskInfo;
import com.alibaba.android.dingtalk.landanor.data.StackInfo;
import com.alibaba.android.dingtalk.landanor.data.StackTraceInfo;
import com.alibaba.android.dingtalk.landanor.data.TaskInfo;
import com.alibaba.android.dingtalk.landanor.data.TaskType;
import com.alibaba.android.dingtalk.landanor.reason.StackTraceAnalyzer;
import com.alibaba.android.dingtalk.landanor.utils.SelnoRelCollector;
import processinfo.ProcessInfoProvider;
import filter2.FavoriteTopEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds only static helpers; the one piece of persistent state they touch is the per-process
 * SharedPreferences that buildTaskReason writes.
 */
public final class ANRReasonAnalyzer {
    
    /**
     * Every path ends in a new ReasonInfo, so the caller never gets null back. Because it returns
     * at the first match, an earlier cause hides any later one, even when several hold at once.
     */
    public static ReasonInfo analyzeReason(List<HistoryTaskInfo> historyInfos,
                                           List<PendingTaskInfo> pendingTasks,
                                           RunningTaskInfo processingTask) {
        if (LandaNorGlobals.isDebugMode()) {
            SystemClock.uptimeMillis();
        }
        
        // 首先要判定是否是卡顿超长时间的任务
        HistoryTaskInfo historyMaxTask = null;
        if (!CanaryUtils.isCollectionEmpty(historyInfos)) {
            for (HistoryTaskInfo eachTask : historyInfos) {
                if (!isHugeTask(eachTask)) {
                    continue;
                }
                
                // Because the comparison is <=, a later task with equal wall duration replaces an
                // earlier one, so on a tie the last huge task in list order wins.
                historyMaxTask = historyMaxTask == null || historyMaxTask.getWallDuration() <= eachTask.getWallDuration() ? eachTask : historyMaxTask;
            }
        }
        
        // The running task also wins ties against the history maximum (>=). For example, running
        // 8000 ms against history 8000 ms reports the running task, and its map gets isRunning
        // true.
        boolean isRunningTaskMax = isHugeTask(processingTask)
                && (historyMaxTask  == null || processingTask.getWallDuration() >= historyMaxTask.getWallDuration());
        
        if (isRunningTaskMax) {
            return buildTaskReason(processingTask, ReasonType.HUGE);
        }
        
        if (historyMaxTask != null) {
            return buildTaskReason(historyMaxTask, ReasonType.HUGE);
        }
        
        // 没有检出卡顿超时任务的情况系，我们继续域名其他情况
        PendingTaskInfo barrierTask = null;
        // A barrier counts only when the queue holds at least 20 entries and its head is a barrier
        // that has blocked for 10 000 ms or more. With 19 entries, or a head blocked 9 999 ms,
        // this step is skipped. Only the head is checked, since a sync barrier there holds back
        // the synchronous messages behind it.
        if (!CanaryUtils.isCollectionEmpty(pendingTasks) && pendingTasks.size() >= 20) {
            PendingTaskInfo firstTaskInfo = pendingTasks.get(0);
            if (firstTaskInfo != null && firstTaskInfo.isBarrier() && firstTaskInfo.getBlockTime() >= 10L * 1000) {
                barrierTask = firstTaskInfo;
            }
        }
        
        if (barrierTask != null) {
            return buildBarrierReason(barrierTask);
        }
        
        // Returns null for fewer than 20 entries, so this check uses the same queue-size floor as
        // the barrier check.
        RepeatPendingInfo repeatPendingInfo = findRepeatPendingInfo(pendingTasks);
        if (repeatPendingInfo != null) {
            Map<String, Object> info = new HashMap<>();
            info.put("repeatCount", repeatPendingInfo.count);
            // totalCount is the raw list size, null entries included, which matches the
            // denominator findRepeatPendingInfo uses for its one-third threshold.
            info.put("totalCount", pendingTasks.size());
            return new ReasonInfo(ReasonType.REPEAT, repeatPendingInfo.signature, info);
        }
        
        {
            // Low memory is checked after the queue-based causes, so a barrier or a repeated
            // message is still reported when memory is low.
            MemoryState memoryState = LandaNorGlobals.getMemoryState();
            boolean isLowMemory = memoryState != null && memoryState.isLowMemory();
            if (isLowMemory) {
                Map<String, Object> map = new HashMap<>();
                map.put("reason", memoryState.getReason());
                return new ReasonInfo(ReasonType.MEMORY, map);
            }
        }
        
        // 也停止了，那就看看是不是死锁？
        {
            // A non-empty map from SelnoRelCollector becomes a DEADLOCK reason with one summary
            // per thread.
            Map<Thread, SelnoRelInfo> selnoRelInfos = SelnoRelCollector.collect();
            if (!CanaryUtils.isMapEmpty(selnoRelInfos)) {
                return buildDeadlockReason(selnoRelInfos);
            }
        }
        
        // 也不是死锁，那就检查一下系统的报卡顿
        TaskInfo targetTask = null;
        {
            // Same selection as for huge tasks, but by TaskType.FREEZE. Null entries are skipped,
            // and the last of equal durations wins.
            if (!CanaryUtils.isCollectionEmpty(historyInfos)) {
                for (HistoryTaskInfo eachTask : historyInfos) {
                    boolean isFreezeTask = eachTask != null
                            && TaskType.FREEZE.equals(eachTask.getType());
                    
                    if (isFreezeTask) {
                        targetTask = targetTask == null || targetTask.getWallDuration() <= eachTask.getWallDuration() ? eachTask : targetTask;
                    }
                }
            }
            
            // 我们看看当前消息是否超过限制
            boolean isCurrentTaskFreeze = processingTask == null ? false : TaskType.FREEZE.equals(processingTask.getType());
            // processingTask is non-null whenever the duration is read, because
            // isCurrentTaskFreeze is false for null.
            boolean isRunningFreezeTask = isCurrentTaskFreeze
                    && (targetTask == null || processingTask.getWallDuration() >= targetTask.getWallDuration());
            
            if (isRunningFreezeTask) {
                return buildTaskReason(processingTask, ReasonType.FREEZE);
            }
            
            if (targetTask != null) {
                return buildTaskReason(targetTask, ReasonType.FREEZE);
            }
        }
        
        // 可能是unknown
        {
            Map errors = WindowUtils.getProcessErrorStateMap();
            // -1 means the pending queue is empty or its head entry is null. Otherwise this is how
            // long the head message has been blocked.
            long blockTime = CanaryUtils.isCollectionEmpty(pendingTasks) || pendingTasks.get(0) == null
                    ? -1L : pendingTasks.get(0).getBlockTime();
            boolean isEmpty = CanaryUtils.isMapEmpty(errors);
            // UNKNOWN needs either a non-empty process error state map or a head message blocked
            // for more than 0 ms. The error entries are copied and "block" is added, so -1 can
            // still appear when only errors were found.
            if (!isEmpty || blockTime > 0) {
                Map<String, Object> info = new HashMap<>(errors);
                info.put("block", blockTime);
                return new ReasonInfo(ReasonType.UNKNOWN, info);
            }
            
            // Nothing pointed at the main thread being stuck, so the report is classed
            // MISREPORTED.
            return new ReasonInfo(ReasonType.MISREPORTED);
        }
    }
    
    /**
     * A null task or a null type gives false rather than throwing.
     */
    public static boolean isHugeTask(TaskInfo taskInfo) {
        return taskInfo != null && taskInfo.getType() != null && taskInfo.getType().isHuge();
    }
    
    /**
     * Groups pending tasks by their describeTask signature and returns the largest group if it
     * covers at least a third of the list, else null.
     */
    public static RepeatPendingInfo findRepeatPendingInfo(List<PendingTaskInfo> tasks) {
        // A queue with fewer than 20 entries never counts as a repeat pattern.
        if (CanaryUtils.isCollectionEmpty(tasks) || (tasks.size() < 20)) {
            return null;
        }
        
        Map<String, RepeatPendingInfo> map = new HashMap<>();
        RepeatPendingInfo maxInfo = null;
        for (PendingTaskInfo task : tasks) {
            if (task == null) {
                continue;
            }
            
            String key = FavoriteTopEvent.describeTask(task);
            RepeatPendingInfo repeatInfo = map.get(key);
            
            // The first sighting creates the group and each later one calls increment, so a
            // group's count builds on RepeatPendingInfo's starting value.
            if (repeatInfo == null) {
                map.put(key, new RepeatPendingInfo(key));
            } else {
                repeatInfo.increment();
            }
        }
        
        // The map is empty only when every entry was null.
        if (CanaryUtils.isMapEmpty(map)) {
            return null;
        }
        
        List<RepeatPendingInfo> repeatPendingInfos = new ArrayList<>(map.values());
        // Sorts by count in descending order. Among equal counts, the order follows HashMap
        // iteration and is not defined.
        Collections.sort(repeatPendingInfos, new Comparator<RepeatPendingInfo>() {
            @Override
            public int compare(RepeatPendingInfo o1, RepeatPendingInfo o2) {
                return o2.count - o1.count;
            }
        });
        
        maxInfo = repeatPendingInfos.get(0);
        // Integer division sets the bar: 30 entries give 10, and 20 entries give 6. The list size
        // used here includes null entries.
        if (maxInfo.count >= tasks.size() / 3) {
            return maxInfo;
        }
        
        return null;
    }
    
    /**
     * Reports a sync barrier at the queue head with its queue index, its token and how long it has
     * blocked, signed by describeTask.
     */
    public static ReasonInfo buildBarrierReason(PendingTaskInfo barrierTask) {
        Map<String, Object> map = new HashMap<>();
        map.put("index", barrierTask.getIndex());
        Message message = barrierTask.getCopyMessageObj();
        // Android's MessageQueue keeps a sync barrier's token in arg1. Without a copied message,
        // the token is reported as 0.
        int token = message == null ? 0 : message.arg1;
        map.put("token", token);
        map.put("block", barrierTask.getBlockTime());
        
        String signature = FavoriteTopEvent.describeTask(barrierTask);
        
        return new ReasonInfo(ReasonType.BARRIER, signature, map);
    }
    
    /**
     * Stores each thread's name and stack as a SelnoRelSummaryInfo under keys "0", "1" and so on.
     */
    public static ReasonInfo buildDeadlockReason(Map<Thread, SelnoRelInfo> deadlockThreads) {
        Map<String, Object> infos = new HashMap<>();
        
        int index = 0;
        for (SelnoRelInfo selnoRelInfo : deadlockThreads.values()) {
            SelnoRelSummaryInfo summaryInfo = new SelnoRelSummaryInfo(selnoRelInfo.getName(),
                    selnoRelInfo.getStackTraceElements(), true);
            // The numbering follows the values() iteration order of the map. The Thread keys
            // themselves are not put into the result.
            infos.put(String.valueOf((index++)), summaryInfo);
        }
        
        return new ReasonInfo(ReasonType.DEADLOCK, infos);
    }
    
    /**
     * Fills the detail map with where the task started and how long it ran, whether it came from
     * an IdleHandler, the best shared-stack range and the intensive flag. It then builds a
     * signature from the message, the component and, if one was found, the frame at the top of the
     * shared range.
     */
    public static ReasonInfo buildTaskReason(TaskInfo assertTask, ReasonType reasonType) {
        Map<String, Object> info = new HashMap<>();
        
        info.put("isRunning", assertTask instanceof RunningTaskInfo);
        info.put("index", assertTask.getStartIndex());
        info.put("duration", assertTask.getWallDuration());
        
        // judge from IdleHandler
        String message = assertTask.getMessageStr();
        info.put("message", message);
        // The "IdleHandler:" prefix is 12 characters long, which is why the keyword search below
        // takes substring(12).
        info.put("fromIdleHandler", !TextUtils.isEmpty(message)
                && message.startsWith("IdleHandler:"));
        
        // 检查堆栈深度
        List<StackTraceInfo> list = assertTask.getThreadStackList();
        // The analyzer supplies the traces, their count, maxDeep, totalDuration and a cache of
        // pairwise shared depths keyed "start:frame", which the loops below fill.
        StackTraceAnalyzer traceAnalyzer = new StackTraceAnalyzer(list);
        String stackMessage = assertTask.getMessageStr();
        List<StackTraceInfo> stackTraces = traceAnalyzer.stackTraces;
        int stackCount = traceAnalyzer.stackCount;
        StackInfo stackInfo = null;
        // Needs at least two stacks, and positive maxDeep and totalDuration, since both are
        // divisors for the normalized values. Otherwise stackInfo stays null.
        if (!CanaryUtils.isCollectionEmpty(stackTraces) && stackCount > 1
                && !(traceAnalyzer.maxDeep <= 0.0F) && !(traceAnalyzer.totalDuration <= 0.0F)) {
            // find the frame range whose stacks share the deepest common bottom
            for (int start = 0; start < stackCount - 1; start++) {
                // For each pair start < end, the candidate's shared depth is the smallest shared
                // bottom depth between stack start and each stack from start+1 through end, so it
                // measures how long the bottom frames stayed the same over the whole range. The
                // best candidate per start, and then overall, is the one StackInfo.compareTo ranks
                // higher.
                StackInfo startBest = null;
                for (int end = start + 1; end < stackCount; end++) {
                    StackInfo candidate = null;
                    if (start < end) {
                        StackTraceInfo endTrace = stackTraces.get(end);
                        StackTraceInfo startTrace = stackTraces.get(start);
                        if (endTrace != null && startTrace != null) {
                            // This is the fraction of sampled time the range spans. For example,
                            // traces at 100 ms and 400 ms with totalDuration 600 give 0.5.
                            float normalizeDuration = (endTrace.getWallTime() - startTrace.getWallTime())
                                    / traceAnalyzer.totalDuration;
                            // MAX_VALUE means no frame has been compared yet, and any compared
                            // frame replaces it through Math.min.
                            int similarDeep = Integer.MAX_VALUE;
                            for (int frame = start + 1; frame <= end; frame++) {
                                // Depth is always measured against the start stack, so the key
                                // needs only start and frame. The cached value is reused for every
                                // end beyond frame.
                                String cacheKey = start + ":" + frame;
                                Map<String, Integer> cache = traceAnalyzer.similarDeepCache;
                                Integer cachedDeep = cache.get(cacheKey);
                                int frameDeep;
                                if (cachedDeep == null) {
                                    StackTraceInfo firstTrace = stackTraces.get(start);
                                    StackTraceInfo secondTrace = stackTraces.get(frame);
                                    if (firstTrace != null && secondTrace != null) {
                                        AnnotatedStackTraceElement[] firstElements = firstTrace.getStackTraceElements();
                                        AnnotatedStackTraceElement[] secondElements = secondTrace.getStackTraceElements();
                                        if (!CanaryUtils.isArrayEmpty(firstElements) && !CanaryUtils.isArrayEmpty(secondElements)) {
                                            int min = Math.min(firstElements.length, secondElements.length);
                                            frameDeep = 0;
                                            // count equal frames from the bottom of both stacks
                                            for (int depth = 0; depth < min; depth++) {
                                                // Indexing with length-1-depth walks both arrays
                                                // from their last element, so depth counts matching
                                                // trailing elements. For example, arrays of 12 and 9
                                                // elements whose last 4 match give 4.
                                                AnnotatedStackTraceElement firstElement = firstElements[firstElements.length
                                                        - 1 - depth];
                                                AnnotatedStackTraceElement secondElement = secondElements[secondElements.length
                                                        - 1 - depth];
                                                StackTraceElement firstTraceElement = firstElement.getStackTraceElement();
                                                StackTraceElement secondTraceElement = secondElement.getStackTraceElement();
                                                // Two null frames count as a match, while a single
                                                // null frame ends the run. Otherwise both class and
                                                // method names must agree, and line numbers are
                                                // ignored.
                                                if (firstTraceElement != null || secondTraceElement != null) {
                                                    if (firstTraceElement == null || secondTraceElement == null) {
                                                        break;
                                                    }
                                                    if (!CanaryUtils.safeEquals(firstTraceElement.getClassName(), secondTraceElement.getClassName())
                                                            || !CanaryUtils.safeEquals(firstTraceElement.getMethodName(), secondTraceElement.getMethodName())) {
                                                        break;
                                                    }
                                                }
                                                frameDeep++;
                                            }
                                        } else {
                                            // An empty stack on either side gives -1, which is
                                            // cached so the pair is not compared again.
                                            frameDeep = -1;
                                        }
                                        cache.put(cacheKey, frameDeep);
                                    } else {
                                        // A null trace also gives -1, but that value is not
                                        // cached.
                                        frameDeep = -1;
                                    }
                                } else {
                                    frameDeep = cachedDeep;
                                }
                                // Once the running minimum is 0 or less, this range cannot
                                // qualify, so the scan over frames stops early.
                                similarDeep = Math.min(similarDeep, frameDeep);
                                if (similarDeep <= 0) {
                                    break;
                                }
                            }
                            // Only a positive shared depth yields a candidate. Its normalized
                            // depth is similarDeep / maxDeep, so 5 of 20 gives 0.25.
                            if (similarDeep != Integer.MAX_VALUE && similarDeep > 0) {
                                float maxDeep = traceAnalyzer.maxDeep;
                                candidate = new StackInfo(traceAnalyzer.stackCount, (int) maxDeep, start, end,
                                        normalizeDuration, similarDeep / maxDeep, similarDeep);
                            }
                        }
                    }
                    if (candidate != null && (startBest == null || startBest.compareTo(candidate) < 0)) {
                        startBest = candidate;
                    }
                }
                if (startBest != null && (stackInfo == null || stackInfo.compareTo(startBest) < 0)) {
                    stackInfo = startBest;
                }
            }
            
            if (stackInfo != null) {
                // locate the depth of the message's own class in the last stack
                int bottomDeep = -1;
                // bottomDeep stays -1 for an empty message or "fakeIdle". Otherwise it starts at
                // MAX_VALUE, meaning no match, and becomes the 1-based position, counted from the
                // last element of the last stack, of the first class whose name contains a keyword
                // from the message.
                if (!TextUtils.isEmpty(stackMessage) && !stackMessage.equals("fakeIdle")) {
                    bottomDeep = Integer.MAX_VALUE;
                    StackTraceInfo lastTrace = stackTraces.get(stackTraces.size() - 1);
                    if (lastTrace != null) {
                        AnnotatedStackTraceElement[] lastElements = lastTrace.getStackTraceElements();
                        if (!CanaryUtils.isArrayEmpty(lastElements)) {
                            List<String> keywords = new ArrayList<>();
                            if (stackMessage.startsWith("IdleHandler:")) {
                                keywords.add(stackMessage.substring(12));
                            } else {
                                // handlerName is the text between the first '(' and the first ')',
                                // and callbackName the text between the first '}' and the first
                                // '@'. For "x (a.B) y}c.D@1f" they are "a.B" and "c.D". Each falls
                                // back to the literal "null" when its delimiters are missing, out
                                // of order or adjacent.
                                int openIndex = stackMessage.indexOf('(');
                                int closeIndex = stackMessage.indexOf(')');
                                int braceIndex = stackMessage.indexOf('}');
                                int atIndex = stackMessage.indexOf('@');
                                String callbackName = "null";
                                String handlerName;
                                if (openIndex >= 0 && closeIndex >= 0 && closeIndex - openIndex > 1) {
                                    handlerName = stackMessage.substring(openIndex + 1, closeIndex).trim();
                                } else {
                                    handlerName = "null";
                                }
                                if (braceIndex >= 0 && atIndex >= 0 && atIndex - braceIndex > 1) {
                                    callbackName = stackMessage.substring(braceIndex + 1, atIndex).trim();
                                }
                                keywords.add(callbackName);
                                // The plain android.os.Handler name is left out of the keywords,
                                // so only the callback name is searched for.
                                if (!"android.os.Handler".equals(handlerName)) {
                                    keywords.add(handlerName);
                                }
                            }
                            // The label lets a keyword match end both loops at once, keeping the
                            // first match from the last element.
                            search:
                            for (int depth = 0; depth < lastElements.length; depth++) {
                                AnnotatedStackTraceElement element = lastElements[lastElements.length - 1 - depth];
                                if (element == null) {
                                    continue;
                                }
                                StackTraceElement traceElement = element.getStackTraceElement();
                                if (traceElement == null) {
                                    continue;
                                }
                                String className = traceElement.getClassName();
                                if (className == null) {
                                    continue;
                                }
                                for (String keyword : keywords) {
                                    if (className.contains(keyword)) {
                                        bottomDeep = depth + 1;
                                        break search;
                                    }
                                }
                            }
                        }
                    }
                }
                stackInfo.setBottomDeep(bottomDeep);
            }
        }
        
        // record the stack info
        info.put("stackInfo", stackInfo);
        
        // 检查是否是密集任务
        boolean isIntensiveTask = false;
        {
            // Intensive status is keyed by the idle-task signature in SharedPreferences named
            // after the current process. Once stored, it sticks: a later task with the same
            // signature is intensive without any look at its stacks.
            String signature = FavoriteTopEvent.describeIdleTask(assertTask.getMessageStr());
            String processName = ProcessInfoProvider.getProcessName();
            SharedPreferences preferences = PrefUtils.getSharedPreferences(processName);
            
            // find the preferences
            if(preferences == null || !preferences.contains(signature)) {
                // A new signature is recorded only for a range built from at least
                // max(minStackCount, 3) stacks, when either normalized value is below the
                // threshold. For example, with threshold 0.5, a depth of 0.25 records it even when
                // the duration is 0.9.
                boolean isRecord = false;
                if (stackInfo != null
                        && stackInfo.getStackCount() >= (Math.max(LandaNorGlobals.getConfig().minStackCount, 3))) {
                    float threshold = LandaNorGlobals.getConfig().normalizeThreshold;
                    // A configured threshold outside 0..1 falls back to 0.5.
                    if(threshold < 0 || threshold > 1) {
                        threshold = 0.5F;
                    }
                    isRecord = stackInfo.getNormalizeDeep() < threshold
                            || stackInfo.getNormalizeDuration() < threshold;
                }
                
                if(isRecord) {
                    isIntensiveTask = true;
                    preferences = PrefUtils.getSharedPreferences(processName);
                    if(preferences != null) {
                        // apply() updates the in-memory preferences at once and writes to disk in
                        // the background, so later calls in this process see the key.
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putBoolean(signature, true);
                        editor.apply();
                    }
                }
            } else {
                isIntensiveTask = true;
            }
        }
        
        info.put("isIntensive", isIntensiveTask);
        
        // 检查堆栈发现出错处
        StackTraceElement badElement = null;
        {
            // The bad frame is looked up only when stackInfo reports itself valid.
            List<StackTraceInfo> stackTraceInfos = stackInfo == null || !stackInfo.isValid()
                    || CanaryUtils.isCollectionEmpty(traceAnalyzer.stackTraces)
                    ? null : traceAnalyzer.stackTraces;
            if (stackTraceInfos != null) {
                StackTraceInfo badStackInfo = stackTraceInfos.get(stackInfo.getStartFrameIndex());
                if (badStackInfo != null) {
                    AnnotatedStackTraceElement[] badStackTraceElements = badStackInfo.getStackTraceElements();
                    if (badStackTraceElements != null && badStackTraceElements.length >= stackInfo.getContinuousSimilarDeep()) {
                        // Index length minus the shared depth is the innermost element of the
                        // shared trailing run in the start stack of the range. For example, a
                        // 30-element stack with depth 5 gives index 25. The length check keeps the
                        // index from going negative.
                        AnnotatedStackTraceElement badAnnotatedElement = badStackTraceElements[badStackTraceElements.length
                                - stackInfo.getContinuousSimilarDeep()];
                        if (badAnnotatedElement != null) {
                            badElement = badAnnotatedElement.getStackTraceElement();
                        }
                    }
                }
            }
        }
        
        // The same idle-task signature as above, now extended for the returned ReasonInfo.
        String signature = FavoriteTopEvent.describeIdleTask(assertTask.getMessageStr());
        String component = assertTask.getComponentName();
        if (!TextUtils.isEmpty(component)) {
            // The parts are joined by '|': the message signature, then the component if it is
            // non-empty, then the bad frame's Class.method with names passed through
            // anonymizeInnerClassName.
            signature = signature + '|' + component;
        }
        if (badElement != null) {
            signature = new StringBuilder(signature).append('|')
                    .append(CanaryUtils.anonymizeInnerClassName(badElement.getClassName()))
                    .append('.')
                    .append(CanaryUtils.anonymizeInnerClassName(badElement.getMethodName()))
                    .toString();
        }
        
        return new ReasonInfo(reasonType, signature, info);
    }
    
    /**
     * Predicate that decides whether a HistoryTaskInfo is accepted.
     */
    public interface ITaskFilter {
        boolean accept(HistoryTaskInfo t);
    }
}
