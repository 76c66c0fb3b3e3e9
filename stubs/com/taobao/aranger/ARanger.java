// Stand-in for the outside class ARanger (com.taobao.aranger, not served): the ARanger IPC SDK; calls stay in this process: the members that the app calls, with plain default answers.
package com.taobao.aranger;

public class ARanger {
    public ARanger() {
    }

    public static <T> T getContext() {
        return null;
    }
}
