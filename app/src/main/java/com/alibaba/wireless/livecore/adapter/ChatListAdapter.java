/*
 * Shows live-room chat lines in a RecyclerView. Messages enter through addItem/addItems, where
 * only TXT messages are kept. The list is capped at MAX_SIZE by dropping the oldest, and the
 * refresh is posted through Handler_. MsgItemViewHolder.bindData builds each row as spanned text:
 * optional tag icons taken from the message's renders map, then the nick (masked unless isAnchor)
 * with the content, and for some contents a tappable action icon. Tag images load asynchronously
 * and trigger a full refresh when they arrive. Long presses go to the ChatItemLongClick set
 * through setLongClick.
 */
package com.alibaba.wireless.livecore.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Annotation;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.home.dinamic.breathview.TitleTagBean;
import com.alibaba.wireless.livecore.common.UTCoreTypes;
import com.alibaba.wireless.livecore.component.v2.TopComponentV2;
import com.alibaba.wireless.livecore.core.LiveDataManager;
import com.alibaba.wireless.livecore.event.InteractiveEvent;
import com.alibaba.wireless.livecore.event.LiveEventCenter;
import com.alibaba.wireless.livecore.mtop.realtimereport.RealTimeReportHelper;
import com.alibaba.wireless.livecore.util.AndroidUtils;
import com.alibaba.wireless.livecore.util.StringUtil;
import com.alibaba.wireless.livecore.util.TagDrawableHelper;
import com.alibaba.wireless.privatedomain.moments.widget.expandtext.ChatImageSpan;
import com.alibaba.wireless.livecore.view.TagSpan;
import com.alibaba.wireless.livecore.view.roundbg.RoundedBgTextView;
import com.alibaba.wireless.livecore.view.roundbg.VerticalAlignTextSpan;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.Handler_;
import com.taobao.taolive.sdk.model.message.ChatMessage;

import java.util.ArrayList;
import java.util.HashMap;

public class ChatListAdapter extends RecyclerView.Adapter<ChatListAdapter.MsgItemViewHolder> {

    /**
     * Once exceeded, entries are removed from index 0, the oldest message.
     */
    private static final int MAX_SIZE = 200;
    /**
     * Public so other classes can match or build this text. A message containing it gets the chat
     * action icon and the chat click handler.
     */
    public static final String TO_CHAT_INPUT_TEXT = "在洽谈中";

    private Context mContext;
    private ArrayList<ChatMessage> mMessageList;
    private ChatItemLongClick longClick;
    /**
     * When true, nicks are shown unmasked and no action icons or click handlers are added.
     */
    private boolean isAnchor = false;

    protected ImageService imageService;

    public ChatListAdapter(Context context) {
        mContext = context;

        mMessageList = new ArrayList<ChatMessage>();
        this.imageService = (ImageService) ServiceManager.get(ImageService.class);
    }

    public class MsgItemViewHolder extends RecyclerView.ViewHolder {
        public RoundedBgTextView mContent;

        public MsgItemViewHolder(View itemView) {
            super(itemView);
            mContent = itemView.findViewById(R.id.tv_taolive_chat_item_content);
        }

        /**
         * Only TXT messages render anything. Other types fall to default and leave the recycled
         * view as it was.
         */
        public void bindData(ChatMessage msgItem) {
            if (msgItem == null) {
                return;
            }
            switch (msgItem.mType) {
                case TXT:
                    // The row is built with append(), so the previous binding's text must be
                    // cleared first or it would stack.
                    mContent.setText(null);
                    itemView.setOnClickListener(null);
                    mContent.setTextColor(Color.parseColor("#FFFFFF"));
                    mContent.setBackgroundResource(R.drawable.live_chat_item_bg);
                    // Messages with no nick and no nick colour are shown as plain normal-weight
                    // text with up to 99 lines.
                    if (TextUtils.isEmpty(msgItem.mUserNick) && msgItem.mNickColor == 0) {
                        mContent.setMaxLines(99);
                        mContent.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                        mContent.setText(msgItem.mContent);
                    } else {
                        mContent.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                        // Icons are appended in a fixed order: fans level, identity, IP location,
                        // buyer level. When AndroidUtils.isCyb() is true, all of these except the
                        // IP location are skipped.
                        SpannableString fansLevelSpan = getFansLevelIcon(msgItem.renders);
                        if(null != fansLevelSpan && !AndroidUtils.isCyb()) {
                            mContent.append(fansLevelSpan);
                            mContent.append(" ");
                        }

                        SpannableString commentIdentitySpan = getCommentIdentityIcon(msgItem.renders);
                        if(null != commentIdentitySpan && !AndroidUtils.isCyb()) {
                            mContent.append(commentIdentitySpan);
                            mContent.append(" ");
                        }

                        SpannableString ipLocationSpan = getIpLocation(msgItem.renders);
                        if(null != ipLocationSpan) {
                            mContent.append(ipLocationSpan);
                            mContent.append(" ");
                        }

                        SpannableString buyerLevelSpan = getBuyerLevelIcon(msgItem.renders);
                        if (buyerLevelSpan != null && !AndroidUtils.isCyb()) {
                            mContent.append(buyerLevelSpan);
                            mContent.append(" ");
                        }

                        // Example: nick "abc" gives hideName "abc: " when isAnchor is true, or
                        // StringUtil.hideNick("abc") followed by ": " otherwise. The colour span
                        // below covers exactly those hideName.length() characters.
                        String hideName = isAnchor ? (msgItem.mUserNick + ": ") : (StringUtil.hideNick(msgItem.mUserNick) + ": ");
                        String msg = hideName + msgItem.mContent;
                        SpannableString span = new SpannableString(msg);
                        if (msgItem.mNickColor != 0) {
                            // mNickColor is used as a colour resource id, which is resolved
                            // through getResources().getColor().
                            ForegroundColorSpan foregroundColorSpan1 = new ForegroundColorSpan(mContext.getResources().getColor(msgItem.mNickColor));
                            span.setSpan(foregroundColorSpan1, 0, hideName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        mContent.append(span);
                        // Action icons are added only for non-empty content, for a viewer who is
                        // not the anchor, and for messages not sent by the logged-in user (nick
                        // compared with LoginStorage).
                        if (!TextUtils.isEmpty(msgItem.mContent) && !isAnchor
                                && msgItem.mUserNick != null
                                && !msgItem.mUserNick.equals(LoginStorage.getInstance().getNick())) {
                            if (msgItem.mContent.contains(TO_CHAT_INPUT_TEXT)) {
                                mContent.append(" ");
                                mContent.append(getActionIcon(R.drawable.chat_to_ww_icon));
                                // The click listener is set only on this path. Any listener from
                                // an earlier binding is cleared at the start of the bind.
                                itemView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Intent intent = new Intent();
                                        intent.putExtra("referrer", "Offerdetail");
                                        // Opens the chat page for the streamer, passing
                                        // LiveDataManager's streamer login id and user id as query
                                        // parameters.
                                        Navn.from().to(Uri.parse("http://im.mobile.example/chat?siteid=cnalichn&&clientID=" + LiveDataManager.getInstance().getStreamerLoginId() + "&referrer=AMLive&sellerId=" + LiveDataManager.getInstance().getStreamerUserId()), intent);

                                        // After navigating, the same args map is sent to the UT
                                        // click log and to RealTimeReportHelper.reportToWW.
                                        HashMap<String, String> arg0 = new HashMap<>();
                                        arg0.put("action", "enquiry_click");
                                        arg0.putAll(UTCoreTypes.getUtArgs());
                                        UTLog.pageButtonClickExt("live_room_click_enquirybtn", arg0);
                                        RealTimeReportHelper.reportToWW(arg0);
                                    }
                                });
                                mContent.setPadding(DisplayUtil.dipToPixel(6), DisplayUtil.dipToPixel(3), DisplayUtil.dipToPixel(6), DisplayUtil.dipToPixel(3));
                            } else if (msgItem.mContent.contains("关注了商家") && !TopComponentV2.hasFollow) {
                                mContent.append(" ");
                                mContent.append(getActionIcon(R.drawable.chat_to_follow_icon));
                                itemView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // Posts an InteractiveEvent with code 5040 and no payload
                                        // to the LiveEventCenter default instance.
                                        LiveEventCenter.getDefault().post(new InteractiveEvent<String>(5040, null));
                                    }
                                });
                            }
                        }

                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public int getItemCount() {
        return null != mMessageList ? mMessageList.size() : 0;
    }

    public void setAnchor(boolean isAnchor) {
        this.isAnchor = isAnchor;
    }

    public void setLongClick(ChatItemLongClick longClick) {
        this.longClick = longClick;
    }

    /**
     * Gate shared by both add paths: null and non-TXT messages never enter the list.
     */
    private boolean isValid(ChatMessage chatMessage) {
        return chatMessage != null && chatMessage.mType == ChatMessage.MessageType.TXT;
    }

    /**
     * Unlike the add paths, this notifies immediately on the calling thread.
     */
    public void clear() {
        if (mMessageList != null) {
            mMessageList.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Filters the batch first and changes nothing if none pass. Example: 195 stored plus 10 valid
     * gives 205, and the loop then drops the 5 oldest.
     */
    public void addItems(ArrayList<ChatMessage> msgArray) {
        if (msgArray == null || msgArray.size() <= 0) return;
        ArrayList<ChatMessage> chatMessageArray = new ArrayList<ChatMessage>();
        for (ChatMessage msg : msgArray) {
            if (isValid(msg))
                chatMessageArray.add(msg);
        }
        if (chatMessageArray.size() > 0) {
            mMessageList.addAll(chatMessageArray);
            if (mMessageList.size() > MAX_SIZE) {
                while (mMessageList.size() > MAX_SIZE) {
                    mMessageList.remove(0);
                }
            }

            // The list changes right away, but the redraw runs later through Handler_.
            Handler_.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Adding one item can exceed MAX_SIZE by at most one, so a single removal restores the cap.
     */
    public void addItem(ChatMessage msgItem) {
        if (msgItem == null || mMessageList == null) return;
        if (!isValid(msgItem)) return;
        mMessageList.add(msgItem);
        if (mMessageList.size() > MAX_SIZE) {
            mMessageList.remove(0);
        }
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Returns null for any out-of-range position instead of throwing.
     */
    public ChatMessage getItem(int position) {
        if (mMessageList == null || mMessageList.size() <= 0 || position < 0 || position >= mMessageList.size())
            return null;
        return mMessageList.get(position);
    }

    /**
     * Drops the oldest message and notifies the removal directly, not through Handler_.
     */
    public void removeItem() {
        if (mMessageList == null || mMessageList.size() <= 0) return;
        mMessageList.remove(0);
        notifyItemRemoved(0);
    }

    /**
     * indexOf matches by equals(), so only the first equal message is removed.
     */
    public void removeItem(ChatMessage msgItem) {
        if (mMessageList == null) return;
        int index = mMessageList.indexOf(msgItem);
        if (index < 0) return;
        mMessageList.remove(index);
        notifyItemRemoved(index);
    }

    @Override
    public void onBindViewHolder(final MsgItemViewHolder holder, int position) {
        final ChatMessage msg = mMessageList.get(position);
        holder.bindData(msg);
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (longClick != null) {
                    longClick.onLongClick(msg);
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public MsgItemViewHolder onCreateViewHolder(ViewGroup arg0, int arg1) {
        View item = LayoutInflater.from(mContext).inflate(
                R.layout.live_msg_item, arg0, false);
        return new MsgItemViewHolder(item);
    }

    /**
     * "[tag]" is 5 characters and the image span covers 0..5, so the drawable, sized 51x14 dp,
     * replaces the whole placeholder.
     */
    private SpannableString getActionIcon(int drawableRes) {
        Drawable drawable = mContext.getResources().getDrawable(drawableRes);


        String emotion = "[tag]";
        SpannableString spanContent = new SpannableString(emotion);
        drawable.setBounds(0, 0, DisplayUtil.dipToPixel(51), DisplayUtil.dipToPixel(14));
        ChatImageSpan span = new ChatImageSpan(drawable);
        spanContent.setSpan(span, 0,5, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spanContent;
    }

    /**
     * Requires a non-empty "level" and isFans equal to "true". The fetch listener redraws the
     * whole list once the image arrives, so a later bind can show it.
     */
    private SpannableString getFansLevelIcon(HashMap<String, String> data) {
        SpannableString spanContent = null;
        if (data == null || data.isEmpty() || TextUtils.isEmpty(data.get("level")) || !"true".equals(data.get("isFans"))) {
            return spanContent;
        }

        final String content = data.get("level");
        TitleTagBean titleTagBean = TagDrawableHelper.getTagDrawable(mContext, data.get("level_url"), new TagDrawableHelper.UIDataListener() {
            @Override
            public void onUIDataArrive() {
                notifyDataSetChanged();
            }
        });
        // A loaded image replaces the 11-character "[fanslevel]" placeholder, sized 34x14 dp.
        if (titleTagBean != null && titleTagBean.drawable != null) {
            spanContent = new SpannableString("[fanslevel]");
            titleTagBean.drawable.setBounds(0, 0, DisplayUtil.dipToPixel(34), DisplayUtil.dipToPixel(14));
            ChatImageSpan span = new ChatImageSpan(titleTagBean.drawable);
            spanContent.setSpan(span, 0, 11, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        } else if (TextUtils.isEmpty(data.get("level_url"))) {
            spanContent = new SpannableString(" " + content + " ");
            TagSpan fansLevelSpan = new TagSpan(Color.parseColor("#FD5E1F"), Color.parseColor("#FFEDDB"), 9, 14, 7, true);
            spanContent.setSpan(fansLevelSpan, 0,  content.length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return spanContent;
    }

    /**
     * Needs a non-empty "buyerLevelPic". It returns null until that image has loaded, then a 13x13
     * dp image over the "[fanslevel]" placeholder.
     */
    private SpannableString getBuyerLevelIcon(HashMap<String, String> extInfo) {
        SpannableString spanContent = null;
        if (extInfo == null || extInfo.isEmpty()) {
            return spanContent;
        }

        if (TextUtils.isEmpty(extInfo.get("buyerLevelPic"))) {
            return spanContent;
        }

        TitleTagBean titleTagBean = TagDrawableHelper.getTagDrawable(mContext, extInfo.get("buyerLevelPic"), new TagDrawableHelper.UIDataListener() {
            @Override
            public void onUIDataArrive() {
                notifyDataSetChanged();
            }
        });
        if (titleTagBean != null && titleTagBean.drawable != null) {
            spanContent = new SpannableString("[fanslevel]");
            titleTagBean.drawable.setBounds(0, 0, DisplayUtil.dipToPixel(13), DisplayUtil.dipToPixel(13));
            ChatImageSpan span = new ChatImageSpan(titleTagBean.drawable);
            spanContent.setSpan(span, 0, 11, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        return spanContent;
    }

    /**
     * Wraps the "identity" value in one space on each side. The TagSpan covers the full padded
     * text, for example "VIP" gives 0..5.
     */
    private SpannableString getCommentIdentityIcon(HashMap<String, String> extInfo) {

        if (extInfo == null || extInfo.isEmpty() || TextUtils.isEmpty(extInfo.get("identity"))) {
            return null;
        }
        String content = extInfo.get("identity");
        SpannableString spanContent = new SpannableString(" " + content + " ");
        TagSpan commentIdentitySpan = new TagSpan(Color.parseColor("#4Cffffff"), Color.parseColor("#ffffff"), 9, 15, 8, true);
        spanContent.setSpan(commentIdentitySpan, 0, content.length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spanContent;
    }

    /**
     * The size, style, annotation and background spans cover 1..length+1, only the value itself
     * and not the padding spaces. For example "AB" gives " AB " with spans over 1..3.
     */
    private SpannableString getIpLocation(HashMap<String, String> extInfo) {

        if (extInfo == null || extInfo.isEmpty() || TextUtils.isEmpty(extInfo.get("ipLocation"))) {
            return null;
        }
        String content = extInfo.get("ipLocation");
        SpannableString spanContent = new SpannableString(" " + content + " ");

        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(9,true);
        StyleSpan styleSpan = new StyleSpan(Typeface.NORMAL);
        Annotation annotation = new Annotation("annotation", "rounded");
        VerticalAlignTextSpan backgroundAttr = new VerticalAlignTextSpan();
        spanContent.setSpan(absoluteSizeSpan, 1, content.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanContent.setSpan(styleSpan, 1, content.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanContent.setSpan(annotation, 1, content.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanContent.setSpan(backgroundAttr, 1, content.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanContent;
    }

    /**
     * Set through setLongClick. It receives the message bound to the row that was long-pressed.
     */
    public interface ChatItemLongClick {
        void onLongClick(ChatMessage message);
    }
}
