/*
 * Keeps a registry of trigger callbacks keyed by "scene$trigger$action" strings and calls the
 * matching ones when a TaskEvent arrives. registerWorkers adds an entry under its exact key, and
 * runIfMatch turns the event type into a trigger name, gathers entries from five keys in priority
 * order, including "*" wildcard keys, and calls each callback with the event's params. trigger
 * registers a fragment once, by hash code, before WorkFactory builds its worker, and
 * unregisterWorkers(list, fragment) removes keys and frees that fragment again. One shared
 * instance comes from getInstance.
 */
package com.alibaba.wireless.rehoboam.v3;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.behavior.listener.TriggerCallback;
import com.alibaba.wireless.behavior.model.InteractConfigDo;
import com.alibaba.wireless.rehoboam.v3.common.Constants;
import com.alibaba.wireless.rehoboam.v3.data.TaskBean;
import com.alibaba.wireless.rehoboam.v3.worker.WorkFactory;
import com.taobao.tao.log.TLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import scheduleevent.TaskEvent;

/**
 * 管理触发器 并来增加、移除和分发
 */
public class TriggerManager {
    /**
     * Read at the start of every method: when InstrumentAPI.support accepts it for the method's
     * id, the call goes to surgeon$dispatch and the method's own body is skipped.
     */
    private static transient ISurgeon $surgeonFlag;
    /**
     * 记录注册成功的Fragment
     */
    private HashSet<Integer> registeredFragment = new HashSet<>();
    /**
     * 记录所有的worker
     */
    private Map<String, List<InteractConfigDo>> registeredWorkers = new HashMap<>();
    /**
     * 日志Tag
     */
    private static final String TAG = "RHB.TriggerManager";
    /**
     * 单例
     */
    private static volatile TriggerManager instance;

    /**
     * 构建完整匹配的InteractConfigDo对象
     */
    private InteractConfigDo createExactInteractConfig(String sceneName, String triggerName,
                                                       String actionName,
                                                       InteractConfigDo icd) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            return (InteractConfigDo) surgeon.surgeon$dispatch("11",
                    new Object[]{this, sceneName, triggerName, actionName, icd});
        }
        // The copy carries the names that were looked up, not the "*" of a wildcard key, while
        // timer and callback come from the matched entry.
        InteractConfigDo interactConfigDo = new InteractConfigDo();
        interactConfigDo.sceneName = sceneName;
        interactConfigDo.actionName = actionName;
        interactConfigDo.triggerName = triggerName;
        interactConfigDo.timer = icd.timer;
        interactConfigDo.triggerCallback = icd.triggerCallback;
        return interactConfigDo;
    }

    /**
     * 实例
     */
    public static TriggerManager getInstance() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (TriggerManager) surgeon.surgeon$dispatch("1", new Object[0]);
        }
        // Double-checked locking on the volatile field, so concurrent first calls build only one
        // instance.
        if (instance == null) {
            synchronized (TriggerManager.class) {
                if (instance == null) {
                    instance = new TriggerManager();
                }
            }
        }
        return instance;
    }

    /**
     * 获取已注册的workers
     */
    private List<InteractConfigDo> getRegisteredWorkers(@NonNull String sceneName, @NonNull String triggerName,
                                                        @NonNull String action) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            return (List) surgeon.surgeon$dispatch("10", new Object[]{this, sceneName, triggerName, action});
        }
        // 优先级 sceneName + triggerName + action > sceneName + triggerName > triggerName + action > triggerName > sceneName
        String[] mapKeys = {sceneName + "$" + triggerName + "$" + action, sceneName + "$" + triggerName + "$*",
                "*" + "$" + triggerName + "$" + action, "*" + "$" + triggerName + "$*", sceneName + "$*" + "$*"};
        // Insertion order keeps the priority order of the keys, and an entry equal to one already
        // taken is dropped.
        Set<InteractConfigDo> workerSet = new LinkedHashSet<>();
        for (String key : mapKeys) {
            List<InteractConfigDo> icds = registeredWorkers.get(key);
            if (icds != null) workerSet.addAll(icds);
        }
        ArrayList<InteractConfigDo> tempWorkers = new ArrayList<>(workerSet.size());
        for (InteractConfigDo icd : workerSet) {
            tempWorkers.add(createExactInteractConfig(sceneName, triggerName, action, icd));
        }
        // Never null; it is empty when no key matches.
        return tempWorkers;
    }

    /**
     * 检测是否已经有对应的fragment注册成功
     */
    synchronized private boolean hasFragmentRegistered(Fragment fragment) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (Boolean) surgeon.surgeon$dispatch("4", new Object[]{this, fragment});
        }
        return registeredFragment.contains(fragment.hashCode());
    }

    /**
     * 注册Fragment
     */
    synchronized private void registerFragment(Fragment fragment) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, fragment});
            return;
        }
        TLog.logi(TAG, "registerFragment:" + fragment.hashCode());
        registeredFragment.add(fragment.hashCode());
    }

    /**
     * 移除注册的Fragment
     */
    synchronized private void unregisterFragment(Fragment fragment) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, fragment});
            return;
        }
        registeredFragment.remove(fragment.hashCode());
        TLog.logi(TAG, "unregisterFragment\uff1a " + fragment.hashCode());
    }

    /**
     * 接收backEvent
     *
     * @param backEvent 事件
     */
    public void runIfMatch(@NonNull TaskEvent backEvent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, backEvent});
            return;
        }
        // 对匹配的worker调用trigger回调
        Map<String, Object> params = backEvent.getParams();
        if (params == null) {
            TLog.loge(TAG, "params is null");
            return;
        }
        // An exception, including one thrown by a callback, is logged below and stops the
        // remaining callbacks.
        try {
            // A non-String value here throws ClassCastException, which is caught below, so no
            // callback runs.
            String sceneName = (String) params.get(Constants.HOST);
            String action = (String) params.get(Constants.ARG1_NAME);
            // An unknown event type gives an empty trigger name, so only the scene-wide "$*$*" key
            // or keys with an empty trigger segment can match.
            List<InteractConfigDo> tempWorkers = getRegisteredWorkers(sceneName, getUnifyTriggerName(backEvent.getType()), action);
            if (tempWorkers == null || tempWorkers.isEmpty()) {
                return;
            }
            for (InteractConfigDo tempWorker : tempWorkers) {
                if (tempWorker.triggerCallback != null) {
                    if (tempWorker.timer > 0) {
                        // The delay is written into the shared params map and removed for a worker
                        // without a timer and after the loop, so each worker sees only its own
                        // delay and the map keeps none for later use.
                        params.put(Constants.TRIGGER_DELAY, tempWorker.timer);
                    } else {
                        params.remove(Constants.TRIGGER_DELAY);
                    }
                    // The trigger name passed is the concrete one set by
                    // createExactInteractConfig.
                    tempWorker.triggerCallback.trigger(sceneName, tempWorker.triggerName, params);
                }
            }
            params.remove(Constants.TRIGGER_DELAY);
        } catch (Exception e) {
            TLog.loge(TAG, "handleBackEvent error", e);
        }
    }

    /**
     * 新增触发器
     *
     * @param fragment       页面fragment
     * @param taskBean       任务
     */
    public void trigger( @NonNull TaskBean taskBean, @NonNull Fragment fragment) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, taskBean, fragment});
            return;
        }
        TLog.logi(TAG, "trigger:" + fragment.getClass().getSimpleName());
        // A fragment already registered gets no second worker until unregisterWorkers(list,
        // fragment) removes its hash code.
        if (hasFragmentRegistered(fragment)) {
            TLog.loge(TAG, "fragment has registered");
            return;
        }
        registerFragment(fragment);
        // The fragment is marked before the worker is built, so a later call for it stops at the
        // check above.
        WorkFactory.createWorker(taskBean, fragment);
    }

    /**
     * 新增触发条件
     *
     * @param sceneName   场景
     * @param triggerName 触发器名称
     * @param actionName  动作名
     * @param timerDelay  触发延时
     * @param callback    触发回调
     */
    public void registerWorkers(@NonNull String sceneName, @NonNull String triggerName,
                                @NonNull String actionName, long timerDelay, @NonNull TriggerCallback callback) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, sceneName, triggerName, actionName, timerDelay, callback});
            return;
        }
        TLog.logi(TAG, String.format("[registerWorkers] host: %s triggerName: %s actionName: %s delaySeconds: %d",
                sceneName, triggerName, actionName, timerDelay));
        InteractConfigDo HIC = new InteractConfigDo(sceneName, triggerName, actionName, timerDelay, callback);
        // The list comes from a wildcard lookup and holds copies; it is only used to skip a
        // callback that already matches, and the new entry goes into the exact key's own list.
        List<InteractConfigDo> tempWorkers = getRegisteredWorkers(sceneName, triggerName, actionName);
        if (tempWorkers == null) {
            tempWorkers = new ArrayList<>();
        }
        // Callbacks are compared by identity across all five lookup keys, so one already
        // registered under, for example, "*$back$*" is not added again under "home$back$x".
        for (InteractConfigDo interactConfigDo : tempWorkers) {
            if (interactConfigDo.triggerCallback == callback) {
                return;
            }
        }
        String exactKey = sceneName + "$" + triggerName + "$" + actionName;
        List<InteractConfigDo> exactWorkers = registeredWorkers.get(exactKey);
        if (exactWorkers == null) {
            exactWorkers = new ArrayList<>();
        }
        exactWorkers.add(HIC);
        // The put is needed when the list was just created; for an existing list it stores the
        // same list again.
        registeredWorkers.put(exactKey, exactWorkers);
    }

    /**
     * 删除触发条件
     *
     * @param seibs     要移除的worker key
     * @param fragment  fragment
     */
    public void unregisterWorkers(@NonNull List<String> seibs, @NonNull Fragment fragment) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, seibs, fragment});
            return;
        }
        TLog.logi(TAG, "[unregisterWorkers]: " + seibs);
        for (Iterator<Map.Entry<String, List<InteractConfigDo>>> iterator = registeredWorkers.entrySet().iterator();
             iterator.hasNext(); ) {
            Map.Entry<String, List<InteractConfigDo>> entry = iterator.next();
            // Keys match only as whole strings, so a "*" in a given key removes only the entry
            // stored under that literal key.
            if (seibs.contains(entry.getKey())) {
                TLog.logi(TAG, "remove entry value: " + entry.getKey());
                iterator.remove();
            }
        }
        // Removing the hash code lets trigger register this fragment again.
        unregisterFragment(fragment);
    }

    /**
     * 删除条件
     *
     * @param sceneName     场景
     * @param triggerName   触发器名称
     * @param actionFlowKey 动作名
     */
    public void unregisterWorkers(@NonNull String sceneName, @NonNull String triggerName,
                                  @NonNull String actionFlowKey) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this, sceneName, triggerName, actionFlowKey});
            return;
        }
        // Drops every callback stored under the exact key, not just one.
        registeredWorkers.remove(sceneName + "$" + triggerName + "$" + actionFlowKey);
    }

    /**
     * 将事件类型转换为触发器名称
     */
    private String getUnifyTriggerName(int type) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            return (String) surgeon.surgeon$dispatch("12", new Object[]{this, type});
        }
        // Event types 9 to 16 map to the trigger names used as the middle segment of registry
        // keys.
        switch (type) {
            case 9:
                return "enter";
            case 10:
                return "back";
            case 11:
                return "leave";
            case 12:
                return "click";
            case 13:
                return "expose";
            case 14:
                return "custom";
            case 15:
                return "scrollStart";
            case 16:
                return "scrollEnd";
            default:
                // Any other type gives the empty string.
                return "";
        }
    }
}
