// Stand-in for the class com.alibaba.marvel.App of the Marvel video editing SDK: the engine's app object that
// projects, editors and viewers are made under. The native engine is not here, so no native app is made: its
// id is 0 (none), and destroy only marks it gone.
package com.alibaba.marvel;

public class App {
    private long nativeId = 0L;
    private boolean destroyed;

    public App() {
    }

    public long getNativeId() {
        return destroyed ? 0L : nativeId;
    }

    public void destroy() {
        destroyed = true;
        nativeId = 0L;
    }
}
