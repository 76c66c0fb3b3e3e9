/*
 * Shows an icon in a normal and a checked form by stacking two ImageViews in a FrameLayout, with
 * the checked one on top and its transparency deciding which shows. setImageUrls stores both URLs,
 * and update downloads them inside a runnable given to AliThreadPool, then posts the results to
 * the views through Handler_. setChecked switches the top layer on or off, transformCheckedAlpha
 * sets it to an in-between value, and displayAnimation plays a short pulse.
 */
package com.alibaba.wireless.home.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.util.Handler_;

public class StateImageLayout extends FrameLayout {

    /**
     * Added after mNormalImage, so it is drawn above it.
     */
    private ImageView mCheckImage;
    private ImageView mNormalImage;

    private String mNormalUrl;
    private String mCheckedUrl;

    private boolean isChecked;

    private ImageService mImageService;

    static {
        Dog.watch(328, "com.alibaba.wireless:1688_android_homepage");
    }

    public StateImageLayout(@NonNull Context context) {
        super(context);
        init();

    }

    public StateImageLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public StateImageLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mCheckImage = new ImageView(getContext());
        mNormalImage = new ImageView(getContext());
        // Starts transparent, so the normal image shows until setChecked(true).
        mCheckImage.setAlpha(0);
        addView(mNormalImage);
        addView(mCheckImage);

        mImageService = ServiceManager.get(ImageService.class);

    }

    public void setChecked(boolean checked) {
        // Acts only when the requested state differs from isChecked; repeated calls with the same
        // value leave the alpha as it is.
        if (isChecked) {
            if (checked) {
                return;
            } else {
                isChecked = false;
                mCheckImage.setAlpha(0);
            }
        } else {
            if (checked) {
                isChecked = true;
                mCheckImage.setAlpha(1);
            } else {
               return;
            }
        }
    }

    public void setImageUrls(String normalUrl, String checkedUrl) {
        mCheckedUrl = checkedUrl;
        mNormalUrl = normalUrl;
        update();
    }

    public void transformCheckedAlpha(float offset) {
        // Uses the float view alpha for fractional values such as 0.5 during a transition. It does
        // not change isChecked, so a later setChecked with the same value returns early and leaves
        // this alpha in place.
        mCheckImage.setAlpha(offset);
    }

    public void update() {
        AliThreadPool.runNow(new Runnable() {
            @Override
            public void run() {
                Bitmap normalBitmap = null, checkedBitmap = null;
                // Both downloads run one after the other inside the pooled runnable, not on the
                // thread that called update.
                normalBitmap = mImageService.syncDownloadBitmap(mNormalUrl);
                checkedBitmap = mImageService.syncDownloadBitmap(mCheckedUrl);
                // If either bitmap is missing, both layers get the default icon, so the two states
                // never mix a downloaded image with the placeholder.
                if (normalBitmap == null || checkedBitmap == null) {
                    Handler_.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            mCheckImage.setImageResource(R.drawable.card_icon_def);
                            mNormalImage.setImageResource(R.drawable.card_icon_def);
                        }
                    });
                } else {
                    // Copied into final locals so the posted runnable can capture them.
                    final Bitmap finalNormalBitmap = normalBitmap;
                    final Bitmap finalCheckedBitmap = checkedBitmap;
                    Handler_.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            mCheckImage.setImageDrawable(
                                    new BitmapDrawable(getResources(), finalCheckedBitmap));
                            mNormalImage.setImageDrawable(
                                    new BitmapDrawable(getResources(), finalNormalBitmap));
                        }
                    });
                }
            }
        });
    }

    public void displayAnimation() {
        // The pivot (50, 50) is in pixels from the view's top-left corner. The view grows by 5%
        // over 50 ms, then the reverse repeat shrinks it back, for 100 ms in all.
        ScaleAnimation animation = new ScaleAnimation(1f, 1.05f, 1f, 1.05f, 50, 50);
        animation.setDuration(50);
        animation.setRepeatCount(1);
        animation.setRepeatMode(Animation.REVERSE);
        startAnimation(animation);
    }
}
