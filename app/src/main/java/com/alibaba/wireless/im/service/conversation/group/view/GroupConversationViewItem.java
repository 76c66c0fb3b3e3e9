package com.alibaba.wireless.im.service.conversation.group.view;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.im.service.conversation.ConversationService;
import com.alibaba.wireless.im.service.conversation.group.GroupMessageService;
import com.alibaba.wireless.im.service.conversation.group.model.GroupConversationItemModel;
import com.alibaba.wireless.im.service.conversation.group.nav.GroupNavTools;
import com.alibaba.wireless.im.service.conversation.model.ConversationItem;
import com.alibaba.wireless.im.ui.home.custom.ConversationViewItem;
import com.alibaba.wireless.im.util.IMNameUtil;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.user.MemberServiceHolder;
import com.alibaba.wireless.util.ToastUtils;
import com.alibaba.wireless.wangwang.util.WWAliUtil;
import com.alibaba.wireless.wangwang.util.widget.RedDotNew;
import com.alibaba.wireless.widget.ConverterImageView;
import com.alibaba.wireless.widget.recyclerview.AliRecyclerAdapter;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageSummary;

import java.util.ArrayList;

import service.ServiceLocator;

/**
 * Binds group conversation rows and handles their click and long-press menus. Every entry point
 * ignores items that are not GroupConversationItemModel.
 */
public class GroupConversationViewItem implements ConversationViewItem<GroupConversationViewItem.MessageVH> {
    /**
     * Shows only the stored originSummary. The summary and context arguments are not read.
     */
    private void showLastMessageDetail(MessageSummary messageSummary, MessageVH messageVH, GroupConversationItemModel item, Context context) {
        String originSummary = item.getOriginSummary();
        if (!TextUtils.isEmpty(originSummary)) {
            messageVH.detail.setText(originSummary);
        } else {
            messageVH.detail.setText("暂无消息");
        }
    }
    /**
     * Only runs when useAt is true. The content must then be JSON with an "atids" array and an
     * optional "at_all" flag. Any parse or cast failure, or a missing atids array, falls back to
     * showing the raw content.
     */
    private void showLastMessageDetailWithAt(MessageSummary messageSummary, MessageVH messageVH, GroupConversationItemModel item, Context context) {
        if (messageSummary != null) {
            if (TextUtils.isEmpty(messageSummary.getContent())) {
                messageVH.detail.setText("暂无消息");
            } else {
                try {
                    boolean useAt = item.isUseAt();
                    String originSummary = item.getOriginSummary();
                    if (useAt) {
                        JSONObject atObject = JSON.parseObject(messageSummary.getContent());
                        JSONArray atids = atObject.getJSONArray("atids");
                        Boolean atAll = atObject.getBoolean("at_all");
                        // A missing at_all key counts as false, which keeps the unboxing below
                        // from throwing.
                        if (atAll == null) {
                            atAll = false;
                        }

                        if (atAll) {
                            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                            spannableStringBuilder.append("[@所有人]");
                            ForegroundColorSpan colorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.color_at_message));
                            // The span covers 0..6, the full length of each six-character tag:
                            // "[@所有人]" here and "[有人@我]" below. If a tag's text changes, this
                            // length must change too.
                            spannableStringBuilder.setSpan(colorSpan,0,6,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            // A null originSummary is appended as the text "null".
                            spannableStringBuilder.append(originSummary);
                            messageVH.detail.setText(spannableStringBuilder);
                            return ;
                        }

                        // Each atids entry is cast to String. A non-string entry, or a null
                        // loginId, throws and falls into the raw-content fallback.
                        String loginId = MemberServiceHolder.getInstance().getLoginId();
                        boolean isAtMe = false;
                        for (int i = 0; i< atids.size(); i++) {
                            if (loginId.equals((String) atids.get(i))) {
                                isAtMe = true;
                                break;
                            }
                        }
                        if (isAtMe) {
                            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                            spannableStringBuilder.append("[有人@我]");
                            ForegroundColorSpan colorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.color_at_message));
                            spannableStringBuilder.setSpan(colorSpan,0,6,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            spannableStringBuilder.append(originSummary);
                            messageVH.detail.setText(spannableStringBuilder);
                            return ;
                        }
                        messageVH.detail.setText(originSummary);
                    } else {
                        messageVH.detail.setText(originSummary);
                    }
                } catch (Exception e) {
                    messageVH.detail.setText(messageSummary.getContent());
                }
            }
        } else {
            messageVH.detail.setText("暂无消息");
        }
    }

    /**
     * Copies the short form of the target nick, not groupName, to the clipboard.
     */
    private void copyConversationName(Context context, ConversationItem item) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("Label", IMNameUtil.getShortName(item.getTargetNick()));
        cm.setPrimaryClip(clipData);
        ToastUtils.showToastSafe(0, "群名称已复制到剪贴板", true);
    }

    public static class MessageVH extends AliRecyclerAdapter.AliViewHolder {
        public TextView name;
        public TextView detail;
        public TextView time;
        public RedDotNew redDot;
        public ConverterImageView avatar;
        public View itemEdge;
        public ImageView noMsgIcon;
        public ImageView offer;
        public TextView offerStatus;
        public RelativeLayout container;
        public Context mContext;

        public MessageVH(View itemView, Context context) {
            super(itemView);
            mContext = context;
        }

        @Override
        public void initViews(View view) {
            name = (TextView) view.findViewById(R.id.item_name);
            detail = (TextView) view.findViewById(R.id.item_detail);
            time = (TextView) view.findViewById(R.id.item_time);
            redDot = (RedDotNew) view.findViewById(R.id.item_avatar_red_dot);
            avatar = (ConverterImageView) view.findViewById(R.id.item_avatar);
            itemEdge = view.findViewById(R.id.item_edge);
            offer = view.findViewById(R.id.offer);
            container = view.findViewById(R.id.content_container);
            noMsgIcon = view.findViewById(R.id.item_no_msg_icon);
            offerStatus = (TextView) view.findViewById(R.id.offer_status);
        }

        /**
         * Rows are recycled, so state set by an earlier bind must be cleared before rebinding.
         * Offer views and the avatar image are not cleared here; onBindView sets or hides them
         * each time.
         */
        public void resetViews() {
            detail.setText("");
            avatar.toColorful();
            redDot.setVisibility(View.GONE);
            itemEdge.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemClick(Context context, ConversationItem item) {
        if (item instanceof GroupConversationItemModel) {
            GroupConversationItemModel groupConversationItemModel = (GroupConversationItemModel) item;
            GroupNavTools.navToGroupChat(context, groupConversationItemModel.getGroupId(), groupConversationItemModel.getGroupName());
        }
    }

    @Override
    public void onItemLongClick(Context context, ConversationItem item) {
        if (!(item instanceof GroupConversationItemModel)) {
            return;
        }
        GroupConversationItemModel groupConversationItemModel = (GroupConversationItemModel) item;

        // A non-zero position means the conversation is pinned; onBindView uses the same rule for
        // the pinned background.
        boolean isTopConversation = groupConversationItemModel.getPositon() != 0;
        // remindType 0 means notifications are on. The menu label and the toggle below both flip
        // from this value.
        boolean isAcceptRemind = groupConversationItemModel.getRemindType() == 0;
        long groupId =  groupConversationItemModel.getGroupId();
        String conversationCode = groupConversationItemModel.getConversationCode();
        ArrayList<String> strings = new ArrayList<>();
        strings.add(isTopConversation ? "取消置顶" : "置顶聊天");
        strings.add("删除该会话");
        strings.add(isAcceptRemind ? "免打扰" : "取消免打扰");
        strings.add("复制群名称");
        // The context is cast to Activity, so a long press from a non-Activity context throws
        // ClassCastException. The menu indexes 0..3 must match the order the strings were added
        // in.
        WWAliUtil.showPopUpDialog((Activity) context, strings, (parent, view, position, id) -> {
            switch (position) {
                case 0: //置顶聊天
                    // Pin state is keyed by the group id as a string, not by the conversation
                    // code.
                    ConversationService.getInstance().setConversationTopType(String.valueOf(groupId), !isTopConversation);
                    break;
                case 1: //删除会话
                    GroupMessageService.getInstance().deleteGroupMessage(groupId, conversationCode);
                    break;
                case 2: //免打扰
                    GroupMessageService.getInstance().setGroupMessageRemind(groupId, !isAcceptRemind);
                    break;
                case 3:
                    copyConversationName(context, groupConversationItemModel);
                    break;
                default:
                    break;
            }
        });
    }

    @Override
    public void onBindView(Context context, MessageVH vh, ConversationItem item) {
        if (item == null ) {
            return;
        }
        if (item instanceof GroupConversationItemModel) {
            GroupConversationItemModel groupConversationItemModel = (GroupConversationItemModel) item;

            // Reset has to come before any view is set. Otherwise a recycled row keeps its old red
            // dot or detail text when the new item has none.
            vh.resetViews();

            ImageService imageService = ServiceLocator.get(ImageService.class);

            //未读数
            if ((groupConversationItemModel.getUnReadCount()>0)) {
                vh.redDot.setVisibility(View.VISIBLE);
                // The second argument is true when remindType is 0, so muted groups pass false.
                vh.redDot.setNum(groupConversationItemModel.getUnReadCount(), groupConversationItemModel.getRemindType() == 0);
            }

            if (groupConversationItemModel.getUserInfo() != null) {
                if (!TextUtils.isEmpty(groupConversationItemModel.getUserInfo().getMainImageUrl())) {
                    imageService.bindImage(vh.offer, groupConversationItemModel.getUserInfo().getMainImageUrl());
                    vh.offer.setVisibility(View.VISIBLE);
                } else {
                    vh.offer.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(groupConversationItemModel.getUserInfo().getOrderDesc())) {
                    vh.offerStatus.setText(groupConversationItemModel.getUserInfo().getOrderDesc());
                    vh.offerStatus.setVisibility(View.VISIBLE);
                } else {
                    vh.offerStatus.setVisibility(View.GONE);
                }
            } else {
                vh.offer.setVisibility(View.GONE);
                vh.offerStatus.setVisibility(View.GONE);
            }

            //置顶背景
            if (groupConversationItemModel.getPositon() != 0) {
                vh.container.setBackground(context.getDrawable(R.drawable.bg_conversation_list_top_item_bg));
            } else {
                vh.container.setBackground(context.getDrawable(R.drawable.wave_home_item_selector));
            }

            //头像
            String headImageUrl = groupConversationItemModel.getHeadPath();
            if (TextUtils.isEmpty(headImageUrl)) {
                // The default avatar is set only when the view has no drawable. A recycled row
                // whose old image was not cleared by resetViews keeps that image.
                if (vh.avatar.getDrawable() == null) {
                    vh.avatar.setImageDrawable(context.getResources().getDrawable(R.drawable.im_default_avatar));
                }
            } else {
                imageService.bindImage(vh.avatar, headImageUrl);
            }

            String groupName = groupConversationItemModel.getConversationName();
            // Falls back to the short form of the target nick when the conversation name is empty.
            groupName = TextUtils.isEmpty(groupName) ? IMNameUtil.getShortName(groupConversationItemModel.getTargetNick()) : groupName;
            vh.name.setText(groupName);

            // A timestamp of 0 means no time is known, so the field is blanked rather than
            // formatted.
            if (groupConversationItemModel.getTimestamp() == 0) {
                vh.time.setText("");
            } else {
                vh.time.setText(WWAliUtil.formatMsgDate(groupConversationItemModel.getTimestamp()));
            }

            if (groupConversationItemModel.getRemindType() == 0) {
                vh.noMsgIcon.setVisibility(View.GONE);
            } else {
                vh.noMsgIcon.setVisibility(View.VISIBLE);
            }

            // Only conversationType 8 fills the detail line. Other types keep the empty text set
            // by resetViews.
            if (8 == groupConversationItemModel.getConversationType()) {//群
                showLastMessageDetail(groupConversationItemModel.getLatestMessage(), vh, groupConversationItemModel, context);
            }
        }
    }

    @Override
    public MessageVH onCreateView(Context context, ViewGroup parent) {
        // Inflates with the application context, so Activity themes are not applied to the row.
        // The Activity context is kept in the holder.
        View itemView = LayoutInflater.from(context.getApplicationContext()).inflate(R.layout.conversaton_list_group_item, parent, false);
        return new GroupConversationViewItem.MessageVH(itemView, context);
    }
}
