// Stand-in for the outside class ParameterWrapper (com.taobao.aranger.core.wrapper, not served): the ARanger IPC SDK; calls stay in this process: the members that the app calls, with plain default answers.
package com.taobao.aranger.core.wrapper;

public class ParameterWrapper {
    public ParameterWrapper() {
    }

    public void a(Object a0) {
    }
}
