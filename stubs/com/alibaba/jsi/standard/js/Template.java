// Stand-in for the JSI script engine SDK class com.alibaba.jsi.standard.js.Template. The engine itself is not here.
package com.alibaba.jsi.standard.js;

public class Template {
    public void addAccessor(String p0, int p1) { }
    public void addBoolean(String p0, boolean p1, int p2) { }
    public void addDouble(String p0, double p1, int p2) { }
    public void addFunction(String p0, int p1) { }
    public void addInteger(String p0, int p1, int p2) { }
    public void addString(String p0, String p1, int p2) { }
    public static com.alibaba.jsi.standard.js.Template create() { return null; }
    public static com.alibaba.jsi.standard.js.Template createIndexed() { return null; }
    public static com.alibaba.jsi.standard.js.Template createNamed() { return null; }
    public void delete() { }
    public <T> T newJSClass(com.alibaba.jsi.standard.JSContext p0, String p1, Object p2) { return null; }
    public <T> T newJSObject(com.alibaba.jsi.standard.JSContext p0, Object p1) { return null; }
}
