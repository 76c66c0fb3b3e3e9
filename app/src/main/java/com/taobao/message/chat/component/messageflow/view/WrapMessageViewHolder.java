/*
 * Builds and binds the rows of a chat message list and turns taps on them into BubbleEvents sent
 * through the EventProcessor base class. The constructor registers three row layouts (center,
 * left, right) with a render pool and pre-renders a few of each. onCreateViewHolder takes a pooled
 * view before it inflates one, and it stores the Context that binding later needs, so rows must be
 * created before any bind. onBindViewHolder fills one MessageVO into a MessageViewHolder in a
 * fixed order: padding, listeners, avatar, name, bubble, time label, send status, read state and
 * tag, then the star, ext and DX slots, with priorityHandle last to settle which bottom slot stays
 * visible. Every click path first goes through multi-choice handling, which toggles selection
 * instead of sending the normal event.
 */
package com.taobao.message.chat.component.messageflow.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.cyber.v2.preview.ArgClickListener;
import com.alibaba.wireless.cyber.v2.preview.PreviewClickListener;
import com.taobao.android.dinamicx.template.download.DXTemplateItem;
import com.taobao.message.chat.api.component.messageflow.MessageFlowContract;
import com.taobao.message.chat.component.category.optimization.ConversationHeadOptimizationHelper;
import com.taobao.message.chat.component.chat.notify.NotifyStrategyManager;
import com.taobao.message.chat.component.messageflow.base.IMessageViewHolder;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.chat.component.messageflow.extend.MessageViewExtPlace;
import com.taobao.message.chat.component.messageflow.preload.MessageViewRenderPool;
import com.taobao.message.chat.component.messageflow.preload.MessageViewRenderType;
import com.taobao.message.chat.component.messageflow.view.helper.StarCommViewHolderHelper;
import com.taobao.message.chat.component.messageflow.view.helper.TimeFormateHelper;
import com.taobao.message.chat.component.messageflow.view.widget.ListenClickRelativeLayout;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.event.EventProcessor;
import com.taobao.message.datasdk.facade.message.NewMessageExtUtil;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.config.ConfigCenterManager;
import com.taobao.message.kit.configurable.ConfigurableFeatureUtil;
import com.taobao.message.kit.core.DelayInitContainer;
import com.taobao.message.kit.util.AccountUtils;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.ValueUtil;
import com.taobao.message.uikit.util.DisplayUtil;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.taobao.unit.center.mdc.dinamicx.util.DXJSONDataUtil;
import com.taobao.unit.center.mdc.dinamicx.widget.DXTemplateItemFetcher;
import com.taobao.unit.center.mdc.dinamicx.widget.DXTemplateVO;
import com.taobao.unit.center.mdc.dinamicx.widget.DynamicSimpleComponent;
import com.taobao.unit.center.mdc.dinamicx.widget.DynamicSimpleProps;
import com.taobao.unit.center.templatesync.ITemplateSyncService;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import compat.DrawableHelper;

/**
 * One instance listens on every bound view, so each handler gets the row's MessageVO back from the
 * clicked view's tag, which onBindViewHolder sets.
 */
public class WrapMessageViewHolder<VH extends RecyclerView.ViewHolder> extends EventProcessor
        implements View.OnClickListener, View.OnLongClickListener, ListenClickRelativeLayout.OnWrapClickListener,
        IMessageViewHolder<MessageViewHolder<VH>> {
    /**
     * Assigned only in onCreateViewHolder and null before that; onBindViewHolder, renderExtPlace
     * and the tag icon code read it for resources and new views.
     */
    private Context context;
    private MessageFlowContract.Interface messageFlow;
    private MessageFlowContract.Props props;
    private TimeFormateHelper timeFormatHelper;
    /**
     * Formats sendTime as hour and minute in the default locale for the time shown in
     * tvUnreadCount when the flow's show-time flag is on.
     */
    private SimpleDateFormat simpleDateFormat;
    private String bizType;
    private MessageViewRenderPool messageViewRenderPool;
    /**
     * Each name, render type and layout id triple must match across register, preRender and
     * acquire, because the name and type pick the pooled views.
     */
    public static final String LEFT_ITEM_NAME = "mp_chat_item_msg_left";
    public static final int LEFT_LAYOUT_ID = R.layout.mp_chat_item_msg_left;
    public static final String RIGHT_ITEM_NAME = "mp_chat_item_msg_right";
    public static final int RIGHT_LAYOUT_ID = R.layout.mp_chat_item_msg_right;
    public static final String CENTER_ITEM_NAME = "mp_chat_item_msg_center";
    public static final int CENTER_LAYOUT_ID = R.layout.mp_chat_item_msg_center;
    /**
     * Looked up once at construction and may be null; the previous-card check in onBindViewHolder
     * is skipped when it is null.
     */
    private ITemplateSyncService templateSyncService;

    public WrapMessageViewHolder(MessageFlowContract.Interface messageFlow, String bizType, MessageFlowContract.Props props) {
        this.messageFlow = messageFlow;
        this.props = props;
        this.bizType = bizType;
        // Uses the application context, not a row context, so it can be built before any view
        // exists.
        timeFormatHelper = new TimeFormateHelper(Env.getApplication(), messageFlow);
        simpleDateFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
        messageViewRenderPool = new MessageViewRenderPool();
        // Layouts are registered before preRender because preRender refers to them by the same
        // name and type.
        messageViewRenderPool.register(RIGHT_ITEM_NAME, MessageViewRenderType.RIGHT, RIGHT_LAYOUT_ID);
        messageViewRenderPool.register(LEFT_ITEM_NAME, MessageViewRenderType.LEFT, LEFT_LAYOUT_ID);
        messageViewRenderPool.register(CENTER_ITEM_NAME, MessageViewRenderType.CENTER, CENTER_LAYOUT_ID);
        // Pre-renders three right rows, three left rows and two center rows, so the first
        // onCreateViewHolder calls can skip inflation.
        messageViewRenderPool.preRender(RIGHT_ITEM_NAME, MessageViewRenderType.RIGHT, 3);
        messageViewRenderPool.preRender(LEFT_ITEM_NAME, MessageViewRenderType.LEFT, 3);
        messageViewRenderPool.preRender(CENTER_ITEM_NAME, MessageViewRenderType.CENTER, 2);
        templateSyncService = DelayInitContainer.getInstance().get(ITemplateSyncService.class);
    }

    /**
     * 返回加载的模板id 如果不消费当前模板renderInfo就返回-1
     * @param messageVO 当前消息
     * @param holder holder
     * @return 渲染的模版id
     */
    private int getRenderInfoTemplateId(MessageVO messageVO, MessageViewHolder holder) {
        // Only one path gives 152001: the origin is a Message, its dynamic-template ext has
        // "subscribeInfo", subscribe is supported, that entry is a fastjson JSONObject and its
        // showType is the String "2" or "6". Every other path returns -1.
        Object originMsg = messageVO.originMessage;

        if (originMsg instanceof Message) {
            Map<String, Object> templateDynamicExt = NewMessageExtUtil.getTemplateDynamicExt((Message) originMsg);
            if (templateDynamicExt != null) {
                if (templateDynamicExt.containsKey("subscribeInfo")) {
                    // The feature switch is checked before the entry is read, so a matching
                    // showType still gives -1 when subscribe is not supported.
                    if (!ConfigurableFeatureUtil.isSupportSubscribe()) {
                        return -1;
                    }
                    Object subscribeInfo = templateDynamicExt.get("subscribeInfo");
                    if (subscribeInfo instanceof com.alibaba.fastjson.JSONObject) {
                        com.alibaba.fastjson.JSONObject jsonObject = (com.alibaba.fastjson.JSONObject) subscribeInfo;
                        Object showType = jsonObject.get("showType");
                        // showType must be a String; if the JSON held a bare number 2, fastjson
                        // would give an Integer and this check would fail, returning -1.
                        if ((showType instanceof String)) {
                            if ("2".equals(showType) || "6".equals(showType)) {
                                //消费逻辑
                                MessageLog.e("cbq@subscribe", "messageBottom show subscribe dinmaicX widget");
                                return 152001;
                            }
                        }
                    }
                }
            }
        }
        return -1;

    }

    /**
     * In multi-choice mode this consumes every click, long click and content click. It flips the
     * tag's selection, redraws that one row and sends the selected event, even when the tag is not
     * a MessageVO. It returns true so callers stop; outside that mode it returns false and changes
     * nothing.
     */
    private boolean handleMultiChoiceClick(View v) {
        if (this.messageFlow.isMultiChoiceMode()) {
            Object tag = v.getTag();
            if (tag instanceof MessageVO) {
                // The new state is the opposite of the current membership: a message already in
                // the selected list is deselected, and any other message is selected.
                messageFlow.selectedMessage((MessageVO) tag, !messageFlow.getSelectedMessages().contains(tag));
                messageFlow.notifyItemRangeChanged(messageFlow.getMessageVOList().indexOf(tag), 1, null);
            }
            dispatch(new BubbleEvent<>("event.message.msgflow.selected"));
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // Handles avatar, send status, user tag, quick-follow and ext-slot views; any other id
        // does nothing unless multi-choice mode consumed the click.
        final int id = v.getId();
        if(handleMultiChoiceClick(v)) {
            return;
        }
        if (id == R.id.iv_userhead) {
            // The avatar event carries the MessageVO as its object. Its data map is added only
            // when the origin Message has a sender.
            BubbleEvent event = new BubbleEvent("event.message.msgflow.headClick");
            event.object = v.getTag();
            Object object = event.object;
            if (object instanceof MessageVO) {
                if (((MessageVO)object).originMessage instanceof Message) {
                    Target sender = ((Message) ((MessageVO) object).originMessage).getSender();
                    if(sender != null) {
                        // For example, a sender with ext sender_nick "bob" gives goalTargetId,
                        // goalTargetType and goalTargetNick "bob"; with an empty nick, only the
                        // first two keys are set.
                        event.data = new HashMap<>();
                        event.data.put("goalTargetId", sender.getTargetId());
                        event.data.put("goalTargetType", sender.getTargetType());
                        String nick = ValueUtil.getString(((Message) ((MessageVO) object).originMessage).getExt(), "sender_nick");
                        if (!TextUtils.isEmpty(nick)) {
                            event.data.put("goalTargetNick", nick);
                        }
                    }
                }
            }
            dispatch(event);
        } else if (id == R.id.tv_send_status) {
            // This and the branches below share one shape: the event object and the data entry
            // "message" both hold the view's tag, which onBindViewHolder sets to the row's
            // MessageVO.
            BubbleEvent event = new BubbleEvent("event.message.msgflow.sendStatusClick");
            event.object = v.getTag();
            Map<String, Object> extMap = new HashMap<>(1);
            extMap.put("message", v.getTag());
            event.data = extMap;
            dispatch(event);
        } else if (id == R.id.user_tag) {
            BubbleEvent event = new BubbleEvent("event.message.msgflow.tagClick");
            event.object = v.getTag();
            Map<String, Object> extMap = new HashMap<>(1);
            extMap.put("message", v.getTag());
            event.data = extMap;
            dispatch(event);
        } else if (id == R.id.iv_quick_follow) {
            BubbleEvent event = new BubbleEvent("event.message.msgflow.quickFollowClick");
            event.object = v.getTag();
            Map<String, Object> extMap = new HashMap<>(1);
            extMap.put("message", v.getTag());
            event.data = extMap;
            dispatch(event);
        } else if (id == R.id.message_ext_place_side) {
            BubbleEvent event = new BubbleEvent("event.message.msgflow.ExtPlaceSideClick");
            event.object = v.getTag();
            Map<String, Object> extMap = new HashMap<>(1);
            extMap.put("message", v.getTag());
            event.data = extMap;
            dispatch(event);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Returns true only when the long press was handled, either by multi-choice or by the
        // avatar; other ids return false so the press is not marked as handled.
        final int id = v.getId();
        if(handleMultiChoiceClick(v)) {
            return true;
        }
        if (id == R.id.iv_userhead) {
            BubbleEvent event = new BubbleEvent("event.message.msgflow.headLongClick");
            event.object = v.getTag();
            Map<String, Object> extMap = new HashMap<>(1);
            extMap.put("message", v.getTag());
            event.data = extMap;
            dispatch(event);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void onWarpClick(View v) {
        final int id = v.getId();
        if(handleMultiChoiceClick(v)) {
            return;
        }
        if (v.getTag() instanceof MessageVO
                && !((MessageVO) v.getTag()).isNeedHandleClick) {
            return;
        }
        if (id == R.id.tv_chatcontent) {
            BubbleEvent event = new BubbleEvent("event.message.msgflow.cardClick");
            event.object = v.getTag();
            Map<String, Object> extMap = new HashMap<>(1);
            extMap.put("message", v.getTag());
            event.data = extMap;
            dispatch(event);
        }
    }

    /**
     * Every bound view is a recycled view, so each visible element is set or reset on every bind.
     * Later steps read the visibility left by earlier ones, so the order of the steps below
     * matters.
     */
    @Override
    public void onBindViewHolder(MessageVO data, MessageViewHolder<VH> holder, int position) {
        // Base top padding is 8dp (7 + 1). Later steps may raise it to 40dp when a time label
        // shows or to 30dp when the sender changes.
        holder.itemView.setPadding(0, DisplayUtil.dip2px(7 + 1),0,0);

        if (holder.tvContent != null) {
            holder.tvContent.setOnWrapClickListener(this);
            // The tag lets onWarpClick and multi-choice handling get this row's message back.
            holder.tvContent.setTag(data);
        }

        if (holder.itemWrapperLayout != null) {
            // In multi-choice mode the whole row is clickable so a tap anywhere toggles selection.
            // Otherwise the listener is cleared so a recycled row does not keep it.
            if (messageFlow.isMultiChoiceMode()) {
                holder.itemWrapperLayout.setClickable(true);
                holder.itemWrapperLayout.setOnClickListener(this);
                holder.itemWrapperLayout.setTag(data);
            } else {
                holder.itemWrapperLayout.setOnClickListener(null);
                holder.itemWrapperLayout.setClickable(false);
            }
        }

        // The checkbox is used only for rows whose headType is not 0, and its checked state comes
        // from the flow's selected list.
        if (data.headType != 0 && holder.cbMsgSelected != null) {
            if (messageFlow.isMultiChoiceMode()) {
                holder.cbMsgSelected.setVisibility(View.VISIBLE);
                holder.cbMsgSelected.setChecked(messageFlow.getSelectedMessages().contains(data));
            } else {
                holder.cbMsgSelected.setVisibility(View.GONE);
            }
            holder.cbMsgSelected.setOnClickListener(this);
            holder.cbMsgSelected.setTag(data);
        }

        if (holder.ivAvatarView != null) {
            holder.ivAvatarView.setTag(data);
            // A headType of 0 hides the avatar and resets its placeholder, error image and URL.
            if (data.headType == 0) {
                holder.ivAvatarView.setVisibility(View.GONE);
                holder.ivAvatarView.setPlaceHoldImageResId(R.drawable.mp_chat_default_avatar);
                holder.ivAvatarView.setErrorImageResId(R.drawable.mp_chat_default_avatar);
                holder.ivAvatarView.setImageUrl("");
            } else {
                holder.ivAvatarView.setOnClickListener(this);
                holder.ivAvatarView.setOnLongClickListener(this);
                holder.ivAvatarView.setVisibility(View.VISIBLE);
                // The decoration shows only when a decorate URL exists and config
                // show_head_decorate is "1"; the default "0" keeps it off. INVISIBLE keeps its
                // space in the layout.
                if (!TextUtils.isEmpty(data.headDecorateUrl) && "1".equals(ConfigCenterManager.getBusinessConfig("show_head_decorate", "0"))) {
                    holder.ivDecorateAvatarView.setVisibility(View.VISIBLE);
                } else {
                    holder.ivDecorateAvatarView.setVisibility(View.INVISIBLE);
                }

                // An empty Message stands in when the origin is not one, so the ext lookups still
                // run. An ext cbuSenderIconUrl takes priority over data.headUrl.
                Message message = new Message();
                if  (data.originMessage instanceof Message) {
                    message = (Message)data.originMessage;
                }
                if (message.getExt().containsKey("cbuSenderIconUrl")) {
                    String cbuSenderIconUrl = (String)message.getExt().get("cbuSenderIconUrl");
                    ConversationHeadOptimizationHelper.getInstance().loadConversationHead(holder.ivAvatarView, cbuSenderIconUrl, holder.ivDecorateAvatarView, data.headDecorateUrl, data);

                } else {
                    ConversationHeadOptimizationHelper.getInstance().loadConversationHead(holder.ivAvatarView, data.headUrl, holder.ivDecorateAvatarView, data.headDecorateUrl, data);
                }
            }
        }

        if (holder.tvUserName != null) {
            if (data.needName ) {
                holder.tvUserName.setVisibility(View.VISIBLE);
                Message message = new Message();
                if  (data.originMessage instanceof Message) {
                    message = (Message)data.originMessage;
                }
                // Name priority: ext cbuSenderName, then senderName, then ext sender_nick
                // shortened. The last two show only the text after the first ':', so "shop:alice"
                // shows "alice". If none applies, the text is left unchanged.
                if (message.getExt().containsKey("cbuSenderName")) {
                    String cbuSenderName = (String)message.getExt().get("cbuSenderName");
                    holder.tvUserName.setText(cbuSenderName);
                } else if (!TextUtils.isEmpty(data.senderName)) {
                    int index = data.senderName.indexOf(':');
                    if (index != -1) {
                        String dispName = data.senderName.substring(index + 1);
                        holder.tvUserName.setText(dispName);
                    } else {
                        holder.tvUserName.setText(data.senderName);
                    }
                } else if (data.originMessage instanceof Message) {
                    if (message.getExt().get("sender_nick") instanceof String) {
                        String shortNick = AccountUtils.getShortNick((String)message.getExt().get("sender_nick"));

                        int index = shortNick.indexOf(':');
                        if (index != -1) {
                            String dispName = shortNick.substring(index + 1);
                            holder.tvUserName.setText(dispName);
                        } else {
                            holder.tvUserName.setText(shortNick);
                        }
                    }

                }
            } else {
                holder.tvUserName.setVisibility(View.GONE);
            }
        }

        if (holder.tvContent != null) {
            // Rows with a bubble get the same selector for headType 0, 1 or 2; any other headType
            // leaves the background as it was. Rows without a bubble clear it.
            if (data.needBubble) {
                switch (data.headType) {
                    case 1:
                        holder.tvContent.setBackgroundResource(R.drawable.chat_item_selector);
                        break;
                    case 2:
                        holder.tvContent.setBackgroundResource(R.drawable.chat_item_selector);
                        break;
                    case 0:
                        holder.tvContent.setBackgroundResource(R.drawable.chat_item_selector);
                        break;
                }
            } else {
                holder.tvContent.setBackground(null);
            }
        }

        // Set to false once a time label is shown, so the sender-change step below does not
        // replace the 40dp padding with 30dp.
        boolean shouldUpdateNameAndAvatar = true;
        // When merging is on and the row allows it, the helper decides from the list and position
        // whether a date label shows. If it does, the label appears, padding becomes 40dp and
        // avatar and name are shown; if not, the label hides, the avatar goes INVISIBLE and the
        // name goes GONE until later steps may show them again.
        if (holder.tvSendTime != null && messageFlow.isEnableMergeTimeInterval() && data.needMergeTimeInterval) {
            List<MessageVO> dataList = messageFlow.getMessageVOList();
            String displayDate = timeFormatHelper.getDisplayDate(dataList, data, position);
            if (!TextUtils.isEmpty(displayDate)) {
                holder.tvSendTime.setVisibility(View.VISIBLE);
                holder.tvSendTime.setText(displayDate);
                holder.itemView.setPadding(0, DisplayUtil.dip2px(40),0,0);
                if (holder.ivAvatarView != null) {
                    holder.ivAvatarView.setVisibility(View.VISIBLE);
                }
                if (holder.tvUserName != null) {
                    if (data.needName) {
                        holder.tvUserName.setVisibility(View.VISIBLE);
                    }
                }
                shouldUpdateNameAndAvatar = false;
            } else {
                holder.tvSendTime.setVisibility(View.GONE);
                if (holder.ivAvatarView != null) {
                    holder.ivAvatarView.setVisibility(View.INVISIBLE);
                }
                if (holder.tvUserName != null) {
                    holder.tvUserName.setVisibility(View.GONE);
                }

            }
        } else if (!messageFlow.isEnableMergeTimeInterval()) {
            holder.tvSendTime.setVisibility(View.GONE);
            if (holder.ivAvatarView != null) {
                holder.ivAvatarView.setVisibility(View.INVISIBLE);
            }
        }
        // The checks below compare with the previous row and can only show the avatar again. This
        // happens when the sender differs (by senderName, or by sender target id when senderName
        // is null), when the previous row's headType is 0, or when the previous row is a card
        // template. For rows from senders a, a, b, the third row shows its avatar.
        List<MessageVO> dataList = messageFlow.getMessageVOList();
        if (position > 0) {
            // Any exception in these comparisons, such as a failed cast or a null sender, falls
            // back to showing the avatar and the name if needed.
            try {
                if (data.senderName != null) {
                    if (!data.senderName.equals(dataList.get(position - 1).senderName)) {
                        holder.ivAvatarView.setVisibility(View.VISIBLE);
                        if (shouldUpdateNameAndAvatar) {
                            // The 30dp gap is used only when no time label has already set 40dp.
                            holder.itemView.setPadding(0, DisplayUtil.dip2px(30), 0, 0);
                        }
                        if (data.needName) {
                            holder.tvUserName.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    if (!(((Message)data.originMessage).getSender().getTargetId().equals(((Message)dataList.get(position - 1).originMessage).getSender().getTargetId()))) {
                        holder.ivAvatarView.setVisibility(View.VISIBLE);
                        if (data.needName) {
                            holder.tvUserName.setVisibility(View.VISIBLE);
                        }
                    }
                }
                MessageVO dataOfLastMsg = dataList.get(position - 1);
                if (dataList.get(position - 1).headType == 0) {
                    holder.ivAvatarView.setVisibility(View.VISIBLE);
                    if (data.needName) {
                        holder.tvUserName.setVisibility(View.VISIBLE);
                    }
                }
                //上一条消息是卡片消息时，显示头像和名字
                if (dataOfLastMsg.msgType > 10000 && templateSyncService != null) {
                    String templateData = templateSyncService.getTemplateData(dataOfLastMsg.msgType);
                    boolean isCardMsg = TextUtils.equals(templateSyncService.getLayoutStyle(templateData), "card");
                    if (isCardMsg) {
                        holder.ivAvatarView.setVisibility(View.VISIBLE);
                        if (data.needName) {
                            holder.tvUserName.setVisibility(View.VISIBLE);
                        }
                    }
                }
            } catch (Exception e) {
                if (holder.ivAvatarView != null) {
                    holder.ivAvatarView.setVisibility(View.VISIBLE);
                }
                if (holder.tvUserName != null) {
                    if (data.needName) {
                        holder.tvUserName.setVisibility(View.VISIBLE);
                    }
                }
            }
        }


        // With needSendFailStatus and status 13, the unsent image shows and can be tapped to send
        // sendStatusClick. With needSendingStatus and status 11, the rotating drawable is set
        // first so start() acts on it, and tapping does nothing. Otherwise the animation stops and
        // the view is cleared and hidden.
        if (holder.tvSendStatus != null) {
            holder.tvSendStatus.setTag(data);
            if (data.needSendFailStatus && data.getSendStatus() == 13) {
                startSendingAnimation(holder.tvSendStatus, false);
                holder.tvSendStatus.setImageResource(R.drawable.aliwx_msg_unsent);
                holder.tvSendStatus.setOnClickListener(this);
                holder.tvSendStatus.setVisibility(View.VISIBLE);
            } else if(data.needSendingStatus && data.getSendStatus() == 11){
                holder.tvSendStatus.setImageResource(R.drawable.mp_sending_rotate);
                startSendingAnimation(holder.tvSendStatus, true);
                holder.tvSendStatus.setOnClickListener(null);
                holder.tvSendStatus.setVisibility(View.VISIBLE);
            } else {
                startSendingAnimation(holder.tvSendStatus, false);
                holder.tvSendStatus.setImageDrawable(null);
                holder.tvSendStatus.setOnClickListener(null);
                holder.tvSendStatus.setVisibility(View.GONE);
            }
        }

        if (holder.ivQuickFollow != null) {
            if (data.quickFollow) {
                // The show event is sent on every bind of a quick-follow row, including rebinds of
                // the same message.
                BubbleEvent<Object> event = BubbleEvent.obtain("event.message.msgflow.quickFollowShow", data);
                dispatch(event);
                holder.ivQuickFollow.setVisibility(View.VISIBLE);
                holder.ivQuickFollow.setTag(data);
                holder.ivQuickFollow.setImageResource(R.drawable.alimp_quickfollow);
                holder.ivQuickFollow.setOnClickListener(this);
            } else {
                holder.ivQuickFollow.setVisibility(View.GONE);
            }
        }

        if (holder.tvUnreadCount != null) {
            holder.tvUnreadCount.setTag(data);
            // With the show-time flag on and status 0, rows with headType 1 or 2 show sendTime as
            // HH:mm, for example "14:05". Other headTypes keep their previous visibility.
            if (messageFlow.getShowTimeFlag() && data.getSendStatus() == 0) {
                holder.tvUnreadCount.setTextColor(context.getResources().getColor(R.color.mp_chat_item_msg_read));
                if (data.headType == 1) {
                    holder.tvUnreadCount.setVisibility(View.VISIBLE);
                    holder.tvUnreadCount.setText(simpleDateFormat.format(new Date(data.sendTime)));
                } else if (data.headType == 2) {
                    holder.tvUnreadCount.setVisibility(View.VISIBLE);
                    holder.tvUnreadCount.setText(simpleDateFormat.format(new Date(data.sendTime)));
                }
            } else {
                holder.tvUnreadCount.setVisibility(View.GONE);
            }
        }

        // Read state is drawn only when the show-time flag is off. For headType 1, tvNewTip shows
        // unless readStatus is 1. For headType 2, readText is preferred over unReadText, and the
        // label is INVISIBLE rather than gone while status is not 0.
        if (!messageFlow.getShowTimeFlag()) {
            if (data.needReadStatus) {
                if (data.headType == 1) {
                    if (holder.tvNewTip != null) {//收信息
                        if (data.readStatus == 1) {
                            holder.tvNewTip.setVisibility(View.GONE);
                        } else {
                            holder.tvNewTip.setVisibility(View.VISIBLE);
                        }
                    }

                } else if (data.headType == 2) {
                    if (holder.tvUnreadCount != null) {
                        if (!TextUtils.isEmpty(data.readText)) {
                            holder.tvUnreadCount.setVisibility(
                                data.getSendStatus() == 0 ? View.VISIBLE : View.INVISIBLE);
                            holder.tvUnreadCount.setText(data.readText);
                            holder.tvUnreadCount.setTextColor(context.getResources().getColor(R.color.mp_chat_item_msg_read));
                            // Read and unread texts get different click listeners, built with ids
                            // 2 and 1, this holder and the row data.
                            holder.tvUnreadCount.setOnClickListener(new ArgClickListener(2, this, data));
                        } else if (!TextUtils.isEmpty(data.unReadText)) {
                            holder.tvUnreadCount.setVisibility(
                                data.getSendStatus() == 0 ? View.VISIBLE : View.INVISIBLE);
                            holder.tvUnreadCount.setText(data.unReadText);
                            holder.tvUnreadCount.setTextColor(context.getResources().getColor(R.color.mp_chat_item_msg_unread));
                            holder.tvUnreadCount.setOnClickListener(new PreviewClickListener(1, this, data));
                        } else {
                            holder.tvUnreadCount.setVisibility(View.GONE);
                        }
                    }
                } else {
                    if(holder.tvUnreadCount != null) {
                        holder.tvUnreadCount.setVisibility(View.GONE);
                    }
                }

            } else {
                // Without read status the tip is hidden for headType 1 and the count label for all
                // others.
                if (data.headType == 1) {
                    if (holder.tvNewTip != null) {
                        holder.tvNewTip.setVisibility(View.GONE);
                    }
                } else {
                    if(holder.tvUnreadCount != null) {
                        holder.tvUnreadCount.setVisibility(View.GONE);
                    }
                }
            }
        }

        if (holder.tvUserTag != null && holder.llUserTag != null) {
            String tag = data.tag;
            if (!TextUtils.isEmpty(tag)) {
                holder.llUserTag.setVisibility(View.VISIBLE);
                holder.tvUserTag.setText(tag);
                // One color gives a solid fill and two or more give a gradient. mutate() gives
                // this row its own drawable state, so setting colors does not change other views
                // loaded from the same resource.
                if (data.tagBgColors != null && data.tagBgColors.length > 0) {
                    GradientDrawable bgGray  = ((GradientDrawable) ContextCompat.getDrawable(holder.tvUserTag.getContext(), R.drawable.alimp_chat_item_tag_gradient_bg).mutate());
                    if (data.tagBgColors.length  != 1) {
                        bgGray.setColors(data.tagBgColors);
                    } else {
                        bgGray.setColor(data.tagBgColors[0]);
                    }
                    holder.llUserTag.setBackgroundDrawable(bgGray);
                } else {
                    holder.llUserTag.setBackgroundResource(R.drawable.alimp_chat_item_tag_bg);
                }

                // A tagColor of 0 means unset and falls back to gray #666666; the same value is
                // also passed to the icon view.
                if (data.tagColor == 0) {
                    holder.tvUserTag.setTextColor(Color.parseColor("#666666"));
                } else {
                    holder.tvUserTag.setTextColor(data.tagColor);
                }
                holder.llUserTag.setTag(data);
                holder.llUserTag.setOnClickListener(this);
                // Joins the icon type and URL into a key stored on the icon view's tag, so a
                // rebind can tell whether the icon must be rebuilt.
                String tagName = data.tagIconType + data.tagIconURL;
                // The icon is a 9dp square with a 2dp right margin, placed at index 0 before the
                // tag text.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DisplayUtil.dip2px(9), DisplayUtil.dip2px(9));
                layoutParams.rightMargin = DisplayUtil.dip2px(2);
                // Two children mean an icon is already at index 0. It is removed when there is no
                // icon type, and replaced when its check against the key does not match. With
                // fewer children, an icon is added only when a type is set and
                // NotifyStrategyManager returns a view.
                if (holder.llUserTag.getChildCount() == 2) {
                    if (TextUtils.isEmpty(data.tagIconType)) {
                        holder.llUserTag.removeViewAt(0);
                    } else {
                        if (!TextUtils.equals(String.valueOf(holder.llUserTag.getChildAt(0)), tagName)) {
                            holder.llUserTag.removeViewAt(0);
                            View iconView = NotifyStrategyManager.getIconView(context, data.tagIconType, data.tagIconURL, 13, data.tagColor);
                            if (iconView != null) {
                                holder.llUserTag.addView(iconView, 0, layoutParams);
                                iconView.setTag(tagName);
                            }
                        }
                    }
                } else {
                    if (!TextUtils.isEmpty(data.tagIconType)) {
                        View iconView = NotifyStrategyManager.getIconView(context, data.tagIconType, data.tagIconURL, 13, data.tagColor);
                        if(iconView != null) {
                            iconView.setTag(tagName);
                            holder.llUserTag.addView(iconView, 0, layoutParams);
                        }
                    }
                }

            } else {
                holder.llUserTag.setVisibility(View.GONE);
            }
        }
        // These run last because renderExtPlace reads tvUnreadCount's visibility and
        // priorityHandle reads the visibility of the slots that these calls set.
        renderLikeAndStarView(data, holder);

        renderExtPlace(data, holder);

        renderDXPlace(data, holder);
        priorityHandle(holder);
    }

    /**
     * A visible status label below the message wins over the DX slot and the star view. Otherwise
     * a visible DX slot wins over the star view.
     */
    private void priorityHandle(MessageViewHolder<VH> holder) {
        //下方需要显示状态,那么不需要标星展示了
        if (holder.tvUnreadCount != null && holder.tvUnreadCount.getVisibility() == View.VISIBLE) {
            if (holder.bottomDXPlaceSide != null) {
                holder.bottomDXPlaceSide.setVisibility(View.GONE);
            }
            if (holder.vgStar != null) {
                holder.vgStar.setVisibility(View.GONE);
            }
        } else if (holder.bottomDXPlaceSide != null && holder.bottomDXPlaceSide.getVisibility() == View.VISIBLE) {
            if (holder.vgStar != null) {
                holder.vgStar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Re-renders the bottom DX widget on each bind when a template applies. On failure the slot is
     * hidden and its component tag cleared. When no template applies (-1), the slot is hidden
     * and its component tag cleared as well.
     */
    private void renderDXPlace(MessageVO data, MessageViewHolder holder) {
        if (holder == null || holder.bottomDXPlaceSide == null) {
            return;
        }
        int templateId = getRenderInfoTemplateId(data, holder);
        if (templateId != -1) {
            // The component is mounted before render. Only a successful render replaces the slot's
            // content, so a failed render leaves the old child views but hides the slot.
            DXTemplateItem dxTemplateItem = DXTemplateItemFetcher.fetchDXTemplateItem(templateId);
            boolean renderSuccess = false;
            if (dxTemplateItem != null && Env.getApplication() != null) {
                // The cast holds because getRenderInfoTemplateId returns an id other than -1 only
                // when originMessage is a Message.
                JSONObject defaultData = DXJSONDataUtil.getMessageBasicData((Message) data.originMessage);
                //设置消息相关信息
                DXJSONDataUtil.optMessageUiDataV2(defaultData, (Message) data.originMessage);
                DXTemplateVO templateVO = new DXTemplateVO(dxTemplateItem, defaultData);

                DynamicSimpleProps props = new DynamicSimpleProps(templateId, templateVO, Env.getApplication(), null);
                DynamicSimpleComponent dynamicSimpleWidget = new DynamicSimpleComponent(props);
                dynamicSimpleWidget.mount();
                renderSuccess = dynamicSimpleWidget.render();
                if (renderSuccess) {
                    //渲染成功
                    ViewGroup dxPlaceView = holder.bottomDXPlaceSide;
                    if (dxPlaceView.getChildCount() > 0) {
                        dxPlaceView.removeAllViews();
                    }

                    View uiView = dynamicSimpleWidget.getUIView();
                    // measure(0, 0) passes UNSPECIFIED specs, so the view reports its natural
                    // size, which then becomes its fixed layout size.
                    uiView.measure(0, 0);
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(uiView.getMeasuredWidth(), uiView.getMeasuredHeight());
                    dxPlaceView.addView(uiView, layoutParams);

                    // The component is kept on the slot's tag while it is shown, and cleared
                    // whenever the slot is hidden.
                    holder.bottomDXPlaceSide.setTag(dynamicSimpleWidget);
                }
            }

            if (renderSuccess) {
                holder.bottomDXPlaceSide.setVisibility(View.VISIBLE);
            } else {
                holder.bottomDXPlaceSide.setVisibility(View.GONE);
                holder.bottomDXPlaceSide.setTag(null);
            }
        } else {
            holder.bottomDXPlaceSide.setVisibility(View.GONE);
            holder.bottomDXPlaceSide.setTag(null);
        }

    }

    /**
     * The slot is hidden when there is no extPlace or when tvUnreadCount is visible, because they
     * share space. Only place 1 builds a view; any other place returns early and leaves the slot's
     * visibility as it was.
     */
    private void renderExtPlace(MessageVO data, MessageViewHolder holder) {
        if (holder == null || holder.vgExtPlaceSide == null) {
            return;
        }
        //和时间戳以及未读数相冲突..
        if (data.extPlace == null || (holder.tvUnreadCount != null && holder.tvUnreadCount.getVisibility() == View.VISIBLE)) {
            holder.vgExtPlaceSide.setVisibility(View.GONE);
            return;
        } else {

            View view = null;
            MessageViewExtPlace extPlace = data.extPlace;
            switch (extPlace.place) {
                case 1:
                    TUrlImageView extIcon = new TUrlImageView(context);
                    Drawable drawable = DrawableHelper.getDrawable(context, extPlace.resourceId);
                    extIcon.setImageDrawable(drawable);
                    // Width and height come from extPlace as pixel sizes, and the icon sits at the
                    // bottom of the slot.
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(extPlace.width, extPlace.height);
                    layoutParams.gravity = Gravity.BOTTOM;
                    extIcon.setLayoutParams(layoutParams);
                    extIcon.setTag(data);
                    view = extIcon;
                    break;
            }

            if (view == null){
                return;
            }
            if (extPlace.place == 1) {
                // This id sends taps on the icon to the ext-slot branch of onClick, which
                // dispatches ExtPlaceSideClick with the row data from the tag.
                view.setId(R.id.message_ext_place_side);
                holder.vgExtPlaceSide.removeAllViews();
                holder.vgExtPlaceSide.addView(view);
                holder.vgExtPlaceSide.setVisibility(View.VISIBLE);
            }
            view.setOnClickListener(this);
        }
    }

    private void renderLikeAndStarView(MessageVO messageVO, MessageViewHolder holder) {
        // A new helper is built on each bind and sends its events through this holder.
        StarCommViewHolderHelper starCommViewHolderHelper = new StarCommViewHolderHelper();
        starCommViewHolderHelper.setDispatchParent(this);
        // Star and like views appear only for msgType 102, 105, 111 or 64001 when the biz type's
        // entityType is "G" in any case; all other rows are hidden.
        if (messageVO.msgType == 102 || messageVO.msgType == 105 || messageVO.msgType == 111 || messageVO.msgType ==64001) {
            String entityType = ConfigManager.getInstance().getCvsBizTypeMapperProvider().getTypesFromBizTypeAllowDegrade(String.valueOf(bizType)).entityType;
            if ("G".equalsIgnoreCase(entityType)) {
                starCommViewHolderHelper.render(messageVO, holder);
            } else {
                starCommViewHolderHelper.hide(holder);
            }
        } else {
            starCommViewHolderHelper.hide(holder);
        }
    }

    /**
     * Sends readunread.click with the row data as the event object; onReadUnreadClickSecond sends
     * the same event.
     */
    private void onReadUnreadClickFirst(MessageVO data, View v) {
        BubbleEvent<Object> objectBubbleEvent = BubbleEvent.obtain("event.message.msgflow.readunread.click", data);
        dispatch(objectBubbleEvent);
    }

    private void onReadUnreadClickSecond(MessageVO data, View v) {
        BubbleEvent<Object> objectBubbleEvent = BubbleEvent.obtain("event.message.msgflow.readunread.click", data);
        dispatch(objectBubbleEvent);
    }

    @SuppressLint("NewApi")
    private void startSendingAnimation(TUrlImageView tUrlImageView, boolean start) {
        if (tUrlImageView == null) {
            return;
        }
        Drawable drawable = tUrlImageView.getDrawable();
        if (drawable instanceof Animatable) {
            if (start) {
                ((Animatable) drawable).start();
            } else {
                ((Animatable) drawable).stop();
            }
        }
    }

    @Override
    public MessageViewHolder<VH> onCreateViewHolder(Context context, ViewGroup parent, int viewType) {
        this.context = context;
        ViewGroup itemViewGroup = null;
        MessageViewRenderType renderType;
        String type;
        int layoutId;
        if (viewType == 0) {
            type = CENTER_ITEM_NAME;
            renderType = MessageViewRenderType.CENTER;
            layoutId = CENTER_LAYOUT_ID;
        } else if (viewType == 1) {
            type = LEFT_ITEM_NAME;
            renderType = MessageViewRenderType.LEFT;
            layoutId = LEFT_LAYOUT_ID;
        } else if (viewType == 2){
            type = RIGHT_ITEM_NAME;
            renderType = MessageViewRenderType.RIGHT;
            layoutId = RIGHT_LAYOUT_ID;
        } else {
            type = CENTER_ITEM_NAME;
            renderType = MessageViewRenderType.CENTER;
            layoutId = CENTER_LAYOUT_ID;
        }

        itemViewGroup = (ViewGroup) messageViewRenderPool.acquire(type, renderType);
        if(itemViewGroup == null) {
            itemViewGroup = (ViewGroup) LayoutInflater.from(context).inflate(layoutId, parent, false);
        } else {
            itemViewGroup.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        MessageViewHolder<VH> viewHolder = new MessageViewHolder<>(itemViewGroup);
        // In immersive mode the time label uses the new text style and loses its background; this
        // is set once at creation, not on each bind.
        if (messageFlow.isEnableImmersiveSendTime()) {
            if (viewHolder.tvSendTime != null) {
                //使用沉浸回话样式
                viewHolder.tvSendTime.setTextAppearance(context, R.style.mp_chat_msg_time_new_style);
                viewHolder.tvSendTime.setBackground(null);
            }
        }
        return viewHolder;
    }

    /**
     * Static entry points let code holding a holder instance reach the private read and unread
     * handlers.
     */
    public static void readUnreadClickFirst(WrapMessageViewHolder messageViewHolder, MessageVO data, View v) {
        messageViewHolder.onReadUnreadClickFirst(data, v);
    }

    public static void readUnreadClickSecond(WrapMessageViewHolder messageViewHolder, MessageVO data, View v) {
        messageViewHolder.onReadUnreadClickSecond(data, v);
    }

    @Override
    public EventProcessor getEventProcessor() {
        return this;
    }

    @Override
    public boolean handleEvent(BubbleEvent<?> event) {
        return super.handleEvent(event);
    }
}
