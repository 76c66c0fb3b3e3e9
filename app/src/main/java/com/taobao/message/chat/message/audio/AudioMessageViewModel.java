/*
 * Relays message-list changes from the message flow to an audio presenter, passing on only the
 * messages whose content is Audio. The constructor registers a list callback on the flow. Insert,
 * change and remove ranges are scanned and filtered, while full-list changes, loads and moves are
 * ignored. The presenter is set later through setViewEventHandler, so events that arrive before
 * that call are dropped by the null checks.
 */
package com.taobao.message.chat.message.audio;

import com.taobao.message.chat.api.component.messageflow.MessageFlowContract;
import com.taobao.message.chat.component.messageflow.BizMessageViewModel;
import com.taobao.message.chat.component.messageflow.IMessageViewPresenter;
import com.taobao.message.chat.component.messageflow.base.OnListChangedCallback;
import com.taobao.message.chat.component.messageflow.data.MessageVO;

import java.util.ArrayList;
import java.util.List;

public class AudioMessageViewModel extends BizMessageViewModel {
    private IAudioMessagePresenter modelPresenter;
    private List<MessageVO> messageVOList;
    public AudioMessageViewModel(MessageFlowContract.Interface messageFlow) {
        messageFlow.addOnListChangedCallback(new OnListChangedCallback<List<MessageVO>>() {
            @Override
            public void onChanged(List<MessageVO> messageVOS) {

            }

            @Override
            public void onItemRangeChanged(List<MessageVO> messageVOS, int start, int count) {
                if(modelPresenter != null){
                    // The capacity from getItemCount is only a size hint; the list grows if more
                    // audio items match.
                    ArrayList arrayList = new ArrayList<>(getItemCount(count));
                    // Both bounds are checked, so a range reaching past the end of the list stops
                    // at the last element instead of throwing.
                    for (int index = start; index < messageVOS.size() && index < start + count; index++) {
                        if(messageVOS.get(index).content instanceof Audio){
                            arrayList.add(messageVOS.get(index));
                        }
                    }
                    modelPresenter.onItemRangeInserted(arrayList, start, arrayList.size());
                }
            }

            @Override
            public void onItemRangeInserted(List<MessageVO> messageVOS, int start, int count) {
                if(modelPresenter != null){
                    ArrayList arrayList = new ArrayList<>(getItemCount(count));
                    for (int index = start; index < messageVOS.size() && index < start + count; index++) {
                        if(messageVOS.get(index).content instanceof Audio){
                            arrayList.add(messageVOS.get(index));
                        }
                    }
                    modelPresenter.onItemRangeInserted(arrayList, start, arrayList.size());
                }
            }

            @Override
            public void onItemRangeRemoved(List<MessageVO> messageVOS, int start, int count) {
                // An empty list skips the call entirely, so the presenter gets no removal event
                // for it.
                if(modelPresenter != null && messageVOS.size() > 0){
                    ArrayList arrayList = new ArrayList<>(getItemCount(count));
                    for (int index = start; index < messageVOS.size() && index < start + count; index++) {
                        if(messageVOS.get(index).content instanceof Audio){
                            arrayList.add(messageVOS.get(index));
                        }
                    }
                    // The reported start is the original range start, while the count is the
                    // number of audio items found: start 4 and count 3 with one audio message give
                    // (list, 4, 1).
                    modelPresenter.onItemRangeRemoved(arrayList, start, arrayList.size());
                }
            }

            @Override
            public void onItemLoad(int i) {

            }

            @Override
            public void onItemRangeMoved(List<MessageVO> messageVOS, int i, int i1) {

            }
        });
    }

    /**
     * Counts above 2 are halved with a shift and smaller ones are kept: 10 gives 5, 3 gives 1, 2
     * gives 2.
     */
    private int getItemCount(int count) {
        return count > 2 ? count >> 1 : count;
    }

    @Override
    public void setViewEventHandler(IMessageViewPresenter viewPresenter){
        // The cast is unchecked, so a presenter that does not implement IAudioMessagePresenter
        // throws ClassCastException.
        modelPresenter = (IAudioMessagePresenter) viewPresenter;
    }

}
