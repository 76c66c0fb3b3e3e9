// Stand-in for the TNode layout-manager SDK class Scheduler: only what the app calls.
package com.taobao.tao.flexbox.layoutmanager.core;

public class Scheduler {
    public Object filter(String filterId, java.util.List args) { return null; }
    public Object getProps(String arg0) { return null; }
}
