/*
 * Shows a promotional image banner that opens its link when tapped. createView inflates the image
 * layout and makes the whole root view the click target. refreshUI binds mData's image URL through
 * ImageService on every call, because this component has no once-only guard like the bottom-bar
 * buttons.
 */
package com.alibaba.wireless.detail.component;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.detail.R;
import com.alibaba.wireless.detail.component.componentdata.PromImgData;
import com.alibaba.wireless.detail.core.component.BaseComponet;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.ut.UTLog;

public class PromImgBanner extends BaseComponet<PromImgData> implements View.OnClickListener {


    public PromImgBanner(Context context) {
        super(context);
    }

    private ImageView mImageView;

    @Override
    protected View createView() {
        View v = LayoutInflater.from(mContext).inflate(R.layout.cbu_detail_ac_image, null, false);
        // The cast requires the layout's image view to be an AlibabaImageView; any other type
        // throws ClassCastException here.
        mImageView = (AlibabaImageView) v.findViewById(R.id.image);
        v.setOnClickListener(this);
        return v;
    }

    @Override
    public void refreshUI() {
        super.refreshUI();
        ImageService is = ServiceManager.get(ImageService.class);
        is.bindImage(mImageView, mData.getImgUrl());
    }

    @Override
    public void onClick(View v) {
        // An empty or null link opens nothing, but the tap is still logged below.
        if (!TextUtils.isEmpty(mData.getLinkUrl())) {
            Nav.from(null).to(Uri.parse(mData.getLinkUrl()));
        }
        UTLog.pageButtonClick("OFFERDETAIL_BANNER");
    }

}
