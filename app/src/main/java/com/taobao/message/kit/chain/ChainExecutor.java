/*
 * Declares four ways to run a chain, identified by an int type, on an input and deliver the output
 * to a DataCallback. The call-context map and the Scheduler are optional, and the shortest form
 * omits both.
 */
package com.taobao.message.kit.chain;

import com.taobao.message.kit.core.Scheduler;
import com.taobao.message.service.inter.tool.callback.DataCallback;

import java.util.Map;

public interface ChainExecutor {
    <IN_PARAM, OUT_PARAM> void execute(int type, final IN_PARAM param, final DataCallback<OUT_PARAM> callback);

    <IN_PARAM, OUT_PARAM> void execute(int type, final IN_PARAM param, final DataCallback<OUT_PARAM> callback, Scheduler scheduler);

    <IN_PARAM, OUT_PARAM> void execute(int type, final IN_PARAM param, Map<String, Object> callContext, final DataCallback<OUT_PARAM> callback);

    <IN_PARAM, OUT_PARAM> void execute(int type, final IN_PARAM param, Map<String, Object> callContext, final DataCallback<OUT_PARAM> callback, Scheduler scheduler);
}
