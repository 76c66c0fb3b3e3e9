package com.taobao.message.chat.message.audio;

import com.taobao.message.chat.component.messageflow.IMessageViewPresenter;
import com.taobao.message.chat.component.messageflow.data.MessageVO;

import java.util.List;

/**
 * The audio message presenter as AudioMessageViewModel sees it: a message view presenter that is told which ranges of
 * the audio items were inserted, removed or changed.
 */
public interface IAudioMessagePresenter extends IMessageViewPresenter {
    void onItemRangeInserted(List<MessageVO> messageUIList, int start, int count);

    void onItemRangeRemoved(List<MessageVO> messageUIList, int start, int count);

    void onItemRangeChanged(List<MessageVO> messageUIList, int start, int count);
}
