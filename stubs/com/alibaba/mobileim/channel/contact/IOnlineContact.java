// Stand-in for the IM SDK interface IOnlineContact (com.alibaba.mobileim.channel.contact.IOnlineContact): a contact with an online status.
package com.alibaba.mobileim.channel.contact;

public interface IOnlineContact {
    int getOnlineStatus();
}
