// Stand-in for the class com.taobao.avplayer.core.component.DWComponentRegistry of the video player SDK (DW player, com.taobao.avplayer): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.avplayer.core.component;

public class DWComponentRegistry {
    public static com.taobao.avplayer.core.component.DWComponentRegistry.ComponentClasses componentClasses;

    public DWComponentRegistry() {
    }

    public static class ComponentClasses {

        public ComponentClasses() {
        }
    }
}
