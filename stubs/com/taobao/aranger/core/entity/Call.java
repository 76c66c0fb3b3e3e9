// Stand-in for the outside class Call (com.taobao.aranger.core.entity, not served): the ARanger IPC SDK; calls stay in this process: the members that the app calls, with plain default answers.
package com.taobao.aranger.core.entity;

public class Call {
    public Call() {
    }

    public Object a;

    public Object d;
}
