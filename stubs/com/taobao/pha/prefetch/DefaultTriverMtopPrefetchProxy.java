// Stand-in for the PHA (progressive hybrid app) container SDK class com.taobao.pha.prefetch.DefaultTriverMtopPrefetchProxy. The engine itself is not here.
package com.taobao.pha.prefetch;

public class DefaultTriverMtopPrefetchProxy implements com.taobao.pha.core.mtop.IDataPrefetchProxy {
    /** What the constructor was given. */
    protected Object[] args = new Object[0];
    public DefaultTriverMtopPrefetchProxy() {
    }
    public DefaultTriverMtopPrefetchProxy(com.taobao.pha.core.controller.AppController p0) {
        this.args = new Object[] {p0};
    }
}
