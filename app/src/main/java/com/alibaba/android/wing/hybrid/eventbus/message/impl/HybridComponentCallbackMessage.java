/*
 * Immutable message addressed to one or more component ids, with a callback id and an optional
 * payload. All three constructors normalize the varargs payload the same way and store the targets
 * as an unmodifiable set, read back through the getters.
 */
package com.alibaba.android.wing.hybrid.eventbus.message.impl;

import com.alibaba.android.wing.hybrid.eventbus.message.HybridBaseMessage;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * 组件回调消息：打包目标componentId和callbackId，随后的param为null，单个param或多个param。
 */

public class HybridComponentCallbackMessage implements HybridBaseMessage {

    /**
     * 接受Message的组件ID Set合集
     */
    private final Set<Integer> componentIdSet;
    private final int callbackId;
    private final Object param;

    /**
     * Param长度大于1时将整个数组赋值到最终的Param中;<br>
     * Param为null或长度等于0则Param将赋值null;<br>
     * Param长度为1时将数组内的Object直接赋值到最终的Param中;
     *
     * @param componentIdSet
     * @param callbackId
     * @param param
     */
    public HybridComponentCallbackMessage(Set<Integer> componentIdSet, int callbackId, Object... param) {
        // Wraps the caller's set without copying, so later changes to that set stay visible
        // through getComponentIdIdSet; a null set throws NullPointerException.
        this.componentIdSet = Collections.unmodifiableSet(componentIdSet);
        this.callbackId = callbackId;
        // With no extra arguments param is null; one argument is stored unwrapped, so (1, 7, "a")
        // keeps "a"; two or more keep the whole array, so (1, 7, "a", "b") keeps {"a", "b"}. A
        // lone null argument also ends as null.
        if (param != null && param.length > 1)
            this.param = param;
        else if (param != null && param.length != 0)
            this.param = param[0];
        else
            this.param = null;
    }

    /**
     * Param长度大于1时将整个数组赋值到最终的Param中;<br>
     * Param为null或长度等于0则Param将赋值null;<br>
     * Param长度为1时将数组内的Object直接赋值到最终的Param中;
     *
     * @param componentId
     * @param callbackId
     * @param param
     */
    public HybridComponentCallbackMessage(int componentId, int callbackId, Object... param) {
        Set<Integer> tmpSet = new HashSet<Integer>();
        tmpSet.add(componentId);
        this.componentIdSet = Collections.unmodifiableSet(tmpSet);
        this.callbackId = callbackId;
        if (param != null && param.length > 1)
            this.param = param;
        else if (param != null && param.length != 0)
            this.param = param[0];
        else
            this.param = null;
    }

    /**
     * Param长度大于1时将整个数组赋值到最终的Param中;<br>
     * Param为null或长度等于0则Param将赋值null;<br>
     * Param长度为1时将数组内的Object直接赋值到最终的Param中;
     *
     * @param componentIds
     * @param callbackId
     * @param param
     */
    public HybridComponentCallbackMessage(int[] componentIds, int callbackId, Object... param) {
        Set<Integer> tmpSet = new HashSet<Integer>();
        // Duplicate ids collapse into one set entry, and an empty array gives a message with no
        // targets.
        for (int componentId : componentIds) {
            tmpSet.add(componentId);
        }
        this.componentIdSet = Collections.unmodifiableSet(tmpSet);
        this.callbackId = callbackId;
        if (param != null && param.length > 1)
            this.param = param;
        else if (param != null && param.length != 0)
            this.param = param[0];
        else
            this.param = null;
    }

    public Set<Integer> getComponentIdIdSet() {
        return componentIdSet;
    }

    public int getCallbackId() {
        return callbackId;
    }

    /**
     * Callers must check whether the result is an Object[] or a single value, since its type
     * depends on how many arguments were passed.
     */
    public Object getParam() {
        return param;
    }


}
