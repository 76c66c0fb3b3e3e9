// Stand-in for the outside class Monitor (com.taobao.soloader, not served): the members that the app calls, with plain default answers.
package com.taobao.soloader;

public class Monitor {
    public Monitor() {
    }
}
