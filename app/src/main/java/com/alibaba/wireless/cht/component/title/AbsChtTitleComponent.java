/*
 * Renders an offer title with its tags and gives subclasses a share action. On each data change,
 * fewer than three tags are drawn inline before the title text as spans. Three or more are built
 * as separate views in the tag header row, and the title is then shown plain. Header image tags
 * are downloaded with per-view retries and sized to keep their aspect ratio at a fixed height.
 * createView must run before onDataChange, because the title and header views are looked up there.
 */
package com.alibaba.wireless.cht.component.title;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import com.alibaba.wireless.detail_dx.uikit.UrlImageSpan;
import com.alibaba.wireless.image.ImageDataListener;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.roc.mvvm.BaseMVVMComponent;
import com.alibaba.wireless.share.model.ShareModel;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ImageUtil;

public abstract class AbsChtTitleComponent<T extends ChtTitleVM> extends BaseMVVMComponent<T> {

    private ViewGroup mTagHeader;
    private TextView mTitleTv;
    private ImageService imageService = (ImageService) ServiceManager.get(ImageService.class);



    public AbsChtTitleComponent(Context context){
        super(context);
    }




    @Override
    public View createView() {
        View rootView = super.createView();
        mTitleTv = (TextView) rootView.findViewById(R.id.title);
        mTagHeader = (ViewGroup) rootView.findViewById(R.id.detail_header_tags);
        return rootView;
    }

    @Override
    protected void onDataChange() {
        super.onDataChange();
        // offerTags is used without a null check, so the VM must supply a list; ChtTitleConverter
        // supplies an empty list when the offer has none.
        if (!mData.offerTags.isEmpty()) {
            if (mData.offerTags.size() < 3) {
                mTitleTv.setText(getTitle());
                mTagHeader.setVisibility(View.GONE);

            } else {
                // mTagHeader is cleared before views are added, so each data change with three
                // or more tags shows a single row of tags.
                showTagsInLine();
                mTitleTv.setText(mData.title);
            }
        } else {
            mTitleTv.setText(mData.title);
            mTagHeader.setVisibility(View.GONE);
        }
    }


    /**
     * Appends one span per recognised tag, in list order, and then the title. Tags with another
     * type, or with an empty type and an empty name, add nothing. For example, an image tag
     * followed by a text tag "New" gives three spaces, then "New" plus two spaces, then the title.
     */
    private SpannableStringBuilder getTitle() {
        SpannableStringBuilder spb = new SpannableStringBuilder();
        for (OfferTag offerTag : mData.offerTags) {

            if ("img".equals(offerTag.getTagType())) {
                spb.append(getImageSpan(offerTag));
            } else if ("text".equals(offerTag.getTagType())) {
                spb.append(getFrameSpan(offerTag));
            } else if ("".equals(offerTag.getTagType()) && !TextUtils.isEmpty(offerTag.getTagName())) {
                // tagType 为空时兜底用文字标签
                spb.append(getFrameSpan(offerTag));
            }
        }

        spb.append(mData.title);
        return spb;
    }

    /**
     * Keeps the default color when tagColor is empty or cannot be parsed, since the parse
     * exception is swallowed. Both spans cover only the name, so the two trailing spaces stay
     * unstyled and form a gap before the next tag or the title.
     */
    private SpannableString getFrameSpan(OfferTag offerTag) {
        SpannableString ss = new SpannableString(offerTag.getTagName() + "  ");
        int color = Color.parseColor("#FF6000");
        try {
            if (!TextUtils.isEmpty(offerTag.getTagColor())) {
                color = Color.parseColor(offerTag.getTagColor());
            }
        } catch (Exception e) {
        }

        ss.setSpan(new FrameSpan(10, color), 0, offerTag.getTagName().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new AbsoluteSizeSpan(DisplayUtil.dipToPixel(10)), 0, offerTag.getTagName().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    private SpannableString getImageSpan(OfferTag offerTag) {
        // The span covers only the first of three spaces; the other two act as spacing. When the
        // image arrives, the title view is invalidated so the span is drawn with it, and
        // postInvalidate may be called off the UI thread.
        SpannableString ss = new SpannableString("   ");
        ss.setSpan(new UrlImageSpan(AppUtil.getApplication(), offerTag.getImgUrl(), DisplayUtil.dipToPixel(16), new UrlImageSpan.ImageListener() {
            @Override
            public void onImageLoaded() {
                if (mTitleTv != null) {
                    mTitleTv.postInvalidate();
                }
            }
        }), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    private void showTagsInLine() {
        // Only the first three tags are shown; with five tags, indexes 0 to 2 are built. Only the
        // first has no left margin, so the row starts flush and later tags are spaced apart.
        int size = mData.offerTags.size() < 3 ? mData.offerTags.size() : 3;
        mTagHeader.removeAllViews();
        mTagHeader.setVisibility(View.VISIBLE);

        for (int i = 0; i < size; i++) {
            View tag = genTagView(mData.offerTags.get(i), (i != 0));
            if (tag != null) {
                mTagHeader.addView(tag);
            }
        }
    }


    /**
     * Maps a tag to its header view, or returns null for other types, and the caller skips null
     * results. An empty type needs both a name and a color here, unlike the inline path, which
     * falls back to a default color.
     */
    private View genTagView(OfferTag offerTag, boolean marginLeft) {
        if ("img".equals(offerTag.getTagType())) {
            return genImgTag(offerTag.getImgUrl(), marginLeft);
        } else if ("text".equals(offerTag.getTagType())) {
            return genTag(offerTag.getTagName(), offerTag.getTagColor(), marginLeft);
        } else if ("".equals(offerTag.getTagType())
                && !TextUtils.isEmpty(offerTag.getTagName())
                && !TextUtils.isEmpty(offerTag.getTagColor())) {
            return genTag(offerTag.getTagName(), offerTag.getTagColor(), marginLeft);
        }
        return null;
    }

    /**
     * Fixes the height at 16 dp and lets the width wrap until a downloaded image sets an exact
     * width.
     */
    private View genImgTag(String url, boolean marginLeft) {
        ImageView imageView = new ImageView(mContext);
        int height = DisplayUtil.dipToPixel(16);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, height);
        if (marginLeft) {
            lp.leftMargin = DisplayUtil.dipToPixel(4);
        }
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setLayoutParams(lp);
        bindImgTagImg(imageView, url, height);
        return imageView;
    }

    private void bindImgTagImg(final ImageView imageView, final String url, final int height) {
        // Each image tag keeps its own attempt count on its view, so every tag gets three
        // download attempts.
        int retry = imageView.getTag() instanceof Integer ? (Integer) imageView.getTag() : 0;
        // After three attempts on this view, later failures stop silently and the view stays
        // empty.
        if (retry >= 3) {
            return;
        }

        imageView.setTag(retry + 1);

        ImageService imageService = (ImageService) ServiceManager.get(ImageService.class);
        imageService.asynDownloadImageData(url, new ImageDataListener() {
            @Override
            public void onResponse(byte[] data, boolean fromCache) {
                // Nothing is bound and no retry starts once the context is gone or its activity is
                // finishing.
                if (mContext == null || ((mContext instanceof Activity) && ((Activity) mContext).isFinishing())) {
                    return;
                }

                // An empty response counts as a failure and uses one of this tag's retries.
                if (data == null || data.length == 0) {
                    bindImgTagImg(imageView, url, height);
                    return;
                }

                final Bitmap bitmap = ImageUtil.convertBytesToBitmap(data);
                // An image that cannot be decoded ends the attempt without a retry.
                if (bitmap == null) {
                    return;
                }

                if (mContext != null && (!(mContext instanceof Activity) || !((Activity) mContext).isFinishing())) {
                    final Drawable drawable = new BitmapDrawable(mContext.getResources(), bitmap);

                    // The view is changed only inside the posted runnable. The finishing check is
                    // repeated there because the activity may start finishing between the post and
                    // the run.
                    Handler_.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            if (mContext == null || ((mContext instanceof Activity) && ((Activity) mContext).isFinishing())) {
                                return;
                            }

                            ViewGroup.LayoutParams lp = imageView.getLayoutParams();

                            if (drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
                                // Scales the width to keep the image's aspect ratio at the fixed
                                // height: a height of 48 px with a 120 x 60 image gives 48 * 120 /
                                // 60 = 96 px. Images reporting a non-positive size keep the wrap
                                // width.
                                lp.width = (int) (((float) (height * drawable.getIntrinsicWidth())) / (float) (drawable.getIntrinsicHeight()));
                                imageView.setLayoutParams(lp);
                            }

                            imageView.setImageDrawable(drawable);
                        }
                    });
                }
            }
        });
    }

    private View genTag(String tag, String color, boolean marginLeft) {

        // Inflated against mTagHeader without attaching, so the layout params come from that
        // parent; the cast to LinearLayout params relies on it producing them.
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.cbu_detail_display_tag, mTagHeader, false);
        itemView.setBackgroundDrawable((GradientDrawable) mContext.getResources().getDrawable(R.drawable.qx_header_tag_bg));
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) itemView.getLayoutParams();
        lp.height = DisplayUtil.dipToPixel(16);
        lp.gravity = Gravity.CENTER_VERTICAL;
        if (marginLeft) {
            lp.leftMargin = dpToPx(4);
        }
        itemView.setLayoutParams(lp);

        TextView textView = (TextView) itemView.findViewById(R.id.tv_tag);
        textView.setText(tag);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,8);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setTextColor(Color.parseColor("#ffffff"));
        return itemView;
    }

    private int dpToPx(int dp) {
        // Rounds density times dp; at density 2.75, 4 dp becomes 11 px.
        return Math.round(mContext.getResources().getDisplayMetrics().density * dp);
    }




    /**
     * Starts the share activity from the application context, which is why FLAG_ACTIVITY_NEW_TASK
     * is set, and setPackage limits the intent to this app's package. The model is filled from the
     * VM fields set by the converter.
     */
    protected void share(){
        Intent intent = new Intent("com.alibaba.android.share.ShareActivity");
        ShareModel shareModel = new ShareModel();
        shareModel.setShareTitle(mData.title);
        shareModel.setSharePicUrl(mData.sharePicUrl);
        shareModel.setShareUrl(mData.shareUrl);
        shareModel.setFromWhere(mData.shareSource);
        shareModel.setOfferTag(mData.offerTag);
        shareModel.setBusinessId(String.valueOf(mData.shareOfferId));
        intent.putExtra("shareModel", shareModel);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setPackage(AppUtil.getPackageName());
        AppUtil.getApplication().startActivity(intent);
    }

}
