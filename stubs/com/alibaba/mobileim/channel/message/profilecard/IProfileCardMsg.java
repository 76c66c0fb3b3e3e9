// Stand-in for the IM SDK interface IProfileCardMsg (com.alibaba.mobileim.channel.message.profilecard.IProfileCardMsg): only the members that the app calls.
package com.alibaba.mobileim.channel.message.profilecard;

public interface IProfileCardMsg {
}
