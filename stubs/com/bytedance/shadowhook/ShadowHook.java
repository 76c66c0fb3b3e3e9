// Stand-in for the outside class ShadowHook (com.bytedance.shadowhook, not served): the members that the app calls, with plain default answers.
package com.bytedance.shadowhook;

public class ShadowHook {
    public ShadowHook() {
    }

    public static ILibLoader defaultLibLoader;

    public static int defaultMode;

    public static boolean init(Config a0) {
        return false;
    }

    public static void init(b_2 a0) {
    }

    public static class Config {
        public Config() {
        }

        public Object c;

        public Object d;

        public Object e;

        public Object libLoader;

        public Object mode;
    }

    public static class ILibLoader {
        public ILibLoader() {
        }
    }

    public static class Mode {
        public Mode() {
        }

        public static final String SHARED = "SHARED";
    }

    public static class b_2 {
        public b_2() {
        }

        public Object a;

        public Object b;

        public Object c;

        public Object d;

        public Object e;
    }
}
