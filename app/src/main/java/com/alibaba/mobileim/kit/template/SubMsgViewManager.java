/*
 * Supplies shared rendering for template message rows in a chat list. It colours and strikes label
 * text, styles buttons, places the time label, chooses left or right avatars, shows the sender
 * name and looks up avatar paths. Subclasses bind a BaseViewHolder by calling these helpers with
 * messages from mMsgList, which showMsgTime reads by index and setLeftName searches with indexOf.
 * The constructor resolves the IM kit for the signed-in user once, and getAvatar uses it as its
 * second source. In changeLayoutLeftOrRight, the side chosen for the row also decides which from
 * label is shown.
 */
package com.alibaba.mobileim.kit.template;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWChannel;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWMessageType;
import com.alibaba.mobileim.fundamental.widget.ImageSwitcher;
import com.alibaba.mobileim.fundamental.widget.WXNetworkImageView;
import com.alibaba.mobileim.fundamental.widget.image.feature.extend.GrayRoundRectFeature;
import com.alibaba.mobileim.fundamental.widget.image.feature.load.IMImageViewConfig;
import com.alibaba.mobileim.gingko.model.message.template.ButtonTag;
import com.alibaba.mobileim.gingko.model.message.template.SubItem;
import com.alibaba.mobileim.gingko.model.message.template.TextTag;
import com.alibaba.mobileim.gingko.presenter.contact.IWxContact;
import com.alibaba.mobileim.gingko.presenter.contact.YWContactManagerImpl;
import com.alibaba.mobileim.kit.common.IMUtility;
import com.alibaba.mobileim.kit.contact.ContactHeadParser;
import com.alibaba.mobileim.lib.model.message.Message;
import com.alibaba.mobileim.lib.model.message.TemplateMessage;
import com.alibaba.mobileim.utility.IMBitmapCache;
import com.alibaba.mobileim.utility.UIUtils;
import com.alibaba.mobileim.utility.UserContext;
import com.alibaba.wireless.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

public abstract class SubMsgViewManager {

    public static int sp2px(Context context, float spValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        // Adding 0.5 before truncating rounds to the nearest pixel. Example: with scaledDensity
        // 2.625, 14 sp gives 36.75 + 0.5 = 37.25, so 37.
        return (int) (spValue * fontScale + 0.5f);
    }

    protected UserContext mUserContext;
    protected Context mContext;
    /**
     * The rows' messages in display order. showMsgTime indexes into it by position, and
     * setLeftName finds messages in it with indexOf.
     */
    protected List<YWMessage> mMsgList;

    /**
     * Set by setTitle; no method in this class reads it.
     */
    protected String title;
    protected Bitmap defaultPluginIcon;
    private final YWIMKit mIMKit;

    static {
        ReportUtil.addClassCallTime(-1061598349);
    }

    public SubMsgViewManager(UserContext userContext, Context context, List<YWMessage> msgList) {
        mUserContext = userContext;
        mContext = context;
        mMsgList = msgList;
        // The kit is looked up once from the user's short id and appkey, and getAvatar reuses it.
        mIMKit = YWAPI.getIMKitInstance(mUserContext.getShortUserId(), mUserContext.getAppkey());
    }

    /**
     * Puts a text tag's label into the TextView, with an optional colour span and strikethrough
     * over the whole label. getLabel must be non-null because its length bounds both spans.
     */
    protected void SetTextTag(TextTag texttag, TextView textview) {
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(
                texttag.getLabel());
        // 0 means "no colour". Only '#RRGGBB' or '#AARRGGBB' can change it; any other form, or a
        // parse failure, adds no span. '#00000000' also evaluates to 0, so it adds no span either.
        int fontcolor = 0;
        if (!TextUtils.isEmpty(texttag.getColor())) {
            String colorRef = texttag.getColor();
            // Colour values without a leading '#' are ignored rather than parsed.
            if (colorRef.startsWith("#")) {
                colorRef = colorRef.substring(1);
                int len = colorRef.length();
                try {
                if (len == 6) {
                    String red = colorRef.substring(0, 2);
                    String green = colorRef.substring(2, 4);
                    String blue = colorRef.substring(4, 6);
                    // Integer.valueOf throws NumberFormatException for non-hex digits, which is caught
                    // below and leaves the default colour. Example: "#FF8000" gives rgb(255, 128, 0).
                    fontcolor = Color.rgb(Integer.valueOf(red, 16), Integer.valueOf(green, 16),
                            Integer.valueOf(blue, 16));
                } else if (len == 8) {
                    // Alpha comes first. Example: '#80FF0000' gives argb(128, 255, 0, 0).
                    String alpha = colorRef.substring(0, 2);
                    String red = colorRef.substring(2, 4);
                    String green = colorRef.substring(4, 6);
                    String blue = colorRef.substring(6, 8);
                    fontcolor = Color.argb(Integer.valueOf(alpha, 16),
                            Integer.valueOf(red, 16), Integer.valueOf(green, 16),
                            Integer.valueOf(blue, 16));
                }
                } catch (NumberFormatException e) {
                    // Restores the "no colour" value so no span is added.
                    fontcolor = 0;
                }
            }
        }
        if (fontcolor != 0) {
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(fontcolor);
            stringBuilder.setSpan(colorSpan, 0, texttag.getLabel().length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Any attr containing an uppercase 'S' strikes through the whole label.
        if (!TextUtils.isEmpty(texttag.getAttr())
                && texttag.getAttr().contains("S")) {
            StrikethroughSpan span = new StrikethroughSpan();
            stringBuilder.setSpan(span, 0, texttag.getLabel().length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textview.setText(stringBuilder);
        // The view is made visible here, so callers need not show it themselves.
        textview.setVisibility(View.VISIBLE);
    }

    /**
     * Only GrayStyle and DeepStyle change the background, and both use white text. Any other type
     * keeps the view's current background and text colour.
     */
    protected void SetTemplateBtn(ButtonTag btntag, TextView textview) {
        textview.setVisibility(View.VISIBLE);
        textview.setText(btntag.getLabel());
        if (ButtonTag.GrayStyle.equals(btntag.getType())) {
            textview.setBackgroundResource(R.drawable.aliwx_common_grey_btn_bg);
            textview.setTextColor(Color.WHITE);
        } else if (ButtonTag.DeepStyle.equals(btntag.getType())) {
            textview.setBackgroundResource(R.drawable.aliwx_common_blue_btn_bg);
            textview.setTextColor(Color.WHITE);
        }
    }//textview就是btn

    /**
     * Uses the same rounding as sp2px. Example: at density 2.75, 10 dp gives 27.5 + 0.5 = 28.0, so
     * 28 px.
     */
    public static int dip2px(Context ctx, float dpValue) {
        final float scale = ctx.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Inverse of dip2px with the same rounding. Example: 100 px at density 3 gives 33.33 + 0.5,
     * truncated to 33.
     */
    public static int px2dip(Context ctx, float pxValue) {
        final float scale = ctx.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    protected void showMsgTime(int position, TextView timeView) {
        // position must be a valid index into mMsgList and that element must be a Message, or the
        // get or the cast throws. An empty visible time hides the label.
        String time = ((Message) mMsgList.get(position)).getMessageTimeVisable();

        if (TextUtils.isEmpty(time)) {
            timeView.setVisibility(View.GONE);
        } else {
            timeView.setVisibility(View.VISIBLE);
            timeView.setText(time);
            //第一条消息的时间使用单独的顶部间距
            if (position == 0) {
                // The copy constructor takes only width and height from the old params, so the
                // centring rule is added again. Both branches set topMargin explicitly, so a
                // reused view does not keep the first row's extra top margin.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(timeView.getLayoutParams());
                layoutParams.topMargin = mContext.getResources().getDimensionPixelSize(R.dimen.aliwx_detail_profile_padding_top);
                layoutParams.bottomMargin = mContext.getResources().getDimensionPixelSize(R.dimen.aliwx_chat_msg_time_v_margin);
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                timeView.setLayoutParams(layoutParams);
            } else {
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(timeView.getLayoutParams());
                layoutParams.topMargin = 0;
                layoutParams.bottomMargin = mContext.getResources().getDimensionPixelSize(R.dimen.aliwx_chat_msg_time_v_margin);
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                timeView.setLayoutParams(layoutParams);
            }

        }
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Lays out one row. Messages whose author is drawerUserId go right with send-state indicators;
     * others go left with an optional name. Layout 'side' separates the avatar from the bubble,
     * otherwise no avatars are shown. from appears on the side alignLeft picks, or is hidden on
     * both sides when null.
     */
    public void changeLayoutLeftOrRight(final ContactHeadParser contactHeadParser, final BaseViewHolder viewHolder, final TemplateMessage message, String drawerUserId, String from) {
        //消息显示layout属性
        String layout = message.getLayout();
        // alignLeft ends true only for another user's message in side layout.
        boolean showSide = false;
        boolean alignLeft = false;

        // Any value other than 'side' (case ignored), including null, means a bubble without
        // avatars.
        if (!TextUtils.isEmpty(layout) && layout.equalsIgnoreCase("side")) {//头像和气泡是否分离
            showSide = true;
        }
        //去掉发送状态
        viewHolder.sendStatus.setVisibility(View.GONE);
        // Both status views are hidden first and shown again below only for the own message's init
        // or sending state, so reused rows never keep a stale indicator.
        viewHolder.sendStateProgress.setVisibility(View.GONE);
        //当前登录的用户
        if (TextUtils.equals(drawerUserId, message.getAuthorUserId())) {
            // Own messages never show the sender name or sender info.
            viewHolder.leftName.setVisibility(View.GONE);
            if (viewHolder.senderInfoViewHolder.senderInfoLayout != null) {
                viewHolder.senderInfoViewHolder.senderInfoLayout.setVisibility(View.GONE);
            }
            if (showSide) {
                // The flag chooses how the head is loaded. Either the contact head parser calls
                // back with a path or a fallback bitmap, or getAvatar's path is loaded directly
                // with the default head image as placeholder and error image.
                if (ImageSwitcher.useWxHeadImageLoader) {
                    contactHeadParser.parse(message.getAuthorUserId(), message.getAuthorAppkey(), true, new ContactHeadParser.ContactHeadParserCallback() {
                        @Override
                        public void onSuccess(String headPath, boolean hasNewHead) {
                            final IMImageViewConfig imageViewConfig = new IMImageViewConfig(headPath);
                            // The GrayRoundRectFeature is turned on when hasNewHead is false.
                            GrayRoundRectFeature.safeSetGayFeature(viewHolder.rightHead, !hasNewHead);
                            viewHolder.rightHead.setImageUrl(imageViewConfig);
                        }

                        @Override
                        public void onError(Bitmap fallbackHead) {
                            viewHolder.rightHead.setImageBitmap(fallbackHead);
                        }
                    });
                } else {
                    viewHolder.rightHead.setDefaultImageResId(IMBitmapCache.getInstance(2).getDefaultHeadImageResId());
                    viewHolder.rightHead.setIMErrorImageResId(IMBitmapCache.getInstance(2).getDefaultHeadImageResId());
                    viewHolder.rightHead.setImageUrl(getAvatar(message.getAuthorUserId(), message.getAuthorAppkey()), false, false, 0);
                }
                viewHolder.rightHead.setVisibility(View.VISIBLE);
                // The author id and the message are kept on the avatar view under these two ids,
                // so they can be read from the view later.
                viewHolder.rightHead.setTag(R.id.head, message.getAuthorUserId());
                viewHolder.rightHead.setTag(R.id.chat_main_frame_layout, message);

                //发送的消息
                viewHolder.leftHead.setVisibility(View.INVISIBLE);

                // The left head above is INVISIBLE, not GONE, so it keeps its space, and the
                // bubble placed between the two heads is inset on both sides.
                viewHolder.contentLayout.setBackgroundResource(R.drawable.aliwx_comment_l);
                RelativeLayout.LayoutParams contentLp = (RelativeLayout.LayoutParams) viewHolder.contentLayout
                        .getLayoutParams();
                // The existing params are changed in place; adding both rules places the bubble
                // between the heads.
                contentLp.addRule(RelativeLayout.LEFT_OF, R.id.right_head);
                contentLp.addRule(RelativeLayout.RIGHT_OF, R.id.left_head);
            } else {
                viewHolder.rightHead.setVisibility(View.GONE);
                viewHolder.leftHead.setVisibility(View.GONE);
                viewHolder.contentLayout.setBackgroundResource(R.drawable.aliwx_weitao_msg_bg);
            }

            // Only init shows the status view and only sending shows the progress; any other state
            // leaves both hidden.
            if (message.getHasSend() == YWMessageType.SendState.init) {
                viewHolder.sendStatus.setVisibility(View.VISIBLE);
            } else if (message.getHasSend() == YWMessageType.SendState.sending) {
                viewHolder.sendStateProgress.setVisibility(View.VISIBLE);
            }
            alignLeft = false;
        } else {
            //不是当前登录用户的消息
            //图像和气泡分离
            if (showSide) {
                viewHolder.leftHead.setTag(R.id.head, message.getAuthorUserId());
                viewHolder.leftHead.setTag(R.id.chat_main_frame_layout, message);
                if (ImageSwitcher.useWxHeadImageLoader) {
                    contactHeadParser.parse(message.getAuthorUserId(), message.getAuthorAppkey(), true, new ContactHeadParser.ContactHeadParserCallback() {
                        @Override
                        public void onSuccess(String headPath, boolean hasNewHead) {
                            final IMImageViewConfig imageViewConfig = new IMImageViewConfig(headPath);
                            GrayRoundRectFeature.safeSetGayFeature(viewHolder.leftHead, !hasNewHead);
                            viewHolder.leftHead.setImageUrl(imageViewConfig);
                        }

                        @Override
                        public void onError(Bitmap fallbackHead) {
                            viewHolder.leftHead.setImageBitmap(fallbackHead);
                        }
                    });
                } else {
                    viewHolder.leftHead.setDefaultImageResId(IMBitmapCache.getInstance(2).getDefaultHeadImageResId());
                    viewHolder.leftHead.setIMErrorImageResId(IMBitmapCache.getInstance(2).getDefaultHeadImageResId());
                    viewHolder.leftHead.setImageUrl(getAvatar(message.getAuthorUserId(), message.getAuthorAppkey()), false, false, 0);
                }
                viewHolder.leftHead.setVisibility(View.VISIBLE);
                //接受的消息
                viewHolder.rightHead.setVisibility(View.INVISIBLE);
                viewHolder.contentLayout.setBackgroundResource(R.drawable.aliwx_comment_l);
                RelativeLayout.LayoutParams contentLp = (RelativeLayout.LayoutParams) viewHolder.contentLayout
                        .getLayoutParams();
                contentLp.addRule(RelativeLayout.RIGHT_OF, R.id.left_head);
                contentLp.addRule(RelativeLayout.LEFT_OF, R.id.right_head);
                // Whether another user's name appears is decided by setLeftName, and only in side
                // layout.
                setLeftName(viewHolder.leftName, message, viewHolder.senderInfoViewHolder);
                alignLeft = true;
            } else {//图像和气泡不分离
                viewHolder.contentLayout.setBackgroundResource(R.drawable.aliwx_weitao_msg_bg);
                // Non-side rows from other users show no avatars and no name.
                viewHolder.leftHead.setVisibility(View.GONE);
                viewHolder.rightHead.setVisibility(View.GONE);
                viewHolder.leftName.setVisibility(View.GONE);
                alignLeft = false;
            }
        }
        // Example: another user's side-layout message with from set shows leftFrom. Every other
        // case with from set uses rightFrom.
        if (from != null) {
            if (alignLeft) {
                viewHolder.leftFrom.setText(from);
                viewHolder.leftFrom.setVisibility(View.VISIBLE);
                viewHolder.rightFrom.setVisibility(View.GONE);
            } else {
                viewHolder.rightFrom.setText(from);
                viewHolder.rightFrom.setVisibility(View.VISIBLE);
                viewHolder.leftFrom.setVisibility(View.GONE);
            }
        } else {
            // A null from hides both labels.
            viewHolder.rightFrom.setVisibility(View.GONE);
            viewHolder.leftFrom.setVisibility(View.GONE);
        }


    }

    /**
     * Decides whether the author's name is shown above a received message, and where. A tribe
     * conversation always shows it. Otherwise it is shown when the author id differs from its
     * main-account id, or, if they are equal, when the cached contact is a seller.
     */
    protected void setLeftName(TextView leftName, YWMessage iwMsg, SenderInfoViewHolder viewHolder) {
        String authorId = iwMsg.getAuthorUserId();
        boolean showName = !(TextUtils.equals(AccountUtils.getMainAccouintId(authorId),
                authorId));
        if (!showName) {
            YWContactManagerImpl contactManager = new YWContactManagerImpl();
            IWxContact contact = (IWxContact) contactManager
                    .getWXIMContact(authorId);
            // A missing contact leaves showName false.
            if (contact != null) {
                showName = contact.isSeller();
            }
        }

        boolean isTribeMessage = false;
        // An unknown conversation id counts as not a tribe.
        YWConversation conversation = mUserContext.getIMCore().getConversationService().getConversationByConversationId(iwMsg.getConversationId());
        if (conversation != null && conversation.getConversationType() == YWConversationType.Tribe) {
            isTribeMessage = true;
        }
        if (isTribeMessage || showName) {
            // When YWChannel.getAppId() is 3 outside tribes and both sender views exist, the name
            // goes into the sender info layout and leftName is hidden. An empty display name hides
            // that layout too.
            if (YWChannel.getAppId() == 3 && !isTribeMessage && viewHolder.senderInfoLayout != null && viewHolder.senderNick != null) {
                // The position comes from indexOf, which gives -1 when the message is not in
                // mMsgList.
                String displayName = UIUtils.getDisplayName(mMsgList, mMsgList.indexOf(iwMsg), mUserContext.getLongUserId());
                if (TextUtils.isEmpty(displayName)) {
                    viewHolder.senderInfoLayout.setVisibility(View.GONE);
                } else {
                    viewHolder.senderNick.setText(displayName);
                    viewHolder.senderInfoLayout.setVisibility(View.VISIBLE);
                }
                leftName.setVisibility(View.GONE);
            } else {
                //普通对话也显示name
                if (viewHolder.senderInfoLayout != null) {
                    viewHolder.senderInfoLayout.setVisibility(View.GONE);
                }
                // The 500 max width is in pixels, not dp, so its shown size depends on screen
                // density.
                leftName.setMaxWidth(500);
                leftName.setVisibility(View.VISIBLE);
                // Falls back to the short form of the author id when the author name is empty.
                if (!TextUtils.isEmpty(iwMsg.getAuthorUserName())) {
                    leftName.setText(iwMsg.getAuthorUserName());
                } else {
                    leftName.setText(AccountUtils.getShortUserID(authorId));
                }
            }
        } else {
            leftName.setVisibility(View.GONE);
            if (viewHolder.senderInfoLayout != null) {
                viewHolder.senderInfoLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * A null subItem changes nothing. A colour that Color.parseColor rejects is logged and the
     * view keeps its current colour. Example: '#FF8000' or 'red' parse, but 'FF8000' without '#'
     * does not.
     */
    protected void setTemplateTextColorAndAttr(SubItem subItem, TextView textView) {
        if (subItem != null) {
            String colorRef = subItem.getColor();
            if (!TextUtils.isEmpty(colorRef)) {
                try {
                    int parseColor = Color.parseColor(colorRef);
                    textView.setTextColor(parseColor);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
            String attr = subItem.getAttr();
            if (!TextUtils.isEmpty(attr) && attr.contains("S")) {
                // Only the strikethrough flag is changed; other paint flags are kept. It is cleared
                // otherwise, so recycled TextViews do not keep the strikethrough.
                textView.setPaintFlags(textView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                textView.setPaintFlags(textView.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            }
        }
    }


    /**
     * Tries the profile from IMUtility first, then the kit's contact manager, and returns null
     * when neither finds the user. A found profile's path is returned even if it is null, without
     * trying the second source.
     */
    public String getAvatar(String userID, String appKey) {
        String result = null;
        IYWContact profileCallback = IMUtility.getContactProfileInfo(mUserContext, userID, appKey);
        if (profileCallback != null) {
            result = profileCallback.getAvatarPath();
            return result;
        }
        IYWContact contact = mIMKit.getIMCore().getContactManager().getWXIMContact(userID);
        if (contact != null) {
            result = contact.getAvatarPath();
            return result;
        }
        return result;
    }

    protected Resources getResources() {
        return mContext.getResources();
    }

    /**
     * Views of one template message row, filled by subclasses and read by changeLayoutLeftOrRight.
     */
    public static class BaseViewHolder{

        public View msgItemRootLayout;
        public TextView time;
        public WXNetworkImageView leftHead;

        public WXNetworkImageView rightHead;

        public TextView leftFrom;

        public TextView rightFrom;

        /**
         * Its layout params must be RelativeLayout.LayoutParams, because changeLayoutLeftOrRight
         * casts them.
         */
        public View contentLayout;

        public View sendStateProgress;
        public View sendStatus;

        public TextView leftName;
        /**
         * Created with the holder, so senderInfoViewHolder itself is never null. Its two views may
         * still be null and are checked before use.
         */
        public SenderInfoViewHolder senderInfoViewHolder = new SenderInfoViewHolder();

        static {
            ReportUtil.addClassCallTime(204059603);
        }

    }
}
