// Stand-in for the IM SDK interface ITribeImageMsg (com.alibaba.mobileim.channel.message.ITribeImageMsg): only the members that the app calls.
package com.alibaba.mobileim.channel.message;

public interface ITribeImageMsg {
}
