// Stand-in for the IM SDK interface IXDeviceMsgBProcesser (com.alibaba.mobileim.xplugin.support.IXDeviceMsgBProcesser): ixdevice msg bprocesser: the members the app calls.
package com.alibaba.mobileim.xplugin.support;

public interface IXDeviceMsgBProcesser {

}
