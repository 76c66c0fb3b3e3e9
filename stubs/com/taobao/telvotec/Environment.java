// Stand-in for the outside class Environment (com.taobao.telvotec, not served): the members that the app calls, with plain default answers.
package com.taobao.telvotec;

public class Environment {
    public Environment() {
    }

    public static Environment Daily;

    public static Environment Debug;

    public static Environment Release;
}
