/*
 * Photo view that can report when the header image is first rendered. When the caller sets
 * needReport, the first draw that has a drawable stores the current time under the
 * "renderHeaderEnd" stage for the current performance token. Later draws add nothing more.
 */
package com.alibaba.wireless.detail_ng.lightoff.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.alibaba.wireless.detail_ng.lightoff.interfaces.IPhotoStateListener;
import com.alibaba.wireless.detail_ng.lightoff.widget.photo.ODPhotoView;
import com.alibaba.wireless.detail_ng.performance.PerformanceTokenUtil;
import com.alibaba.wireless.detail_ng.performance.PerformanceUtils;

public class ReuseImageView extends ODPhotoView implements IPhotoStateListener{

    /**
     * Public and false by default, so an instance reports only after a caller turns it on.
     */
    public boolean needReport = false;
    /**
     * Makes the timestamp get recorded at most once per instance.
     */
    private boolean hasDrawableDrew = false;

    public  ReuseImageView(Context context) {
        this(context, null);
    }

    public ReuseImageView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public ReuseImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context){
    }

    @Override
    public void viewDismiss() {

    }

    @Override
    public void onDraw(Canvas canvas) {
        try {
            super.onDraw(canvas);
        }catch (Exception e){
            e.printStackTrace();
        }
        Drawable drawable = getDrawable();
        if(!needReport){
            return;
        }
        // report the first draw that has an image, once
        if (drawable != null && !hasDrawableDrew) {
            String token = PerformanceTokenUtil.getToken();
            PerformanceUtils.putPerformanceStageValue(token, "renderHeaderEnd", System.currentTimeMillis());
            hasDrawableDrew = true;
        }
    }
}
