// Stand-in for the PHA (progressive hybrid app) container SDK class com.taobao.pha.core.jsengine.IBindingCallback. The engine itself is not here.
package com.taobao.pha.core.jsengine;

public class IBindingCallback {
    public <T> T onCallback(Object p0) { return null; }
}
