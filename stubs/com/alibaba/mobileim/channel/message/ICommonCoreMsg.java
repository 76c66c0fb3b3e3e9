// Stand-in for the IM SDK interface ICommonCoreMsg (com.alibaba.mobileim.channel.message.ICommonCoreMsg): the view the app's code has of an IM SDK part (only the members that the app calls).
package com.alibaba.mobileim.channel.message;

public interface ICommonCoreMsg {
    String getLocalMessageFromType();
}
