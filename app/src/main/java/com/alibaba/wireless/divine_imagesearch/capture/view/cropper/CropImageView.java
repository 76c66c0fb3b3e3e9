/*
 * Shows a bitmap fitted inside the view with a crop overlay on top, converts rectangles between
 * bitmap and view coordinates in both directions, and places 24dp halo markers at the centres of
 * regions parsed from a string. setViewMetric must run before setImageBitmap, because mBitmapRect,
 * the fitted image rectangle whose offset enters every conversion, is computed from the stored
 * metrics. setZoomScale should run before any rectangle is passed in. Incoming rectangles are
 * divided by mZoomScale and multiplied by mScale, and getActualCropRect reverses this from the
 * overlay's Edge coordinates. Only setCropRect and addHaloView update mScale, so getActualCropRect
 * uses 1 until one of them has run.
 */
package com.alibaba.wireless.divine_imagesearch.capture.view.cropper;

import ai.RegionEditor;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.divine_imagesearch.capture.view.cropper.cropwindow.CropHaloView;
import com.alibaba.wireless.divine_imagesearch.capture.view.cropper.cropwindow.CropOverlayView;
import com.alibaba.wireless.divine_imagesearch.capture.view.cropper.cropwindow.edge.Edge;
import com.alibaba.wireless.util.DensityUtil2;

import fi.MarqueeAdapter2;

import java.util.ArrayList;
import java.util.List;

public class CropImageView extends FrameLayout {
    private static transient /* synthetic */ ISurgeon $surgeonFlag;
    public static final int DEFAULT_ASPECT_RATIO_X = 1;
    public static final int DEFAULT_ASPECT_RATIO_Y = 1;
    public static final boolean DEFAULT_FIXED_ASPECT_RATIO = false;
    public static final int DEFAULT_GUIDELINES = 2;
    private static final int DEFAULT_IMAGE_RESOURCE = 0;
    private static final Rect EMPTY_RECT = new Rect();
    private CropHaloView.HaloClick haloClick;
    private Bitmap mBitmap;
    /**
     * Where the bitmap is drawn (FIT_CENTER) inside mImageViewWidth x mImageViewHeight; its left
     * and top are the offsets added to converted rectangles. It is null until a bitmap is set, and
     * setCropRect needs it to be non-null.
     */
    private Rect mBitmapRect;
    /**
     * When true, the touch y position is moved up by the status bar height before children receive
     * the event.
     */
    private boolean mCorrectY;
    private CropOverlayView mCropOverlayView;
    private CropStatusMonitor mCropStatusMonitor;
    private ImageView mImageView;
    /**
     * Set only through setViewMetric and zero until then, which makes the scales in setCropRect
     * zero.
     */
    private int mImageViewHeight;
    private int mImageViewWidth;
    private int mGuidelines = 2;
    private boolean mFixAspectRatio = false;
    private int mAspectRatioX = 1;
    private int mAspectRatioY = 1;
    private int mImageResource = 0;
    /**
     * View pixels per bitmap pixel, the smaller of the width and height ratios; written by
     * setCropRect and addHaloView, read by getActualCropRect.
     */
    private float mScale = 1f;
    /**
     * Ratio between caller coordinates and bitmap pixels: incoming rectangles are divided by it
     * and outgoing ones multiplied by it.
     */
    private float mZoomScale = 1f;

    /**
     * Every halo added so far; nothing here clears it, so repeated showHaloViews calls add more
     * markers.
     */
    private final List<CropHaloView> haloViews = new ArrayList<>();


    public CropImageView(Context context) {
        super(context);
        init(context);
    }

    public void setCropStatusMonitor(CropStatusMonitor monitor) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{this, monitor});
            return;
        }
        mCropStatusMonitor = monitor;
    }

    /**
     * 设置布局的是否校准Y轴
     */
    public void setCorrectY(boolean correctY) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "11")) {
            iSurgeon.surgeon$dispatch("11", new Object[]{this, Boolean.valueOf(correctY)});
            return;
        }
        mCorrectY = correctY;
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes are read before init so that init passes them to the overlay; missing
        // attributes fall back to the DEFAULT_ constants.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.FEISCropImageView, 0, 0);
        try {
            mGuidelines = ta.getInteger(R.styleable.FEISCropImageView_guidelines, DEFAULT_GUIDELINES);
            mFixAspectRatio = ta.getBoolean(R.styleable.FEISCropImageView_fixAspectRatio, DEFAULT_FIXED_ASPECT_RATIO);
            mAspectRatioX = ta.getInteger(R.styleable.FEISCropImageView_aspectRatioX, DEFAULT_ASPECT_RATIO_X);
            mAspectRatioY = ta.getInteger(R.styleable.FEISCropImageView_aspectRatioY, DEFAULT_ASPECT_RATIO_Y);
            mImageResource = ta.getResourceId(R.styleable.FEISCropImageView_imageResource, DEFAULT_IMAGE_RESOURCE);
        } finally {
            // Recycled in finally, so the TypedArray is released even if reading throws.
            ta.recycle();
        }
        init(context);
    }

    private void addHaloView(Rect originRect) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "14")) {
            iSurgeon.surgeon$dispatch("14", new Object[]{this, originRect});
            return;
        }
        // Skips without notice when the region is null or empty, no bitmap is set, or
        // setHaloViewClick has not been called yet.
        if (mCropOverlayView != null && originRect != null && mBitmap != null && haloClick != null && !originRect.isEmpty()) {
            CropHaloView haloView = new CropHaloView(getContext());
            haloView.setClickable(true);
            haloView.setHaloClick(haloClick);
            // An unconverted copy is kept so that setCropRect can match this halo to the rectangle
            // it was made from.
            haloView.setOriginalRect(new Rect(originRect.left, originRect.top, originRect.right, originRect.bottom));
            // originRect is converted in place, first from caller coordinates to bitmap pixels and
            // then to view pixels.
            originRect.top = Math.round(originRect.top / mZoomScale);
            originRect.bottom = Math.round(originRect.bottom / mZoomScale);
            originRect.left = Math.round(originRect.left / mZoomScale);
            originRect.right = Math.round(originRect.right / mZoomScale);
            // Unlike setCropRect, this uses the measured view size rather than the setViewMetric
            // values. Example: a 1000x2000 bitmap in a 500x800 view gives widthScale 0.5 and
            // heightScale 0.4, so mScale becomes 0.4 and a region left of 300 at zoom 1 maps to
            // 120.
            float widthScale = getWidth() * 1.0f / mBitmap.getWidth();
            float heightScale = getHeight() * 1.0f / mBitmap.getHeight();
            if (heightScale >= widthScale) {
                mScale = widthScale;
                originRect.top = Math.round(originRect.top * widthScale);
                originRect.bottom = Math.round(originRect.bottom * mScale);
                originRect.left = Math.round(originRect.left * mScale);
                originRect.right = Math.round(originRect.right * mScale);
            } else {
                mScale = heightScale;
                originRect.top = Math.round(originRect.top * heightScale);
                originRect.bottom = Math.round(originRect.bottom * mScale);
                originRect.left = Math.round(originRect.left * mScale);
                originRect.right = Math.round(originRect.right * mScale);
            }
            // A 24dp square; taking 12dp off each margin centres it on the region's centre.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(DensityUtil2.dp2px(24.0f),
                    DensityUtil2.dp2px(24.0f));
            params.topMargin = originRect.centerY() - DensityUtil2.dp2px(12.0f);
            params.leftMargin = originRect.centerX() - DensityUtil2.dp2px(12.0f);
            // Shifted by the fitted image's top-left corner inside the view; this is skipped while
            // no bitmap rectangle exists, and setImageBitmap applies it later.
            if (mBitmapRect != null) {
                params.topMargin += mBitmapRect.top;
                params.leftMargin += mBitmapRect.left;
            }
            // The tag keeps the view-scale rectangle without the offset, so setImageBitmap can
            // move the halo when mBitmapRect changes.
            haloView.setTag(originRect);
            addView(haloView, params);
            haloViews.add(haloView);
        }
    }

    private void init(Context context) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "8")) {
            iSurgeon.surgeon$dispatch("8", new Object[]{this, context});
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated into this FrameLayout, so the image view and the overlay are its children, and
        // halos added later are drawn above them.
        View v = inflater.inflate(R.layout.feis_crop_image_view, this, true);
        mImageView = (ImageView) v.findViewById(R.id.imagesearch_crop_image);
        mCropOverlayView = (CropOverlayView) v.findViewById(R.id.CropOverlayView);
        mCropOverlayView.setInitialAttributeValues(mGuidelines, mFixAspectRatio, mAspectRatioX, mAspectRatioY);
        // setImageResource skips a resource id of 0, so with default attributes no bitmap is
        // loaded here.
        setImageResource(mImageResource);
        // The overlay starts hidden until showCropOverlayView(true) is called.
        showCropOverlayView(false);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "16")) {
            return ((Boolean) iSurgeon.surgeon$dispatch("16", new Object[]{this, ev})).booleanValue();
        } else if (mCorrectY) {
            // The copy keeps the timing, action and device data of the original and moves only y.
            // Example: y 300 with a 75px status bar reaches the children as 225.
            MotionEvent changeEvent = MotionEvent.obtain(ev.getDownTime(), ev.getEventTime(), ev.getAction(), ev.getX(), ev.getY() - DensityUtil2.getStatusBarHeight(), ev.getPressure(), ev.getSize(), ev.getMetaState(), ev.getXPrecision(), ev.getYPrecision(), ev.getDeviceId(), ev.getEdgeFlags());
            return super.dispatchTouchEvent(changeEvent);
        } else {
            return super.dispatchTouchEvent(ev);
        }
    }

    public RectF getActualCropRect() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "7")) {
            return (RectF) iSurgeon.surgeon$dispatch("7", new Object[]{this});
        } else if (mBitmap == null) {
            // With no bitmap, the result is an empty rectangle at the origin.
            return new RectF(0, 0, 0, 0);
        } else {
            // Recomputed from the stored metrics with the same FIT_CENTER rule, rather than read
            // from mBitmapRect.
            Rect stdBitmapSize = MarqueeAdapter2.computeImageRect(mBitmap.getWidth(), mBitmap.getHeight(), mImageViewWidth, mImageViewHeight, ImageView.ScaleType.FIT_CENTER);
            // Edge holds the overlay's current crop edges in view pixels; subtracting the image's
            // top-left corner gives the offset inside the displayed image.
            final float imageLeftPadding = Edge.LEFT.getCoordinate() - stdBitmapSize.left;
            final float imageTopPadding = Edge.TOP.getCoordinate() - stdBitmapSize.top;

            final float width = Edge.getWidth();
            final float height = Edge.getHeight();

            float tweakValue = mScale;
            // Dividing by mScale turns view pixels into bitmap pixels.
            float leftTweak = (imageLeftPadding / tweakValue);
            float topTweak = (imageTopPadding / tweakValue);

            // Left and top are held at 0 or more, and right and bottom at the last bitmap pixel or
            // less, before scaling by mZoomScale. Example: Edge left 150, image left 50, mScale
            // 0.5 and zoom 2 give (150-50)/0.5 = 200, then 400.
            float left = Math.max(0, leftTweak) * mZoomScale;
            float top = Math.max(0, topTweak) * mZoomScale;
            float right = Math.min(mBitmap.getWidth() - 1, leftTweak + width / tweakValue) * mZoomScale;
            float bottom = Math.min(mBitmap.getHeight() - 1, topTweak + height / tweakValue) * mZoomScale;
            RectF rectf = new RectF(left, top, right, bottom);
            String.format("left:%s,top:%s,bottom:%s,right:%s", rectf.left, rectf.top, rectf.bottom, rectf.right);
            return rectf;
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            iSurgeon.surgeon$dispatch("3", new Object[]{this, Boolean.valueOf(changed), Integer.valueOf(left), Integer.valueOf(top), Integer.valueOf(right), Integer.valueOf(bottom)});
            return;
        }
        super.onLayout(changed, left, top, right, bottom);
        // Layout passes with zero size are ignored, so the monitor hears only about layouts with a
        // real size.
        if (getHeight() <= 0 || getWidth() <= 0) {
        } else if (mCropStatusMonitor != null) {
            mCropStatusMonitor.effectiveLayout();
        }
    }

    public void setCropRect(Rect rect) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "12")) {
            iSurgeon.surgeon$dispatch("12", new Object[]{this, rect});
            return;
        }
        // Needs a bitmap and a non-null mBitmapRect; rect is converted in place and handed to the
        // overlay.
        if (mCropOverlayView != null && rect != null && mBitmap != null) {
            // The halo whose original rectangle equals the incoming one is hidden and all others
            // are shown; this comparison must run before rect is converted.
            for (CropHaloView haloView : haloViews) {
                if (rect.left == haloView.getOriginalRect().left && rect.right == haloView.getOriginalRect().right &&
                        rect.top == haloView.getOriginalRect().top && rect.bottom == haloView.getOriginalRect().bottom) {
                    haloView.setVisibility(View.GONE);
                } else {
                    haloView.setVisibility(View.VISIBLE);
                }
            }
            rect.top = Math.round(rect.top / mZoomScale);
            rect.bottom = Math.round(rect.bottom / mZoomScale);
            rect.left = Math.round(rect.left / mZoomScale);
            rect.right = Math.round(rect.right / mZoomScale);
            // Uses the setViewMetric size, and the smaller ratio is the FIT_CENTER scale.
            float widthScale = mImageViewWidth * 1.0f / mBitmap.getWidth();
            float heightScale = mImageViewHeight * 1.0f / mBitmap.getHeight();
            // When width limits the fit, only the vertical offset mBitmapRect.top is added;
            // otherwise only mBitmapRect.left is added. Example: a 1000x2000 bitmap with metrics
            // 600x1000 gives 0.6 and 0.5, so mScale is 0.5 and a left of 200 becomes 100 plus
            // mBitmapRect.left.
            if (heightScale >= widthScale) {
                mScale = widthScale;
                rect.top = Math.round(rect.top * widthScale + mBitmapRect.top);
                rect.bottom = Math.round(rect.bottom * mScale + mBitmapRect.top);
                rect.left = Math.round(rect.left * mScale);
                rect.right = Math.round(rect.right * mScale);
            } else {
                mScale = heightScale;
                rect.top = Math.round(rect.top * heightScale);
                rect.bottom = Math.round(rect.bottom * mScale);
                rect.left = Math.round(rect.left * mScale + mBitmapRect.left);
                rect.right = Math.round(rect.right * mScale + mBitmapRect.left);
            }
            mCropOverlayView.setCropRect(rect);
        }
    }

    public void setEventListener(CropOverlayView.EventListener eventListener) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "9")) {
            iSurgeon.surgeon$dispatch("9", new Object[]{this, eventListener});
            return;
        }
        mCropOverlayView.setEventListener(eventListener);
    }

    public void setHaloViewClick(CropHaloView.HaloClick mHaloClick) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "10")) {
            iSurgeon.surgeon$dispatch("10", new Object[]{this, mHaloClick});
            return;
        }
        // Must be set before showHaloViews; halos created earlier keep the handler they were
        // given.
        haloClick = mHaloClick;
    }

    public void setImageBitmap(Bitmap bitmap) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "5")) {
            iSurgeon.surgeon$dispatch("5", new Object[]{this, bitmap});
            return;
        }
        // A null bitmap is ignored, and the previous one stays.
        if (bitmap != null && mImageView != null) {
            mBitmap = bitmap;
            mImageView.setImageBitmap(mBitmap);
            if (mCropOverlayView != null) {
                // Computed from whatever metrics are stored, which are zero if setViewMetric has
                // not run.
                mBitmapRect = MarqueeAdapter2.computeImageRect(mBitmap.getWidth(), mBitmap.getHeight(), mImageViewWidth, mImageViewHeight, ImageView.ScaleType.FIT_CENTER);
                mCropOverlayView.setBitmapRect(mBitmapRect);
                // Existing halos are moved to the new offset using their view-scale tag
                // rectangles, so they stay on their regions when the bitmap changes.
                for (View view : haloViews) {
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
                    Rect tempRect = (Rect) view.getTag();
                    params.topMargin = tempRect.centerY() + mBitmapRect.top - DensityUtil2.dp2px(12.0f);
                    params.leftMargin = tempRect.centerX() + mBitmapRect.left - DensityUtil2.dp2px(12.0f);
                    view.setLayoutParams(params);
                }
            }
        }
    }

    public void setImageResource(int resId) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "6")) {
            iSurgeon.surgeon$dispatch("6", new Object[]{this, Integer.valueOf(resId)});
        } else if (0 != resId) {
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resId);
            setImageBitmap(bitmap);
            if (mCropOverlayView != null && mBitmap != null) {
                mBitmapRect = MarqueeAdapter2.computeImageRect(mBitmap.getWidth(), mBitmap.getHeight(), mImageViewWidth, mImageViewHeight, ImageView.ScaleType.FIT_CENTER);
                mCropOverlayView.setBitmapRect(mBitmapRect);
            }
        }
    }

    public void setViewMetric(int imageViewWidth, int imageViewHeight) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            iSurgeon.surgeon$dispatch("4", new Object[]{this, Integer.valueOf(imageViewWidth), Integer.valueOf(imageViewHeight)});
            return;
        }
        // These sizes, not the measured view size, drive the fit in setImageBitmap, setCropRect
        // and getActualCropRect.
        mImageViewWidth = imageViewWidth;
        mImageViewHeight = imageViewHeight;
    }

    public void setZoomScale(float zoomScale) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{this, Float.valueOf(zoomScale)});
            return;
        }
        mZoomScale = zoomScale;
    }

    public void showCropOverlayView(boolean display) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "15")) {
            iSurgeon.surgeon$dispatch("15", new Object[]{this, Boolean.valueOf(display)});
            return;
        }
        if (null == mCropOverlayView) {
        } else if (display) {
            mCropOverlayView.setVisibility(View.VISIBLE);
        } else {
            mCropOverlayView.setVisibility(GONE);
        }
    }

    public void showHaloViews(String haloRects) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "13")) {
            iSurgeon.surgeon$dispatch("13", new Object[]{this, haloRects});
            return;
        }
        // haloRects must not be null; regions are separated by ';', each is parsed by
        // RegionEditor.parseRect, and addHaloView skips null or empty results.
        String[] splitRectStr = haloRects.split(";");
        for (String rectStr : splitRectStr) {
            Rect temp = RegionEditor.parseRect(rectStr);
            addHaloView(temp);
        }
        // Redraws after the new halo children are added.
        invalidate();
    }

    /**
     * Called from onLayout on every layout pass with positive width and height, which can happen
     * many times.
     */
    public interface CropStatusMonitor {
        void effectiveLayout();
    }

}
