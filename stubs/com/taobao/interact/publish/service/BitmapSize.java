// Stand-in for the class com.taobao.interact.publish.service.BitmapSize of the live interaction SDK (com.taobao.interact): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.interact.publish.service;

public class BitmapSize {

    public BitmapSize() {
    }

    public BitmapSize(int p0, int p1) {

    }
}
