// Stand-in for the IM SDK interface IIChannelCallback (com.alibaba.mobileim.channel.service.IIChannelCallback): only the members that the app calls.
package com.alibaba.mobileim.channel.service;

public interface IIChannelCallback {
}
