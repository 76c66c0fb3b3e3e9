// Stand-in for the message SDK interface com.taobao.message.chat.notification.INotification (outside code, not in the
// tree): a notification that shows itself; performNotify answers the id it was shown under (the tree's notifications
// implement it).
package com.taobao.message.chat.notification;

public interface INotification {
    int performNotify();
}
