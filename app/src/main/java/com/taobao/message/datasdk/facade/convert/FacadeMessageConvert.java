/*
 * Wraps one message and its send progress in a one-element list of progress records, marked with
 * the in-progress send status.
 */
package com.taobao.message.datasdk.facade.convert;

import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.SendMessageProgress;

import java.util.ArrayList;
import java.util.List;

public class FacadeMessageConvert {

    public static List<SendMessageProgress> convertSendMessageProgress(Message message, int progress) {
        // Always returns a new list with exactly one entry; the message is stored as given, null
        // included.
        List<SendMessageProgress> result = new ArrayList<>();
        SendMessageProgress item = new SendMessageProgress();
        item.setMessage(message);
        // The progress value is passed through with no range check.
        item.setProgress(progress);
        // 11: sending in progress
        item.setSendStatus(11);
        result.add(item);
        return result;
    }


}
