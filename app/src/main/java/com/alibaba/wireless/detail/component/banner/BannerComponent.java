/*
 * Shows a tappable image banner for the BannerPOJO given through setPOJO. refreshUI loads the
 * banner image through ImageService, and a tap opens the banner's link with Nav when the link is
 * not empty.
 */
package com.alibaba.wireless.detail.component.banner;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.detail.R;
import com.alibaba.wireless.detail.core.component.BaseComponet;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.nav.Nav;

public class BannerComponent extends BaseComponet {
    private BannerPOJO mPOJO;
    private ImageView mImageView;
    public BannerComponent(Context context) {
        super(context);
    }

    @Override
    protected View createView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.cbu_detail_ac_image, null, false);
        // The layout's image view must be an AlibabaImageView for this cast, though it is kept as
        // a plain ImageView.
        mImageView = (AlibabaImageView)view.findViewById(R.id.image);
        mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mPOJO is read at tap time, so a POJO set after createView still applies; a
                // missing or empty link makes the tap do nothing.
                if (mPOJO != null && !TextUtils.isEmpty(mPOJO.getLink())) {
                    Nav.from(null).to(Uri.parse(mPOJO.getLink()));
                }
            }
        });
        return view;
    }

    public void setPOJO(BannerPOJO pojo) {
        this.mPOJO = pojo;
    }

    @Override
    public void refreshUI() {
        super.refreshUI();

        // Skips loading until the view has been created and a POJO has been set.
        if(mImageView != null && mPOJO != null) {
            ImageService service = ServiceManager.get(ImageService.class);
            service.bindImage(mImageView, mPOJO.getImg());
        }
    }
}
