// Stand-in for the outside class Call (com.taobao.aranger.core.entity, not served): the ARanger IPC SDK; calls stay in this process: the members that the app calls, with plain default answers.
package com.taobao.aranger.core.entity;

public class Call {
    public Call() {
    }

    /** The service the call is made on (obfuscated a). */
    public com.taobao.aranger.core.wrapper.ServiceWrapper a;

    public Object d;
}
