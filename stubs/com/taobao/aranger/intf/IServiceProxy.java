// Stand-in for the outside interface IServiceProxy (com.taobao.aranger.intf, not served): the ARanger IPC SDK; calls stay in this process: the members that the app calls, with plain default answers.
package com.taobao.aranger.intf;

public interface IServiceProxy {

}
