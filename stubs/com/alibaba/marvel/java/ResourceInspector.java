// Stand-in for the interface com.alibaba.marvel.java.ResourceInspector of the Marvel video editing SDK (com.alibaba.marvel): only the members that the app calls.
// The app implements or calls it; no SDK is here to call it.
package com.alibaba.marvel.java;

public interface ResourceInspector {
    public static final java.lang.Object Ret = null;

    java.lang.Object onResourceInspect(java.util.Map p0);
}
