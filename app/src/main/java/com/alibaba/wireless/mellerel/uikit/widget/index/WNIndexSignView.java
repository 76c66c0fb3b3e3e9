/*
 * Shows a sign image as the background of an inflated layout, with an overlay view over it. Every
 * constructor inflates the layout and finds both child views, and callers then pass a URL to
 * bindSignBackground, which shows the overlay and loads the image through the located
 * ImageService.
 */
package com.alibaba.wireless.mellerel.uikit.widget.index;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.alibaba.wireless.R;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;

import service.ServiceLocator;

import app.mellerel.ImageUrlUtil;

public class WNIndexSignView extends LinearLayout {

    private AlibabaImageView mBackground;
    private View             mMask;
    public WNIndexSignView(Context context) {
        super(context);

        init(context);
    }

    public WNIndexSignView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    public WNIndexSignView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);
    }

    private void init(Context context) {

        // Inflating with this view as root adds the layout's children here, so the findViewById
        // calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.widget_wn_index_sign_layout, this, true);
        mMask = findViewById(R.id.widget_wn_index_sign_effect);
        mBackground = (AlibabaImageView) findViewById(R.id.widget_wn_index_sign_background);
    }

    /**
     * An empty or null URL, or no registered ImageService, returns before the overlay is touched.
     * The overlay is shown at 42% opacity only when an image is actually bound.
     */
    public void bindSignBackground(String signImageUrl) {
        if (TextUtils.isEmpty(signImageUrl)) {
            return;
        }

        String backgroundImageUrl = ImageUrlUtil.normalizeImageUrl(signImageUrl, true);

        ImageService imageService = ServiceLocator.get(ImageService.class);
        if (imageService == null) {
            return;
        }

        mMask.setVisibility(View.VISIBLE);
        mMask.setAlpha(0.42f);
        imageService.bindImage(mBackground, backgroundImageUrl);
    }
}
