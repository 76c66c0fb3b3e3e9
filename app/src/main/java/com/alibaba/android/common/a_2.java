// Stand-in for the outside class a_2 (com.alibaba.android.common, obfuscated, not served): the service-proxy base
// under its obfuscated name, as the app's launcher GlobalParamServiceProxy extends it (super(parent),
// setApplicationContext, createServiceDelegate). It is a ServiceProxyBase, beside which it sits.
package com.alibaba.android.common;

public class a_2 extends ServiceProxyBase {
    public a_2() {
        super();
    }

    public a_2(ServiceProxy parent) {
        super(parent);
    }
}
