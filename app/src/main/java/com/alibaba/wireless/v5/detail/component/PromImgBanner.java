/*
 * Shows a promotional image that opens its link when tapped. The image is rebound on every
 * refreshUI. A tap anywhere on the view navigates to the link URL, if one is set.
 */
package com.alibaba.wireless.v5.detail.component;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.v5.detail.component.componentdata.PromImgData;

/**
 * @see com.alibaba.wireless.v5.detail.component.componentdata.PromImgData
 */
public class PromImgBanner extends BaseComponet<PromImgData> implements View.OnClickListener {
    private ImageView mImageView;

    public PromImgBanner(Context context) {
        super(context);
    }

    @Override
    protected View createView() {
        View v = LayoutInflater.from(mContext).inflate(R.layout.detail_ac_image, null, false);
        mImageView = (AlibabaImageView) v.findViewById(R.id.image);
        // The click listener sits on the root view, so a tap anywhere in the layout counts, not
        // just on the image.
        v.setOnClickListener(this);
        return v;
    }

    @Override
    public void refreshUI() {
        super.refreshUI();
        ImageService is = ServiceManager.get(ImageService.class);
        // Unlike the bottom-bar components, this runs on every refresh, so new data shows a new
        // image.
        is.bindImage(mImageView, mData.getImgUrl());
    }

    @Override
    public void onClick(View v) {
        // A null or empty link makes the tap do nothing.
        if (!TextUtils.isEmpty(mData.getLinkUrl())) {
            Nav.from(null).to(Uri.parse(mData.getLinkUrl()));
        }
    }
}
