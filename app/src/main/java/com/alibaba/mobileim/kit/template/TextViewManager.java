/*
 * Builds and binds chat-list rows for template messages whose visible text comes from a JSON
 * payload. createTemplateConvertView inflates the row and caches its child views in a ViewHolder
 * stored as the view's tag; getTemplateView reuses a tagged row or creates one, then handleView
 * binds the message at a position. Binding reads the template's "text" and "from" fields, sets
 * selection and long-click tags, then sets bottom padding and, when the global merge setting
 * allows, hides the head and name of consecutive messages from one author. Listeners and the self
 * id are fixed at construction and shared by every row.
 */
package com.alibaba.mobileim.kit.template;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.fundamental.widget.WXNetworkImageView;
import com.alibaba.mobileim.kit.contact.ContactHeadParser;
import com.alibaba.mobileim.lib.model.message.Message;
import com.alibaba.mobileim.lib.model.message.TemplateMessage;
import com.alibaba.mobileim.utility.UserContext;
import com.alibaba.wireless.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 按照模板文档 解析文本模板消息的 layout
 */
public class TextViewManager extends SubMsgViewManager {
    /**
     * Short id of the current user, compared with each message's author id to choose where the
     * selection box is anchored and passed on to the left/right layout step.
     */
    private String selfId;
    private View.OnLongClickListener mContentLongClickListener;
    private View.OnClickListener mHeadClickListener;
    private View.OnClickListener mOnResendMsgClickListener;
    private View.OnClickListener contentClickListener;

    static {
        ReportUtil.addClassCallTime(-1201265945);
    }

    public TextViewManager(UserContext userContext, Context context, List<YWMessage> list,
                           View.OnLongClickListener longClickListener,
                           View.OnClickListener headClickListener,
                           View.OnClickListener resendMsgClickListener,
                           View.OnClickListener contentClickListener) {
        super(userContext, context, list);
        mContentLongClickListener = longClickListener;
        mHeadClickListener = headClickListener;
        this.contentClickListener = contentClickListener;
        mOnResendMsgClickListener = resendMsgClickListener;
        selfId = userContext.getShortUserId();
    }

    /**
     * Each listener is attached only when it was supplied, so a null listener leaves those views
     * without a handler.
     */
    public View createTemplateConvertView() {
        ViewHolder holder = new ViewHolder();
        View convertView = View.inflate(mContext, R.layout.aliwx_template_text_item, null);
        holder.msgItemRootLayout = convertView;
        holder.contentLayout = convertView.findViewById(R.id.content_layout);
        holder.content = (TextView) convertView.findViewById(R.id.content);
        holder.time = (TextView) convertView.findViewById(R.id.show_time_text);
        holder.leftHead = (WXNetworkImageView) convertView.findViewById(R.id.left_head);
        holder.rightHead = (WXNetworkImageView) convertView.findViewById(R.id.right_head);
        holder.sendStatus = convertView.findViewById(R.id.send_state);
        holder.sendStateProgress = convertView.findViewById(R.id.send_state_progress);
        holder.leftFrom = (TextView) convertView.findViewById(R.id.left_from);
        holder.leftName = (TextView) convertView.findViewById(R.id.left_name);
        holder.rightFrom = (TextView) convertView.findViewById(R.id.right_from);
        holder.mSelectBox = (CheckBox) convertView.findViewById(R.id.menu_more_selected);
        if (mHeadClickListener != null) {
            holder.leftHead.setOnClickListener(mHeadClickListener);
            holder.rightHead.setOnClickListener(mHeadClickListener);
        }

        if (mOnResendMsgClickListener != null) {
            holder.sendStatus.setOnClickListener(mOnResendMsgClickListener);
        }
        // The holder must be the tag because handleView casts getTag() to ViewHolder, and
        // getTemplateView rebuilds any row whose tag is not one.
        convertView.setTag(holder);
        holder.senderInfoViewHolder.senderInfoLayout = convertView.findViewById(R.id.sender_info_layout);
        holder.senderInfoViewHolder.senderNick = (TextView) convertView.findViewById(R.id.sender_name);
        return convertView;
    }

    /**
     * The time label is hidden first and shown again only through showMsgTime, which runs only
     * when a contactHeadParser is given. The select box is tagged with the row position so the
     * shared content listener can tell which row was tapped.
     */
    public boolean handleView(View convertView, int position, int tabId, ContactHeadParser contactHeadParser,
                              boolean showSelectedBox, List<YWMessage> selectList) {
        ViewHolder holder = (ViewHolder) convertView.getTag();
        holder.time.setVisibility(View.GONE);
        if(showSelectedBox){
            holder.mSelectBox.setVisibility(View.VISIBLE);
        }else{
            holder.mSelectBox.setVisibility(View.GONE);
        }
        holder.mSelectBox.setOnClickListener(contentClickListener);
        holder.mSelectBox.setTag(position);
        // Binding happens only for an index inside the list; an out-of-range position keeps just
        // the time and select-box state set above.
        if (mMsgList != null && position < mMsgList.size() && holder != null) {
            YWMessage msg = mMsgList.get(position);
            if (msg != null && msg instanceof TemplateMessage) {
                // With a null selectList the box's checked state is left as it was on the reused
                // row; otherwise it reflects whether the message is in the list.
                if(null != selectList && selectList.contains(msg)){
                    holder.mSelectBox.setChecked(true);
                }else if(null != selectList ) {
                    holder.mSelectBox.setChecked(false);
                }
                holder.content.setOnLongClickListener(mContentLongClickListener);
                holder.content.setTag(position);
                holder.contentLayout.setOnLongClickListener(mContentLongClickListener);
                holder.contentLayout.setTag(position);
                TemplateMessage tmpMsg = (TemplateMessage) msg;
                // The returned "from" value, or null, is handed to the layout step that places the
                // row on the left or right.
                String from = parseCommonView(String.valueOf(tmpMsg.getTmp()), holder, tabId);
                if (contactHeadParser != null) {
                    changeLayoutLeftOrRight(contactHeadParser, holder, tmpMsg, selfId, from);
                    showMsgTime(position, holder.time);
                    // Each branch sets both ALIGN_TOP and ALIGN_BOTTOM on the shared params, so a
                    // recycled row's earlier anchors are replaced rather than left behind.
                    if (TextUtils.equals(selfId, msg.getAuthorUserId()))
                    {
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.mSelectBox.getLayoutParams();
                        params.addRule(RelativeLayout.ALIGN_TOP,R.id.left_head);
                        params.addRule(RelativeLayout.ALIGN_BOTTOM,R.id.left_head);
                        holder.mSelectBox.setLayoutParams(params);
                    } else {
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.mSelectBox.getLayoutParams();
                        params.addRule(RelativeLayout.ALIGN_TOP,R.id.content_layout);
                        params.addRule(RelativeLayout.ALIGN_BOTTOM,R.id.content_layout);
                        holder.mSelectBox.setLayoutParams(params);
                    }
                }
            }

            // Padding and head merging run for any message at a valid position, not only template
            // messages.
            handleMsgContentBottomPadding(holder, position);
            // A left head under a visible name is pushed down by the configured dimension; a
            // visible head without a name gets 0; a hidden or invisible head keeps its margin.
            if (holder.leftName.getVisibility() == View.VISIBLE && holder.leftHead.getVisibility() == View.VISIBLE) {
                ((RelativeLayout.LayoutParams) holder.leftHead.getLayoutParams()).topMargin = mContext.getResources().getDimensionPixelSize(R.dimen.aliwx_topMargin_between_head_and_name);
            } else if (holder.leftHead.getVisibility() == View.VISIBLE) {
                ((RelativeLayout.LayoutParams) holder.leftHead.getLayoutParams()).topMargin = 0;
            }
        }
        return true;
    }


    /**
     * Binds with no contactHeadParser and no selection list, so side placement, the time label and
     * select-box anchoring are skipped and the box is hidden.
     */
    public View getTemplateView(int position, View convertView, ViewGroup parent, int tabId) {
        if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
            convertView = createTemplateConvertView();
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();

        if (holder == null) {
            return null;
        }
        handleView(convertView, position, tabId, null, false,null);
        return convertView;
    }

    /**
     * 解析模板内容，填充文本并返回 "from" 字段（为空时返回 null）
     */
    private String parseCommonView(String tmp, ViewHolder holder, int tabId) {
        // Parsing happens only for tab id 20003 and a non-null payload. The text is replaced only
        // when the "text" key is present, so otherwise a recycled row keeps its old text. For
        // {"text":"hi","from":""} the content shows "hi" and null is returned because the empty
        // "from" is skipped.
        if (tabId == 20003 && tmp != null) {
            try {
                JSONObject jsonObject = new JSONObject(tmp);
                if (jsonObject.has("text")) {
                    String text = jsonObject.getString("text");
                    holder.content.setText(text);
                    holder.content.setVisibility(View.VISIBLE);
                }
                if (jsonObject.has("from")) {
                    String from = jsonObject.getString("from");
                    if (!TextUtils.isEmpty(from)) {
                        return from;
                    }
                }

            } catch (JSONException e) {
                // A malformed payload is logged and the method falls through to return null.
                WxLog.e("TextHtmlViewManager", e.getMessage(), e);
            }
        }
        return null;
    }


    /**
     * Bottom padding is set here only when a next message exists; the last row relies on
     * mergeMsgHead when merging is enabled and otherwise keeps its previous padding.
     */
    private void handleMsgContentBottomPadding(BaseViewHolder holder, int position) {
        YWMessage msg = mMsgList.get(position);
        if (msg == null) {
            return;
        }
        boolean enableCompactSpaceBetweenHead = YWAPI.getYWSDKGlobalConfig().enableMergeMsgHead();

        int sysMsgPadding = getResources().getDimensionPixelSize(R.dimen.aliwx_chat_sys_msg_v_margin);
        int defaultBottomPadding = getResources().getDimensionPixelSize(R.dimen.aliwx_chatting_padding_bottom);
        int defaultLeftPadding = getResources().getDimensionPixelSize(R.dimen.aliwx_chatting_padding_left);
        int defaultRightPadding = getResources().getDimensionPixelSize(R.dimen.aliwx_chatting_padding_right);
        boolean isNormalMsg = true;
        YWMessage msgNext = null;
        // The last row in the list has no next message, so msgNext stays null.
        if (position < mMsgList.size() - 1) {
            msgNext = mMsgList.get(position + 1);
        }
        if (msgNext != null) {
            // sub types -1, -3 and 65360 are laid out as special (system-like) messages
            boolean isNextSpecial = msgNext.getSubType() == -1
                    || msgNext.getSubType() == -3
                    || msgNext.getSubType() == 65360;
            // A special next message makes isNormalMsg false, which later blocks the compact
            // spacing in mergeMsgHead.
            isNormalMsg = !isNextSpecial;

            boolean isCurrentSpecial = false;
            if (msg.getSubType() == -1
                    || msg.getSubType() == -3
                    || msg.getSubType() == 65360) {
                enableCompactSpaceBetweenHead = false;
                isCurrentSpecial = true;
            }

            // Example: a normal message followed by a normal one gets the default bottom padding;
            // if either is sub type -1, -3 or 65360 the smaller system-message margin is used.
            if (!isNextSpecial && !isCurrentSpecial) {
                holder.msgItemRootLayout.setPadding(defaultLeftPadding, 0, defaultRightPadding, defaultBottomPadding);
            } else {
                holder.msgItemRootLayout.setPadding(defaultLeftPadding, 0, defaultRightPadding, sysMsgPadding);
            }
        }
        // Rows with "center" or "fullscreen" layout never have their heads merged.
        if (msg instanceof TemplateMessage) {
            TemplateMessage templateMessage = (TemplateMessage) msg;
            if (TextUtils.equals("center", templateMessage.getLayout()))
                enableCompactSpaceBetweenHead = false;

            if (TextUtils.equals("fullscreen", templateMessage.getLayout()))
                enableCompactSpaceBetweenHead = false;
        }

        if (!enableCompactSpaceBetweenHead) {
            return;
        }
        YWMessage msgPrev = null;
        if (position > 0) {
            msgPrev = mMsgList.get(position - 1);
        }
        // A null entry before a positive position stops merging; at position 0 msgPrev is null and
        // mergeMsgHead still sets padding before returning early.
        if (msgPrev == null && position > 0) {
            return;
        }

        mergeMsgHead(holder, msgPrev, msgNext, msg, isNormalMsg);
    }

    /**
     * First sets bottom padding from the next message, then decides whether to hide this row's
     * head and name because the previous row shows the same author.
     */
    private void mergeMsgHead(BaseViewHolder holder, YWMessage msgPrev, YWMessage msgNext, YWMessage msg,
                              boolean isNormalMsg) {
        int defaultBottomPadding = getResources().getDimensionPixelSize(R.dimen.aliwx_chatting_padding_bottom);
        int defaultLeftPadding = getResources().getDimensionPixelSize(R.dimen.aliwx_chatting_padding_left);
        int defaultRightPadding = getResources().getDimensionPixelSize(R.dimen.aliwx_chatting_padding_right);
        int compactSpaceMarginBottom = getResources().getDimensionPixelSize(R.dimen.dimen_8);

        if (msgNext == null) {
            holder.msgItemRootLayout.setPadding(defaultLeftPadding, 0, defaultRightPadding, defaultBottomPadding);
        } else if (TextUtils.isEmpty(((Message) msgNext).getMessageTimeVisable()) && msgNext.getAuthorId().equals(msg.getAuthorId()) && isNormalMsg) {
            holder.msgItemRootLayout.setPadding(defaultLeftPadding, 0, defaultRightPadding, compactSpaceMarginBottom);
        } else {
            holder.msgItemRootLayout.setPadding(defaultLeftPadding, 0, defaultRightPadding, defaultBottomPadding);
        }

        // A missing or special previous message leaves head and name as they are.
        if (msgPrev == null || msgPrev.getSubType() == -1
                || msgPrev.getSubType() == -3
                || msgPrev.getSubType() == 65360)
            return;
        // Messages authored by the current long user id use the right-hand views, others the
        // left-hand ones.
        if (msg.getAuthorId().equals(mUserContext.getLongUserId())) {
            int currentVisible = holder.rightFrom.getVisibility();
            int currentRightHeadVisible = holder.rightHead.getVisibility();
            // The head is set INVISIBLE rather than GONE so it still takes its space and the
            // bubble stays aligned under earlier rows; the else branch writes back the visibility
            // read just above, keeping what the layout step chose.
            if (TextUtils.isEmpty(((Message) msg).getMessageTimeVisable()) && msgPrev.getAuthorId().equals(msg.getAuthorId())) {
                holder.rightFrom.setVisibility(View.GONE);
                holder.rightHead.setVisibility(View.INVISIBLE);
            } else {
                holder.rightFrom.setVisibility(currentVisible);
                holder.rightHead.setVisibility(currentRightHeadVisible);
            }
        } else {
            int currentVisible = holder.leftName.getVisibility();
            int currentLeftHeadVisible = holder.leftHead.getVisibility();
            if (TextUtils.isEmpty(((Message) msg).getMessageTimeVisable()) && msgPrev.getAuthorId().equals(msg.getAuthorId())) {
                holder.leftName.setVisibility(View.GONE);
                holder.leftHead.setVisibility(View.INVISIBLE);
            } else {
                holder.leftName.setVisibility(currentVisible);
                holder.leftHead.setVisibility(currentLeftHeadVisible);
            }
        }
    }

    /**
     * Adds the text view and the selection box to the shared base holder fields.
     */
    static class ViewHolder extends SubMsgViewManager.BaseViewHolder {
        TextView content;
        CheckBox mSelectBox;

        static {
            ReportUtil.addClassCallTime(-1710523730);
        }
    }
}
