/*
 * Chat message list view that owns a TalkingAdapter and passes message data, the presenter, voice
 * stops and the parent view on to it. initRecycleView stores the conversation id and tribe flag,
 * and the append methods add messages at the end or at the front.
 */
package com.alibaba.wireless.wangwang.ui2.talking;

import android.content.Context;
import android.util.AttributeSet;

import com.alibaba.wireless.wangwang.ui2.talking.model.TalkingMessageModel;
import com.alibaba.wireless.wangwang.ui2.talking.presenter.TalkingPresenter;
import com.alibaba.wireless.wangwang.ui2.talking.view.TalkingMiddleView;
import com.alibaba.wireless.wangwang.ui2.widget.recyclerview.AliRecyclerView;

import java.util.List;

public class TalkingAliRecycleView extends AliRecyclerView {
    private TalkingAdapter talkingAdapter;
    private String conversationId;
    private boolean isTribe;
    TalkingPresenter presenter;

    public TalkingAliRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        talkingAdapter = new TalkingAdapter(context);
        setAdapter(talkingAdapter);
    }

    public void initRecycleView(String conversationId, boolean isTribe) {
        this.conversationId = conversationId;
        this.isTribe = isTribe;
        talkingAdapter.setIsTribe(isTribe);
    }

    public void appendMessageList(List<TalkingMessageModel> msgList) {
        talkingAdapter.appendData(msgList);
    }

    public void appendMessageListFront(List<TalkingMessageModel> msgList) {
        talkingAdapter.appendDataFront(msgList);
    }

    public List<TalkingMessageModel> getTalkingMessageModelList() {
        return talkingAdapter.getMsgList();
    }

    public TalkingMessageModel getLastMessageModel() {
        // The index is the item count minus one, so an empty adapter gives -1 and the method
        // returns null.
        int index = talkingAdapter.getDataItemCount() - 1;
        return index >= 0 ? talkingAdapter.getMsgList().get(index) : null;

    }

    public void setPresenter(TalkingPresenter presenter) {
        this.presenter = presenter;
        talkingAdapter.setPresenter(presenter);
    }

    public void notifyDataSetChanged() {
        talkingAdapter.notifyDataSetChanged();
    }

    /**
     * Pausing stops any voice message that is playing.
     */
    public void onPause() {
        stopVoice();
    }

    public void stopVoice() {
        talkingAdapter.stopVoice();
    }

    public void clearMsgList(){
        // Clears the adapter's list in place without notifying it; notifyDataSetChanged must
        // follow for the view to refresh.
        talkingAdapter.getMsgList().clear();
    }

    public void setParentView(TalkingMiddleView parentView) {
        // The adapter receives the inner recycler view from getmRecyclerView together with the
        // parent middle view.
        talkingAdapter.setMsgRecycerView(this.getmRecyclerView());
        talkingAdapter.setMiddleView(parentView);

    }

}
