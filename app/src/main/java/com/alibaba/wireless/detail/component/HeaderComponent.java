/*
 * Builds the product header: the title, up to three tags from the offer data, and a share entry.
 * Tags are either text badges, whose stroke and text take the tag's colour, or images that are
 * downloaded asynchronously and resized to a fixed height when they arrive. Taps on the share
 * views launch the share activity with a ShareModel from HeaderData. A long press on the title
 * copies the title and share link to the clipboard.
 */
package com.alibaba.wireless.detail.component;

import android.app.Activity;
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

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.detail.R;
import com.alibaba.wireless.detail.component.componentdata.HeaderData;
import com.alibaba.wireless.detail.core.component.BaseComponet;
import com.alibaba.wireless.detail.netdata.offerdatanet.OfferTag;
import com.alibaba.wireless.image.ImageDataListener;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.share.model.ShareModel;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ImageUtil;

public class HeaderComponent extends BaseComponet<HeaderData> implements View.OnClickListener, View.OnLongClickListener {
    private static final String TAG = HeaderComponent.class.getSimpleName();

    private static final String PACK_NAME = "detail";
    private static final int ITEM_COUNT = 3;

    /**
     * mRetry is one counter for the whole component, not one per image. Every download attempt by
     * any image tag, whether a first try or a retry, uses up the same MAX_RETRY_COUNT budget.
     */
    private static final int MAX_RETRY_COUNT = 3;
    private int mRetry = 0;

    private final LayoutInflater inflater;
    private final Resources resources;

    private TextView tvTitle;
    private ImageView ivShared;
    private LinearLayout llTags;
    private TextView tvShared;

    /**
     * Set by the first refreshUI; later calls leave the title and tags untouched because tags are
     * appended to llTags.
     */
    private boolean refreshed = false;

    public HeaderComponent(Context context) {
        super(context);
        inflater = LayoutInflater.from(context);
        resources = context.getResources();
    }

    @Override
    protected View createView() {
        View v = inflater.inflate(R.layout.cbu_detail_header, null, false);
        tvTitle = (TextView)v.findViewById(R.id.tv_detail_subject);
        ivShared = (ImageView)v.findViewById(R.id.iv_detail_shared);
        llTags = (LinearLayout)v.findViewById(R.id.detail_header_tags);
        tvShared = (TextView)v.findViewById(R.id.tv_detail_shared);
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
            if (!mData.tags.isEmpty()) {
                // Shows at most ITEM_COUNT tags: with five tags count stays 3, with two it drops
                // to 2. A tag for which genTagView returns null still uses up a slot.
                int count = ITEM_COUNT;
                if (mData.tags.size() < ITEM_COUNT) {
                    count = mData.tags.size();
                }
                llTags.setVisibility(View.VISIBLE);
                for (int i = 0; i < count; ++i) {
                    OfferTag tag = mData.tags.get(i);
                    // 除了第一个位置，其他的都添加marign
                    boolean margin = true;
                    if (i == 0) {
                        margin = false;
                    }
                    View v = genTagView(tag, margin);
                    if (v != null) {
                        llTags.addView(v);
                    }
                }
            }
            refreshed = true;
        }
    }

    @Override
    public void onClick(View v) {
        // Each view registered in createView (the shared frame, its text and its icon) lands here
        // and does the same thing, so the clicked view is never checked. The intent is limited to
        // this app's package.
        UTLog.pageButtonClickExt("share", "offerId=" + mData.offerId);
        ShareModel model = mData.genShareModel();
        Intent intent = new Intent("com.alibaba.android.share.ShareActivity");
        intent.setPackage(mContext.getPackageName());
        intent.putExtra("shareModel", model);
        getContext().startActivity(intent);
    }

    @Override
    public boolean onLongClick(View v) {
        ClipboardManager cm = (ClipboardManager)mContext.getSystemService(Activity.CLIPBOARD_SERVICE);
        if (cm != null) {
            ShareModel model = mData.genShareModel();
            // The copied text is the subject, a space, then the share URL from a freshly built
            // ShareModel.
            ClipData clip = ClipData.newPlainText("offer share", mData.subject + " " + model.getShareUrl());
            cm.setPrimaryClip(clip);
            Toast.makeText(mContext, "标题链接已复制", Toast.LENGTH_SHORT).show();
        }
        // Returning true consumes the long press.
        return true;
    }

    /**
     * Picks the view by tag type: "img" gives an image tag and "text" gives a text badge. An empty
     * type still gives a badge if both name and colour are present. A null or any other type
     * yields null, and the caller then adds nothing.
     */
    private View genTagView(OfferTag tag, boolean margin) {
        if ("img".equals(tag.getTagType())) {
            return genImgTag(tag.getImgUrl(), margin);
        } else if ("text".equals(tag.getTagType())) {
            return genTag(tag.getTagName(), tag.getTagColor(), margin);
        } else if ("".equals(tag.getTagType()) && !TextUtils.isEmpty(tag.getTagName()) && !TextUtils.isEmpty(tag.getTagColor())) {
            return genTag(tag.getTagName(), tag.getTagColor(), margin);
        }
        return null;
    }

    private View genImgTag(final String url, boolean margin) {
        final ImageView iv = new ImageView(mContext);
        // The height is fixed at 16dp; the width starts as wrap_content and is set once the image
        // arrives.
        final int height = DisplayUtil.dipToPixel(16);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, height);
        if (margin) {
            lp.leftMargin = DisplayUtil.dipToPixel(4);
        }
        iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
        iv.setLayoutParams(lp);
        bindImgTagImg(iv, url, height);
        return iv;
    }

    private void bindImgTagImg(final ImageView iv, final String url, final int height) {
        // Once the shared counter reaches MAX_RETRY_COUNT the call does nothing, which also ends
        // the retry chain below and leaves the ImageView empty.
        if (mRetry < MAX_RETRY_COUNT) {
            mRetry++;
            ImageService is = ServiceManager.get(ImageService.class);
            is.asynDownloadImageData(url, new ImageDataListener() {
                @Override
                public void onResponse(byte[] response, boolean isImmediate) {
                    // Drops the response if the context is gone or the activity is finishing, so a
                    // closing page gets no retry and no view update.
                    if (mContext == null || ((mContext instanceof Activity) && ((Activity)mContext).isFinishing())) {
                        return;
                    }
                    if (response == null || response.length == 0) {// 重试下载
                        bindImgTagImg(iv, url, height);
                        return;
                    }
                    final Bitmap b = ImageUtil.convertBytesToBitmap(response);
                    if (b != null && mContext != null && (!(mContext instanceof Activity) || !((Activity)mContext).isFinishing())) {
                        final Drawable d = new BitmapDrawable(mContext.getResources(), b);
                        // The bitmap is decoded in the listener, and only the view changes are
                        // posted through Handler_. The finishing check is repeated because the
                        // activity may close before the posted task runs.
                        Handler_.getInstance().post(new Runnable() {
                            @SuppressWarnings("deprecation")
                            @Override
                            public void run() {
                                if (mContext == null || ((mContext instanceof Activity) && ((Activity)mContext).isFinishing())) {
                                    return;
                                }
                                ViewGroup.LayoutParams lp = iv.getLayoutParams();
                                if (d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
                                    // Keeps the aspect ratio at the fixed height: a 200x50 image
                                    // at a height of 48px gets a width of 48*200/50 = 192px. A
                                    // drawable with no intrinsic size keeps wrap_content.
                                    lp.width = (int)((float)(height * d.getIntrinsicWidth()) / (float)d.getIntrinsicHeight());
                                    iv.setLayoutParams(lp);
                                }
                                iv.setImageDrawable(d);
                            }
                        });
                    }
                }
            });
        }

    }

    private View genTag(String text, String color, boolean margin) {
        // Inflating against llTags without attaching gives the returned view
        // LinearLayout.LayoutParams, which the cast below relies on.
        View v = inflater.inflate(R.layout.cbu_detail_display_tag, llTags, false);

        // Orange is the fallback: if parsing the tag's colour throws on an unknown or malformed
        // value, the badge uses orange for both stroke and text.
        int colorVal = mContext.getResources().getColor(R.color.orange);
        try {
            colorVal = Color.parseColor(color);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A mutated copy of the background gets this tag's stroke, so other tags keep theirs.
        GradientDrawable drawable = (GradientDrawable)resources.getDrawable(R.drawable.detail_header_tag_bg).mutate();
        drawable.setStroke(dpToPx(1), colorVal);
        v.setBackgroundDrawable(drawable);

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)v.getLayoutParams();
        params.height = DisplayUtil.dipToPixel(16);
        params.gravity = Gravity.CENTER_VERTICAL;
        if (margin) {
            params.leftMargin = dpToPx(4);
        }
        v.setLayoutParams(params);

        TextView tv = (TextView)v.findViewById(R.id.tv_tag);
        tv.setText(text);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        tv.setTextColor(colorVal);
        return v;
    }

    private int dpToPx(int dps) {
        // Rounds density times dp: at density 2.75, 4dp gives 11px and 1dp gives 3px.
        return Math.round(mContext.getResources().getDisplayMetrics().density * dps);
    }

}
