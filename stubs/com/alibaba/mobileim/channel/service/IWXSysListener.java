// Stand-in for the IM SDK interface IWXSysListener (com.alibaba.mobileim.channel.service.IWXSysListener): only the members that the app calls.
package com.alibaba.mobileim.channel.service;

public interface IWXSysListener {
}
