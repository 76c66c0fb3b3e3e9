/*
 * Maps string keys to NotifyAction callbacks and routes NotifyData to them: register stores one
 * action per key, notifyChange looks up and invokes the action for a key, notifyAllChange repeats
 * that for every registered key, and unRegister drops a key. All four methods share the
 * notifyActions map, so an action is only reachable between its register and unRegister calls.
 */
package com.alibaba.wireless.notify.support;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.notify.NotifyAction;
import com.alibaba.wireless.notify.NotifyData;
import com.alibaba.wireless.notify.NotifyPosition;

import java.util.HashMap;
import java.util.Map;

/**
 * 例: <br>
 * NotifyPositionSupport notifyPosition = new NotifyPositionSupport(); <br>
 * notifyPosition.register("user", new NotifyAction<User>{ <br>
 *     @Override
 *     public void doNotify(User data){ <br>
 *
 *     } <br>
 * } <br>
 * User user = new User("aa", "22"); <br>
 * notifyPosition.notifyChange("user", user); <br>
 */
public class NotifyPositionSupport implements NotifyPosition {
    private static transient ISurgeon $surgeonFlag;

    /**
     * key: resourceType, user, topic, order...
     */
    private Map<String, NotifyAction> notifyActions = new HashMap<String, NotifyAction>();

    @Override
    public void register(String key, NotifyAction notifyAction){
        ISurgeon surgeon = $surgeonFlag;
        // Each public method first checks the instrumentation hook for its own id, "1" to "4";
        // when supported, the hook receives the arguments and the map is left untouched.
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, key, notifyAction});
            return;
        }
        // A second register with the same key replaces the earlier action.
        notifyActions.put(key,notifyAction);
    }

    @Override
    public void notifyChange(String key, NotifyData notifyData){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, key, notifyData});
            return;
        }
        NotifyAction action = notifyActions.get(key);
        if (action == null){
            // An unknown key is logged as an error and nothing else happens, so notifying before
            // registering does not throw here.
            Log.e("NotifyPosition.notifyChange", "notifyAction is null, key="+key);
            return ;
        }

        action.doNotify(notifyData);
    }

    @Override
    public void notifyAllChange(NotifyData notifyData) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, notifyData});
            return;
        }
        // Goes through notifyChange per key, so the id "2" hook also applies here; the order
        // follows HashMap iteration, not registration order.
        for (String key : notifyActions.keySet()) {
            notifyChange(key,notifyData);
        }
    }

    @Override
    public void unRegister(String messageArriveNotifyKey) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, messageArriveNotifyKey});
            return;
        }
        notifyActions.remove(messageArriveNotifyKey);
    }

}
