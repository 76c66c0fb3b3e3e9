/*
 * Keeps three independent registries keyed by expression string: getter logic, setter logic and
 * plain values. Each map call stores an entry under its key and replaces any earlier entry for the
 * same expression. The matching getter returns the stored entry, or null when nothing was
 * registered for that expression.
 */
package com.alibaba.wireless.mvvm.support;

import com.alibaba.wireless.mvvm.model.ILogic;

import java.util.HashMap;
import java.util.Map;

public class LogicBuilder {

    private Map<String,ILogic> getLogicMap = new HashMap<String, ILogic>();

    private Map<String,ILogic> setLogicMap = new HashMap<String, ILogic>();

    private Map<String,Object> valueMap = new HashMap<String, Object>();

    public void mapGet(String expression,ILogic iLogic){
        getLogicMap.put(expression,iLogic);
    }

    public void mapSet(String expression,ILogic iLogic){
        setLogicMap.put(expression,iLogic);
    }

    public void mapValue(String expression,Object value){
        valueMap.put(expression,value);
    }

    public ILogic getGetLogic(String expression){
        return getLogicMap.get(expression);
    }

    public ILogic getSetLogic(String expression){
        return setLogicMap.get(expression);
    }

    public Object getValue(String expression){
        return valueMap.get(expression);
    }
}
