// Stand-in for the outside interface IServiceProxy (com.taobao.aranger.intf, not served): the ARanger IPC SDK; calls stay in this process: the members that the app calls, with plain default answers.
package com.taobao.aranger.intf;

public interface IServiceProxy {
    /** Makes the served object through the constructor or accessor that the id names. */
    void create(String constructorId, Object... args) throws Exception;

    /** Calls the served object's method that the id names. */
    Object invoke(String methodId, Object[] args) throws Exception;
}
