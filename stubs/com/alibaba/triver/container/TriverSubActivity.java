// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.triver.container.TriverSubActivity: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.triver.container;

public class TriverSubActivity {
    public static Class<?> getTranslucentActivityClazz(Object p0) { return null; }
    public static class TriverSubActivity1 {
    }
    public static class TriverSubActivity2 {
    }
    public static class TriverSubActivity3 {
    }
    public static class TriverSubActivity4 {
    }
    public static class TriverSubActivity5 {
    }
    public static class TriverSubActivityX {
    }
}
