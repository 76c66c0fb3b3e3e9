/*
 * Draws the offer header: the title, up to three tags and the share controls. refreshUI fills the
 * title and tags only once. Each tag becomes either an image or a bordered text label, depending
 * on its type. Image tags load asynchronously, retry on empty data, and then widen to keep the
 * image's aspect ratio at a fixed height. Tapping any share control starts the share screen with a
 * model built from the header data, and a long press on the title copies the title and share link
 * to the clipboard.
 */
package com.alibaba.wireless.v5.detail.component;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageDataListener;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.share.model.ShareModel;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ImageUtil;
import com.alibaba.wireless.v5.detail.component.componentdata.HeaderData;
import com.alibaba.wireless.detail.netdata.offerdatanet.OfferTag;

public class HeaderComponent extends BaseComponet<HeaderData> implements View.OnClickListener, View.OnLongClickListener {
    /**
     * Cap on tags shown; any extra tags are ignored.
     */
    private static final int ITEM_COUNT = 3;
    /**
     * Upper bound on the download attempts counted by mRetry.
     */
    private static final int MAX_RETRY_COUNT = 3;
    private static final String PACK_NAME = "detail";

    private static final String TAG = HeaderComponent.class.getSimpleName();
    private final LayoutInflater inflater;

    private final Resources resources;
    private TextView tvTitle;
    private ImageView ivShared;
    private LinearLayout llTags;
    private TextView tvShared;
    /**
     * Counts image download attempts for the whole component rather than per tag, so all image
     * tags together start at most three downloads, retries included.
     */
    private int mRetry = 0;

    /**
     * Guards refreshUI so that repeated calls do not append the tags again.
     */
    private boolean refreshed = false;

    public HeaderComponent(Context context) {
        super(context);
        inflater = LayoutInflater.from(context);
        resources = context.getResources();
    }

    @Override
    protected View createView() {
        View v = inflater.inflate(R.layout.detail_header, null, false);
        tvTitle = (TextView) v.findViewById(R.id.tv_detail_subject);
        ivShared = (ImageView) v.findViewById(R.id.iv_detail_shared);
        llTags = (LinearLayout) v.findViewById(R.id.detail_header_tags);
        tvShared = (TextView) v.findViewById(R.id.tv_detail_shared);
        // The frame, label and icon all share onClick, so any of them opens sharing.
        v.findViewById(R.id.fl_shared).setOnClickListener(this);
        tvShared.setOnClickListener(this);
        tvTitle.setOnLongClickListener(this);
        ivShared.setOnClickListener(this);

        return v;
    }

    @Override
    public void refreshUI() {
        if (!refreshed) {
            tvTitle.setText(mData.subject);

            // With no tags, the row's visibility is left as the layout sets it.
            if (!mData.tags.isEmpty()) {
                int count = mData.tags.size() < ITEM_COUNT ? mData.tags.size() : ITEM_COUNT;
                llTags.setVisibility(View.VISIBLE);
                for (int i = 0; i < count; i++) {
                    OfferTag tag = mData.tags.get(i);
                    boolean margin = i != 0;
                    View v = genTagView(tag, margin);
                    // A tag of unknown type yields null and is skipped without leaving a gap; the
                    // margin still follows the index, so the next tag keeps its left gap.
                    if (null != v) {
                        llTags.addView(v);
                    }
                }
            }

            refreshed = true;
        }
    }

    @Override
    public void onClick(View v) {
        UTLog.pageButtonClickExt("share", "offerId=" + mData.offerId);
        ShareModel model = mData.genShareModel();
        Intent intent = new Intent("com.alibaba.android.share.ShareActivity");
        // Restricting the intent to this app's package keeps the share action from resolving to
        // another app.
        intent.setPackage(mContext.getPackageName());
        intent.putExtra("shareModel", model);
        getContext().startActivity(intent);
    }

    @Override
    public boolean onLongClick(View v) {
        ClipboardManager clipboard = (ClipboardManager)mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            ShareModel model = mData.genShareModel();
            // The copied text is the subject, a space, then the share URL.
            ClipData clip = ClipData.newPlainText("offer share", mData.subject + " " + model.getShareUrl());
            clipboard.setPrimaryClip(clip);
            Toast.makeText(mContext, "标题链接已复制", Toast.LENGTH_SHORT).show();
        }
        // Returns true even when no clipboard is found, so the long press is always consumed.
        return true;
    }

    private View genTagView(OfferTag tag, boolean margin) {
        if ("img".equals(tag.getTagType())) {
            return genImgTag(tag.getImgUrl(), margin);
        } else if ("text".equals(tag.getTagType())) {
            return genTag(tag.getTagName(), tag.getTagColor(), margin);
        } else if ("".equals(tag.getTagType()) && !TextUtils.isEmpty(tag.getTagName())
                && !TextUtils.isEmpty(tag.getTagColor())) {
            // A blank type is treated as text only when both the name and the color are set; any
            // other type falls through to null.
            return genTag(tag.getTagName(), tag.getTagColor(), margin);
        }

        return null;
    }

    private View genImgTag(String url, boolean margin) {
        final ImageView iv = new ImageView(mContext);
        final int height = DisplayUtil.dipToPixel(16f);
        // The height is fixed at 16 dp, while the width wraps until the image arrives and sets it.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, height);
        if (margin) {
            lp.leftMargin = DisplayUtil.dipToPixel(4f);
        }
        iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
        iv.setLayoutParams(lp);

        bindImgTagImg(iv, url, height);
        return iv;
    }

    private void bindImgTagImg(final ImageView iv, final String url, final int height) {
        // Once the budget is spent, the view stays empty and no further attempt is made.
        if (mRetry < MAX_RETRY_COUNT) {
            mRetry++;
            ImageService is = (ImageService) ServiceManager.get(ImageService.class);
            is.asynDownloadImageData(url, new ImageDataListener() {
                @Override
                public void onResponse(byte[] data, boolean fromCache) {
                    if (null == data || 0 == data.length) {
                        // Empty or missing data triggers another attempt, while a decode failure
                        // below gives up at once.
                        bindImgTagImg(iv, url, height);
                        return;
                    }

                    Bitmap b = ImageUtil.convertBytesToBitmap(data);
                    if (null == b) {
                        return;
                    }

                    final Drawable d = new BitmapDrawable(mContext.getResources(), b);

                    // The size and drawable are applied in a Runnable posted through Handler_
                    // rather than directly inside the download callback.
                    Handler_.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            ViewGroup.LayoutParams lp = iv.getLayoutParams();
                            if (d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
                                // The width scales to keep the aspect ratio: at a height of 32 px,
                                // a 120×40 image gives 32·120/40 = 96 px, and any fraction is
                                // truncated.
                                lp.width = (int) ((float) (height * d.getIntrinsicWidth()) / d.getIntrinsicHeight());
                                iv.setLayoutParams(lp);
                            }
                            iv.setImageDrawable(d);
                        }
                    });
                }
            });
        }
    }

    private View genTag(String text, String color, boolean margin) {
        View v = inflater.inflate(R.layout.detail_display_tag, llTags, false);

        // Orange is the fallback when the color string cannot be parsed, for example when it is
        // null or malformed.
        int colorVal = mContext.getResources().getColor(R.color.orange);
        try {
            colorVal = Color.parseColor(color);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The drawable is mutated before the stroke is set, so other uses of the same resource
        // keep their own stroke.
        GradientDrawable drawable = (GradientDrawable) resources.getDrawable(R.drawable.detail_header_tag_bg).mutate();
        drawable.setStroke(dpToPx(1), colorVal);
        v.setBackgroundDrawable(drawable);

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) v.getLayoutParams();
        // Uses the same 16 dp height as image tags, so both kinds line up in the row.
        params.height = DisplayUtil.dipToPixel(16f);
        params.gravity = Gravity.CENTER_VERTICAL;
        if (margin) {
            params.leftMargin = dpToPx(4);
        }
        v.setLayoutParams(params);

        TextView tv = (TextView) v.findViewById(R.id.tv_tag);
        tv.setText(text);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        tv.setTextColor(colorVal);

        return v;
    }

    private int dpToPx(int dps) {
        return Math.round(mContext.getResources().getDisplayMetrics().density * dps);
    }
}
