// Stand-in for the TNode layout-manager SDK class Env: only what the app calls.
package com.taobao.tao.flexbox.layoutmanager;

public class Env {
    public static Object getEnv() { return null; }
}
