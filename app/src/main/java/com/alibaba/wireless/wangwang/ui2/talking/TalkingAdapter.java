/*
 * Turns a list of talking message models into RecyclerView rows for a chat screen. getItemViewType
 * sorts each model into one of thirteen row kinds. The model's own type selects an offer or member
 * card; subtypes -3 and -1 give a system tip. Other messages become a left or right chat row,
 * chosen by whether the author matches the current user's prefixed id and then by subtype.
 * onCreateItemViewHolder inflates the layout for that kind and wraps it in a card or message
 * holder. onBindItemViewHolder then hands over data in the form each holder class takes. Voice
 * rows are recorded when created so stopVoice can reach all of them.
 */
package com.alibaba.wireless.wangwang.ui2.talking;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.mobileim.lib.model.message.Message;
import com.alibaba.wireless.wangwang.R;
import com.alibaba.wireless.wangwang.core.WXAliContext;
import com.alibaba.wireless.wangwang.ui2.talking.model.TalkingMessageModel;
import com.alibaba.wireless.wangwang.ui2.talking.presenter.TalkingPresenter;
import com.alibaba.wireless.wangwang.ui2.talking.view.TalkingMiddleView;
import com.alibaba.wireless.wangwang.ui2.talking.view.chatitem.AudioChatItem;
import com.alibaba.wireless.wangwang.ui2.talking.view.chatitem.BaseCardItem;
import com.alibaba.wireless.wangwang.ui2.talking.view.chatitem.BaseChatItem;
import com.alibaba.wireless.wangwang.ui2.talking.view.chatitem.CommonCardItem;
import com.alibaba.wireless.wangwang.ui2.talking.view.chatitem.GeoChatItem;
import com.alibaba.wireless.wangwang.ui2.talking.view.chatitem.ImageChatItem;
import com.alibaba.wireless.wangwang.ui2.talking.view.chatitem.OfferCardItem;
import com.alibaba.wireless.wangwang.ui2.talking.view.chatitem.SysTipChatItem;
import com.alibaba.wireless.wangwang.ui2.talking.view.chatitem.TextChatItem;
import com.alibaba.wireless.wangwang.ui2.talking.view.chatitem.WebChatItem;
import com.alibaba.wireless.wangwang.ui2.talking.viewholder.CardViewHolder;
import com.alibaba.wireless.wangwang.ui2.talking.viewholder.MessageViewHolder;
import com.alibaba.wireless.wangwang.ui2.widget.recyclerview.AliRecyclerAdapter;
import com.alibaba.wireless.wangwang.util.CollectionUtil;
import com.alibaba.wireless.wangwang.util.WWAliUtil;

import java.util.ArrayList;
import java.util.List;

public class TalkingAdapter extends AliRecyclerAdapter{

    /**
     * Held as the talking activity, because the constructor casts to it, and used as the context
     * for inflating every row layout.
     */
    private WWTalkingActivity mContext;
    /**
     * Starts as an empty list. setMsgList stores the caller's list itself without copying, so
     * later changes to that list show up here.
     */
    private List<TalkingMessageModel> msgList = new ArrayList<>();
    // The voice rows created so far, so stopVoice can stop whichever one is playing.
    private List<AudioChatItem> audioItems = new ArrayList<>();
    private boolean isTribe;
    private TalkingPresenter presenter;
    private RecyclerView msgRecyclerView;
    private TalkingMiddleView middleView;

    //不同消息类型的标识
    private static final int TYPE_LEFT_TEXT = 1;
    private static final int TYPE_LEFT_IMAGE = 2;
    private static final int TYPE_LEFT_AUDIO = 3;
    private static final int TYPE_LEFT_GEO = 4;
    private static final int TYPE_LEFT_WEB = 5;
    private static final int TYPE_RIGHT_TEXT = 6;
    private static final int TYPE_RIGHT_IMAGE = 7;
    private static final int TYPE_RIGHT_AUDIO = 8;
    private static final int TYPE_RIGHT_GEO = 9;
    /**
     * The values only need to be distinct, because a duplicate would make the switch in
     * onCreateItemViewHolder fail to compile.
     */
    private static final int TYPE_RIGHT_WEB = 16;
    private static final int TYPE_CARD_OFFER = 17;
    private static final int TYPE_CARD_MEMBER = 18;
    private static final int TYPE_SYSTEM_TIP = 19;


    public TalkingAdapter(Context context){
        // The cast makes WWTalkingActivity a precondition: any other Context throws
        // ClassCastException here.
        this.mContext = (WWTalkingActivity) context;
    }


    public void setMsgList(List<TalkingMessageModel> msgList) {
        // The whole list is redrawn, because the new list may share nothing with the old one.
        this.msgList = msgList;
        notifyDataSetChanged();
    }

    public List<TalkingMessageModel> getMsgList(){
        // Returns the live list, so a caller's edits change what the adapter shows, but the rows
        // redraw only after a notify call.
        return msgList;
    }

    public void setIsTribe(boolean isTribe) {
        this.isTribe = isTribe;
    }

    public void setPresenter(TalkingPresenter presenter) {
        this.presenter = presenter;
    }

    public void setMsgRecycerView(RecyclerView msgRecyclerView) {
        this.msgRecyclerView = msgRecyclerView;
    }

    public void setMiddleView(TalkingMiddleView middleView) {
        this.middleView = middleView;
    }

    /** Stops the voice clip that is playing, whichever voice row plays it. */
    public void stopVoice() {
        for (AudioChatItem audioItem : audioItems) {
            // Stop goes to every voice row this adapter ever created, on or off screen, because
            // nothing here tracks which one is playing.
            audioItem.stopVoice();
        }
    }


    public void appendData(List<TalkingMessageModel> list) {
        // Delegates to the inherited two-argument helper with the current list, then redraws every
        // row rather than only the added range.
        appendData(msgList, list);
        notifyDataSetChanged();
    }

    public void appendDataFront(List<TalkingMessageModel> list) {
        // This is the same flow as appendData, but through the helper used for adding at the
        // front, such as older history shown above the rest.
        appendDataFront(msgList, list);
        notifyDataSetChanged();
    }




    public TalkingMessageModel getItem(int position) {
        // This guards only against a null list; a position outside 0 to size-1 still throws from
        // List.get.
        return msgList == null ? null : msgList.get(position);
    }

    public void remove(TalkingMessageModel talkingMessageModel) {
        // An empty or null list skips the removal and the redraw. Otherwise List.remove drops the
        // first entry equal to the argument, and all rows are redrawn even when nothing matched.
        if (!CollectionUtil.isEmpty(msgList)) {
            msgList.remove(talkingMessageModel);
            notifyDataSetChanged();
        }
    }

    /**
     * 获取消息类型
     */
    @Override
    public int getItemViewType(int position) {
        // There is no null guard here, unlike getItem, so msgList must be non-null and position in
        // range.
        TalkingMessageModel talkingMessageModel = msgList.get(position);
        if (talkingMessageModel != null) {
            // The model's own type wins over any message subtype: 1 gives an offer card and 2 a
            // member card, even when a message is attached.
            if (1 == talkingMessageModel.getType()) {
                return TYPE_CARD_OFFER;
            }
            if (2 == talkingMessageModel.getType()) {
                return TYPE_CARD_MEMBER;
            }
            Message messageModel = talkingMessageModel.getMessageModel();
            // Subtypes -3 and -1 are checked before the author, so they get the same row kind
            // whoever sent them.
            if (messageModel != null
                    && (-3 == messageModel.getSubType() || -1 == messageModel.getSubType())) {
                return TYPE_SYSTEM_TIP;
            }
            if (messageModel != null && messageModel.getAuthorId() != null) {
                // The author id is compared with the current user id after WWAliUtil adds its
                // prefix. A match puts the row on the right; any other author, including another
                // user, goes on the left.
                if (messageModel.getAuthorId().equals(WWAliUtil.getNameWithAliPrefix(WXAliContext.getInstance().getUserId()))) {
                    // On both sides, subtypes 1, 7 and 4 share the image row, 2 is audio, 8 is
                    // geo, and 65 and 211 share the web row.
                    if (messageModel.getSubType() == 0) {
                    return TYPE_RIGHT_TEXT;
                    } else if (1 == messageModel.getSubType() || 7 == messageModel.getSubType()
                            || 4 == messageModel.getSubType()) {
                        return TYPE_RIGHT_IMAGE;
                    } else if (8 == messageModel.getSubType()) {
                        return TYPE_RIGHT_GEO;
                    } else if (2 == messageModel.getSubType()) {
                        return TYPE_RIGHT_AUDIO;
                    } else if (65 == messageModel.getSubType() || 211
                            == messageModel.getSubType()) {
                        return TYPE_RIGHT_WEB;
                    }
                } else {
                    if (messageModel.getSubType() == 0) {
                    return TYPE_LEFT_TEXT;
                    } else if (1 == messageModel.getSubType() || 7
                            == messageModel.getSubType() || 4 == messageModel.getSubType()) {
                        return TYPE_LEFT_IMAGE;
                    } else if (2 == messageModel.getSubType()) {
                        return TYPE_LEFT_AUDIO;
                    } else if (8 == messageModel.getSubType()) {
                        return TYPE_LEFT_GEO;
                    } else if (65 == messageModel.getSubType()
                            || 211 == messageModel.getSubType()) {
                        return TYPE_LEFT_WEB;
                    }
                }
            }
        }
        // This fallback covers a null model, a missing message or author id, and any subtype not
        // listed above, on either side. For example, the user's own message with subtype 3 matches
        // no right-side branch and ends here as a left text row.
        return TYPE_LEFT_TEXT;
    }

    @Override
    public int getDataItemCount() {
        // A null list counts as zero rows.
        return msgList == null ? 0 : msgList.size();
    }

    /**
     * 创建ViewHolder
     *
     * 注意：此方法里面不能做任何数据相关的操作，只能做ViewHolder的创建操作。
     */
    @Override
    public AliViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        AliViewHolder aliViewHolder = null;
        BaseChatItem baseChatView = null;
        BaseCardItem baseCardItem = null;
        View view = null;
        // Every case inflates with attachToRoot false, so the parent supplies layout params while
        // RecyclerView attaches the view itself.
        switch (viewType) {
            case TYPE_LEFT_TEXT:
                view = LayoutInflater.from(mContext).inflate(R.layout.wave_talking_item_left_text, parent, false);
                baseChatView = new TextChatItem(view);
                aliViewHolder = new MessageViewHolder(baseChatView);
                break;
            case TYPE_LEFT_IMAGE:
                view = LayoutInflater.from(mContext).inflate(R.layout.wave_talking_item_left_image, parent, false);
                baseChatView = new ImageChatItem(view);
                aliViewHolder = new MessageViewHolder(baseChatView);
                break;
            case TYPE_LEFT_AUDIO:
                view = LayoutInflater.from(mContext).inflate(R.layout.wave_talking_item_left_audio, parent, false);
                baseChatView = new AudioChatItem(view);
                // Audio rows are recorded at creation, not at binding. A recycled holder keeps its
                // AudioChatItem, so each voice row is added once, however many messages it later
                // shows.
                audioItems.add((AudioChatItem) baseChatView);
                aliViewHolder = new MessageViewHolder(baseChatView);
                break;
            case TYPE_LEFT_GEO:
                view = LayoutInflater.from(mContext).inflate(R.layout.wave_talking_item_left_geo, parent, false);
                baseChatView = new GeoChatItem(view);
                aliViewHolder = new MessageViewHolder(baseChatView);
                break;
            case TYPE_RIGHT_TEXT:
                view = LayoutInflater.from(mContext).inflate(R.layout.wave_talking_item_right_text, parent, false);
                baseChatView = new TextChatItem(view);
                aliViewHolder = new MessageViewHolder(baseChatView);
                break;
            case TYPE_RIGHT_IMAGE:
                view = LayoutInflater.from(mContext).inflate(R.layout.wave_talking_item_right_image, parent, false);
                baseChatView = new ImageChatItem(view);
                aliViewHolder = new MessageViewHolder(baseChatView);
                break;
            case TYPE_RIGHT_AUDIO:
                view = LayoutInflater.from(mContext).inflate(R.layout.wave_talking_item_right_audio, parent, false);
                baseChatView = new AudioChatItem(view);
                audioItems.add((AudioChatItem) baseChatView);
                aliViewHolder = new MessageViewHolder(baseChatView);
                break;
            case TYPE_RIGHT_GEO:
                view = LayoutInflater.from(mContext).inflate(R.layout.wave_talking_item_right_geo, parent, false);
                baseChatView = new GeoChatItem(view);
                aliViewHolder = new MessageViewHolder(baseChatView);
                break;
            case TYPE_RIGHT_WEB:
                view = LayoutInflater.from(mContext).inflate(R.layout.wave_talking_item_right_web, parent, false);
                baseChatView = new WebChatItem(view);
                aliViewHolder = new MessageViewHolder(baseChatView);
                break;
            case TYPE_LEFT_WEB:
                view = LayoutInflater.from(mContext).inflate(R.layout.wave_talking_item_left_web, parent, false);
                baseChatView = new WebChatItem(view);
                aliViewHolder = new MessageViewHolder(baseChatView);
                break;
            case TYPE_SYSTEM_TIP:
                view = LayoutInflater.from(mContext).inflate(R.layout.wave_talking_item_sys_tip, parent, false);
                baseChatView = new SysTipChatItem(view);
                aliViewHolder = new MessageViewHolder(baseChatView);
                break;
            // Card kinds get CardViewHolder instead of MessageViewHolder, and onBindItemViewHolder
            // relies on that class split to choose how to bind.
            case TYPE_CARD_OFFER:
                view = LayoutInflater.from(mContext).inflate(R.layout.card_offer_layout, parent, false);
                baseCardItem = new OfferCardItem(view);
                aliViewHolder = new CardViewHolder(baseCardItem);
                break;
            case TYPE_CARD_MEMBER:
                view = LayoutInflater.from(mContext).inflate(R.layout.card_layout, parent, false);
                baseCardItem = new CommonCardItem(view);
                aliViewHolder = new CardViewHolder(baseCardItem);
                break;
            default:
                // getItemViewType above returns only the listed constants, so this branch is never
                // reached from it.
                aliViewHolder = new MessageViewHolder(baseChatView);
                break;
        }

        return aliViewHolder;
    }

    /**
     * 进行数据绑定
     *
     * 注意：此方法是真正进行数据与视图绑定的地方
     */
    @Override
    public void onBindItemViewHolder(AliViewHolder viewHolder, int position) {
        // The holder's class, not the view type, decides the binding call; a holder of neither
        // class is left unbound.
        if(viewHolder instanceof CardViewHolder) {
            CardViewHolder holder = (CardViewHolder) viewHolder;
            // A card binds from the single model at its position.
            holder.bindData(msgList.get(position));
        }else  if (viewHolder instanceof MessageViewHolder) {
            MessageViewHolder holder = (MessageViewHolder) viewHolder;
            // A message holder receives the whole list and its position rather than just its own
            // model.
            holder.bindData(msgList, position);
        }
    }

}
