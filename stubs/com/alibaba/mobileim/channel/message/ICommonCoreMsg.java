// Stand-in for the IM SDK interface ICommonCoreMsg (com.alibaba.mobileim.channel.message.ICommonCoreMsg): only the members that the app calls.
package com.alibaba.mobileim.channel.message;

public interface ICommonCoreMsg {
    String getLocalMessageFromType();
}
