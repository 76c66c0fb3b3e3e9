// Stand-in for the IM SDK interface IYWP2PPushListener (com.alibaba.mobileim.IYWP2PPushListener): told of a message pushed in a one-to-one conversation.
package com.alibaba.mobileim;

import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.conversation.YWMessage;

public interface IYWP2PPushListener {
    void onPushMessage(IYWContact contact, YWMessage ywMessage);
}
