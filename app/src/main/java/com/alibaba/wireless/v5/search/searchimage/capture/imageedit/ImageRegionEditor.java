/*
 * Lets the user adjust a rectangular search region over an image and reports the result to the
 * owning activity. showRegion must run first: it binds the crop view and the close and submit
 * buttons from the activity's layout, turns the stored region string into a crop rectangle and
 * shows the overlay. Submitting reads the crop rectangle back into the same string format before
 * the listener gets flag 2, while closing passes the region unchanged with flag 1. doMove keeps a
 * pair of timed flags that change after each show or submit.
 */
package com.alibaba.wireless.v5.search.searchimage.capture.imageedit;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.divine_imagesearch.capture.view.cropper.CropImageView;

/**
 * 功能描述：图片查询区域选择
 */
public class ImageRegionEditor implements View.OnClickListener {

    private ImageView butColse;
    private ImageView butSub;

    /**
     * 动画活动最长持续时间
     * 时间到了就会直接恢复到普通状态
     */
    private static final int SCROLL_DURATION = 600;

    private final SearchImageEditorActivity mActivity;
    private final Handler mMainHandler = new Handler();

    private long startTime = 0;
    /**
     * Flipped by doMove's delayed task each time it fires. isMoving stays true from a doMove call
     * until that task runs, so calls in between schedule nothing.
     */
    private boolean isDown = false;
    private boolean isMoving = false;
    private boolean isRegionUpdate = false;

    private CropImageView mCropImageView;

    /**
     * Region string in left,right,top,bottom order, as written by doRegionFinish and parsed by
     * region2screen.
     */
    private String mQueryRegion = "";

    private ImageRegionListener imageRegionListener;

    public ImageRegionEditor(SearchImageEditorActivity activity) {
        this.mActivity = activity;
        this.imageRegionListener = activity;
    }

    public void showRegion(Bitmap image, String region) {
        show(image);
        mQueryRegion = region;
        mCropImageView.setCropRect(region2screen(mQueryRegion));
        mCropImageView.showCropOverlayView(true);
        doMove();
    }

    private void show(Bitmap image) {
        mCropImageView = (CropImageView) mActivity.findViewById(R.id.imagesearch_result_cropview);
        // Uses the screen height minus the status bar, so the crop view lays the image out in the
        // visible area only.
        int screenWith = mActivity.getResources().getDisplayMetrics().widthPixels;
        int screenHigh = mActivity.getResources().getDisplayMetrics().heightPixels - SearchResultImage.getStatusBarHeight(mActivity);
        mCropImageView.setViewMetric(screenWith, screenHigh);
        mCropImageView.setImageBitmap(image);

        butColse = (ImageView) mActivity.findViewById(R.id.search_image_coloseid);
        butColse.setOnClickListener(this);
        butSub = (ImageView) mActivity.findViewById(R.id.search_image_submitid);
        butSub.setOnClickListener(this);
    }

    /**
     *
     * @param region 128,739,167,828
     * @return Rect (x,y,x,y)
     */
    private Rect region2screen(String region) {
        // Empty input, or input without exactly four comma-separated parts, falls back to a fixed
        // square from 20 to 200 pixels.
        if (TextUtils.isEmpty(region)) {
            return new Rect(20, 20, 200, 200);
        }

        String[] arr = region.split(",");

        if (arr == null || arr.length != 4) {
            return new Rect(20, 20, 200, 200);
        }
        // The string holds both x values first, then both y values, so indices 0 and 2 become left
        // and top: "128,739,167,828" becomes Rect(128, 167, 739, 828). A part that is not an
        // integer throws NumberFormatException.
        return new Rect(Integer.parseInt(arr[0].trim()), Integer.parseInt(arr[2].trim()), Integer.parseInt(arr[1].trim()), Integer.parseInt(arr[3].trim()));
    }

    private void doMove() {
        synchronized (this) {
            if (!isMoving) {
                isMoving = true;

                // The check and the flag change happen under the instance lock. The flip happens
                // 600 ms later on the handler's thread.
                mMainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isDown = !isDown;
                        isMoving = false;
                    }
                }, SCROLL_DURATION);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.search_image_coloseid) {
            if (null != imageRegionListener && null != imageRegionListener) {

                UTLog.pageButtonClick("search_pic_edit_cancle");
                // Cancel reports the region as it was, because doRegionFinish does not run on this
                // path.
                imageRegionListener.submitAction(mQueryRegion, 1);
            }
        } else if (v.getId() == R.id.search_image_submitid) {

            // Must run before the listener call so that mQueryRegion holds the crop the user
            // chose.
            doRegionFinish();
            UTLog.pageButtonClick("search_pic_edit_confirm");

            if (imageRegionListener != null) {
                imageRegionListener.submitAction(mQueryRegion, 2);
            }
        }
    }

    /**
     *
     * 按钮事件回调
     *
     */
    public static interface ImageRegionListener {
        /**
         *
         * @param flag  1:cancel 2:sure
         */
        public void submitAction(String region, int flag);
    }

    private void doRegionFinish() {
        RectF rectF = mCropImageView.getActualCropRect();
        // Uses the same left,right,top,bottom order that region2screen expects, rounded to whole
        // pixels. For example, left 128.4, top 167.6, right 739.5 and bottom 828.2 give
        // "128,740,168,828".
        mQueryRegion = Math.round(rectF.left) + "," + Math.round(rectF.right) + "," + Math.round(rectF.top) + "," + Math.round(rectF.bottom);
        doMove();
    }

}
