// Stand-in for the IM SDK interface IPublicMessageCallback (com.alibaba.mobileim.channel.event.IPublicMessageCallback): only the members that the app calls.
package com.alibaba.mobileim.channel.event;

public interface IPublicMessageCallback {
}
