// Stand-in for the outside class b_2 (com.taobao.aranger.core.ipc.channel, not served): the ARanger IPC SDK; calls stay in this process: the members that the app calls, with plain default answers.
package com.taobao.aranger.core.ipc.channel;

public class b_2 {
    public b_2() {
    }
}
