/*
 * Host proxy that uploads a named feedback log of the given type under a key.
 */
package com.alibaba.triver.kit.api.proxy;

import android.content.Context;

import com.alibaba.ariver.kernel.common.Proxiable;

public interface ILogProxy extends Proxiable {
    void uploadFeedBackLog(Context c, String key, String logName, String type);
}
