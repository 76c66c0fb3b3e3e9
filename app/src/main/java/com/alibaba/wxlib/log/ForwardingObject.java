package com.alibaba.wxlib.log;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * Simple base class for {@code Object} forwarding implementations. Avoids the
 * need to update {@code toString()} every time a delegate method is added.
 *
 */
public abstract class ForwardingObject {
    static {
        ReportUtil.addClassCallTime(-1378518221);
    }

    /** Constructor for use by subclasses. */
    protected ForwardingObject() {
    }

    /** Returns the backing delegate instance that methods are forwarded to. */
    protected abstract Object delegate();

    @Override
    public String toString() {
        return delegate().toString();
    }
}
