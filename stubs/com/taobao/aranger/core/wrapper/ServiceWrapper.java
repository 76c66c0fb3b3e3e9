// Stand-in for the outside class ServiceWrapper (com.taobao.aranger.core.wrapper, not served): the ARanger IPC SDK; calls stay in this process: the service a call is made on, with its kind (obfuscated d: 0, 1 or 3 as the app's reply handlers take them).
package com.taobao.aranger.core.wrapper;

public class ServiceWrapper {
    public ServiceWrapper() {
    }

    public int d;
}
