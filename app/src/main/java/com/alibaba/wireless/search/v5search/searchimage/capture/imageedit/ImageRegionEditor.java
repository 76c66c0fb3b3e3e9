/*
 * Lets the user adjust a crop box over a picture and hands the result back to the hosting
 * activity. showRegion must run first. It looks up the crop view and the two buttons, registers
 * this object as their click listener, and places the box from a region string. The region string
 * is in left,right,top,bottom order both when it is parsed and when it is rebuilt from the crop
 * view, so a round trip keeps its meaning. A close click reports the region unchanged with code 1,
 * and a submit click rebuilds the region from the crop box and reports it with code 2.
 */
package com.alibaba.wireless.search.v5search.searchimage.capture.imageedit;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.divine_imagesearch.capture.view.cropper.CropImageView;
import com.alibaba.wireless.ut.UTLog;

public class ImageRegionEditor implements View.OnClickListener {
    private final SearchImageEditorActivity mActivity;
    private final Handler mMainHandler;
    private CropImageView mCropImageView;
    private ImageView butColse;
    private ImageView butSub;
    /**
     * Region string in left,right,top,bottom order; it starts empty, and region2screen turns an
     * empty value into the default box.
     */
    private String mQueryRegion = "";
    private ImageRegionListener imageRegionListener;
    private static final int SCROLL_DURATION = 600;
    private long startTime = 0;
    private boolean isDown = false;
    private boolean isMoving = false;
    private boolean isRegionUpdate = false;


    public ImageRegionEditor(SearchImageEditorActivity activity) {
        mMainHandler = new Handler();
        mActivity = activity;
        this.imageRegionListener = activity;
    }

    public void showRegion(Bitmap bitmap, String region) {
        show(bitmap);
        this.mQueryRegion = region;
        mCropImageView.setCropRect(region2screen(mQueryRegion));
        mCropImageView.showCropOverlayView(true);
        doMove();

    }

    private void show(Bitmap bitmap) {
        // The crop view is sized to the full screen width and the screen height minus the status
        // bar, so a 1080x1920 screen with a 60 px status bar gives 1080x1860.
        mCropImageView = (CropImageView) mActivity.findViewById(R.id.imagesearch_result_cropview);
        if (mCropImageView != null) {
            int width = mActivity.getResources().getDisplayMetrics().widthPixels;
            int height = mActivity.getResources().getDisplayMetrics().heightPixels - SearchResultImage.getStatusBarHeight(mActivity);
            mCropImageView.setViewMetric(width, height);
            mCropImageView.setImageBitmap(bitmap);
        }
        butColse = (ImageView) mActivity.findViewById(R.id.search_image_coloseid);
        butColse.setOnClickListener(this);
        butSub = (ImageView) mActivity.findViewById(R.id.search_image_submitid);
        butSub.setOnClickListener(this);
    }


    /*
     * queryRegion in picture
     */
    private Rect region2screen(String region) {
        Rect rect = null;
        // An empty string, or any field count other than four, falls back to a fixed box from
        // 20,20 to 200,200.
        if (TextUtils.isEmpty(region)) {
            rect = new Rect(20, 20, 200, 200);
        } else {
            String[] regionArr = region.split(",");
            if (regionArr == null || regionArr.length != 4) {
                rect = new Rect(20, 20, 200, 200);
            } else {
                // Fields are read as left,right,top,bottom, so "10,300,20,400" becomes
                // Rect(10,20,300,400); a field that is not a number makes Integer.parseInt throw
                // NumberFormatException.
                rect = new Rect(Integer.parseInt(regionArr[0].trim()), Integer.parseInt(regionArr[2].trim()), Integer.parseInt(regionArr[1].trim()), Integer.parseInt(regionArr[3].trim()));
            }
        }
        return rect;
    }

    /**
     * The isMoving flag allows at most one pending toggle. Calls made during the 600 ms window
     * post nothing, and the flag clears when the delayed runnable flips isDown on the handler of
     * the thread that built this editor.
     */
    private synchronized void doMove() {
        if (!isMoving) {
            isMoving = true;
            mMainHandler.postDelayed(new Runnable(){
                @Override
                public void run() {
                    ImageRegionEditor.this.isDown = !ImageRegionEditor.this.isDown;
                    isMoving = false;
                }
            }, SCROLL_DURATION);
        }

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.search_image_coloseid) {
            if (imageRegionListener != null) {
                if (imageRegionListener != null) {
                    UTLog.pageButtonClick("search_pic_edit_cancle");
                    // Code 1 passes back the region exactly as it was given or last submitted.
                    imageRegionListener.submitAction(mQueryRegion, 1);
                }
            }
        } else if (v.getId() == R.id.search_image_submitid) {
            doRegionFinish();
            UTLog.pageButtonClick("search_pic_edit_confirm");
            if (imageRegionListener != null) {
                imageRegionListener.submitAction(mQueryRegion, 2);
            }
        }

    }

    private void doRegionFinish() {
        RectF region = mCropImageView.getActualCropRect();
        // Rounds the crop view's actual rectangle into the order region2screen reads, so left 10.4
        // and right 299.6 start the string as "10,300,".
        this.mQueryRegion = Math.round(region.left) + "," + Math.round(region.right) + "," + Math.round(region.top) + "," + Math.round(region.bottom);
        doMove();
    }

    public interface ImageRegionListener {
        void submitAction(String mQueryRegion, int requestCode);
    }

}
