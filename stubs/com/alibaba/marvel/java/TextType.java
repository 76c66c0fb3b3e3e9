// Stand-in for the enum com.alibaba.marvel.java.TextType of the Marvel video editing SDK (com.alibaba.marvel): only the members that the app calls.
// The kinds of text clip; the engine knows each kind by its number (its place in the list).
package com.alibaba.marvel.java;

public enum TextType {
    kTextCombo;

    public int value() {
        return ordinal();
    }
}
