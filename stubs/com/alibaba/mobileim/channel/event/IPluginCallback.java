// Stand-in for the IM SDK interface IPluginCallback (com.alibaba.mobileim.channel.event.IPluginCallback): only the members that the app calls.
package com.alibaba.mobileim.channel.event;

public interface IPluginCallback {
}
