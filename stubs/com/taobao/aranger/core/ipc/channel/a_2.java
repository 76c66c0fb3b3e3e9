// Stand-in for the outside class a_2 (com.taobao.aranger.core.ipc.channel, not served): the ARanger IPC SDK's channel kept per remote binder; calls stay in this process: only the type, which the app's channel registry keys by binder.
package com.taobao.aranger.core.ipc.channel;

public class a_2 extends b_2 {
    public a_2() {
    }
}
