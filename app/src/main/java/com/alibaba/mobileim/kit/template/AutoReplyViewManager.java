/*
 * Builds the chat list rows for cloud auto-reply template messages. getView reuses a row only when
 * its tag holds this manager's holder, otherwise it inflates one through createConvertView, and
 * then hands the row to handleAutoReplyView. For template id 20013, each SubItem becomes a
 * TextView. An item that has actions is clickable, and a click either builds and sends an
 * auto-reply response message on a pool thread or passes the actions to ActionUtils.
 * changeLayoutLeftOrRight places the bubble, avatars and send state by author and layout.
 * handleMsgContentBottomPadding and mergeMsgHead then compare neighbouring entries of the shared
 * mMsgList to set spacing and hide repeated avatars.
 */
package com.alibaba.mobileim.kit.template;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWMessageChannel;
import com.alibaba.mobileim.conversation.YWMessageType;
import com.alibaba.mobileim.fundamental.widget.ImageSwitcher;
import com.alibaba.mobileim.fundamental.widget.WXNetworkImageView;
import com.alibaba.mobileim.fundamental.widget.image.feature.extend.GrayRoundRectFeature;
import com.alibaba.mobileim.fundamental.widget.image.feature.load.IMImageViewConfig;
import com.alibaba.mobileim.gingko.model.message.template.BaseTemplateMsg;
import com.alibaba.mobileim.gingko.model.message.template.CloudAutoReplyTemplateMsg;
import com.alibaba.mobileim.gingko.model.message.template.SubItem;
import com.alibaba.mobileim.gingko.plugin.action.ActionUtils;
import com.alibaba.mobileim.gingko.plugin.action.IActionCallback;
import com.alibaba.mobileim.kit.chat.presenter.ChattingDetailPresenter;
import com.alibaba.mobileim.kit.chat.presenter.NormalChattingDetailPresenter;
import com.alibaba.mobileim.kit.contact.ContactHeadParser;
import com.alibaba.mobileim.lib.model.message.Message;
import com.alibaba.mobileim.lib.model.message.TemplateMessage;
import com.alibaba.mobileim.utility.IMBitmapCache;
import com.alibaba.mobileim.utility.IMClickManager;
import com.alibaba.mobileim.utility.IMSmilyCache;
import com.alibaba.mobileim.utility.UserContext;
import com.alibaba.wireless.R;
import com.alibaba.wxlib.thread.WXThreadPoolMgr;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 此类负责展示自动回复消息
 */

public class AutoReplyViewManager extends SubMsgViewManager {
    private static final String TAG = "AutoReplyViewManager";

    /**
     * Set on the content layout only for rows holding an auto-reply template (tmpid 20013), and
     * only when non-null.
     */
    private View.OnLongClickListener mContentLongClickListener;

    /**
     * Shared selection listener: set on the select box of every row, on the content layout in
     * select mode, and called by each item's click handler in select mode instead of running its
     * actions.
     */
    private View.OnClickListener contentClickListener;
    private UserContext mUserContext;
    private NormalChattingDetailPresenter mPresenter;
    /**
     * Read once in the constructor; handleAutoReplyView reads the short user id again into a local
     * of the same name.
     */
    private String selfId;//当前账号的id
    /**
     * Both are attached once, when a row is inflated, and only when non-null, so rebinding a
     * recycled row never replaces them.
     */
    private View.OnClickListener mHeadClickListener, mReSendmsgClickListener;

    /**
     * The presenter is cast to NormalChattingDetailPresenter, so passing any other
     * ChattingDetailPresenter subtype throws ClassCastException here; the cast presenter is later
     * used for background lookup and for sending reply messages.
     */
    public AutoReplyViewManager(UserContext userContext, Context c, List<YWMessage> list, View.OnLongClickListener l, View.OnClickListener headClickListener, View.OnClickListener resendmsgClickListener, ChattingDetailPresenter mPresenter, View.OnClickListener contentClickListener) {
        super(userContext, c, list);
        mUserContext = userContext;
        this.mPresenter = (NormalChattingDetailPresenter) mPresenter;
        mContentLongClickListener = l;
        mHeadClickListener = headClickListener;
        mReSendmsgClickListener = resendmsgClickListener;
        this.contentClickListener = contentClickListener;
        selfId = userContext.getShortUserId();
    }

    /**
     * Inflates one row and caches its child views in an AutoReplyViewHolder stored as the root's
     * tag. getView and handleAutoReplyView recognise a usable row by that tag type.
     */
    public View createConvertView() {
        View convertView  = View.inflate(mContext,R.layout.aliwx_template_cloud_auto_reply_item,null);
        AutoReplyViewHolder holder = new AutoReplyViewHolder();
        holder.msgItemRootLayout = convertView;
        holder.time = (TextView) convertView.findViewById(R.id.show_time_text);
        holder.leftHead = (WXNetworkImageView) convertView.findViewById(R.id.left_head);
        holder.rightHead = (WXNetworkImageView) convertView.findViewById(R.id.right_head);
        if (mHeadClickListener != null) {
            holder.leftHead.setOnClickListener(mHeadClickListener);
            holder.rightHead.setOnClickListener(mHeadClickListener);
        }
        holder.sendStatus = convertView.findViewById(R.id.send_state);
        holder.sendStateProgress = convertView.findViewById(R.id.send_state_progress);
        holder.contentLayout = (LinearLayout) convertView.findViewById(R.id.content_layout);
        if (mReSendmsgClickListener != null) {
            holder.sendStatus.setOnClickListener(mReSendmsgClickListener);
        }
        holder.leftFrom = (TextView) convertView.findViewById(R.id.left_from);
        holder.leftName = (TextView) convertView.findViewById(R.id.left_name);
        // senderInfoViewHolder is created by the holder's field initialiser, so its fields can be
        // assigned here without a null check.
        holder.senderInfoViewHolder.senderInfoLayout = convertView.findViewById(R.id.sender_info_layout);
        holder.senderInfoViewHolder.senderNick = (TextView) convertView.findViewById(R.id.sender_name);
        holder.mSelectBox = (CheckBox) convertView.findViewById(R.id.menu_more_selected);
        convertView.setTag(holder);
        return convertView;
    }

    /**
     * Binds the message at pos into a row made by createConvertView. It returns true on every
     * path, including when the tag is foreign or pos is past the list end; in those cases the row
     * is left only partly bound. isSelectMode shows the checkbox, and mSelectedList decides its
     * checked state.
     */
    public boolean handleAutoReplyView(final View convertView, final int pos, ContactHeadParser helper, boolean isSelectMode, List<YWMessage> mSelectedList) {
        if (!(convertView.getTag() instanceof AutoReplyViewHolder)) {
            WxLog.e(TAG, "convertView.getTag()=" + convertView.getTag());
            return true;
        }

        final AutoReplyViewHolder holder = (AutoReplyViewHolder) convertView.getTag();
        // The time label is hidden up front; only the template branch below can show it again,
        // through showMsgTime.
        holder.time.setVisibility(View.GONE);
        if(isSelectMode){
            holder.mSelectBox.setVisibility(View.VISIBLE);
        }else{
            holder.mSelectBox.setVisibility(View.GONE);
        }

        // The select box carries its position as plain tag, so the shared listener can tell which
        // row was toggled.
        holder.mSelectBox.setOnClickListener(contentClickListener);
        holder.mSelectBox.setTag(pos);

        // The bounds check comes after the select box setup, so an out-of-range pos still gets a
        // configured checkbox but no content.
        if (mMsgList == null || pos >= mMsgList.size() || holder == null) {
            return true;
        }
        final YWMessage message = mMsgList.get(pos);
        // With a null mSelectedList the checked state is left as the recycled row had it.
        if(mSelectedList!=null && mSelectedList.contains(message)){
            holder.mSelectBox.setChecked(true);
        }else if(mSelectedList!=null){
            holder.mSelectBox.setChecked(false);
        }
        BaseTemplateMsg templateMsg = null;
        int tmpid = 0;
        // Non-template messages keep tmpid 0 and a null templateMsg, so neither item rows nor the
        // from label are filled for them.
        if (message instanceof TemplateMessage) {
            templateMsg = ((TemplateMessage) message).getTemplateMsg();
            final TemplateMessage templateMessage = (TemplateMessage) message;
            tmpid = templateMessage.getTmpid();
        }

        holder.contentLayout.setVisibility(View.VISIBLE);
        // The position goes under the pubplat_list_position key; the plain setTag(pos) calls below
        // use the untagged slot and do not overwrite it.
        holder.contentLayout.setTag(R.id.pubplat_list_position, pos);
        //自动回复消息
        if (tmpid == 20013 && templateMsg instanceof CloudAutoReplyTemplateMsg) {

            // The plain tag is set to pos only when a long-click listener exists or in select
            // mode; otherwise it keeps whatever the recycled view last held.
            if (mContentLongClickListener != null) {
                holder.contentLayout.setOnLongClickListener(mContentLongClickListener);
                holder.contentLayout.setTag(pos);
            }

            if (isSelectMode) {
                holder.contentLayout.setTag(pos);
                holder.contentLayout.setOnClickListener(contentClickListener);
            }

            holder.contentLayout.setBackgroundResource(R.drawable.aliwx_weitao_msg_bg);

            CloudAutoReplyTemplateMsg msg = (CloudAutoReplyTemplateMsg) templateMsg;

            List<SubItem> items = msg.getItems();
            if (items == null){
                items = new ArrayList<SubItem>();
            }
            // Rows are recycled, so the item views from the previous binding are removed first.
            // Padding is reset to zero before changeLayoutLeftOrRight may add a 10dp top padding.
            holder.contentLayout.removeAllViews();
            holder.contentLayout.setPadding(0, 0, 0, 0);
            // One TextView per SubItem, full width with 10dp side margins and a 15dp bottom
            // margin; three items give three stacked rows.
            for(int i=0;i<items.size();i++){

                TextView tv = new TextView(mContext);
                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                param.leftMargin = dip2px(mContext, 10.0f);
                param.rightMargin = dip2px(mContext, 10.0f);
                param.bottomMargin = dip2px(mContext, 15.0f);
                //需要代入的参数

                List<String> action = getAllActions(items.get(i).getAction());
                // The flattened action list goes under the template_item_action key, where the
                // non-package click path reads it. The plain tag holds pos for the select-mode
                // listener.
                setTag(tv,action);
                tv.setTag(pos);
                // setItemDetail leaves the view blank when the label renders empty, but the view
                // is still added below.
                setItemDetail(items.get(i), tv,isSelectMode);
                holder.contentLayout.addView(tv, param);
            }
        }

        // Without a helper, the layout, time, from label and checkbox alignment are all skipped.
        if (message instanceof TemplateMessage && helper != null) {
            String selfId = mUserContext.getShortUserId();
            changeLayoutLeftOrRight(helper, holder, (TemplateMessage) message, selfId, pos);

            showMsgTime(pos, holder.time);

            String fromString = null;
            if (templateMsg != null){
                fromString = templateMsg.getFrom();
            }
            if (!TextUtils.isEmpty(fromString)) {
                holder.leftFrom.setText(fromString);
                holder.leftFrom.setVisibility(View.VISIBLE);
            } else {
                holder.leftFrom.setVisibility(View.GONE);
            }

            // Own messages align the checkbox vertically with left_head, others with the content
            // layout. addRule replaces the same two rules on each bind, so recycled params do not
            // build up stale alignment.
            if(TextUtils.equals(selfId, message.getAuthorUserId())) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.mSelectBox.getLayoutParams();
                params.addRule(RelativeLayout.ALIGN_TOP, R.id.left_head);
                params.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.left_head);
                holder.mSelectBox.setLayoutParams(params);
            }else{
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.mSelectBox.getLayoutParams();
                params.addRule(RelativeLayout.ALIGN_TOP, R.id.content_layout);
                params.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.content_layout);
                holder.mSelectBox.setLayoutParams(params);
            }
        }
        // Spacing is set for every bound row, whatever its type, and it reads neighbours from
        // mMsgList at pos.
        handleMsgContentBottomPadding(holder ,pos);

        // This runs last because it depends on the avatar and name visibility that
        // changeLayoutLeftOrRight and mergeMsgHead leave behind. With a name showing, the avatar
        // is pushed down by the head-name margin; otherwise the margin is zeroed.
        if (holder.leftName.getVisibility() == View.VISIBLE && holder.leftHead.getVisibility() == View.VISIBLE) {
            RelativeLayout.LayoutParams myLayoutParams = (RelativeLayout.LayoutParams) holder.leftHead.getLayoutParams();
            int topMargin = mContext.getResources().getDimensionPixelSize(R.dimen.aliwx_topMargin_between_head_and_name);
            myLayoutParams.topMargin = topMargin;
        } else if (holder.leftHead.getVisibility() == View.VISIBLE) {
            RelativeLayout.LayoutParams myLayoutParams = (RelativeLayout.LayoutParams) holder.leftHead.getLayoutParams();
            myLayoutParams.topMargin = 0;
        }
        return true;
    }

    /**
     * Only a case-insensitive "side" layout shows avatars. Own messages show the right avatar and
     * send state, and others show the left avatar and name. Any other layout hides both avatars
     * and uses the flat background with a 10dp top padding. Finally the presenter's aspect
     * fragment may override the bubble background.
     */
    private void changeLayoutLeftOrRight(ContactHeadParser helper, final AutoReplyViewHolder holder, TemplateMessage templateMessage, String selfId, int pos) {
        boolean needShowHead = false;
        String layout = templateMessage.getLayout();
        if (!TextUtils.isEmpty(layout) && layout.equalsIgnoreCase("side")) {
            needShowHead = true;
        } else {
            needShowHead = false;
        }
        // Both send indicators are reset because the row may be recycled from a message in another
        // state.
        holder.sendStatus.setVisibility(View.GONE);
        holder.sendStateProgress.setVisibility(View.GONE);
        // 更改需要发送的消息(自己发送的消息)的气泡所在位置
        if (TextUtils.equals(selfId, templateMessage.getAuthorUserId())) {
            holder.leftName.setVisibility(View.GONE);
            holder.senderInfoViewHolder.senderInfoLayout.setVisibility(View.GONE);
            if (needShowHead) {
                // A global switch picks the avatar loader. One path resolves the icon through the
                // helper with a callback; the other sets a URL directly, with the default head
                // resource as placeholder and as error image.
                if (ImageSwitcher.useWxHeadImageLoader) {
                    helper.parse(templateMessage.getAuthorUserId(), templateMessage.getAuthorAppkey(), true, new ContactHeadParser.ContactHeadParserCallback() {
                        @Override
                        public void onSuccess(String iconPath, boolean isOnlie) {
                            IMImageViewConfig config = new IMImageViewConfig(iconPath);
                            GrayRoundRectFeature.safeSetGayAndRoundFeature(holder.rightHead, !isOnlie, helper.isNeedRoundRectHead(), helper.getRoundRectRadius());
                            holder.rightHead.setImageUrl(config);
                        }

                        @Override
                        public void onError(Bitmap defaultBitmap) {
                            holder.rightHead.setImageBitmap(defaultBitmap);
                        }
                    });
                } else {
                    holder.rightHead.setDefaultImageResId(IMBitmapCache.getInstance(2).getDefaultHeadImageResId());
                    holder.rightHead.setIMErrorImageResId(IMBitmapCache.getInstance(2).getDefaultHeadImageResId());
                    holder.rightHead.setImageUrl(getAvatar(templateMessage.getAuthorUserId(), templateMessage.getAuthorAppkey()), false, helper.isNeedRoundRectHead(),
                            helper.getRoundRectRadius());
                }

                holder.rightHead.setVisibility(View.VISIBLE);
                // These keyed tags give the head click listener the author id, appkey and message
                // of the row.
                holder.rightHead.setTag(R.id.head, templateMessage.getAuthorUserId());
                holder.rightHead.setTag(R.id.display_name, templateMessage.getAuthorAppkey());
                holder.rightHead.setTag(R.id.chat_main_frame_layout, templateMessage);
                // INVISIBLE keeps the left avatar's width, so the bubble, laid out RIGHT_OF
                // left_head, stays clear of the left edge.
                holder.leftHead.setVisibility(View.INVISIBLE);
                holder.contentLayout.setBackgroundResource(R.drawable.aliwx_comment_l);
                // In the init state the resend view is shown and tagged with the message, so the
                // resend listener knows what to send again; in the sending state the progress view
                // is shown instead.
                if (templateMessage.getHasSend() == YWMessageType.SendState.init) {
                    holder.sendStatus.setVisibility(View.VISIBLE);
                    holder.sendStatus.setTag(templateMessage);
                } else if (templateMessage.getHasSend() == YWMessageType.SendState.sending) {
                    holder.sendStateProgress.setVisibility(View.VISIBLE);
                }
            } else {
                holder.rightHead.setVisibility(View.GONE);
                holder.leftHead.setVisibility(View.GONE);
                holder.contentLayout.setBackgroundResource(R.drawable.aliwx_weitao_msg_bg);
                holder.contentLayout.setPadding(0, dip2px(mContext, 10), 0, 0);
            }

            // Own messages get these rules whether or not avatars are shown, keeping the bubble
            // between the two avatar slots.
            RelativeLayout.LayoutParams pLp = (RelativeLayout.LayoutParams) holder.contentLayout.getLayoutParams();
            pLp.addRule(RelativeLayout.RIGHT_OF, R.id.left_head);
            pLp.addRule(RelativeLayout.LEFT_OF, R.id.right_head);

            if (templateMessage.getHasSend() == YWMessageType.SendState.init) {
                holder.sendStatus.setVisibility(View.VISIBLE);
            } else if (templateMessage.getHasSend() == YWMessageType.SendState.sending) {
                holder.sendStateProgress.setVisibility(View.VISIBLE);
            }
        } else {// 对方发的消息
            if (needShowHead) {
                // The parent's setLeftName fills the name label and sender info for the other
                // party.
                setLeftName(holder.leftName, templateMessage, holder.senderInfoViewHolder);
                holder.leftHead.setTag(R.id.head, templateMessage.getAuthorUserId());
                holder.leftHead.setTag(R.id.display_name, templateMessage.getAuthorAppkey());
                holder.leftHead.setTag(R.id.chat_main_frame_layout, templateMessage);
                if (ImageSwitcher.useWxHeadImageLoader) {
                    helper.parse(templateMessage.getAuthorUserId(), templateMessage.getAuthorAppkey(), true, new ContactHeadParser.ContactHeadParserCallback() {
                        @Override
                        public void onSuccess(String iconPath, boolean isOnlie) {
                            IMImageViewConfig config = new IMImageViewConfig(iconPath);
                            GrayRoundRectFeature.safeSetGayAndRoundFeature(holder.leftHead, !isOnlie, helper.isNeedRoundRectHead(), helper.getRoundRectRadius());
                            holder.leftHead.setImageUrl(config);
                        }

                        @Override
                        public void onError(Bitmap defaultBitmap) {
                            holder.leftHead.setImageBitmap(defaultBitmap);
                        }
                    });
                } else {
                    holder.leftHead.setDefaultImageResId(IMBitmapCache.getInstance(2).getDefaultHeadImageResId());
                    holder.leftHead.setIMErrorImageResId(IMBitmapCache.getInstance(2).getDefaultHeadImageResId());
                    holder.leftHead.setImageUrl(getAvatar(templateMessage.getAuthorUserId(), templateMessage.getAuthorAppkey()), false, helper.isNeedRoundRectHead(),
                            helper.getRoundRectRadius());
                }

                holder.leftHead.setVisibility(View.VISIBLE);
                holder.rightHead.setVisibility(View.INVISIBLE);
                holder.contentLayout.setBackgroundResource(R.drawable.aliwx_comment_l);
                RelativeLayout.LayoutParams pLp = (RelativeLayout.LayoutParams) holder.contentLayout.getLayoutParams();
                pLp.addRule(RelativeLayout.RIGHT_OF, R.id.left_head);
                pLp.addRule(RelativeLayout.LEFT_OF, R.id.right_head);
            } else {
                // Without the side layout, the name, avatar and sender info are all hidden for the
                // other party.
                holder.leftName.setVisibility(View.GONE);
                holder.leftHead.setVisibility(View.GONE);
                holder.senderInfoViewHolder.senderInfoLayout.setVisibility(View.GONE);
                holder.contentLayout.setBackgroundResource(R.drawable.aliwx_weitao_msg_bg);
                holder.contentLayout.setPadding(0, dip2px(mContext, 10), 0, 0);
                holder.rightHead.setVisibility(View.GONE);
            }
        }
        // The override applies only to side layouts. A resId of 0 or below -2 keeps
        // aliwx_comment_l, -1 makes the bubble transparent, and any other value is used as a
        // drawable resource. For example, -5 keeps the default and -1 clears it.
        if (needShowHead){
            boolean isSelf = TextUtils.equals(selfId, templateMessage.getAuthorUserId());
            int resId =mPresenter.getmAspectChattingFragment().getMsgBackgroundResId(mPresenter.getConversation(), templateMessage ,isSelf);
            if (resId == 0 || resId <= -2) {// 没有做任何自定义
                if (isSelf) { // 自己
                    holder.contentLayout.setBackgroundResource(R.drawable.aliwx_comment_l);
                } else {
                    holder.contentLayout.setBackgroundResource(R.drawable.aliwx_comment_l);
                }
            } else {
                if (resId == -1){
                    holder.contentLayout.setBackgroundColor(0x00000000);
                }else{
                    holder.contentLayout.setBackgroundResource(resId);
                }
            }
        }
    }


    /**
     * The label is turned into smiley spans sized by the smiley column width; if that gives empty
     * text, the view gets no text, colour or listener. Items with at least one action get blue
     * text and a click handler; items without get black text.
     */
    public void setItemDetail(final SubItem mSubItem, final TextView tv , final boolean isSelectMode) {
        if (mSubItem == null || tv == null){
            return;
        }
        int width = (int) mContext.getResources().getDimension(R.dimen.aliwx_smily_column_width);
        CharSequence cq = IMSmilyCache.getInstance().getSmilySpan(mContext, mSubItem.getLabel(), width, true);
        if (!TextUtils.isEmpty(cq)) {
            SpannableStringBuilder ssb = new SpannableStringBuilder(cq);
            tv.setTextSize(15);
            if (mSubItem.getAction() != null && mSubItem.getAction().length > 0) {
                tv.setTextColor(Color.parseColor("#0F93FF"));
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // In select mode a tap toggles selection through the shared listener and
                        // skips the action. Otherwise the tap goes ahead only when IMClickManager
                        // reports the view id as clickable.
                        if(isSelectMode && contentClickListener!=null){
                            contentClickListener.onClick(v);
                            return;
                        }else if (!IMClickManager.getInstance().isClickable1s(tv.getId())) {
                            return;
                        }

                        // A single action starting with the p2sconversation package prefix is
                        // turned into an auto-reply response message on a pool thread. Every other
                        // case goes to ActionUtils below.
                        if (mSubItem.getAction().length == 1 &&
                                !TextUtils.isEmpty(mSubItem.getAction()[0]) &&
                                mSubItem.getAction()[0].startsWith("wangwang://p2sconversation/package")) {

                            WXThreadPoolMgr.getInstance().doAsyncRun(new Runnable() {
                                @Override
                                public void run() {
                                    WxLog.d(TAG, "run: 开始处理点击事件");
                                    String url = mSubItem.getAction()[0];
                                    Uri uri = Uri.parse(url);
                                    if (uri != null) {
                                        JSONObject jo = new JSONObject();
                                        String serviceType = null;
                                        String toId = null;
                                        // The prefix starts with a slash after the scheme, so the
                                        // URI is hierarchical and getQueryParameterNames does not
                                        // throw. serviceType and toId are matched
                                        // case-insensitively; each other name goes into jo with
                                        // the first value getQueryParameter finds. For
                                        // "?serviceType=a&toId=b&k=v" this gives serviceType a,
                                        // toId b and jo {"k":"v"}.
                                        Set<String> parameterNames = getQueryParameterNames(uri);
                                        if (!parameterNames.isEmpty()) {
                                            for (String key : parameterNames) {
                                                if (key.equalsIgnoreCase("serviceType")) {
                                                    serviceType = uri.getQueryParameter(key);
                                                } else if (key.equalsIgnoreCase("toId")) {
                                                    toId = uri.getQueryParameter(key);
                                                } else {
                                                    String value = uri.getQueryParameter(key);
                                                    try {
                                                        // A key that cannot be put is logged and skipped,
                                                        // and the remaining parameters are still added.
                                                        jo.put(key, value);
                                                    } catch (JSONException e) {
                                                        WxLog.e("WxException", e.getMessage(), e);
                                                    }
                                                }
                                            }
                                        }
                                        // serviceType or toId stays null when the URL lacks it;
                                        // the sender id is the long user id converted by
                                        // AccountUtils.
                                        final YWMessage message = YWMessageChannel.createAutoReplyRsp(serviceType,
                                                jo,
                                                AccountUtils.hupanIdToTbId(mUserContext.getLongUserId()),
                                                toId);
                                        // The message is built on the pool thread, but sending is
                                        // handed to mHandler.
                                        mHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                mPresenter.sendMsg(message);
                                            }
                                        });
                                    }
                                }
                            });
                        } else {
                            // The list was stored by setTag while the row was being bound.
                            // Activities returned as intents are started through
                            // TemplateMsgCallback.
                            Object action = tv.getTag(R.id.template_item_action);
                            if (action != null && (action instanceof List)) {
                                List<String> actionList;
                                actionList = (List<String>) action;
                                ActionUtils.callActions(mContext, actionList, mUserContext.getIMCore().getWxAccount().getWXContext(), new TemplateMsgCallback());
                            }
                        }

                    }
                });
            } else {
                tv.setTextColor(Color.BLACK);
            }
            tv.setText(ssb);
            tv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reuses convertView only when it carries this manager's holder. It returns null for an
     * out-of-range pos, so callers must handle a missing row. It always binds outside select mode
     * with a null selection list, so the checkbox is hidden and its checked state is untouched.
     */
    public View getView(int pos, View convertView, ViewGroup parent ,ContactHeadParser helper) {
        if (convertView == null || !(convertView.getTag() instanceof AutoReplyViewHolder)) {
            convertView = createConvertView();
        }
        AutoReplyViewHolder holder = (AutoReplyViewHolder) convertView.getTag();
        if (holder == null || mMsgList == null || pos < 0 || pos >= mMsgList.size()) {
            return null;
        }
        handleAutoReplyView(convertView, pos, helper ,false,null);
        return convertView;
    }

    /**
     * Caches the row's child views; instances are created only in createConvertView and read back
     * from the root view's tag.
     */
    class AutoReplyViewHolder {
        public View msgItemRootLayout;
        protected TextView time;
        protected WXNetworkImageView leftHead, rightHead;
        protected LinearLayout contentLayout;
        protected TextView leftName;
        public CheckBox mSelectBox;
        public View sendStatus;
        public View sendStateProgress;
        public SenderInfoViewHolder senderInfoViewHolder = new SenderInfoViewHolder();

        /**
         * Shows the template's from text, and is hidden when that text is empty.
         */
        private TextView leftFrom;
    }

    /**
     * Built when the manager is constructed, so it posts to the looper of the constructing thread;
     * the item click path uses it to move mPresenter.sendMsg off the pool thread.
     */
    private Handler mHandler = new Handler();


    /**
     * Wraps the list as {"action":[...]}; ["a","b"] gives {"action":["a","b"]}. On JSONException
     * the trace is printed and whatever was built so far is returned.
     */
    private String getActionParam(List<String> actionList) {
        JSONObject result = new JSONObject();
        JSONArray actions = new JSONArray();
        try {
            for (int i = 0; i < actionList.size(); i++) {
                actions.put(i, actionList.get(i));
            }
            result.put("action", actions);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result.toString();
    }

    /**
     * Flattens the arrays in order, skipping null arrays and null or empty strings;
     * {"x","",null,"y"} gives [x, y]. A single null array passed as the only argument yields an
     * empty list.
     */
    private List<String> getAllActions(String[]... actions) {
        List<String> result = new ArrayList<String>();
        if (actions != null) {
            for (String[] action : actions) {
                if (action != null && action.length > 0) {
                    for (String act : action) {
                        if (!TextUtils.isEmpty(act)) {
                            result.add(act);

                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * Stores the list under the template_item_action key, leaving the plain tag free for the
     * position.
     */
    private void setTag(View v, List<String> value) {
        v.setTag(R.id.template_item_action, value);
    }

    /**
     * Splits the encoded query on '&'. Each name runs up to the first '=' inside its segment and
     * is then decoded. A LinkedHashSet keeps first-seen order and drops repeats, so "a=1&b&a=2"
     * gives {a, b}. A null query gives an empty set, the result cannot be modified, and opaque
     * URIs throw.
     */
    private Set<String> getQueryParameterNames(Uri uri) {
        if (uri.isOpaque()) {
            throw new UnsupportedOperationException("This isn't a hierarchical URI.");
        } else {
            String query = uri.getEncodedQuery();
            Set<String> result;
            if (query == null) {
                result = Collections.emptySet();
            } else {
                // 按出现顺序收集所有参数名（含空名）
                Set<String> names = new LinkedHashSet<String>();
                int start = 0;
                do {
                    // A missing '&' means the segment runs to the end of the query.
                    int next = query.indexOf('&', start);
                    if (next == -1) {
                        next = query.length();
                    }
                    int end = query.indexOf('=', start);
                    // An '=' past the next '&' belongs to a later segment, so the name stops at
                    // the '&'. In "flag&k=v", next is 4 and end is 6, so the name is "flag".
                    if (end > next || end == -1) {
                        end = next;
                    }
                    String name = query.substring(start, end);
                    names.add(Uri.decode(name));
                    // With a trailing '&', start reaches the query length and the loop ends, so no
                    // empty name is added; an empty segment such as "a&&b" does add "".
                    start = next + 1;
                } while (start < query.length());

                result = Collections.unmodifiableSet(names);
            }

            return result;
        }
    }

    /**
     * Of the three callbacks, only onSuccessResultIntent acts: it starts the intent from mContext
     * and prints and swallows ActivityNotFoundException.
     */
    private class TemplateMsgCallback implements IActionCallback {

        @Override
        public void onSuccess(Map<String, Object> result) {

        }

        @Override
        public void onSuccessResultIntent(int requestCode, Intent intent) {
            try {
                mContext.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }

        @Override
        public void onError(int errorCode, String info) {

        }
    }

    /**
     * 处理消息底部边距
     *
     * @param itemHolder
     * @param position
     */
    private void handleMsgContentBottomPadding(AutoReplyViewHolder itemHolder, int position) {
        // Subtypes -1, -3 and 65360 count as system messages here. If either the current or the
        // next message is one, the row gets the system margin; otherwise it gets the normal bottom
        // padding. The last row is padded only through mergeMsgHead.
        YWMessage curMessage = mMsgList.get(position);
        YWMessage nextMessage = null;
        YWMessage lastMessage = null;
        // The global merge-head switch is read on every bind; the checks below can only turn it
        // off.
        boolean mergeHead = YWAPI.getYWSDKGlobalConfig().enableMergeMsgHead();
        boolean needSetMergeHeadPadding = true; //是否需要设置合并消息头的边距
        int paddingBottomIncludeSysInfo = getResources().getDimensionPixelSize(R.dimen.aliwx_chat_sys_msg_v_margin);
        int paddingBottom = getResources().getDimensionPixelSize(R.dimen.aliwx_chatting_padding_bottom);
        int paddingLeft = getResources().getDimensionPixelSize(R.dimen.aliwx_chatting_padding_left);
        int paddingRight = getResources().getDimensionPixelSize(R.dimen.aliwx_chatting_padding_right);
        if (position < mMsgList.size() - 1) {
            nextMessage = mMsgList.get(position + 1);
        }
        boolean nextSys = false;
        boolean curSys = false;

        if (nextMessage != null) {
            if (nextMessage.getSubType() == -1
                    || nextMessage.getSubType() == -3
                    || nextMessage.getSubType() == 65360) {
                // 下一条消息是系统消息
                nextSys = true;
                needSetMergeHeadPadding = false; //下一条消息是系统消息，则不设置合并消息头的边距
            }

            if (curMessage.getSubType() == -1
                    || curMessage.getSubType() == -3
                    || curMessage.getSubType() == 65360) {
                curSys = true;
                mergeHead = false; //如果当前的消息是系统消息则 则不需要处理合并消息头
            }

            if (!nextSys && !curSys) {
                // 当前消息与下一条消息都不是系统消息
                itemHolder.msgItemRootLayout.setPadding(paddingLeft, 0, paddingRight, paddingBottom);
            } else {
                itemHolder.msgItemRootLayout.setPadding(paddingLeft, 0, paddingRight, paddingBottomIncludeSysInfo);
            }

        }
        // Center and fullscreen template layouts never take part in avatar merging.
        if (curMessage instanceof TemplateMessage) {
            if (TextUtils.equals("center", ((TemplateMessage) curMessage).getLayout())){
                //模板消息显示在中间时 不需要处理合并消息头
                mergeHead = false;
            } else if (TextUtils.equals("fullscreen", ((TemplateMessage) curMessage).getLayout())) {
                mergeHead = false; //全屏模板消息 不需要处理合并消息头
            }
        }
        //是否显示合并消息头
        if (mergeHead) {
            // At position 0, mergeMsgHead runs with a null lastMessage, so only its padding part
            // applies.
            if (position > 0) {
                lastMessage = mMsgList.get(position - 1);
            }
            if (lastMessage != null || position <= 0) {
                mergeMsgHead(itemHolder, lastMessage, nextMessage, curMessage, needSetMergeHeadPadding);
            }
        }
    }

    /**
     * 处理是否合并消息头
     *
     * @param itemHolder
     * @param lastMessage
     * @param nextMessage
     * @param curMessage
     */
    private void mergeMsgHead(AutoReplyViewHolder itemHolder, YWMessage lastMessage, YWMessage nextMessage, YWMessage curMessage, boolean needSetMergeHeadPadding) {
        // Casts neighbours to Message, so every mMsgList entry must be a Message. The bottom
        // padding shrinks to dimen_8 when the next message shows no time, has the same author, and
        // the caller allows it. The avatar is hidden when this message shows no time and follows a
        // non-system message by the same author.
        int paddingBottom = getResources().getDimensionPixelSize(R.dimen.aliwx_chatting_padding_bottom);
        int paddingLeft = getResources().getDimensionPixelSize(R.dimen.aliwx_chatting_padding_left);
        int paddingRight = getResources().getDimensionPixelSize(R.dimen.aliwx_chatting_padding_right);
        int mergeHeadMsgBottomPadding = getResources().getDimensionPixelSize(R.dimen.dimen_8);

        //如果没下一条消息
        if (nextMessage == null) {
            itemHolder.msgItemRootLayout.setPadding(paddingLeft, 0, paddingRight, paddingBottom);
        } else {
            //下一条消息不为空
            //判断下一条消息有没有显示时间
            String timeVisibleOfNext = ((Message) nextMessage).getMessageTimeVisable();
            if (TextUtils.isEmpty(timeVisibleOfNext)
                    && nextMessage.getAuthorId().equals(curMessage.getAuthorId())
                    && needSetMergeHeadPadding) {
                //如果下一条消息头像隐藏（没有时间）并且是同一个人的消息
                //如果下一条消息除了时间和当前消息也没有别的头像 需单独设置padding 否则还是设置原来的paddingbottom
                itemHolder.msgItemRootLayout.setPadding(paddingLeft, 0, paddingRight, mergeHeadMsgBottomPadding);
            } else{
                itemHolder.msgItemRootLayout.setPadding(paddingLeft, 0, paddingRight, paddingBottom);
            }
        }

        if (lastMessage != null && lastMessage.getSubType() != -1
                && lastMessage.getSubType() != -3
                && lastMessage.getSubType() != 65360) {

            // Compares against the long user id by author id, while the layout code compares short
            // ids through getAuthorUserId.
            boolean isToSelf = curMessage.getAuthorId().equals(mUserContext.getLongUserId());
            //判断发送人的头像是否存在
            if (isToSelf) {
                //是自己
                int mRightHeadVisibility = itemHolder.rightHead.getVisibility();
                //判断当前消息有没有显示时间
                String timeVisibleOfCur = ((Message) curMessage).getMessageTimeVisable();
                if (TextUtils.isEmpty(timeVisibleOfCur)
                        && lastMessage.getAuthorId().equals(curMessage.getAuthorId())) {
                    //如果当前消息没显示时间
                    //并且上一条消息和当前消息是同一个发送人
                    //则隐藏头像
                    itemHolder.rightHead.setVisibility(View.INVISIBLE);
                } else {
                    itemHolder.rightHead.setVisibility(mRightHeadVisibility);
                }
            } else {
                //不是自己发送的消息
                int mLeftNameVisibility = itemHolder.leftName.getVisibility(); //群名（名片）
                int mLeftHeadVisibility = itemHolder.leftHead.getVisibility();//群头像
                //判断当前消息有没有显示时间
                String timeVisibleOfCur = ((Message) curMessage).getMessageTimeVisable();
                if (TextUtils.isEmpty(timeVisibleOfCur)
                        && lastMessage.getAuthorId().equals(curMessage.getAuthorId())) {
                    // The name is removed but the avatar is made INVISIBLE, so the bubble keeps
                    // the same indent as the earlier messages from that sender.
                    itemHolder.leftName.setVisibility(View.GONE);
                    itemHolder.leftHead.setVisibility(View.INVISIBLE);
                } else {
                    itemHolder.leftName.setVisibility(mLeftNameVisibility);
                    itemHolder.leftHead.setVisibility(mLeftHeadVisibility);
                }
            }
        }
    }
}
