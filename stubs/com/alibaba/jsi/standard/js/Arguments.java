// Stand-in for the JSI script engine SDK class com.alibaba.jsi.standard.js.Arguments. The engine itself is not here.
package com.alibaba.jsi.standard.js;

public class Arguments {
    public int count() { return 0; }
    public com.alibaba.jsi.standard.js.JSValue get(int p0) { return null; }
    public com.alibaba.jsi.standard.JSContext getContext() { return null; }
    public <T> T getFunctionName() { return null; }
    public com.alibaba.jsi.standard.js.JSValue thiz() { return null; }
}
