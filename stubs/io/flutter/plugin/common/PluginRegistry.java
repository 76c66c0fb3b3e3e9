// Stand-in for the outside class PluginRegistry (io.flutter.plugin.common, not served): the Flutter embedding; no Flutter engine is present here: the members that the app calls, with plain default answers.
package io.flutter.plugin.common;

public class PluginRegistry {
    public PluginRegistry() {
    }

    public static class Registrar {
        public Registrar() {
        }

        public <T> T context() {
            return null;
        }

        /** No Flutter engine runs here, so there is no binary messenger. */
        public Object messenger() {
            return null;
        }
    }
}
