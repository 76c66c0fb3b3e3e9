/*
 * Base for requests sent over the cloud data channel; its context holds an identifier that
 * fastjson serializes under the name "_identifier_".
 */
package com.taobao.taopai.business.cloudrender.bean;

import android.os.SystemClock;

import com.alibaba.fastjson.annotation.JSONField;

public abstract class BaseCloudRequest {
    public Context context;

    /**
     * Creates the context on first call, with the milliseconds since boot as its identifier, and
     * returns that same id afterwards. Two requests first asked in the same millisecond get equal
     * ids, and a context set from outside is returned unchanged.
     */
    public String getId() {
        if (context == null) {
            context = new Context();
            context.mIdentifier = String.valueOf(SystemClock.elapsedRealtime());
        }
        return context.mIdentifier;
    }

    public static class Context {
        @JSONField(name = "_identifier_")
        public String mIdentifier;
    }

}
