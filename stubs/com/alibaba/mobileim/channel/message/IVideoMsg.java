// Stand-in for the IM SDK interface IVideoMsg (com.alibaba.mobileim.channel.message.IVideoMsg), with the members that the app calls.
package com.alibaba.mobileim.channel.message;

public interface IVideoMsg extends IMsg {
}
