// Stand-in for the class com.taobao.interact.publish.service.Image of the live interaction SDK (com.taobao.interact): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.interact.publish.service;

public class Image {
    private final java.util.Map<String, Object> values = new java.util.HashMap<>();

    public Image() {
    }

    public String getImagePath() {
        Object v = values.get("ImagePath");
        return v instanceof String ? (String) v : null;
    }
}
