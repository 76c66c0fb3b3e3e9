/*
 * Binds one row of the conversation list and handles taps and long presses on it. onCreateView
 * inflates the row layout into a MessageVH, and onBindView fills that holder from a
 * ConversationItem, first clearing it with resetViews so that a recycled row keeps no state from
 * its previous conversation. A tap picks one of three chat screens from the target's account. A
 * long press builds a popup menu whose entries depend on the pin state and conversation type, and
 * changes conversation settings through ConversationService. SpannableValue pairs a built tag
 * string with a key derived from the tags that produced it.
 */
package com.alibaba.wireless.im.ui.home.custom;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.wireless.R;
import com.alibaba.wireless.im.service.conversation.ConversationService;
import com.alibaba.wireless.im.service.conversation.model.ConversationItem;
import com.alibaba.wireless.im.service.session.timeout.SessionTimeOutManager;
import com.alibaba.wireless.im.util.ChatAccountIdManager;
import com.alibaba.wireless.im.util.IMNameUtil;
import com.alibaba.wireless.im.util.IMNavHelp;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.nav.Navn;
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

public class DefaultConversationViewItem implements ConversationViewItem<DefaultConversationViewItem.MessageVH> {

    /**
     * Both account checks use the short form of the target nick. An account counted as boutique
     * wins even if it would also pass the new-chat-page check.
     */
    @Override
    public void onItemClick(Context mContext, ConversationItem conversationModel) {

        //精品动态
        if (ChatAccountIdManager.getInstance().isBoutiqueUsers(IMNameUtil.getShortName(conversationModel.getTargetNick()))) {
            IMNavHelp.navToOfficialAssistantChat(mContext, conversationModel.getTargetId(), MemberServiceHolder.getInstance().getUserId());
        } else if (ChatAccountIdManager.getInstance().isNewChatPage(IMNameUtil.getShortName(conversationModel.getTargetNick()))) {
            // The login id is sent with the Ali prefix added, so the new page gets the full name,
            // not the short nick used in the checks above.
            Uri pageUri = Uri.parse("http://newchat.m.market.example/synergia/CBUMessageChat?loginId=" +
                    IMNameUtil.getNameWithAliPrefix(conversationModel.getTargetId()));
            Navn.from().to(pageUri);
        } else {
            IMNavHelp.navToChat(mContext, conversationModel.getTargetId(), MemberServiceHolder.getInstance().getUserId(), conversationModel.getConversationCode());
        }

    }

    /**
     * mContext is cast to Activity for the popup, so calling this with a non-Activity context
     * throws ClassCastException.
     */
    @Override
    public void onItemLongClick(final Context mContext, final ConversationItem conversationModel) { //conversationModel长按item对象的数据模型
        final boolean isTop;
        //长按时设置 item pop 内容
        ArrayList<String> list = new ArrayList<>();
        // Any non-zero position counts as pinned; the same rule drives the pin icon in onBindView.
        if (conversationModel.getPositon() != 0) {
            isTop = true;
        } else {
            isTop = false;
        }
        if (isTop) {
            list.add("取消置顶");
        } else {
            list.add("置顶聊天");
        }

        // Only type 1 gets the delete, do-not-disturb and copy entries. Other types see a single
        // entry, so only case 0 can be chosen for them.
        if (conversationModel.getConversationType() == 1) {
            list.add("删除该消息");
            if (conversationModel.getRemindType() == 0) {
                list.add("免打扰");
            } else {
                list.add("取消免打扰");
            }

            list.add("复制昵称");
        }
        WWAliUtil.showPopUpDialog((Activity) mContext, list, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The cases match entries by index in the list built above, so reordering or
                // inserting menu entries changes which action each tap runs.
                switch (position) {
                    case 0:
                        UTLog.pageButtonClick("Msg_SessionList_MakeTop");
                        // The current pin state is passed, not the wanted one. How the service
                        // turns that into pin or unpin is decided inside setConversationTopType.
                        ConversationService.getInstance().setConversationTopType(
                                conversationModel.getConversationCode(), isTop
                        );
                        break;
                    case 1:
                        UTLog.pageButtonClick("Msg_SessionList_MakeDelete");
                        ConversationService.getInstance().deleteConversation(conversationModel.getConversationCode());
                        break;
                    case 2:
                        // The remind type flips between 0 and 1. Any non-zero value, not only 1,
                        // is reset to 0, which matches the bind code treating any non-zero value
                        // as muted.
                        if (conversationModel.getRemindType() == 0) {
                            UTLog.pageButtonClick("Msg_SessionList_MakeSilence");
                            ConversationService.getInstance().modifyConversationRemindType(
                                    conversationModel.getConversationCode(), 1);
                        } else {
                            ConversationService.getInstance().modifyConversationRemindType(
                                    conversationModel.getConversationCode(), 0);
                        }
                        break;
                    case 3:
                        // 复制昵称到剪贴板
                        ClipboardManager mClipboardManager = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                        // The copied text is the short nick, not the conversation name shown in
                        // the row.
                        ClipData mClipData = ClipData.newPlainText("Label", IMNameUtil.getShortName(conversationModel.getTargetNick()));
                        mClipboardManager.setPrimaryClip(mClipData);
                        ToastUtils.showToastSafe(Toast.LENGTH_SHORT, "昵称已复制到剪贴板", false);
                        break;
                }
            }
        });
    }

    /**
     * Holds a built tag string together with a key for the tags that produced it, so a caller can
     * compare the key with new tags and reuse the string when they match.
     */
    public static class SpannableValue {

        public SpannableStringBuilder sb;
        public String key;

        public SpannableValue(final List<TagModel> tags, final SpannableStringBuilder sb) {

            this.sb = sb;
            key = toKey(tags);

        }

        /**
         * For each tag, in list order, the key appends its type, value, font size, font color and
         * background color with no separators between them. A null or empty list gives an empty
         * key.
         */
        public String toKey(List<TagModel> tags) {
            StringBuffer key = new StringBuffer();
            if (tags != null && tags.size() > 0) {
                for (int i = 0; i < tags.size(); i++) {
                    TagModel tag = tags.get(i);
                    key.append(tag.type + "");
                    key.append(tag.value + "");
                    key.append(tag.fontSize + "");
                    key.append(tag.fontColor + "");
                    key.append(tag.backgroundColor);
                }
            }
            return key.toString();
        }

        /**
         * An empty key never matches. So a value built from null or empty tags is never treated as
         * equal, even to another empty tag list.
         */
        public boolean keyEquals(List<TagModel> tags) {
            return !TextUtils.isEmpty(this.key) && this.key.equals(toKey(tags));
        }

    }

    @Override
    public void onBindView(Context mContext, MessageVH holder, ConversationItem conversationModel) {
        if (conversationModel == null)
            return;

        ImageService imageService = ServiceLocator.get(ImageService.class);
        // This runs before anything else because holders are recycled. The views that are shown
        // only under some condition (red dot, read mark, order status, tags) rely on this reset to
        // hide leftovers from the previous conversation.
        holder.resetViews();
        //未读消息数
        if (conversationModel.getUnReadCount() > 0) {
            holder.redDot.setVisibility(View.VISIBLE);
            // The second argument is true only when the conversation is not muted, so a muted
            // conversation gets the other style of unread count.
            holder.redDot.setNum(conversationModel.getUnReadCount(), conversationModel.getRemindType() == 0);
        }

        //免打扰
        if (conversationModel.getRemindType() == 0) {
            holder.noMsgIcon.setVisibility(View.GONE);
        } else {
            holder.noMsgIcon.setVisibility(View.VISIBLE);
        }

        //置顶图标
        if (conversationModel.getPositon() != 0) {
            holder.setTopIcon.setVisibility(View.VISIBLE);
        } else {
            holder.setTopIcon.setVisibility(View.GONE);
        }

        //头像
        String icon = conversationModel.getHeadPath();
        if (TextUtils.isEmpty(icon)) {
            // An empty head path uses the bundled default avatar instead of calling the image
            // service.
            holder.avatar.setImageDrawable(mContext.getResources().getDrawable(R.drawable.im_default_avatar));
        } else {
            imageService.bindImage(holder.avatar, icon);
        }

        //昵称
        String nickName = conversationModel.getConversationName();
        String targetName = "";
        // The conversation name takes priority. The short target nick is only a fallback when the
        // name is empty.
        if (TextUtils.isEmpty(nickName)) {
            targetName = IMNameUtil.getShortName(conversationModel.getTargetNick());
        } else {
            targetName = nickName;
        }
        holder.name.setText(targetName);

        if (conversationModel.getLiveState()) {
            holder.liveIcon.setVisibility(View.VISIBLE);
        } else {
            holder.liveIcon.setVisibility(View.GONE);
        }
        //服务超时时间&时间
        int timeOutNum = SessionTimeOutManager.INSTANCE.getService().getTimeOutNum(conversationModel);
        // A negative count means no wait is being tracked, so the normal message time shows. Zero
        // or more replaces the time with a waiting label.
        if (timeOutNum < 0) {
            holder.time.setVisibility(View.VISIBLE);
            holder.timeOut.setVisibility(View.GONE);
            // A timestamp of 0 is treated as having no time and leaves the label blank, rather
            // than formatting the epoch.
            if (conversationModel.getTimestamp() == 0) {
                holder.time.setText("");
            } else {
                //消息时间
                holder.time.setText(WWAliUtil.formatMsgDate(conversationModel.getTimestamp()));
            }
        } else {
            String timeOutStr;
            // Counts are bucketed. 3 or more shows the fixed three-minute overtime text, 1 or 2
            // shows the waited minutes (2 gives "已等待2分钟"), and 0 shows the waiting-for-reply text.
            if (timeOutNum >= 3) {
                timeOutStr = "已超时3分钟";
            } else if (timeOutNum >= 1) {
                timeOutStr = "已等待" + timeOutNum + "分钟";
            } else {
                timeOutStr = "等待回复中";
            }

            holder.time.setVisibility(View.GONE);
            holder.timeOut.setVisibility(View.VISIBLE);
            holder.timeOut.setText(timeOutStr);
        }

        //消息内容
        if (conversationModel.getLatestMessage() != null) {
            if (TextUtils.isEmpty(conversationModel.getLatestMessage().getContent())) {
                holder.detail.setText("暂无消息");
            } else {
                //消息详情
                holder.detail.setText(conversationModel.getLatestMessage().getContent());

            }

            //判断是否是我发送的消息
            final String myUid = conversationModel.getSelfId();
            String senderTarget = "";
            // A missing sender leaves senderTarget empty, so the check below fails and the read
            // mark stays hidden.
            if (conversationModel.getLatestMessage().getSender() != null) {
                senderTarget = conversationModel.getLatestMessage().getSender().getTargetId();
            }

            // The read mark shows only when the latest message was sent by the current user,
            // comparing the self id with the sender's target id.
            if (!TextUtils.isEmpty(myUid) && !TextUtils.isEmpty(senderTarget) && myUid.equals(senderTarget)) {
                holder.readed.setVisibility(View.VISIBLE);
                // isAll true 表示全部已读
                if (holder.readed != null && conversationModel.getLatestMessage().getReceiverState().getRead().isAll()) {
                    holder.readed.setText(TagUtil.getContentWithDarkTag("已读", null));
                } else {
                    holder.readed.setText(TagUtil.getContentWithLightTag("未读", null));
                }

                //精品账号消息 未读标志需要隐藏
                if (ChatAccountIdManager.getInstance().isBoutiqueUsers(conversationModel.getTargetId())) {
                    holder.readed.setVisibility(View.GONE);
                }
            }

            //获取订单状态文本
            String statusDesc = conversationModel.getOrderStatusDesc();
            if (!TextUtils.isEmpty(statusDesc)) {
                holder.orderStatusDesc.setVisibility(View.VISIBLE);
                // Highlighted statuses use the light tag with an explicit orange color. Others use
                // the dark tag. Both wrap the text in square brackets.
                if (conversationModel.getOrderStatusHighLight()) {
                    holder.orderStatusDesc.setText(TagUtil.getContentWithLightTag("["+statusDesc+"]",null,"#FF4000"));
                }
                else holder.orderStatusDesc.setText(TagUtil.getContentWithDarkTag("["+statusDesc+"]",null));
            }

        } else {
            holder.detail.setText("暂无消息");
        }

        //获取会话tag数组
        List<TagModel> tagList = conversationModel.getTagsList();
        // The builder starts empty, so a null or empty tag list falls through to the hidden branch
        // below.
        SpannableStringBuilder spannable = new SpannableStringBuilder();
        if (tagList != null && !tagList.isEmpty()) {
            spannable = TagUtil.getContentWithTags(tagList);
        }
        //会话tag
        if (spannable.length() > 0) {
            holder.tags.setVisibility(View.VISIBLE);
            holder.tags.setText(spannable);
        } else {
            // INVISIBLE rather than GONE keeps the tag area's space in the layout, the same state
            // resetViews sets.
            holder.tags.setVisibility(View.INVISIBLE);
        }

        //星的标识
        Drawable drawable = null;
        if (!TextUtils.isEmpty(conversationModel.getStarTag())) {
            String topType = conversationModel.getStarTag();
            // Only these four tag values map to an icon. Any other non-empty value leaves drawable
            // null and hides the star.
            switch (topType) {
                case "TOP_TYPE_RED":
                    drawable = mContext.getResources().getDrawable(R.drawable.item_star_tag_red);
                    break;
                case "TOP_TYPE_BLUE":
                    drawable = mContext.getResources().getDrawable(R.drawable.item_star_tag_blue);
                    break;
                case "TOP_TYPE_GREEN":
                    drawable = mContext.getResources().getDrawable(R.drawable.item_star_tag_green);
                    break;
                case "TOP_TYPE_YELLOW":
                    drawable = mContext.getResources().getDrawable(R.drawable.item_star_tag_yellow);
                    break;
            }
            if (drawable != null) {
                holder.itemStarTag.setVisibility(View.VISIBLE);
                holder.itemStarTag.setImageDrawable(drawable);
            } else {
                holder.itemStarTag.setVisibility(View.GONE);
            }
        } else {
            holder.itemStarTag.setVisibility(View.GONE);
        }
    }

    @Override
    public MessageVH onCreateView(Context mContext, ViewGroup parent) {
        // Inflating with attachToRoot false lets the RecyclerView attach the row itself, while
        // parent still supplies the layout params. The holder keeps the passed context, not the
        // application context used for inflating.
        LayoutInflater inflater = LayoutInflater.from(mContext.getApplicationContext());
        View itemView = inflater.inflate(R.layout.wave_home_msg_list_item, parent, false);
        return new MessageVH(itemView, mContext);
    }


    /**
     * This is an inner class, so each holder holds a reference to its enclosing
     * DefaultConversationViewItem.
     */
    public class MessageVH extends AliRecyclerAdapter.AliViewHolder {

        public RedDotNew redDot;
        public TextView name;
        public TextView detail;
        public TextView tags;
        public TextView readed;
        public TextView orderStatusDesc;
        public TextView time;
        public ConverterImageView avatar;
        public TextView userTags;
        public View itemEdge;
        public TextView timeOut;
        public ImageView liveIcon;  // 直播状态标志
        public ImageView relevanceOnlineIcon;// 账号状态
        public ImageView tribeBlockIcon;
        public ImageView setTopIcon; //置顶
        public ImageView noMsgIcon;// 免打扰
        public ImageView itemStarTag; //会话星标标识

        public Context mContext;

        public MessageVH(View itemView, Context mContext) {
            super(itemView);
            this.mContext = mContext;
        }

        /**
         * Looks up every view that onBindView and resetViews use. Both dereference these fields
         * without null checks, so each id must exist in the row layout.
         */
        @Override
        public void initViews(View view) {
            name = (TextView) view.findViewById(R.id.item_name);
            tags = (TextView) view.findViewById(R.id.item_tag);
            detail = (TextView) view.findViewById(R.id.item_detail);
            readed = (TextView) view.findViewById(R.id.textReaded);
            orderStatusDesc = (TextView) view.findViewById(R.id.order_status_desc);
            time = (TextView) view.findViewById(R.id.item_time);
            timeOut = (TextView) view.findViewById(R.id.item_time_out);
            redDot = (RedDotNew) view.findViewById(R.id.item_avatar_red_dot);
            avatar = (ConverterImageView) view.findViewById(R.id.item_avatar);
            setTopIcon = (ImageView) view.findViewById(R.id.item_settop_icon);
            liveIcon = (ImageView) view.findViewById(R.id.item_avatar_live);
            relevanceOnlineIcon = (ImageView) view.findViewById(R.id.item_avatar_account_status);
            itemEdge = view.findViewById(R.id.item_edge);
            itemStarTag = (ImageView) view.findViewById(R.id.item_star_tag);
            noMsgIcon = (ImageView) view.findViewById(R.id.item_no_msg_icon);
            tribeBlockIcon = (ImageView) view.findViewById(R.id.item_avatar_block);
        }

        /**
         * Only resets views that onBindView sets under a condition, or that need a default before
         * binding. The name, time, timeout label, live, pin and star icons are not reset here,
         * because every bind sets them on all paths.
         */
        public void resetViews() {
            noMsgIcon.setVisibility(View.GONE);

            tribeBlockIcon.setVisibility(View.GONE);
            relevanceOnlineIcon.setVisibility(View.GONE);

            detail.setText("");
            // Restores the avatar's full color in case it was changed on this recycled holder.
            avatar.toColorful();

            redDot.setVisibility(View.GONE);
            itemEdge.setVisibility(View.GONE);
            readed.setVisibility(View.GONE);
            orderStatusDesc.setVisibility(View.GONE);
            tags.setVisibility(View.INVISIBLE);
        }
    }

}
