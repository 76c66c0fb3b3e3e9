package com.alibaba.wireless.v5.v6search.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The tab title text of V6SearchTitleView: a text view with one image beside its text.
 */
public class ImageTextView extends TextView {

    public ImageTextView(Context context) {
        super(context);
    }

    public ImageTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Puts the image resId on side position of the text (0 left, 1 top, 2 right, 3 bottom); a
     * resId of 0 clears that side.
     */
    public void setImageInView(int position, int resId) {
        int[] ids = new int[4];
        ids[position] = resId;
        setCompoundDrawablesWithIntrinsicBounds(ids[0], ids[1], ids[2], ids[3]);
    }
}
