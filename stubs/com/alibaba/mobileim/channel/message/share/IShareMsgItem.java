// Stand-in for the IM SDK interface IShareMsgItem (com.alibaba.mobileim.channel.message.share.IShareMsgItem): only the members that the app calls.
package com.alibaba.mobileim.channel.message.share;

public interface IShareMsgItem {
}
