// Stand-in for the outside class ShadowHook (com.bytedance.shadowhook, not served): the members that the app calls, with plain default answers.
package com.bytedance.shadowhook;

public class ShadowHook {
    public ShadowHook() {
    }

    public static Object defaultLibLoader;

    public static int defaultMode;

    public static class Config {
        public Config() {
        }
    }

    public static class ILibLoader {
        public ILibLoader() {
        }
    }

    public static class Mode {
        public Mode() {
        }
    }

    public static class b_2 {
        public b_2() {
        }
    }
}
