/*
 * Renders the offer detail header: the offer subject, its tags and a share button, sending taps on
 * the share area to the share screen and long presses on the title to the clipboard. createView
 * inflates the layout and wires the listeners, and each data change calls refreshUI, which reads
 * the OfferTitleVM held in mData. The tag count decides the layout: fewer than three tags are
 * drawn as inline spans before the subject, while three or more go into a separate row of up to
 * three views. Image tags in that row download asynchronously, bounded by the shared mRetry
 * counter, and widen their view to the bitmap's aspect ratio once it arrives.
 */
package com.alibaba.wireless.detail_v2.component.offertitle;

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
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.detail.netdata.offerdatanet.OfferTag;
import com.alibaba.wireless.detail_v2.widget.FrameSpan;
import com.alibaba.wireless.workbench.widget.UrlImageSpan;
import com.alibaba.wireless.image.ImageDataListener;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.share.model.ShareModel;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ImageUtil;
import com.alibaba.wireless.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * The component is its own listener, and the share frame and the share icon both route to the same
 * onClick, so either starts the same share flow.
 */
public class OfferTitleComponent extends RocUIComponent<OfferTitleVM> implements View.OnClickListener, View.OnLongClickListener {

    private static final String TAG = "OfferTitleComponent";
    private final LayoutInflater inflater;
    private final Resources resources;
    private ImageService imageService;
    private TextView tvTitle;
    private AlibabaImageView ivShared;
    private LinearLayout llTags;
    private static final String PACK_NAME = "detail";
    /**
     * Tag-count threshold: below it the tags are inlined into the title, and at or above it they
     * move to the row, which shows at most this many.
     */
    private static final int ITEM_COUNT = 3;
    private static final String DEFAULT_SHARE_ICON_URL = "https://gw.alicdn.com/tfs/TB1SYlAoSzqK1RjSZFLXXcn2XXa-35-36.png";

    /**
     * Counts download calls made for image tags since genImgTag last reset it; bindImgTagImg also
     * updates it from download callbacks.
     */
    private int mRetry = 0;
    private TextView tvShared;
    private static final int MAX_RETRY_COUNT = 3;

    public OfferTitleComponent(Context context) {
        super(context);
        inflater = LayoutInflater.from(context);
        resources = context.getResources();
        imageService = ServiceManager.get(ImageService.class);
    }

    @Override
    public Class<OfferTitleVM> getTransferClass() {
        return OfferTitleVM.class;
    }

    @Override
    protected View createView() {
        View view = inflater.inflate(R.layout.qx_detail_header, null, false);
        tvTitle = (TextView) view.findViewById(R.id.tv_detail_subject);
        ivShared = (AlibabaImageView) view.findViewById(R.id.iv_detail_shared);
        llTags = (LinearLayout) view.findViewById(R.id.detail_header_tags);
        tvShared = (TextView) view.findViewById(R.id.share_text);
        // The frame around the share icon and the icon itself both trigger onClick.
        view.findViewById(R.id.fl_shared).setOnClickListener(this);
        tvTitle.setOnLongClickListener(this);
        ivShared.setOnClickListener(this);

        return view;
    }

    @Override
    protected void onDataChange() {
        super.onDataChange();
        refreshUI();
    }

    public void refreshUI() {
        // Without a promotion icon the default share icon and a one-line label are shown; with
        // one, the promotion icon and a two-line label are shown.
        if (TextUtils.isEmpty(mData.shareProIcon)) {
            imageService.bindImage(ivShared, DEFAULT_SHARE_ICON_URL);
            tvShared.setText("分享");
        } else {
            imageService.bindImage(ivShared, mData.shareProIcon);
            tvShared.setText("分享\n有礼");
        }
        // For example, no tags gives the plain subject with the row hidden, two tags gives spans
        // plus subject in one text, and five tags gives the plain subject plus a row built from
        // the first three.
        if (mData.tags == null || mData.tags.isEmpty()) {
            tvTitle.setText(mData.subject);
            llTags.setVisibility(View.GONE);
        } else if (mData.tags.size() < ITEM_COUNT) {
            tvTitle.setText(getTitle());
            llTags.setVisibility(View.GONE);
        } else {
            // llTags is cleared before the tag views are added, so each call here replaces the
            // previous set of views in the row.
            showTagsInLine();
            tvTitle.setText(mData.subject);
        }

    }

    private void showTagsInLine() {
        // Only reached with at least ITEM_COUNT tags, so count is always 3 here.
        int count = mData.tags.size() >= 3 ? ITEM_COUNT : mData.tags.size();
        llTags.setVisibility(View.VISIBLE);
        llTags.removeAllViews();
        for (int i = 0; i < count; i++) {
            // Only the first view has no left gap. A null view (unknown type, or an empty type
            // lacking name or colour) is skipped rather than replaced by a later tag, so the row
            // can hold fewer than three.
            View view = genTagView(mData.tags.get(i), i != 0);
            if (view != null) {
                llTags.addView(view);
            }
        }
    }

    /**
     * Tags are prefixed in list order, then the subject. A tag whose type is null or not one of
     * "img", "text" and "" is dropped, as is an empty-typed tag with no name.
     */
    private SpannableStringBuilder getTitle() {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        for (OfferTag tag : mData.tags) {
            if ("img".equals(tag.getTagType())) {
                ssb.append(getImageSpan(tag));
            } else if ("text".equals(tag.getTagType())) {
                ssb.append(getFrameSpan(tag));
            } else if ("".equals(tag.getTagType()) && !TextUtils.isEmpty(tag.getTagName())) {
                ssb.append(getFrameSpan(tag));
            }
        }
        ssb.append(mData.subject);
        return ssb;
    }

    private SpannableString getFrameSpan(OfferTag tag) {
        // The two trailing spaces lie outside both spans and act as a gap before the next tag or
        // the subject; for the name "New" the text is "New  " and the spans cover indexes 0 to 3.
        SpannableString span = new SpannableString(tag.getTagName() + "  ");
        // An empty or unparseable tag colour leaves this default in place.
        int defalutColor = Color.parseColor("#FF6000");
        try {
            if (!TextUtils.isEmpty(tag.getTagColor())) {
                defalutColor = Color.parseColor(tag.getTagColor());
            }
        } catch (Exception e) {
        }
        span.setSpan(new FrameSpan(10, defalutColor),
                0,
                tag.getTagName().length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // AbsoluteSizeSpan takes pixels here, so the 10dp size is converted first.
        span.setSpan(new AbsoluteSizeSpan(DisplayUtil.dipToPixel(10)),
                0,
                tag.getTagName().length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    private SpannableString getImageSpan(OfferTag tag) {
        SpannableString span = new SpannableString("   ");
        // The span covers only index 0 (3 - 2 = 1), so the image replaces the first space and the
        // other two spaces remain as a gap.
        span.setSpan(new UrlImageSpan(AppUtil.getApplication(), tag.getImgUrl(), DisplayUtil.dipToPixel(16), tvTitle),
                0,
                "   ".length() - 2,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return span;
    }

    public void onClick(View view) {

        Map<String, String> args = new HashMap<>();
        args.put("offerId", mData.offerId);
        DataTrack.getInstance().viewClick("", "share", args);

        // A fresh share model is built on each tap.
        ShareModel shareModel = mData.genShareModel();

        // The first tag yielding a non-empty value wins: an img tag contributes its image URL, and
        // any other type its name. For [img with empty URL, text "Hot"] the offer tag becomes
        // "Hot".
        if (mData.tags != null && !mData.tags.isEmpty()) {
            for (OfferTag tag : mData.tags) {
                if ("img".equals(tag.getTagType())) {
                    if (!TextUtils.isEmpty(tag.getImgUrl())) {
                        shareModel.setOfferTag(tag.getImgUrl());
                        break;
                    }
                } else {
                    if (!TextUtils.isEmpty(tag.getTagName())) {
                        shareModel.setOfferTag(tag.getTagName());
                        break;
                    }
                }
            }
        }

        // The action is resolved only within this app's own package.
        Intent intent = new Intent("com.alibaba.android.share.ShareActivity");
        intent.setPackage(mContext.getPackageName());
        intent.putExtra("shareModel", shareModel);
        mContext.startActivity(intent);
    }

    @Override
    public boolean onLongClick(View v) {
        ClipboardManager clipboardManager = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboardManager != null) {
            ShareModel shareMode = mData.genShareModel();
            // For the subject "Cup" the clip is "Cup", a space, then the share URL built by
            // genShareModel.
            clipboardManager.setPrimaryClip(ClipData.newPlainText("offer share", mData.subject + " " + shareMode.getShareUrl()));
            ToastUtil.show(mContext, "标题链接已复制");
        }
        // Returns true even when no clipboard service exists, so the long press is consumed either
        // way.
        return true;
    }

    /**
     * A "text" tag is built even with an empty colour, since genTag then falls back to orange; an
     * empty-typed tag needs both a name and a colour.
     */
    private View genTagView(OfferTag tag, boolean showleftMagin) {
        if ("img".equals(tag.getTagType())) {
            return genImgTag(tag.getImgUrl(), showleftMagin);
        } else if ("text".equals(tag.getTagType())) {
            return genTag(tag.getTagName(), tag.getTagColor(), showleftMagin);
        } else if ("".equals(tag.getTagType())) {
            if (!TextUtils.isEmpty(tag.getTagName()) && !TextUtils.isEmpty(tag.getTagColor())) {
                return genTag(tag.getTagName(), tag.getTagColor(), showleftMagin);
            }
        }
        return null;
    }

    private View genImgTag(String imgUrl, boolean showleftMagin) {
        ImageView iv = new ImageView(mContext);
        int height = DisplayUtil.dipToPixel(16);
        // Width wraps until the bitmap arrives, and bindImgTagImg then sets it from the aspect
        // ratio.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                height);
        if (showleftMagin) {
            params.leftMargin = DisplayUtil.dipToPixel(4);
        }
        iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
        iv.setLayoutParams(params);
        mRetry = 0;
        bindImgTagImg(iv, imgUrl, height);
        return iv;
    }

    // Downloads the tag image; an empty response triggers another attempt, capped at MAX_RETRY_COUNT calls in total
    private void bindImgTagImg(ImageView iv, final String imgUrl, final int height) {

        // mRetry is one counter for the whole component, not per image. genImgTag resets it
        // before each new image tag, so every tag gets its first download call; retries that
        // come back later share what is left of the limit.
        if (mRetry < MAX_RETRY_COUNT) {
            mRetry++;
        } else {
            return;
        }
        final ImageService imageService = ServiceManager.get(ImageService.class);
        imageService.asynDownloadImageData(imgUrl, new ImageDataListener() {
            @Override
            public void onResponse(byte[] bytes, boolean isFromMemoryCache) {

                // The callback can arrive after the screen is gone, so the context is checked
                // again before each later step.
                if (mContext == null ||
                        (mContext instanceof Activity && ((Activity) mContext).isFinishing())) {
                    return;
                }
                // Only a null or empty response leads to another attempt; bytes that fail to
                // decode end loading without a retry.
                if (bytes != null && bytes.length != 0) {
                    final Bitmap bitmap = ImageUtil.convertBytesToBitmap(bytes);
                    if (bitmap == null) {
                        return;
                    }

                    if (mContext == null ||
                            (mContext instanceof Activity && ((Activity) mContext).isFinishing())) {
                        return;
                    } else {
                        final Drawable drawable = new BitmapDrawable(mContext.getResources(), bitmap);
                        // Handler_ posts the view changes, and the drawable is prepared before
                        // posting.
                        Handler_.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                if (mContext == null ||
                                        (mContext instanceof Activity && ((Activity) mContext).isFinishing())) {
                                    return;
                                }
                                ViewGroup.LayoutParams params = iv.getLayoutParams();
                                if (drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
                                    // Keeps the fixed height and scales the width; for a 70x20
                                    // image and a height of 48px, the width is 48 * 70 / 20 =
                                    // 168px.
                                    params.width = (int) (height * (float) drawable.getIntrinsicWidth() / (float) drawable.getIntrinsicHeight());
                                    iv.setLayoutParams(params);
                                }
                                iv.setImageDrawable(drawable);
                            }
                        });
                    }
                } else {
                    // Re-entering counts against the shared mRetry limit, which ends the chain
                    // once it is reached.
                    bindImgTagImg(iv, imgUrl, height);
                }
            }
        });
    }

    private View genTag(String tagName, String color, boolean leftGap) {
        // Passing llTags as the parent without attaching gives the root LinearLayout.LayoutParams,
        // which the cast below depends on.
        View tmpView = inflater.inflate(R.layout.cbu_detail_display_tag, llTags, false);
        // Fallback when the colour string is null, empty or unparseable, because Color.parseColor
        // throws and the catch keeps this value.
        int colorInt = this.mContext.getResources().getColor(R.color.orange);
        try {
            colorInt = Color.parseColor(color);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // mutate() gives this view its own drawable state, so setting the colour does not change
        // other drawables loaded from the same resource.
        GradientDrawable background = (GradientDrawable) resources.getDrawable(R.drawable.qx_header_tag_bg).mutate();
        background.setColor(colorInt);
        tmpView.setBackgroundDrawable(background);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tmpView.getLayoutParams();
        // Same 16dp height as the image tags, so the row's views line up.
        layoutParams.height = DisplayUtil.dipToPixel(16);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        if (leftGap) {
            layoutParams.leftMargin = dpToPx(4);
        }
        tmpView.setLayoutParams(layoutParams);
        TextView tv = (TextView) tmpView.findViewById(R.id.tv_tag);
        tv.setText(tagName);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        tv.setTextColor(Color.parseColor("#ffffff"));
        return tmpView;
    }

    private int dpToPx(int dp) {
        float density = mContext.getResources().getDisplayMetrics().density;
        // For 4dp at a density of 2.75 the result is round(11.0) = 11px.
        return Math.round((float) dp * density);
    }
}
