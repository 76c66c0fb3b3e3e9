/*
 * Paints the area below a curved top edge over the view's own background, and can load a remote
 * image as that background. The curve follows the same pull-driven heights as HomeBezierView, with
 * a larger range. onDeltaYChanged converts a pull distance into an edge height and a mid-width
 * control height, fades a view the caller passes in, and invalidates. onDraw then fills from the
 * curve down to the view's bottom, so the part above the curve shows the background that
 * setRefreshBgImageUrl loads or clears.
 */
package com.alibaba.wireless.home.v10.header;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.home.utils.ImageUtils;
import com.alibaba.wireless.util.DensityUtil2;

import imageloader.ImageLoader2;
import imageloader.ImageLoadRequest;

public class HomeBezierViewBitmap extends View {
    /**
     * Each method first asks InstrumentAPI whether this hook supports its key; when it does, the
     * call goes to surgeon$dispatch with this and the arguments, and the body below is skipped.
     */
    private static transient ISurgeon $surgeonFlag;
    public static final String TAG = "HomeBezierViewBitmap";
    private Paint mPaint;
    private Path mPath;
    private int windowWidth = 0;
    private int halfWindowWidth = 0;
    private final int minHeight = dipToPixel(70.0f);
    /**
     * The range here is 80dp rather than 60dp. At density 3, minHeight is 210px, maxHeight is
     * 450px and the range is 240px.
     */
    private final int maxHeight = dipToPixel(80.0f) + this.minHeight;
    private int baseDrawHeight = this.minHeight;
    /**
     * Both heights start equal, so the top edge of the filled area is flat until a pull arrives.
     */
    private int assistDrawHeight = this.minHeight;

    public HomeBezierViewBitmap(Context context) {
        this(context, null);
    }

    public HomeBezierViewBitmap(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public HomeBezierViewBitmap(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "2")) {
            this.mPaint = new Paint();
            this.mPath = new Path();
            this.mPaint.setAntiAlias(true);
            this.mPaint.setDither(true);
            // No color is set during setup, so the paint keeps Paint's default color until
            // setPaintColor is called.
            this.mPaint.setStrokeWidth(1.0f);
            this.mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            this.windowWidth = DensityUtil2.getScreenWidth();
            this.halfWindowWidth = this.windowWidth / 2;
            return;
        }
        surgeon.surgeon$dispatch("2", new Object[]{this, context});
    }

    public int dipToPixel(float dp) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return ((Integer) surgeon.surgeon$dispatch("1", new Object[]{this, Float.valueOf(dp)})).intValue();
        }
        // The 0.5 is added before truncation to round to the nearest pixel.
        return (int) ((dp * getContext().getResources().getDisplayMetrics().density) + 0.5f);
    }

    public void onDeltaYChanged(int deltaY, View view) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, Integer.valueOf(deltaY), view});
            return;
        }
        int bulge = 0;
        // With a range of 240px: deltaY 100 gives bulge 100, base 310 and control point 410;
        // deltaY 300 caps the bulge at 240, giving base 510 and control point 750.
        int range = this.maxHeight - this.minHeight;
        // the curve's control point sinks by the pull, capped at the range
        if (deltaY > range) {
            bulge = range;
        } else if (deltaY > 0) {
            bulge = deltaY;
        }
        // The base height is not capped, so the sides keep moving with the pull beyond the range.
        this.baseDrawHeight = this.minHeight + deltaY;
        this.assistDrawHeight = this.baseDrawHeight + bulge;
        // the given view fades out over the first half of the range
        int fadeRange = range / 2;
        // Requiring deltaY > 0 keeps a zero fadeRange out of the division.
        if (deltaY > 0 && deltaY <= fadeRange) {
            view.setAlpha(1.0f - (float) (((double) deltaY) / fadeRange));
        } else if (deltaY > fadeRange) {
            view.setAlpha(0.0f);
        } else {
            view.setAlpha(1.0f);
        }
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, canvas});
            return;
        }
        super.onDraw(canvas);
        this.mPath.reset();
        float f = 0;
        // The path starts at the bottom-left and ends at the bottom-right, so the fill covers the
        // region below the curve. The curve's lowest point at mid-width is the average of the base
        // and control heights.
        this.mPath.moveTo(f, getHeight());
        this.mPath.lineTo(f, this.baseDrawHeight);
        this.mPath.quadTo(this.halfWindowWidth, this.assistDrawHeight, this.windowWidth, this.baseDrawHeight);
        // getHeight() is read at each draw, so the fill follows the view's current laid-out
        // height.
        this.mPath.lineTo(this.windowWidth, getHeight());
        canvas.drawPath(this.mPath, this.mPaint);
    }

    public void setPaintColor(String color) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, color});
        } else {
            this.mPaint.setColor(Color.parseColor(color));
        }
    }

    public void setRefreshBgImageUrl(String imageUrl) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, imageUrl});
        } else if (!TextUtils.isEmpty(imageUrl)) {
            // Both dimensions come from the screen width, so the size limit and the listener get a
            // square bound.
            int width = DensityUtil2.getScreenWidth();
            int height = DensityUtil2.getScreenWidth();
            ImageLoadRequest request = ImageLoader2.instance().load(imageUrl);
            request.limitSize(width, height, this);
            // The loaded result is not applied here; it goes to the listener that ImageUtils
            // builds for this view and that size.
            request.imageParams.enabled = true;
            request.listener = ImageUtils.getIPhenixListener(this, width, height);
            request.fetch();
        } else {
            // A null or empty URL clears any background shown above the curve.
            setBackground(null);
        }
    }

    public void updateWindowWidth() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this});
            return;
        }
        // There is no invalidate here, so the next draw picks up the new width.
        this.windowWidth = DensityUtil2.getScreenWidth();
        this.halfWindowWidth = this.windowWidth / 2;
    }
}
