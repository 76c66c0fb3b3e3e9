// Stand-in for the class com.alibaba.marvel.java.ScaleType of the Marvel video editing SDK (com.alibaba.marvel): only the members that the app calls.
// How the canvas is fitted to the view; the engine knows each kind by its number (its place in the list).
package com.alibaba.marvel.java;

public enum ScaleType {
    kCenterCrop;

    public int value() {
        return ordinal();
    }
}
