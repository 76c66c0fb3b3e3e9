/*
 * Builds an image-plus-text row or column out of child views created on demand. Size and margin
 * values are set first. Each setImage or setText call then creates a child sized from the current
 * values. The image goes in front of any existing children, while text goes at the end. Children
 * are never removed, so repeated calls add more of them.
 */
package com.alibaba.wireless.detail_dx.dxui.imagetext;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;

public class ImageTextView extends LinearLayout {

    private Context context;

    /**
     * These are pixel values, applied as-is. Each defaults to 0 until it is set, which gives a 0×0
     * image.
     */
    private float imgWidth;
    private float imgHeight;
    private float textMarginLeft;
    private float textSize;
    private String Orientation;

    public ImageTextView(Context context) {
        super(context);
        this.context = context;
    }

    public ImageTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public ImageTextView(Context context, AttributeSet attrs, int style) {
        super(context, attrs, style);
        this.context = context;
    }

    public void setImage(String imgUrl) {
        if (!TextUtils.isEmpty(imgUrl)) {
            appendImageView(imgUrl);
        }
    }

    public void setText(String text) {
        if (!TextUtils.isEmpty(text)) {
            appendTextView(text);
        }
    }

    /**
     * Only stores the values; it does not call setOrientation(String), so the layout direction is
     * unchanged.
     */
    public void setContent(float imgWidth,
                           float imgHeight,
                           float textMarginLeft,
                           float textSize,
                           String Orientation) {
        this.imgWidth = imgWidth;
        this.imgHeight = imgHeight;
        this.textMarginLeft = textMarginLeft;
        this.textSize = textSize;
        this.Orientation = Orientation;
    }

    private void appendTextView(final String text) {
        if (!TextUtils.isEmpty(text)) {
            TextView textView = new TextView(context);
            textView.setTextIsSelectable(true);
            textView.setText(text);
            textView.setGravity(Gravity.LEFT);
            // The size is set on the Paint in raw pixels, bypassing TextView's own unit handling.
            textView.getPaint().setTextSize(textSize);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Float margin values are truncated, so for example 10.9 becomes 10.
            layoutParams.leftMargin = (int) textMarginLeft;
            layoutParams.gravity = Gravity.CENTER_VERTICAL;
            textView.setLayoutParams(layoutParams);
            addView(textView);
        }
    }

    private void appendImageView(String imgUrl) {
        AlibabaImageView imageView = new AlibabaImageView(context);
        // The image size is fixed here; later setImgWidth or setImgHeight calls do not resize
        // images already added.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) imgWidth, (int) imgHeight);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        imageView.setLayoutParams(layoutParams);
        ImageService imageService = ServiceManager.get(ImageService.class);
        // Index 0 keeps the image ahead of text that was added earlier. The view is attached
        // before the image service binds the URL.
        this.addView(imageView, 0);
        imageService.bindImage(imageView, imgUrl);
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setImgWidth(float imgWidth) {
        this.imgWidth = imgWidth;
    }

    public void setImgHeight(float imgHeight) {
        this.imgHeight = imgHeight;
    }

    public void setTextMarginLeft(float textMarginLeft) {
        this.textMarginLeft = textMarginLeft;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public void setOrientation(String orientation) {
        this.Orientation = orientation;
        // The comparison ignores case. Any other value, including null, gives a horizontal layout.
        if ("VERTICAL".equalsIgnoreCase(orientation)) {
            this.setOrientation(LinearLayout.VERTICAL);
        } else {
            this.setOrientation(LinearLayout.HORIZONTAL);
        }
    }
}
