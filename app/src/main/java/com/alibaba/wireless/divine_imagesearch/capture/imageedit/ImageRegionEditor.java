/*
 * Shows a bitmap in a CropImageView, places its crop box from a region string, and reads the
 * user's box back as a string or as a Rect. Region strings use the order left,right,top,bottom.
 * The box can only be placed after the view reports its layout through effectiveLayout, so
 * showRegion parks the region and bitmap until then, and effectiveLayout replays them once. Every
 * method first defers to the static hook when the hook supports the method's key.
 */
package com.alibaba.wireless.divine_imagesearch.capture.imageedit;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.divine_imagesearch.capture.view.cropper.CropImageView;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 画布区域选区的逻辑处理器
 */
public class ImageRegionEditor implements CropImageView.CropStatusMonitor {
    private static transient ISurgeon $surgeonFlag;
    private final CropImageView mCropImageView;
    /**
     * Set to true by effectiveLayout and never reset; until then, showRegion stores the request
     * instead of drawing the box.
     */
    private final AtomicBoolean isLayoutEffective = new AtomicBoolean(false);
    /**
     * Region still waiting to be applied; an empty string means nothing is pending.
     */
    private String mInitRegion = "";
    /**
     * 若未设置选区时，等待选区框渲染生效时，生效的图片
     */
    private Bitmap mTargetBitmap;

    public ImageRegionEditor(CropImageView imageView, float viewScale) {
        mCropImageView = imageView;
        mCropImageView.setZoomScale(viewScale);
        // Registering this object as the monitor is what lets the view call effectiveLayout later.
        mCropImageView.setCropStatusMonitor(this);
    }

    public ImageRegionEditor(CropImageView imageView, String initRegion, float viewScale) {
        this(imageView, viewScale);
        mInitRegion = initRegion;
    }

    @Override
    public void effectiveLayout() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        isLayoutEffective.set(true);
        // A replay needs a pending region and a bitmap that has not been recycled. Clearing
        // mInitRegion afterwards means a later layout call leaves the user's box alone.
        if (!TextUtils.isEmpty(mInitRegion) && mTargetBitmap != null && !mTargetBitmap.isRecycled()) {
            showRegion(mTargetBitmap, mInitRegion);
            mInitRegion = "";
        }
    }

    public void showRegion(Bitmap bitmap, String region) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, bitmap, region});
            return;
        }
        show(bitmap);
        if (isLayoutEffective.get()) {
            mCropImageView.setCropRect(region2screen(region));
            mCropImageView.showCropOverlayView(true);
        } else {
            mInitRegion = region;
            mTargetBitmap = bitmap;
        }
    }

    public void showHaloViews(String sourceImageUrl) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, sourceImageUrl});
            return;
        }
        mCropImageView.showHaloViews(sourceImageUrl);
    }

    private void show(Bitmap bitmap) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, bitmap});
            return;
        }
        if (mCropImageView != null) {
            // Before the view has been laid out, getWidth and getHeight return 0.
            int width = mCropImageView.getWidth();
            int height = mCropImageView.getHeight();
            mCropImageView.setViewMetric(width, height);
            mCropImageView.setImageBitmap(bitmap);
        }
    }

    public static Rect region2screen(String region) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (Rect) surgeon.surgeon$dispatch("5", new Object[]{region});
        }
        // An empty region, or one without exactly four comma-separated parts, gives the default
        // box (20,20)-(200,200); a part that is not a number throws NumberFormatException.
        if (TextUtils.isEmpty(region)) {
            return new Rect(20, 20, 200, 200);
        }
        String[] reArray = region.split(",");
        if (reArray.length == 4) {
            // The input order is left,right,top,bottom, so "10,110,20,220" becomes a Rect with
            // left 10, top 20, right 110 and bottom 220.
            return new Rect(Integer.parseInt(reArray[0].trim()), Integer.parseInt(reArray[2].trim()),
                    Integer.parseInt(reArray[1].trim()), Integer.parseInt(reArray[3].trim()));
        }
        return new Rect(20, 20, 200, 200);
    }

    public static String region2String(Rect rect) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (String) surgeon.surgeon$dispatch("6", new Object[]{rect});
        }
        // Writes the same left,right,top,bottom order that region2screen reads, so the two methods
        // round-trip.
        return rect.left + "," + rect.right + "," + rect.top + "," + rect.bottom;
    }

    public String getQueryRegion() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (String) surgeon.surgeon$dispatch("7", new Object[]{this});
        }
        RectF actualCropRect = mCropImageView.getActualCropRect();
        // Rounds each edge, so a left of 12.5 becomes 13, whereas getQueryRegionRect truncates it
        // to 12.
        return Math.round(actualCropRect.left) + "," + Math.round(actualCropRect.right) + "," +
                Math.round(actualCropRect.top) + "," + Math.round(actualCropRect.bottom);
    }

    public Rect getQueryRegionRect() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            return (Rect) surgeon.surgeon$dispatch("8", new Object[]{this});
        }
        return toRect(mCropImageView.getActualCropRect());
    }

    private static Rect toRect(RectF rectF) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return (Rect) surgeon.surgeon$dispatch("9", new Object[]{rectF});
        }
        // The int casts truncate toward zero; for example, 199.9 becomes 199.
        return new Rect((int)rectF.left, (int)rectF.top, (int)rectF.right, (int)rectF.bottom);
    }
}
