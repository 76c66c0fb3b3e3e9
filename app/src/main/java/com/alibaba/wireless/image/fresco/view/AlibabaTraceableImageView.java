/*
 * Logs the image url and the error message when drawing fails, then rethrows the same Throwable so
 * the failure still propagates.
 */
package com.alibaba.wireless.image.fresco.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;

public class AlibabaTraceableImageView extends AlibabaImageView {
    
    public AlibabaTraceableImageView(Context context) {
        super(context);
    }
    
    public AlibabaTraceableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public AlibabaTraceableImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    
    @Override
    public void onDraw(Canvas canvas) {
        try {
            super.onDraw(canvas);
        } catch (Throwable coreError) {
            // getImageUrl is read only on failure, so normal draws do no logging work.
            Log.e("AlibabaImageView", "onDraw: imageUrl=" + getImageUrl() + ", e=" + coreError.getMessage());
            throw coreError;
        }
    }
}
