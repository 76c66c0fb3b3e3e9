/*
 * Releases and restores the displayed image as the view or its window changes visibility. A hidden
 * state switches the view to the placeholder resource, and becoming visible reloads the last url
 * at its stored width and height. Both visibility callbacks feed the same handler, so a change of
 * either the view itself or its window triggers it.
 */
package com.alibaba.wireless.image.fresco.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

public class AlibabaOOMImageView extends AlibabaImageView {
    
    public AlibabaOOMImageView(Context context) {
        super(context);
    }
    
    public AlibabaOOMImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public AlibabaOOMImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    
    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        visibilityChanged(visibility);
    }
    
    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        visibilityChanged(visibility);
    }
    
    /**
     * INVISIBLE and GONE both count as hidden. VISIBLE reloads only when a url has been set,
     * otherwise the placeholder stays; after a reload the background drawable is cleared.
     */
    private void visibilityChanged(int visibility) {
        if (visibility == View.INVISIBLE
            || visibility == View.GONE) {
            setPlaceHoldImageResId(placeHolder);
        } else if (visibility == View.VISIBLE) {
            if (!TextUtils.isEmpty(url)) {
                setImageUrl(url, width, height);
                setBackgroundDrawable(null);
            }
        }
    }
}
