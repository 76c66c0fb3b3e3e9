// Stand-in for the outside class JSModulePojo (com.alibaba.android.prefetchx.core.jsmodule, not served): the members that the app calls, with plain default answers.
package com.alibaba.android.prefetchx.core.jsmodule;

public class JSModulePojo {
    public JSModulePojo() {
    }
}
