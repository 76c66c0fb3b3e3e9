/*
 * Floating tip that shows a thumbnail of a recent photo and, when its container is clicked, logs
 * the click and opens the image editor through ImageSearchUtil. setImagePath must come after
 * inflation, since onFinishInflate looks up the image and container views that the loading step
 * uses. Decoding runs on a background pool and the result is posted back through Handler_. The tip
 * removes itself from its parent after ten seconds or on a touch that reaches this view.
 */
package com.alibaba.wireless.home.component.navigator.imagesearch;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;

import java.util.HashMap;

public class SearchTipsView extends RelativeLayout {
    private ImageView mImageView;
    private String mImagePath;
    private int mOrientation;
    private String mSpm;
    private View mTips;

    static {
        Dog.watch(328, "com.alibaba.wireless:1688_android_homepage");
    }

    public SearchTipsView(Context context) {
        super(context);
    }

    public SearchTipsView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    protected void onFinishInflate (){
        super.onFinishInflate();
        mImageView = (ImageView) findViewById(R.id.img);
        mTips = findViewById(R.id.lay_container);
        mTips.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                gotoPhotoSearch();
            }
        });
    }

    /**
     * Stores the image data, posts the thumbnail load, and schedules a dismissal ten seconds
     * later; each call schedules its own dismissal.
     */
    public void setImagePath(final String path, final int orientation){
        mImagePath = path;
        mOrientation = orientation;
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                updateImage();
            }
        });
        Handler_.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        },10 * 1000);
    }

    public void setSpm(String spm){
        mSpm = spm;
    }

    private void updateImage(){
        if(!TextUtils.isEmpty(mImagePath) && mImageView != null){
            // A white placeholder shows until the decoded bitmap arrives.
            Drawable drawable = new ColorDrawable(Color.WHITE);
            mImageView.setImageDrawable(drawable);
            AliThreadPool.runNow(new Runnable() {
                @Override
                public void run() {
                    Bitmap finalBitmap = null;
                    try{
                        // The first decode only reads dimensions into opt; no pixels are loaded.
                        BitmapFactory.Options opt = new BitmapFactory.Options();
                        opt.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile(mImagePath, opt);
                        int maxW = 250;
                        // only downsample images wider than twice the target width
                        if(opt.outWidth > 500){
                            // E.g. a width of 1000 gives a sample size of 4, about 250 px wide; a
                            // width of 600 gives 2, about 300 px.
                            opt.inSampleSize = opt.outWidth / maxW;
                        }
                        opt.inJustDecodeBounds = false;
                        finalBitmap = BitmapFactory.decodeFile(mImagePath, opt);
                    }catch (Throwable tr){

                    }
                    // A failed or empty decode leaves the white placeholder in place.
                    if(finalBitmap != null && finalBitmap.getWidth() != 0 && finalBitmap.getHeight() != 0){
                        final Bitmap finalBitmap1 = finalBitmap;
                        Handler_.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    mImageView.setImageDrawable(new BitmapDrawable(AppUtil.getApplication().getResources(), finalBitmap1));
                                }catch (Throwable t){

                                }
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Touches consumed by a child, such as the clickable container, never arrive here; any other
     * touch posts a dismiss and still lets the base class handle the event.
     */
    public boolean onTouchEvent(MotionEvent event) {
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        });
        return super.onTouchEvent(event);
    }

    /**
     * Hides the view and detaches it from its parent; the parent check lets it run again after
     * removal.
     */
    private void dismiss(){
        setVisibility(View.GONE);
        if(getParent() != null){
            ((ViewGroup)getParent()).removeView(this);
        }
    }

    /**
     * Sends two click logs, one carrying the stored spm as parameters, then opens the editor with
     * the stored path and orientation.
     */
    private void gotoPhotoSearch(){
        HashMap<String, String> params = new HashMap<>();
        params.put("spm-cnt",mSpm);
        params.put("spm-cnt-source", "custom");
        UTLog.pageButtonClickExt("index_photosearch_floatlayer",params);
        UTLog.pageButtonClick("search_pic_takephoto");
        ImageSearchUtil.startImageSearch(mImagePath, mSpm, mOrientation);
    }
}
