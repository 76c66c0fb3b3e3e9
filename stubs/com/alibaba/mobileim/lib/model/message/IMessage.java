// Stand-in for the IM SDK interface IMessage (com.alibaba.mobileim.lib.model.message.IMessage): the view the app's code has of an IM SDK part (only the members that the app calls).
package com.alibaba.mobileim.lib.model.message;

public interface IMessage {
    String getMessageTimeVisable();
}
