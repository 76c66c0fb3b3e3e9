/*
 * Adapter for the recommended rows of an official card. Each row shows a picture and a title,
 * optionally preceded by a tip badge, and hides its divider when it is the last row. Row views are
 * tagged with the owning message and a position value. A click on a row with a URL first
 * dispatches a card-click bubble event through the message view, then navigates to the URL.
 * RadiusBackgroundSpan draws the tip badge from a drawable resource, and spToPixels converts the
 * badge and title text sizes.
 */
package com.taobao.message.chat.component.messageflow.view.extend.official.common.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ReplacementSpan;
import android.view.View;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.taobao.android.nav.Nav;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.chat.component.messageflow.view.MessageView;
import com.taobao.message.chat.component.messageflow.view.extend.official.common.data.OfficialFeedDataObject;
import com.taobao.message.chat.component.messageflow.view.extend.official.common.holder.OfficialFeedMsgViewHolder;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.uikit.util.DisplayUtil;
import com.taobao.message.uikit.util.ImageTool;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.util.HashMap;
import java.util.List;

/**
 * feed数据展示适配器
 */
public class OfficialFeedMsgListAdapter extends OfficialBaseListAdapter<OfficialFeedMsgViewHolder, OfficialFeedDataObject> {
    private static String TAG = "OfficialFeedMsgListAdapter";
    private MessageView mMessageView;
    private MessageVO mMessageVO;

    public OfficialFeedMsgListAdapter(Context cx, int resId, List<OfficialFeedDataObject> list, MessageView messageView, MessageVO messageVO) {
        super(cx, resId, list);
        mMessageView = messageView;
        mMessageVO = messageVO;
    }

    @Override
    protected OfficialFeedMsgViewHolder view2Holder(View view, int position) {
        // A null view yields a null holder, which the base adapter then stores as the tag.
        if (view == null) {
            return null;
        }
        OfficialFeedMsgViewHolder mgr = new OfficialFeedMsgViewHolder();
        mgr.ivAvatarView = (TUrlImageView) view.findViewById(R.id.msgcenter_official_feed_icon);
        if (null != mgr.ivAvatarView) {
            mgr.ivAvatarView.setStrategyConfig(ImageTool.imageStrategyConfig);
        }
        mgr.ivAvatarView.enableSizeInLayoutParams(true);
        mgr.tvTitleView = (TextView) view.findViewById(R.id.msgcenter_official_feed_content);
        mgr.divier = view.findViewById(R.id.msgcenter_official_feed_item_divider);
        mgr.viewParent = view;

        return mgr;
    }

    @Override
    protected void bindViewHolder(OfficialFeedMsgViewHolder holder, final OfficialFeedDataObject entity, int position) {
        if (entity instanceof OfficialFeedDataObject) {

            // The divider is hidden for the row whose entity is the same object as the last list
            // element, compared by reference.
            if (mDataList.get(mDataList.size() - 1) == entity) {
                holder.divier.setVisibility(View.GONE);
            } else {
                holder.divier.setVisibility(View.VISIBLE);
            }

            holder.ivAvatarView.setPlaceHoldForeground(mContext.getResources().getDrawable(R.drawable.mp_chat_default_image_placeholder));
            holder.ivAvatarView.setErrorImageResId(R.drawable.defalut_tao);
            holder.ivAvatarView.setImageUrl(entity.pic);

            // Empty text clears the title even when a tip exists. With both set, the text becomes
            // tip, space, text: the tip gets the badge span and 12sp, and the rest gets 14sp. For
            // tip "New" and text "Bag", the badge covers indices 0 to 3 and the 14sp span covers 3
            // to 7, including the space.
            if (!TextUtils.isEmpty(entity.text)) {
                if (!TextUtils.isEmpty(entity.tip)) {
                    SpannableStringBuilder sBuilder = new SpannableStringBuilder(entity.tip + " " + entity.text);
                    sBuilder.setSpan(new RadiusBackgroundSpan(mContext, mContext.getResources().getColor(android.R.color.white)), 0, entity.tip.length(),  Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    sBuilder.setSpan(new AbsoluteSizeSpan((int) spToPixels(mContext, 12.0f)), 0, entity.tip.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    sBuilder.setSpan(new AbsoluteSizeSpan((int) spToPixels(mContext, 14.0f)), entity.tip.length(), sBuilder.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                    spannableStringBuilder.append(sBuilder);
                    holder.tvTitleView.setText(spannableStringBuilder);
                } else {
                    holder.tvTitleView.setText(entity.text);
                }
            } else {
                holder.tvTitleView.setText("");
            }

            holder.viewParent.setTag(R.id.message_flow_vo_tag_id, mMessageVO);
            // The stored value is the row position plus 2; a click on row 0 sends "2" as strArg0.
            holder.viewParent.setTag(R.id.message_arg4_position_tag, position + 2);

            // A new listener is attached on every bind and captures this bind's entity, so a
            // recycled row opens the URL of the item it currently shows.
            holder.viewParent.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    if (!TextUtils.isEmpty(entity.url)) {
                        try {
                            // Any Throwable from building or dispatching the event is swallowed,
                            // so the navigation below still runs. The message is put in the data
                            // map under both MPMMLMessageVO and message, and the position is added
                            // only when that tag is present on the view.
                            BubbleEvent event = new BubbleEvent<>("event.message.msgflow.cardClick");
                            event.data = new HashMap<>(4);
                            event.data.put("MPMMLMessageVO", view.getTag(R.id.message_flow_vo_tag_id));
                            event.data.put("MPMMLSourceBubble", view);
                            event.data.put("message", view.getTag(R.id.message_flow_vo_tag_id));
                            Object object = view.getTag(R.id.message_vo_position_tag);
                            if (null != object) {
                                event.data.put("MPMMLMessagePosition", object);
                            }
                            object = view.getTag(R.id.message_arg4_position_tag);
                            if (null != object) {
                                event.strArg0 = String.valueOf(object);
                            }

                            // the plain tag of this view holds the view holder, the message is stored under its own key
                            event.object = (MessageVO) view.getTag(R.id.message_flow_vo_tag_id);
                            mMessageView.dispatch(event);
                        } catch (Throwable e) {
                        }
                        Uri uri = Uri.parse(entity.url);
                        Nav.from(mContext).toUri(uri);
                    }
                }
            });
        }
    }

    /**
     * Replaces the tip characters with a drawable badge. getSize reports the text width plus twice
     * the 4dp radius and saves it in mSize. draw uses mSize as the bitmap width, so it depends on
     * getSize having run first for the same text.
     */
    private class RadiusBackgroundSpan extends ReplacementSpan {
        private int mSize;
        private int mRadius;
        private int mHeight;
        private Context mContext;
        private int mTextColor;

        public RadiusBackgroundSpan(Context context, int color) {
            super();
            mContext = context;
            mTextColor = color;
            mRadius = DisplayUtil.dip2px(4.0f);
            mHeight = DisplayUtil.dip2px(18.0f);
        }

        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            mSize = (int) (paint.measureText(text, start, end) + mRadius * 2);
            return mSize;
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {

            Drawable bgDrawable = mContext.getResources().getDrawable(R.drawable.official_item_title_tip_bg);
            // The background is rendered into a fresh bitmap, mSize wide and 18dp high, on every
            // draw.
            Bitmap bgBitmap = Bitmap.createBitmap(mSize, mHeight, Bitmap.Config.ARGB_8888);
            Canvas bgCanvas = new Canvas(bgBitmap);
            bgDrawable.setBounds(0, 0, mSize, mHeight);
            bgDrawable.draw(bgCanvas);
            // The badge top sits mHeight minus mRadius above the baseline: 14dp for the 18dp
            // height and 4dp radius, so its lower 4dp extends below the baseline.
            canvas.drawBitmap(bgBitmap, x, y - (mHeight - mRadius), paint);
            // 字体颜色
            paint.setColor(mTextColor);
            float fontHeight = paint.descent() - paint.ascent();
            // The text baseline is raised by half the height left over after the font. For an 18dp
            // badge and a 14dp-tall font, it is drawn 2dp above the span baseline and shifted
            // right by the radius.
            float bottomPadding = mHeight - fontHeight;
            canvas.drawText(text, start, end, x + mRadius, y - bottomPadding / 2, paint);
        }
    }

    /**
     * Replaces the list reference without copying; a null list is tolerated because getCount
     * treats it as empty.
     */
    public void changeData(List<OfficialFeedDataObject> list) {
        mDataList  = list;
        notifyDataSetChanged();
    }

    /**
     * Clears the list object in place, which is the same list passed to the constructor or to
     * changeData, since both keep the reference.
     */
    public void clearData() {
        if (null != mDataList) {
            mDataList.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Multiplies by the font-scaled density; for example, 12sp at a scaledDensity of 3 gives 36px,
     * which the caller truncates to an int.
     */
    private float spToPixels(Context context, float sp) {
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        return sp * scaledDensity;
    }
}
