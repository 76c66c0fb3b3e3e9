/*
 * Shows one highlighted live chat message as a single TextView line and reports its lifetime to a
 * MsgShowStatusLisener. setViewStyle sets the display time and builds the text, placing
 * buyer-level, fans-level and identity tags before a coloured "nick: content" string. setShowRank
 * then schedules two delayed messages through mHandler, and handleMessage turns them into
 * onViewShowEnd and onViewHideForce. Image tags come from TagDrawableHelper, so an uncached image
 * is left out of the text built on that call.
 */
package com.alibaba.wireless.livecore.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.home.dinamic.breathview.TitleTagBean;
import com.alibaba.wireless.livecore.util.AndroidUtils;
import com.alibaba.wireless.livecore.util.TagDrawableHelper;
import com.alibaba.wireless.util.DisplayUtil;
import com.taobao.taolive.sdk.model.message.ChatMessage;
import com.taobao.taolive.sdk.utils.IHandler;
import com.taobao.taolive.sdk.utils.WeakHandler;

import java.util.HashMap;
import com.alibaba.wireless.privatedomain.moments.widget.expandtext.ChatImageSpan;

public class BigBuyMessageView extends FrameLayout implements IHandler {

    private TextView mContent;

    //item最大存活时间5s
    private int duration = 5000;

    /**
     * What codes for the two timers. Both are scheduled with the same delay, so both callbacks
     * fire together when the display time runs out.
     */
    private static final int MSG_LOWERING_LEVEL = 20000;
    private static final int MSG_HIDE_TOPVIEW_FORCE = 20001;
    private MsgShowStatusLisener mStatusLisener;
    private Context mContext;
    /**
     * Passes this as the IHandler, so delayed messages are delivered to handleMessage below.
     */
    private WeakHandler mHandler = new WeakHandler(this);
    private ChatMessage mChatMessage;

    private View mContentView;


    public BigBuyMessageView(Context context){
        this(context ,null);
    }
    public BigBuyMessageView(Context context, AttributeSet attrs) {
        this(context ,attrs ,0);
    }

    public BigBuyMessageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        init();
    }


    private void init() {
        // The layout is inflated with attachToRoot false and then added explicitly as the single
        // child.
        mContentView = LayoutInflater.from(getContext()).inflate(R.layout.live_level_comment ,this ,false);
        mContent = (TextView) mContentView.findViewById(R.id.taolive_chat_comment);
        addView(mContentView);
    }

    /**
     * Removing each message before sending it again restarts the countdown, so repeated calls give
     * only one pair of callbacks, duration ms after the last call.
     */
    public void setShowRank() {
        mHandler.removeMessages(MSG_LOWERING_LEVEL);
        mHandler.sendEmptyMessageDelayed(MSG_LOWERING_LEVEL, duration);
        mHandler.removeMessages(MSG_HIDE_TOPVIEW_FORCE);
        mHandler.sendEmptyMessageDelayed(MSG_HIDE_TOPVIEW_FORCE, duration);
    }

    /**
     * Cancels every pending message, so neither callback fires after hiding.
     */
    public void setHideRank() {
        mHandler.removeCallbacksAndMessages(null);
    }


    /**
     * Returns the displayed text as a plain String, with the tag spans and nick colour dropped.
     */
    public String getText() {
        return String.valueOf(mContent.getText());
    }

    /**
     * Does nothing when no listener is set, and the message is simply dropped.
     */
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_LOWERING_LEVEL:
                if (mStatusLisener != null) {
                    mStatusLisener.onViewShowEnd();
                }
                break;
            case MSG_HIDE_TOPVIEW_FORCE:
                if (mStatusLisener != null) {
                    mStatusLisener.onViewHideForce();
                }
                break;
            default:
                break;
        }
    }

    public ChatMessage getMessage() {
        return mChatMessage;
    }

    public void setShowStatusLisener(MsgShowStatusLisener lisener) {
      this.mStatusLisener = lisener;
    }


    public interface MsgShowStatusLisener{
        void onViewShowEnd();
        void onViewHideForce();
    }


    public void setMessage(ChatMessage chatMessage) {
    }



    /**
     * Clears the TextView first, because every later piece is added with append.
     */
    private void setTopMessageView(ChatMessage message) {
        if (message == null){
            return;
        }
        mContent.setText(null);
        // A message with no nick and no nick colour is shown as plain, non-bold content allowing
        // up to 99 lines, with no tags.
        if (TextUtils.isEmpty(message.mUserNick) && message.mNickColor == 0 ) {
            mContent.setMaxLines(99);
            mContent.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            mContent.setText(message.mContent);
            return;
        }
        mContent.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        final SpannableString spannableString = getBuyerLevelIcon(message.renders);
        // Each tag, in the order buyer level, fans level, identity, is appended with a trailing
        // space, and only when AndroidUtils.isCyb() is false.
        if (spannableString != null && !AndroidUtils.isCyb()) {
            mContent.append(spannableString);
            mContent.append(" ");
        }

        final SpannableString spannableString2 = getFansLevelIcon(message.renders);
        if (spannableString2 != null && !AndroidUtils.isCyb()) {
            mContent.append(spannableString2);
            mContent.append(" ");
        }
        final SpannableString spannableString3 = getCommentIdentityIcon(message.renders);
        if (spannableString3 != null && !AndroidUtils.isCyb()) {
            mContent.append(spannableString3);
            mContent.append(" ");
        }
        // For example, nick "Ann" and content "hi" give "Ann: hi", and the colour span covers 0 to
        // 5, which is "Ann: ".
        String colorContent = message.mUserNick + ": ";
        String userContent = colorContent + message.mContent;

        SpannableString spannableStringCont = new SpannableString(userContent);
        if (message.mNickColor != 0) {
            // mNickColor is passed to Resources.getColor, so it must be a colour resource id and
            // not an ARGB value.
            spannableStringCont.setSpan(
                    new ForegroundColorSpan(mContext.getResources().getColor(message.mNickColor)), 0, colorContent.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        mContent.append(spannableStringCont);
    }

    /**
     * Builds a tag only when renders has a non-empty "level" and "isFans" is exactly "true". A
     * cached level_url image is used first. With no level_url, a text tag is drawn instead. With a
     * level_url whose image is not cached yet, null is returned while the download runs.
     */
    private SpannableString getFansLevelIcon(HashMap<String, String> renderMaps) {
        if (renderMaps != null && !renderMaps.isEmpty() && !TextUtils.isEmpty(renderMaps.get("level")) && "true".equals(renderMaps.get("isFans"))) {
            final String level = renderMaps.get("level");

            TitleTagBean titleTagBean = TagDrawableHelper.getTagDrawable(this.mContext, renderMaps.get("level_url"),
                    new TagDrawableHelper.UIDataListener() {
                        @Override
                        public void onUIDataArrive() {
                            // Only requests a redraw. The text already set is not rebuilt, so the
                            // icon appears only the next time setTopMessageView runs after the
                            // image is cached.
                            BigBuyMessageView.this.postInvalidate();
                        }
                    }
            );

            if (titleTagBean != null && titleTagBean.drawable != null) {
                SpannableString spannableString = new SpannableString("[fanslevel]");
                Drawable drawable = titleTagBean.drawable;
                // The shared cached drawable is resized to 34×14 dp, so the bounds change for
                // every user of the same bean.
                drawable.setBounds(0, 0, DisplayUtil.dipToPixel(34), DisplayUtil.dipToPixel(14));
                ChatImageSpan span = new ChatImageSpan(titleTagBean.drawable);
                // The end index 11 is the length of "[fanslevel]", so the image span replaces the
                // whole placeholder.
                spannableString.setSpan(span, 0, 11, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                return spannableString;
            } else if (TextUtils.isEmpty(renderMaps.get("level_url"))) {
                String detailLevel = " " + renderMaps.get("level") + " ";
                SpannableString spannableString = new SpannableString(detailLevel);
                TagSpan span = new TagSpan(Color.parseColor("#FD5E1F"), Color.parseColor("#FFEDDB"), 9, 14, 7, true);
                // The span length is level.length() + 2 to cover the padding spaces. For example,
                // level "5" gives " 5 " with span 0 to 3.
                spannableString.setSpan(span, 0, level.length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                return spannableString;

            }

        }
        return null;
    }


    /**
     * Needs a non-empty "buyerLevelPic". The image is drawn at 13×13 dp and reuses the
     * "[fanslevel]" placeholder. It gives null until TagDrawableHelper has cached the picture.
     */
    private SpannableString getBuyerLevelIcon(HashMap<String, String> renderMaps) {
        if (renderMaps != null && !renderMaps.isEmpty() && !TextUtils.isEmpty(renderMaps.get("buyerLevelPic"))) {
            TitleTagBean titleTagBean = TagDrawableHelper.getTagDrawable(this.mContext, renderMaps.get("buyerLevelPic"),
                    new TagDrawableHelper.UIDataListener() {
                        @Override
                        public void onUIDataArrive() {
                            BigBuyMessageView.this.postInvalidate();
                        }
                    }
            );
            if (titleTagBean != null && titleTagBean.drawable != null) {
                SpannableString spannableString = new SpannableString("[fanslevel]");
                Drawable drawable = titleTagBean.drawable;
                drawable.setBounds(0, 0, DisplayUtil.dipToPixel(13), DisplayUtil.dipToPixel(13));
                ChatImageSpan span = new ChatImageSpan(titleTagBean.drawable);
                spannableString.setSpan(span, 0, 11, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                return spannableString;
            }

        }
        return null;
    }


    /**
     * Draws any non-empty "identity" value as a padded text tag. Unlike the image tags, it is
     * available on the first call.
     */
    private SpannableString getCommentIdentityIcon(HashMap<String, String> renderMaps) {
        if (renderMaps != null && !renderMaps.isEmpty() && !TextUtils.isEmpty(renderMaps.get("identity"))) {
            final String content = renderMaps.get("identity");
            String detailContent = " " + content + " ";
            SpannableString spannableString      = new SpannableString(detailContent);
            TagSpan         span                 = new TagSpan(Color.parseColor("#4Cffffff"), Color.parseColor("#ffffff"), 9, 15, 7, true);
            spannableString.setSpan(span, 0, content.length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return spannableString;
        }
        return null;
    }

    /**
     * duration is updated before the null check, so a null message still changes the delay for the
     * next setShowRank. stayTime is in seconds and must parse as an int, or Integer.parseInt
     * throws; for example, "3" gives 3000 ms.
     */
    public void setViewStyle(ChatMessage message, String stayTime) {
        duration = Integer.parseInt(stayTime) * 1000;
        if (message == null) {
            return;
        }
        setTopMessageView(message);
    }
}
