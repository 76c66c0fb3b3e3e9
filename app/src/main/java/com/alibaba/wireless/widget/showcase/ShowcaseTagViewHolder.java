/*
 * Shows a showcase tag as an image background with text on top: the constructor finds the prefix,
 * main and suffix text views inside the tag view's content, and bindData fills them from a
 * ShowcaseTagModel. Null data hides the tag, while a model starts an asynchronous image download.
 * The download callback decodes the bytes, then posts through Handler_ to size the tag, set the
 * background and call bindText. bindText splits a leading "￥" into the prefix view and shrinks
 * long prices. A failed download or decode leaves the view in whatever state it already had.
 */
package com.alibaba.wireless.widget.showcase;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.image.ImageDataListener;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ImageUtil;

public class ShowcaseTagViewHolder implements ShowcaseTagView.IViewHolder {
    private static final String TAG = ShowcaseTagViewHolder.class.getSimpleName();

    private TextView mPrefix;
    private TextView mContent;
    private TextView mSubfix;
    private ViewGroup mContentRoot;

    private ShowcaseTagView mView;

    public ShowcaseTagViewHolder(ShowcaseTagView view) {
        mView = view;
        // The content view must be a ViewGroup holding the three text ids, or the cast and later
        // calls fail.
        mContentRoot = (ViewGroup) view.getContentView();
        init();
    }

    /**
     * Must run after mContentRoot is assigned, which the constructor ensures by calling it last.
     */
    private void init() {
        mPrefix = (TextView) mContentRoot.findViewById(R.id.showcase_text_prefix);
        mContent = (TextView) mContentRoot.findViewById(R.id.showcase_text);
        mSubfix = (TextView) mContentRoot.findViewById(R.id.showcase_text_subfix);
    }

    @Override
    public void bindData(final Object data) {
        if (data == null) {
            // INVISIBLE rather than GONE keeps the tag's space in the layout.
            mView.setVisibility(View.INVISIBLE);
            return;
        }
        // Any other non-null type is ignored, leaving visibility unchanged.
        if (data instanceof ShowcaseTagModel) {
            final ShowcaseTagModel model = (ShowcaseTagModel) data;
            ImageService imageService = ServiceManager.get(ImageService.class);
            imageService.asynDownloadImageData(model.getImgUrl(), new ImageDataListener() {
                @Override
                public void onResponse(byte[] data, boolean isCache) {
                    // An empty or missing image aborts the bind, so the tag is never made visible
                    // for this model.
                    if (data == null || data.length == 0) {
                        Log.e(TAG, "async Download showcaseTag ImageData fail " + model.getImgUrl());
                        return;
                    }
                    final Bitmap bitmap = ImageUtil.convertBytesToBitmap(data);
                    if (bitmap == null) {
                        return;
                    }

                    // All view changes happen in the posted runnable, which captures the decoded
                    // bitmap and the model as finals.
                    Handler_.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            mView.setVisibility(View.VISIBLE);
                            // The tag's layout params must be MarginLayoutParams; the image size
                            // is halved before conversion, e.g. a width of 300 becomes 150 dip.
                            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mView.getLayoutParams();
                            layoutParams.width = DisplayUtil.dipToPixel(model.getImgWidth() / 2);
                            layoutParams.height = DisplayUtil.dipToPixel(model.getImgHigh() / 2);
                            mContentRoot.setBackgroundDrawable(new BitmapDrawable(bitmap));

                            ((ViewGroup.MarginLayoutParams)mPrefix.getLayoutParams()).topMargin = DisplayUtil.dipToPixel(model.getTextPos() / 2);

                            // An empty or unparseable colour string leaves textColor at null, and
                            // the check below then selects the fallback colour.
                            Integer textColor = null;
                            if (!TextUtils.isEmpty(model.getTextColor())) {
                                try {
                                    textColor = Color.parseColor(model.getTextColor());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            if (textColor == null) {
                                textColor = Color.parseColor("#fffff0");
                            }
                            bindText(model.getText(), model.getTextSize(), textColor);
                        }
                    });
                }


            });

        }
    }

    /**
     * A leading "￥" is moved into the prefix view and marks the text as a price. The prefix and
     * content views are hidden when they have no text.
     */
    private void bindText(String text, int size, int color) {
        String prefix = null;
        String subfix = null;
        boolean isPrice = false;

        // Only a leading "￥" is recognised, e.g. "￥99" becomes prefix "￥" and text "99".
        if (!TextUtils.isEmpty(text)) {
            if (text.startsWith("￥")) {
                prefix = "￥";
                text = text.substring(1);
                isPrice = true;
            }
        }

        if (!TextUtils.isEmpty(prefix)) {
            mPrefix.setVisibility(View.VISIBLE);
            // The prefix uses half the given size, e.g. size 24 gives 12, or 8 when the price is
            // big.
            mPrefix.setTextSize(getFixedFontSize(size / 2.0f, isBigPrice(isPrice, text)));
            mPrefix.setText(prefix);
            mPrefix.setTextColor(color);
        } else {
            mPrefix.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(text)) {
            mContent.setVisibility(View.VISIBLE);
            // The content uses the full size, e.g. 24, reduced to 16 for a big price.
            mContent.setTextSize(getFixedFontSize(size, isBigPrice(isPrice, text)));
            mContent.setText(text);
            mContent.setTextColor(color);
        } else {
            mContent.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(subfix)) {
            mSubfix.setVisibility(View.VISIBLE);
            mSubfix.setTextSize(size / 2.0f);
            mSubfix.setText(subfix);
            mSubfix.setTextColor(color);
        }
    }

    /**
     * Counts the text after the sign is removed, e.g. "￥1234567890" leaves ten characters and is
     * big.
     */
    private boolean isBigPrice(boolean priceSymbol, String content) {
        return priceSymbol && content.length() > 9;
    }

    private float getFixedFontSize(float fontSize, boolean isBigPrice) {
        if (isBigPrice) {
            // Float arithmetic, so 24 * 2 / 3 gives 16.0 and 13 gives about 8.67.
            return fontSize * 2 / 3;
        }
        return fontSize;
    }

}
