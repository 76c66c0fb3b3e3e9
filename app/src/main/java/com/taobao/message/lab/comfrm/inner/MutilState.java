/*
 * Holds every component's state slice in one map keyed by string, such as a component id or a
 * connector key. Changes are applied through merge, which returns a clone carrying the new
 * entries.
 */
package com.taobao.message.lab.comfrm.inner;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.message.lab.comfrm.core.State;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Keep
public class MutilState extends State implements Cloneable {
    private Map<String, State> stateMap = new HashMap<>();

    static {
        Dog.watch(32, "com.taobao.android:message_comfrm");
    }

    public State use(String key) {
        return stateMap.get(key);
    }

    /**
     * Keys that are missing from the map still appear in the result, mapped to null.
     */
    public Map<String, State> use(List<String> keyList) {
        Map<String, State> map = new HashMap<>();
        for (String key : keyList) {
            map.put(key, use(key));
        }
        return map;
    }

    /**
     * Entries in map overwrite existing keys; if cloning fails, the input is returned and map is
     * not applied.
     */
    public static MutilState merge(MutilState state, Map<String, State> map) {
        try {
            MutilState temp = (MutilState) state.clone();
            temp.stateMap.putAll(map);
            return temp;
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();

        }
        return state;
    }

    @Override
    @NonNull
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
