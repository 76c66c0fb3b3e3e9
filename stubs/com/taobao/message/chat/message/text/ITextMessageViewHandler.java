// Stand-in for the message SDK interface com.taobao.message.chat.message.text.ITextMessageViewHandler (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.chat.message.text;

import android.text.SpannableString;
import android.view.View;

import com.taobao.message.chat.api.component.messageflow.MessageFlowContract;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.container.common.event.EventProcessor;
import com.taobao.message.container.common.event.NotifyEvent;

import java.util.List;

public interface ITextMessageViewHandler {
    View getView(EventProcessor eventProcessor, SpannableString spanned, List<String> allUrls, MessageVO msgData,
                 MessageFlowContract.Interface view, boolean left);
    boolean needRecognize(List<String> allUrls);
    void onReceive(NotifyEvent event);
}
