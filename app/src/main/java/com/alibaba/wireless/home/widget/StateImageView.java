/*
 * Shows an image that switches between two bitmaps, downloaded from two URLs, according to the
 * view's drawable state. setImageUrls stores the URLs, raises the volatile mUpdate flag and calls
 * update. update downloads both bitmaps inside a runnable given to AliThreadPool.runNow and posts
 * the result through Handler_. On success it posts a StateListDrawable and clears the flag; if
 * either download is null it posts the default card icon and keeps the flag, so the next update or
 * setSelected call tries again.
 */
package com.alibaba.wireless.home.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.util.Handler_;

@SuppressLint("AppCompatCustomView")
public class StateImageView extends ImageView {

    private String mNormalUrl;
    private String mCheckedUrl;
    private ImageService mImageService;
    private volatile boolean mUpdate = false;

    static {
        Dog.watch(328, "com.alibaba.wireless:1688_android_homepage");
    }

    public StateImageView(Context context) {
        super(context);
        init();
    }
    public StateImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * StateListDrawable uses the first entry whose states all match, so the order matters. A
     * disabled view shows normal even when it is checked or selected, and the empty set last
     * catches every other state. Example: an enabled, selected view fails the first three entries
     * and matches the fourth, showing checked.
     */
    private static Drawable makeStatsListDrawable(Drawable normal, Drawable checked) {
        StateListDrawable d = new StateListDrawable();
        d.addState(new int[]{-android.R.attr.state_enabled}, normal);
        d.addState(new int[]{android.R.attr.state_checked}, checked);
        d.addState(new int[]{android.R.attr.state_pressed}, checked);
        d.addState(new int[]{android.R.attr.state_selected}, checked);
        d.addState(new int[]{}, normal);
        return d;
    }

    private void init() {
        mImageService = ServiceManager.get(ImageService.class);
    }

    public void setImageUrls(String normal, String checked) {
        mNormalUrl = normal;
        mCheckedUrl = checked;

        // Raised first, or the guard in update would return without downloading.
        mUpdate = true;
        update();
    }

    public void update() {
        if(!mUpdate) {
            return;
        }

        AliThreadPool.runNow(new Runnable() {
            @Override
            public void run() {
                // The URL fields are read when the runnable runs, so a setImageUrls call made
                // before then changes which images load.
                final Bitmap normal = mImageService.syncDownloadBitmap(mNormalUrl);
                final Bitmap checked = mImageService.syncDownloadBitmap(mCheckedUrl);
                if(normal == null || checked == null) {
                    Handler_.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            setImageResource(R.drawable.card_icon_def);
                        }
                    });
                } else {
                    mUpdate = false;
                    final Drawable d = makeStatsListDrawable(new BitmapDrawable(getResources(), normal)
                            , new BitmapDrawable(getResources(), checked));
                    Handler_.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            setImageDrawable(d);
                        }
                    });
                }
            }
        });
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        update();
    }
}
