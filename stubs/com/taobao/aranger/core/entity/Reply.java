// Stand-in for the outside class Reply (com.taobao.aranger.core.entity, not served): the ARanger IPC SDK; calls stay in this process: the members that the app calls, with plain default answers.
package com.taobao.aranger.core.entity;

public class Reply {
    public Reply() {
    }

    public Object d;

    public Object e_3;

    public Object f;
}
