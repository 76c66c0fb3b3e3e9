// Stand-in for the enum com.alibaba.marvel.java.TextType of the Marvel video editing SDK (com.alibaba.marvel): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.alibaba.marvel.java;

public enum TextType {
    ;
    private final java.util.Map<String, Object> values = new java.util.HashMap<>();
    public static com.alibaba.marvel.java.TextType kTextCombo;

    public java.lang.String value() {
        return null;
    }
}
