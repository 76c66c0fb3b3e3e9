/*
 * A sign area whose background image loads from a URL with a partly transparent mask over it. init
 * inflates the layout and caches both views. bindSignBackground rewrites the URL, gets
 * ImageService from ServiceManager, then shows the mask and binds the image.
 */
package com.alibaba.wireless.winport.uikit.widget.index;

import android.content.Context;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.winport.R;
import com.alibaba.wireless.mellerel.helper.WNImageUrlHelper;

public class WNIndexSignView extends LinearLayout{

    private View mMask;
    private AlibabaImageView mBackground;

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
        LayoutInflater.from(context).inflate(R.layout.widget_wn_index_sign_layout, this, true);
        mMask = findViewById(R.id.widget_wn_index_sign_effect);
        mBackground = (AlibabaImageView) findViewById(R.id.widget_wn_index_sign_background);
    }

    public void bindSignBackground(String url) {
        // A null or empty URL, or a missing ImageService, leaves the background and mask
        // unchanged.
        if (!TextUtils.isEmpty(url)) {
            // Passes true to the URL helper, where the badge and logo widgets pass false.
            String resultUrl = WNImageUrlHelper.createTargetUrlWithUrl(url, true);
            ImageService imageService = (ImageService) ServiceManager.get(ImageService.class);
            if (imageService != null) {
                mMask.setVisibility(VISIBLE);
                // An alpha of 0.42 makes the mask 42 percent opaque over the background. It is
                // applied on every bind, together with making the mask visible.
                ViewCompat.setAlpha(mMask, 0.42f);
                imageService.bindImage(mBackground, resultUrl);
            }
        }
    }
}
