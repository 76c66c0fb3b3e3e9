/*
 * Parsed highway configuration: a version, strategies keyed by key name, and per scene the key
 * names of its events, as HighwayConfigParser fills them.
 */
package com.taobao.highway.bean;

import com.alibaba.wireless.belrevia.Dog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HighwayConfigBean {
    public long version;
    public Map<String/*keyName*/, HighwayStrategyBean> strategies = new HashMap<>();
    public Map<String/*scene*/, List<String>/*eventKeyName*/> scene2EventMap = new HashMap<>();

    static {
        Dog.watch(406, "com.taobao.android:data_highway");
    }
}
