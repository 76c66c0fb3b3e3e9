// Stand-in for the class com.taobao.avplayer.core.component.DWComponentRegistry of the video player SDK (DW player, com.taobao.avplayer): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.avplayer.core.component;

public class DWComponentRegistry {
    public static com.taobao.avplayer.core.component.DWComponentRegistry.ComponentClasses componentClasses;

    public DWComponentRegistry() {
    }

    public static class ComponentClasses {
        private final java.util.Map<String, Object> values = new java.util.HashMap<>();

        public ComponentClasses() {
        }

        public java.lang.Object get(java.lang.String p0) {
            return null;
        }
    }
}
