// Stand-in for the interface com.alibaba.marvel.java.ResourceInspector of the Marvel video editing SDK (com.alibaba.marvel): only the members that the app calls.
// The app implements or calls it; no SDK is here to call it.
package com.alibaba.marvel.java;

public interface ResourceInspector {

    com.alibaba.marvel.java.ResourceInspector.Ret onResourceInspect(java.util.Map<java.lang.String, java.lang.String> p0);

    public static enum Ret {
        Pass;
        private final java.util.Map<String, Object> values = new java.util.HashMap<>();

        public int val() {
            return ordinal();
        }
    }
}
