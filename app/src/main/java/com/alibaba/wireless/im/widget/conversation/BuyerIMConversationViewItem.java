/*
 * Fills and handles rows of a conversation list. onCreateView inflates the row layout and wraps it
 * in MessageVH, whose initViews looks up each child view. onBindView resets the holder, then fills
 * it from a ConversationItem: unread badge, offer image and order text, pinned background, avatar,
 * name, time, message preview with read state, mute icon and tags. onItemClick opens a chat.
 * onItemLongClick builds a popup menu whose entries depend on pin state, conversation type and
 * remind type, and maps the tapped index to a ConversationService call or a clipboard copy, so the
 * order entries are added in and the switch cases must stay in step.
 */
package com.alibaba.wireless.im.widget.conversation;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.im.service.conversation.ConversationService;
import com.alibaba.wireless.im.service.conversation.model.ConversationItem;
import com.alibaba.wireless.im.ui.home.custom.ConversationViewItem;
import com.alibaba.wireless.im.util.ChatAccountIdManager;
import com.alibaba.wireless.im.util.IMNameUtil;
import com.alibaba.wireless.im.util.IMNavHelp;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.user.MemberServiceHolder;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.ToastUtils;
import com.alibaba.wireless.wangwang.model.TagModel;
import com.alibaba.wireless.wangwang.util.TagUtil;
import com.alibaba.wireless.wangwang.util.WWAliUtil;
import com.alibaba.wireless.wangwang.util.widget.RedDotNew;
import com.alibaba.wireless.widget.ConverterImageView;
import com.alibaba.wireless.widget.recyclerview.AliRecyclerAdapter;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageSummary;

import java.util.ArrayList;
import java.util.List;

import service.ServiceLocator;

public class BuyerIMConversationViewItem implements ConversationViewItem<BuyerIMConversationViewItem.MessageVH> {

    @Override
    public void onItemClick(Context context, final ConversationItem item) {
        // The boutique check uses the short form of the target login id. Those accounts open the
        // official-assistant chat with the target id and short name; all others open the regular
        // chat keyed by the current user id and the conversation code.
        if (ChatAccountIdManager.getInstance().isBoutiqueUsers(IMNameUtil.getShortName(item.getTargetLoginId()))) {
            //官方精选团队 账号
            IMNavHelp.navToOfficialAssistantChat(context, item.getTargetId(), IMNameUtil.getShortName(item.getTargetLoginId()));
        } else {
            IMNavHelp.navToChat(context, item.getTargetId(), MemberServiceHolder.getInstance().getUserId(), item.getConversationCode());
        }
    }

    @Override
    public void onItemLongClick(final Context mContext, final ConversationItem conversationModel) {
        ArrayList<String> menuItemList = new ArrayList<String>();
        // Any nonzero position counts as pinned and 0 as not pinned, so the first menu entry
        // offers unpin or pin to match.
        final boolean isTopped = conversationModel.getPositon() == 0 ? false : true;
        if (isTopped) {
            menuItemList.add("取消置顶");
        } else {
            menuItemList.add("置顶聊天");
        }
        // Only conversation type 1 gets delete, the mute toggle and copy nickname; any other type
        // shows the pin entry alone, so only case 0 can be reached for it.
        if (conversationModel.getConversationType() == 1) {
            menuItemList.add("删除该消息");
            // Remind type 0 means notifications are on (onBindView hides the mute icon for it), so
            // the entry offers mute; any other value offers unmute.
            if (conversationModel.getRemindType() == 0) {
                menuItemList.add("免打扰");
            } else {
                menuItemList.add("取消免打扰");
            }
            menuItemList.add("复制昵称");
        }
        // The context is cast to Activity. The position given to the callback is the index into
        // menuItemList, so each case matches the entry added at that index above.
        WWAliUtil.showPopUpDialog((Activity) mContext, menuItemList, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        UTLog.pageButtonClick("Msg_SessionList_MakeTop");
                        // Passes isTopped, the current state, so the service receives true when
                        // the row is already pinned and the user picked unpin.
                        ConversationService.getInstance().setConversationTopType(conversationModel.getConversationCode(), isTopped);
                        break;
                    case 1:
                        UTLog.pageButtonClick("Msg_SessionList_MakeDelete");
                        ConversationService.getInstance().deleteConversation(conversationModel.getConversationCode());
                        break;
                    case 2:
                        // Reads remindType from the same model that built the menu, so the action
                        // matches the shown label: 0 becomes 1 (mute) and any other value becomes
                        // 0.
                        if (conversationModel.getRemindType() == 0) {
                            UTLog.pageButtonClick("Msg_SessionList_MakeSilence");
                            ConversationService.getInstance().modifyConversationRemindType(conversationModel.getConversationCode(), 1);
                        } else {
                            ConversationService.getInstance().modifyConversationRemindType(conversationModel.getConversationCode(), 0);
                        }
                        break;
                    case 3:
                        ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                        // Copies the short form of the target nick, which may differ from the
                        // conversation name shown in the row.
                        ClipData clip = ClipData.newPlainText("Label", IMNameUtil.getShortName(conversationModel.getTargetNick()));
                        cmb.setPrimaryClip(clip);
                        ToastUtils.showToastSafe(0, "昵称已复制到剪贴板", false);
                        break;
                }
            }
        });
    }

    @Override
    public void onBindView(final Context context, MessageVH holder, ConversationItem item) {
        // A null item leaves the holder exactly as it was.
        if (item == null) {
            return;
        }

        ImageService imageService = ServiceLocator.get(ImageService.class);

        // Holders are recycled, so the reset clears state left by a previous item first. offer,
        // offerStatus, time, name, liveIcon, noMsgIcon and the container background are not reset
        // there but are set on every path below.
        holder.resetViews();

        String conversationCode = item.getConversationCode();

        // The badge appears only for a positive unread count. The second argument to setNum is
        // true when remind type is 0 (notifications on) and false when the conversation is muted.
        if (item.getUnReadCount() > 0) {
            holder.redDot.setVisibility(View.VISIBLE);
            if (item.getRemindType() == 0) {
                holder.redDot.setNum(item.getUnReadCount(), true);
            } else {
                holder.redDot.setNum(item.getUnReadCount(), false);
            }
        }

        // User info supplies an optional offer image and order description. Each view is hidden
        // when its string is empty, and both are hidden when user info is null.
        if (item.getUserInfo() != null) {
            if (!TextUtils.isEmpty(item.getUserInfo().getMainImageUrl())) {
                String path = item.getUserInfo().getMainImageUrl();
                imageService.bindImage(holder.offer, path);
                holder.offer.setVisibility(View.VISIBLE);
            } else {
                holder.offer.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(item.getUserInfo().getOrderDesc())) {
                holder.offerStatus.setText(item.getUserInfo().getOrderDesc());
                holder.offerStatus.setVisibility(View.VISIBLE);
            } else {
                holder.offerStatus.setVisibility(View.GONE);
            }
        } else {
            holder.offer.setVisibility(View.GONE);
            holder.offerStatus.setVisibility(View.GONE);
        }

        int positon = item.getPositon();
        // A nonzero position marks a pinned conversation, which gets the top-item background; 0
        // gets the normal selector.
        if (positon != 0) {
            holder.container.setBackground(context.getDrawable(R.drawable.bg_conversation_list_top_item));
        } else {
            holder.container.setBackground(context.getDrawable(R.drawable.wave_home_item_selector));
        }
        String headPath = item.getHeadPath();
        String conversationName = null;
        // With no head path, the default avatar is set only when the ImageView has no drawable
        // yet.
        if (TextUtils.isEmpty(headPath)) {
            if (holder.avatar.getDrawable() == null) {
                holder.avatar.setImageDrawable(context.getResources().getDrawable(R.drawable.im_default_avatar));
            }
        } else {
            imageService.bindImage(holder.avatar, headPath);
        }
        conversationName = item.getConversationName();
        // An empty conversation name falls back to the short form of the target nick.
        holder.name.setText(TextUtils.isEmpty(conversationName) ? IMNameUtil.getShortName(item.getTargetNick()) : conversationName);
        holder.liveIcon.setVisibility(item.getLiveState() ? View.VISIBLE : View.GONE);

        // A timestamp of 0 gives empty time text rather than a formatted date.
        if (item.getTimestamp() == 0) {
            holder.time.setText("");
        } else {
            holder.time.setText(WWAliUtil.formatMsgDate(item.getTimestamp()));
        }

        // Type 4 shows the item's own content and keeps the blank text from resetViews when that
        // content is empty. Type 1 uses the latest message summary, with "暂无消息" when the message
        // or its content is empty. Other types keep the blank text.
        if (4 == item.getConversationType()) {
            if (!TextUtils.isEmpty(item.getContent())) {
                String text = item.getContent();
                holder.detail.setText(text);
            }
        } else if (1 == item.getConversationType()) {
            MessageSummary msg = item.getLatestMessage();
            if (msg != null) {
                if (TextUtils.isEmpty(msg.getContent())) {
                    holder.detail.setText("暂无消息");
                } else {
                    holder.detail.setText(msg.getContent());
                }
                String selfId = item.getSelfId();
                String sendId = msg.getSender().getTargetId();
                // The read tag is shown only when the self id equals the sender's target id,
                // meaning the latest message came from this account. It reads dark "已读" when the
                // receiver read state isAll, and light "未读" otherwise.
                if (!TextUtils.isEmpty(selfId) && !TextUtils.isEmpty(sendId) && selfId.equals(sendId)) {
                    holder.readed.setVisibility(View.VISIBLE);
                    if (holder.readed != null && msg.getReceiverState().getRead().isAll()) {
                        holder.readed.setText(TagUtil.getContentWithDarkTag("已读", null));
                    } else {
                        holder.readed.setText(TagUtil.getContentWithLightTag("未读", null));
                    }
                    // For boutique targets the tag is hidden again. Here the check uses the target
                    // id, not the short login name used in onItemClick.
                    if (ChatAccountIdManager.getInstance().isBoutiqueUsers(item.getTargetId())) {
                        holder.readed.setVisibility(View.GONE);
                    }
                }
            } else {
                holder.detail.setText("暂无消息");
            }
        }

        // Remind type 0 hides the mute icon; any other value shows it.
        if (item.getRemindType() == 0) {
            holder.noMsgIcon.setVisibility(View.GONE);
        } else {
            //免打扰
            holder.noMsgIcon.setVisibility(View.VISIBLE);

        }
        List<TagModel> tags = item.getTagsList();
        // Starting with an empty builder means a null or empty tag list reaches the INVISIBLE
        // branch. INVISIBLE, unlike GONE, keeps the tag's space in the layout.
        SpannableStringBuilder spb = new SpannableStringBuilder();
        if (tags != null && !tags.isEmpty()) {
            spb = TagUtil.getContentWithTags(tags);
        }

        if (spb.length() > 0) {
            holder.tags.setVisibility(View.VISIBLE);
            holder.tags.setText(spb);
        } else {
            holder.tags.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public MessageVH onCreateView(Context context, ViewGroup parent) {
        // Inflates with the application context and without attaching to parent; the caller's
        // context is stored in the holder instead.
        LayoutInflater inflater = LayoutInflater.from(context.getApplicationContext());
        View itemView = inflater.inflate(R.layout.conversaton_list_item, parent, false);
        return new MessageVH(itemView, context);
    }

    /**
     * View references for one row, filled by initViews from ids in conversaton_list_item.
     * resetViews and onBindView dereference them, so each id used must exist in the layout.
     */
    public class MessageVH extends AliRecyclerAdapter.AliViewHolder {
        public TextView name;
        public TextView tags;
        public TextView detail;
        public TextView readed;
        public TextView time;
        public ImageView relevanceOnlineIcon;
        public RedDotNew redDot;
        public ImageView liveIcon;
        public ImageView tribeBlockIcon;
        public View itemEdge;
        public ConverterImageView avatar;
        public TextView userTags;
        public ImageView offer;
        public TextView offerStatus;

        public RelativeLayout container;
        public Context mContext;
        public ImageView noMsgIcon;

        public MessageVH(View itemView, Context context) {
            super(itemView);
            mContext = context;
        }

        /**
         * Each cast requires the view with that id in the layout to be of the matching type.
         */
        @Override
        public void initViews(View itemView) {
            name = (TextView) itemView.findViewById(R.id.item_name);
            tags = (TextView) itemView.findViewById(R.id.item_tag);
            detail = (TextView) itemView.findViewById(R.id.item_detail);
            readed = (TextView) itemView.findViewById(R.id.textReaded);
            time = (TextView) itemView.findViewById(R.id.item_time);
            redDot = (RedDotNew) itemView.findViewById(R.id.item_avatar_red_dot);
            avatar = (ConverterImageView) itemView.findViewById(R.id.item_avatar);
            liveIcon = (ImageView) itemView.findViewById(R.id.item_avatar_live);
            relevanceOnlineIcon = (ImageView) itemView.findViewById(R.id.item_avatar_account_status);
            itemEdge = itemView.findViewById(R.id.item_edge);
            tribeBlockIcon = (ImageView) itemView.findViewById(R.id.item_avatar_block);
            offer = (ImageView) itemView.findViewById(R.id.offer);
            container = (RelativeLayout) itemView.findViewById(R.id.content_container);
            noMsgIcon = (ImageView) itemView.findViewById(R.id.item_no_msg_icon);
            offerStatus = (TextView) itemView.findViewById(R.id.offer_status);
        }

        /**
         * Restores the defaults that onBindView only sets conditionally. It hides the badge, read
         * tag, block icon, online icon and edge, clears the detail text, makes tags INVISIBLE and
         * calls toColorful on the avatar.
         */
        public void resetViews() {
            tribeBlockIcon.setVisibility(View.GONE);
            relevanceOnlineIcon.setVisibility(View.GONE);
            detail.setText("");
            avatar.toColorful();
            redDot.setVisibility(View.GONE);
            itemEdge.setVisibility(View.GONE);
            readed.setVisibility(View.GONE);
            tags.setVisibility(View.INVISIBLE);
        }
    }

}
