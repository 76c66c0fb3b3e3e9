// Stand-in for the outside class c_2 (com.taobao.tao.util, not served): the members that the app calls, with plain default answers.
package com.taobao.tao.util;

public class c_2 {
    public c_2() {
    }

    public Object b;

    public Object c;

    public Object d;

    public static com.taobao.tao.util.c_2 a() {
        return null;
    }
}
