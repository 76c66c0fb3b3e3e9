/*
 * Immutable event that carries a target URL and a request code. Both are set once in the
 * constructor and read back through getters.
 */
package com.alibaba.wireless.home.event;

import com.alibaba.wireless.belrevia.Dog;

public class NavForResultEvent implements Event {
    private String url;
    private int requestCode;

    static {
        Dog.watch(328, "com.alibaba.wireless:1688_android_homepage");
    }

    public NavForResultEvent(String url, int requestCode) {
        this.url = url;
        this.requestCode = requestCode;
    }

    public String getUrl() {
        return url;
    }

    public int getRequestCode() {
        return requestCode;
    }
}
