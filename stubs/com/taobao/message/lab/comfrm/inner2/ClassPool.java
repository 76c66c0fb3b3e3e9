// Stand-in for the message SDK class com.taobao.message.lab.comfrm.inner2.ClassPool (outside code, not in the tree):
// the registry of source, transformer and widget classes by their names (only the members that the app's files use).
package com.taobao.message.lab.comfrm.inner2;

public class ClassPool {
    private static final ClassPool INSTANCE = new ClassPool();
    private final java.util.Map<String, Class> classes = new java.util.concurrent.ConcurrentHashMap<>();
    public static ClassPool instance() { return INSTANCE; }
    public void put(String p0, Class p1) {
        if (p0 != null && p1 != null) {
            classes.put(p0, p1);
        }
    }
    public Class get(String name) { return name == null ? null : classes.get(name); }
}
