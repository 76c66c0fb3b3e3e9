/*
 * Shows one pinned "top message" line in a live room and decides how long it stays.
 * setTopViewStyle picks a layout by the message type code and builds the text through setText: a
 * "nick等N人" summary when several messages were merged, otherwise an optional level badge, the
 * nickname and an action phrase. The isAnchor flag decides which nickname is shown and whether the
 * enter-room types (1003, 30017) render at all. Timing is separate: setShowRank arms a 5 s and an
 * 8 s handler message that report back through TopMsgShowStatusLisener, and setHideRank cancels
 * both.
 */
package com.alibaba.wireless.livecore.view;

import android.content.Context;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.home.dinamic.breathview.TitleTagBean;
import com.alibaba.wireless.livecore.frame.chat.ChatTopMessage;
import com.alibaba.wireless.livecore.util.TagDrawableHelper;
import com.alibaba.wireless.util.DisplayUtil;
import com.taobao.tao.powermsg.common.PowerMessage;
import com.taobao.taolive.sdk.utils.IHandler;
import com.taobao.taolive.sdk.utils.WeakHandler;
import com.alibaba.wireless.privatedomain.moments.widget.expandtext.ChatImageSpan;

public class TopMessageView extends LinearLayout implements IHandler {
    private static final int MSG_LOWERING_LEVEL = 20000;
    private static final int MSG_HIDE_TOPVIEW_FORCE = 20001;
    private static final int DEFAULT_TOPMESSAGE_SHOW_SEC = 8 * 1000;

    private Context mContext;
    private ChatTopMessage mTopMessage;
    private View mContentView;
    private TextView mTopMessageContent;
    private ImageView iconView;
    private LinearLayout topMsgItem;
    /**
     * Height read from the inflated item's layout params. setText writes it back before every
     * style, so the 24dp or 40dp heights set by the offer-list and group-buy styles do not carry
     * over to the next message. It stays 0 if the item or its params are missing, and then setText
     * skips the reset too.
     */
    private int mDefaultItemHeight;
    private TopMsgShowStatusLisener mStatusLisener;
    private WeakHandler mHandler = new WeakHandler(this);
    private boolean isAnchor = false;

    public float x;
    public float y;
    public float alpha;

    public TopMessageView(Context context) {
        this(context, null);
    }

    public TopMessageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopMessageView(final Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext=context;
        init();
    }

    private void init() {
        // Inflated without attaching, then added by addView at the end of init, so the content
        // view keeps the layout params given in the XML.
        mContentView = LayoutInflater.from(getContext()).inflate(R.layout.taolive_top_msg_item, this, false);
        topMsgItem = (LinearLayout) mContentView.findViewById(R.id.top_msg_item);
        if (topMsgItem != null && topMsgItem.getLayoutParams() != null) {
            mDefaultItemHeight = topMsgItem.getLayoutParams().height;
        }
        mTopMessageContent = (TextView) mContentView.findViewById(R.id.taolive_chat_item_content);
        // Badge, nickname and action all have to fit on one line.
        mTopMessageContent.setMaxLines(1);
        iconView=(ImageView) mContentView.findViewById(R.id.icon);
        addView(mContentView);
    }

    public void setBackground(int resId){
        // Any exception from the resource lookup is caught and dropped, so a failing id leaves the
        // current background in place and the caller sees nothing.
        try{
            mTopMessageContent.setBackgroundResource(resId);
        }catch (Exception e){

        }
    }

    public void setShowRank() {
        if (mTopMessage != null)
            mTopMessage.setShowRank();
        // Removing before sending restarts both timers instead of queuing duplicates. For example,
        // calls at 0 s and 3 s give the show-end callback at 8 s and the force-hide callback at 11
        // s.
        mHandler.removeMessages(MSG_LOWERING_LEVEL);
        mHandler.sendEmptyMessageDelayed(MSG_LOWERING_LEVEL, 5000);
        mHandler.removeMessages(MSG_HIDE_TOPVIEW_FORCE);
        mHandler.sendEmptyMessageDelayed(MSG_HIDE_TOPVIEW_FORCE, 8000);
    }

    public void setHideRank() {
        // A null token clears every pending message on the handler, so neither listener callback
        // fires after a manual hide.
        mHandler.removeCallbacksAndMessages(null);
        if (mTopMessage != null)
            mTopMessage.setHideRank();
    }

    public String getText() {
        return String.valueOf(mTopMessageContent.getText());
    }

    @Override
    public void handleMessage(Message msg) {
        // Handles the two codes armed by setShowRank. Both drop the message's rank first; only the
        // listener callback differs: the 5 s code reports the normal end and the 8 s code a forced
        // hide.
        switch (msg.what) {
            case MSG_LOWERING_LEVEL:
                if(mTopMessage!=null) {
                    mTopMessage.setHideRank();
                }
                if(mStatusLisener!=null) {
                    mStatusLisener.onTopViewShowEnd();
                }
                break;
            case MSG_HIDE_TOPVIEW_FORCE:
                if(mTopMessage!=null) {
                    mTopMessage.setHideRank();
                }
                if(mStatusLisener!=null) {
                    mStatusLisener.onTopViewHideForce();
                }
                break;
        }
    }

    public void setMessage(ChatTopMessage split) {
        this.mTopMessage = split;
    }

    public ChatTopMessage getMessage() {
        return this.mTopMessage;
    }

    public void setShowStatusLisener(TopMsgShowStatusLisener lisener) {
        this.mStatusLisener = lisener;
    }

    /**
     * This is a setter despite its name. The flag chooses getOriginUserNick or mUserNick in
     * setText and controls which side renders types 1003 and 30017.
     */
    public void isAnchor(boolean isAnchor) {
        this.isAnchor = isAnchor;
    }

    /**
     * 顶部消息样式 关注了主播
     */
    private void setTopMessageView4Follow(ChatTopMessage split, int cnts) {
        if (split == null) {
            return;
        }
        setText(split, cnts, "关注了主播！");
        if (topMsgItem != null) {
            topMsgItem.setBackgroundResource(R.drawable.live_top_msg_follow_bg_i);
        }
        if (mTopMessageContent != null) {
            mTopMessageContent.setHeight(DisplayUtil.dipToPixel(27));
        }
        if (iconView != null) {
            iconView.setVisibility(GONE);
            iconView.setImageResource(R.drawable.live_msg_follow_icon);
        }
    }

    /**
     * 顶部消息样式 进货单
     */
    private void setTopMessageView4OpenOfferList(ChatTopMessage split, int cnts) {
        if (split == null) {
            return;
        }
        setText(split, cnts, "正在采购中");
        if (topMsgItem != null) {
            topMsgItem.setBackgroundResource(R.drawable.live_top_msg_open_offerlist_bg);
        }
        if (topMsgItem != null) {
            // The cast assumes the item's params are LinearLayout params. The height is written
            // after setText has reset it, so 24dp is the value left in place.
            LayoutParams params = (LayoutParams) topMsgItem.getLayoutParams();
            params.height = DisplayUtil.dipToPixel(24);
        }
        if (iconView != null) {
            iconView.setVisibility(GONE);
        }
    }

    /**
     * 顶部消息样式 交易顶部样式
     */
    private void setTopMessageView4Trade(ChatTopMessage split, int cnts) {
        if (split == null) {
            return;
        }
        setText(split, cnts, "去拿货了");
        if (topMsgItem != null) {
            topMsgItem.setBackgroundResource(R.drawable.live_top_msg_trade_bg_i);
        }
        if (mTopMessageContent != null) {
            mTopMessageContent.setHeight(DisplayUtil.dipToPixel(27));
        }
        if (iconView != null) {
            iconView.setVisibility(VISIBLE);
            iconView.setImageResource(R.drawable.live_trade_show_icon);
        }
    }

    /**
     * 顶部消息样式 讲解顶部样式
     */
    private void setTopMessageView4Explain(ChatTopMessage split, int cnts) {
        if (split == null) {
            return;
        }
        PowerMessage distributeLiveTopMessageItem = split.msg;
        // Expects split.msg.data to hold a JSON object with an "index" field. For example, index
        // "5" gives "发起5号商品求讲解" after the nickname part.
        JSONObject jobj = (JSONObject) JSON.parse(new String(
                distributeLiveTopMessageItem.data));
        setText(split, cnts, "发起" + jobj.getString("index") + "号商品求讲解");
        if (topMsgItem != null) {
            topMsgItem.setBackgroundResource(R.drawable.live_top_msg_explain_bg_i);
        }
        if (mTopMessageContent != null) {
            mTopMessageContent.setHeight(DisplayUtil.dipToPixel(28));
        }
        if (iconView != null) {
            iconView.setVisibility(GONE);
            iconView.setImageResource(R.drawable.live_microphone_icon);
        }
    }

    private void setTopMessageView4LikeOffer(ChatTopMessage split, int cnts) {
        if (split == null) {
            return;
        }
        PowerMessage distributeLiveTopMessageItem = split.msg;
        // Same parsing as the explain style. Index "5" gives the action "看好5号商品".
        JSONObject jobj = (JSONObject) JSON.parse(new String(
                distributeLiveTopMessageItem.data));
        setText(split, cnts, "看好" + jobj.getString("index") + "号商品");
        if (topMsgItem != null) {
            topMsgItem.setBackgroundResource(R.drawable.live_top_msg_likeoffer_bg_i);
        }
        if (mTopMessageContent != null) {
            mTopMessageContent.setHeight(DisplayUtil.dipToPixel(28));
        }
        if (iconView != null) {
            iconView.setVisibility(GONE);
            iconView.setImageResource(R.drawable.live_microphone_icon);
        }
    }

    /**
     * 顶部消息样式 拼团顶部样式
     */
    private void setTopMessageView4GroupOnSale(ChatTopMessage split, int cnts) {
        if (split == null) {
            return;
        }
        setText(split, cnts, "去拼团了，赚钱啦！");
        if (topMsgItem != null) {
            topMsgItem.setBackgroundResource(R.drawable.live_top_msg_groupon_bg_i);
            ViewGroup.LayoutParams params = topMsgItem.getLayoutParams();
            // The item and the text are both raised to 40dp, overriding the default height that
            // setText just restored.
            params.height = DisplayUtil.dipToPixel(40);
        }
        if (mTopMessageContent != null) {
            mTopMessageContent.setHeight(DisplayUtil.dipToPixel(40));
        }
        if (iconView != null) {
            iconView.setVisibility(GONE);
            iconView.setImageResource(R.drawable.live_microphone_icon);
        }
    }

    private void setText(final ChatTopMessage split, final int cnts, String action) {

        if (split == null) {
            return;
        }
        // Restores the default item height first, so each style starts from the XML height before
        // applying its own.
        if (topMsgItem != null && topMsgItem.getLayoutParams() != null) {
            ViewGroup.LayoutParams itemParams = topMsgItem.getLayoutParams();
            itemParams.height = mDefaultItemHeight;
            topMsgItem.setLayoutParams(itemParams);
        }
        if (mTopMessageContent != null) {
            mTopMessageContent.setText("");
            // With a merged count, no badge is drawn. For example, nick "A", cnts 3 and action
            // "去拿货了" give "A等3人去拿货了". A count of 0 or 1 takes the single-user branch.
            if (cnts > 1) {
                if (isAnchor) {
                    mTopMessageContent.append(split.getOriginUserNick() + "等" + cnts + "人");
                } else {
                    mTopMessageContent.append(split.mUserNick + "等" + cnts + "人");
                }
            } else {
                if (split.msg != null && split.msg.data != null) {
                    JSONObject object = (JSONObject) JSON.parse(new String(split.msg.data));
                    if (object != null) {
                        if (!TextUtils.isEmpty(object.getString("buyerLevelPic"))) {
                            // If the badge is not ready, nothing is drawn now. The callback
                            // re-runs setTopViewStyle with mTopMessage, not split, so it renders
                            // whichever message is current when the callback comes.
                            TitleTagBean eachUser = TagDrawableHelper.getTagDrawable(mContext, object.getString("buyerLevelPic"), new TagDrawableHelper.UIDataListener() {
                                @Override
                                public void onUIDataArrive() {
                                    setTopViewStyle(mTopMessage);
                                }
                            });
                            if (eachUser != null) {
                                // The image span covers all 11 placeholder characters, so the
                                // drawable replaces them on screen. getText still returns the
                                // literal placeholder text.
                                SpannableString spannableString = new SpannableString("[fanslevel]");
                                eachUser.drawable.setBounds(0, 0, DisplayUtil.dipToPixel(13), DisplayUtil.dipToPixel(13));
                                ChatImageSpan imageSpan = new ChatImageSpan(eachUser.drawable);
                                spannableString.setSpan(imageSpan, 0, 11, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                                mTopMessageContent.append(spannableString);
                                mTopMessageContent.append(" ");
                            }
                        }

                    }
                }
                if (isAnchor) {
                    mTopMessageContent.append(split.getOriginUserNick());
                } else {
                    mTopMessageContent.append(split.mUserNick);
                }
            }
            // Every style passes its own phrase. The enter-room types pass a leading space so the
            // phrase does not run into the nickname.
            mTopMessageContent.append(action);
        }
    }

    public void setTopViewStyle(ChatTopMessage split) {
        if (split == null) {
            return;
        }
        mTopMessage = split;
        // Each branch passes getMsgCnt to setText. A type matching no branch only updates
        // mTopMessage and leaves the displayed text and style unchanged.
        int type = split.getType();

        if (type == 30003) {
            setTopMessageView4Follow(split, split.getMsgCnt());
        } else if (type == 1011) {
            setTopMessageView4Trade(split, split.getMsgCnt());
        } else if (type == 30009) {// 开始讲解
            setTopMessageView4Explain(split, split.getMsgCnt());
        } else if (type == 30010) {
            setTopMessageView4LikeOffer(split, split.getMsgCnt());
        } else if (type == 30015) { // 拼团
            setTopMessageView4GroupOnSale(split, split.getMsgCnt());
        } else if (type == 1003) {
            // Type 1003 renders only on the viewer side. On the anchor side the whole view is set
            // to GONE instead.
            if (!isAnchor) {
                setText(split, split.getMsgCnt(), " 进入直播间");
                if (topMsgItem != null) {
                    topMsgItem.setBackgroundResource(R.drawable.live_top_msg_item_bg_i);
                }
                if (mTopMessageContent != null) {
                    mTopMessageContent.setHeight(DisplayUtil.dipToPixel(27));
                    mTopMessageContent.setPadding(0, 0, 0, 0);
                }
                if (iconView != null) {
                    iconView.setVisibility(GONE);
                }
            } else {
                setVisibility(GONE);
            }
        } else if (type == 30017) {
            // 非主播端不显示顶部
            if (isAnchor) {
                // Type 30017 uses the same text and style as 1003 on the anchor side. On the
                // viewer side the view keeps its previous content and visibility.
                setText(split, split.getMsgCnt(), " 进入直播间");
                if (topMsgItem != null) {
                    topMsgItem.setBackgroundResource(R.drawable.live_top_msg_item_bg_i);
                }
                if (mTopMessageContent != null) {
                    mTopMessageContent.setHeight(DisplayUtil.dipToPixel(27));
                    mTopMessageContent.setPadding(0, 0, 0, 0);
                }
                if (iconView != null) {
                    iconView.setVisibility(GONE);
                }
            }
        } else if (type == 30016) {
            setTopMessageView4OpenOfferList(split, split.getMsgCnt());
        }
    }

    /**
     * Both callbacks fire from handleMessage, at 5 s and 8 s after the latest setShowRank, unless
     * setHideRank ran first.
     */
    public interface TopMsgShowStatusLisener {
        public void onTopViewShowEnd();

        public void onTopViewHideForce();
    }

}
