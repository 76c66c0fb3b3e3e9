// Stand-in for the IM SDK interface IYWOnlineContact (com.alibaba.mobileim.contact.IYWOnlineContact): iywonline contact: the members the app calls.
package com.alibaba.mobileim.contact;

public interface IYWOnlineContact {
    int getOnlineStatus();
}
