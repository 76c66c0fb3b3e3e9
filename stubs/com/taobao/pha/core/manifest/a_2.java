// Stand-in for the PHA (progressive hybrid app) container SDK class com.taobao.pha.core.manifest.a_2 (the SDK's
// manifest loader as the app's code names it). The engine that fetches and parses manifests is not here: a load
// request is kept by its key (the URI's hash code, which the page is later opened with) and logged as not loaded.
package com.taobao.pha.core.manifest;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class a_2 {
    /** The loader's flag as the app reads it before a load; no loader runs here, so it stays 0. */
    public static int f;

    private final java.util.Set<String> applied = java.util.Collections.synchronizedSet(new java.util.LinkedHashSet<String>());

    /** Applies a name to the manifest manager (kept in order; a null manager or name is skipped). */
    public static void a(Object manager, String name) {
        if (!(manager instanceof a_2) || name == null) return;
        ((a_2) manager).applied.add(name);
    }

    /** The names applied so far, in order. */
    public java.util.List<String> appliedNames() {
        synchronized (applied) { return new java.util.ArrayList<>(applied); }
    }

    /** The manifest loader. */
    public static class a_3 {
        /** The one loader. */
        public static final a_3 a = new a_3();

        private final Map<Integer, android.net.Uri> requested = new ConcurrentHashMap<>();

        /**
         * Asks for the manifest of the URI (when manifest mode is on) and answers the key the page
         * looks it up by; with no engine nothing is fetched.
         */
        public int h(boolean enableManifest, android.net.Uri uri) {
            if (uri == null) return 0;
            int key = uri.hashCode();
            if (enableManifest) {
                requested.put(key, uri);
                android.util.Log.i("PHAManifest", "manifest of " + uri + " not loaded: the PHA engine is absent");
            }
            return key;
        }

        /** The URI asked for under the key, or null. */
        public android.net.Uri requestedUri(int key) { return requested.get(key); }
    }
}
