/*
 * Shows a blurred image that is measured at the full screen height while keeping the width its
 * parent gives it.
 */
package com.alibaba.wireless.live.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.alibaba.wireless.image.fresco.view.AlibabaBlurImageView;
import com.alibaba.wireless.util.DisplayUtil;
import com.taobao.phenix.bitmap.BitmapProcessor;
import com.taobao.phenix.compat.effects.BlurBitmapProcessor;

public class LiveBlurImageView extends AlibabaBlurImageView {

    public LiveBlurImageView(Context context) {
        super(context);
    }

    public LiveBlurImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveBlurImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Replaces whatever height the spec asked for with DisplayUtil's screen height; the width
        // stays as super.onMeasure produced it.
        setMeasuredDimension(getMeasuredWidth(), DisplayUtil.getScreenHeight());
        // Writes the measured size back into the layout params so later layout passes use the same
        // size; skipped while the view has no params yet.
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp != null) {
            lp.width = getMeasuredWidth();
            lp.height = DisplayUtil.getScreenHeight();
        }
    }

    @Override
    public BitmapProcessor getPostprocessor() {
        // Returns a new BlurBitmapProcessor built from this view's context on every call, as the
        // post-processor the base class asks for.
        return new BlurBitmapProcessor(getContext(), 25, 2) {
        };
    }
}
