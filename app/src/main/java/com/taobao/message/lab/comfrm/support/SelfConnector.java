/*
 * Ties a component's state to a single key. The connector reads and writes only that key,
 * publishes its own state under it, and maps it back out of the full state map.
 */
package com.taobao.message.lab.comfrm.support;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.message.lab.comfrm.core.Connector;
import com.taobao.message.lab.comfrm.core.State;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelfConnector implements Connector<State> {
    private String stateKey;

    static {
        Dog.watch(32, "com.taobao.android:message_comfrm");
    }

    public SelfConnector(String stateKey) {
        this.stateKey = stateKey;
    }
    @Override
    public List<String> writeStateKey() {
        return Collections.singletonList(stateKey);
    }

    @Override
    public List<String> readStateKey() {
        return Collections.singletonList(stateKey);
    }

    @Override
    public Map<String, State> publishState(Map<String, State> allState, State myState) {
        // A fresh single-entry map is returned, and allState is ignored.
        Map<String, State> stateMap = new HashMap<>();
        stateMap.put(stateKey, myState);
        return stateMap;
    }

    @Override
    public State mapState(Map allState) {
        // A missing key and a null value both yield null. Otherwise the value is cast to State,
        // which throws ClassCastException if something else is stored there.
        if(allState.get(stateKey) == null) {
            return null;
        }
        return (State) allState.get(stateKey);
    }
}
