/*
 * Carries one page of AgooPullMessage items. isLastPage starts true, so a page that never sets it
 * counts as the last.
 */
package com.alibaba.wireless.msg.im.msg.ui.data;

import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.msg.messagev2.businessmodel.AgooPullMessage;

import java.util.List;

public class MessageData {
    public List<AgooPullMessage> messageList;
    public boolean isLastPage = true;

    static {
        Dog.watch(501, "com.alibaba.wireless:divine_msg");
    }
}
