/*
 * Binds a single-image component of the home page: it names its layout and data class, finds the
 * image view after the base view setup, and reports a fixed exposure log key. Styling is
 * overridden so the base class's mTop and mBottom land on the image's own margins, with the base
 * styling used only when the image view was not found.
 */
package com.alibaba.wireless.v5.newhome.component.promotionnewbie;

import android.content.Context;
import android.view.ViewGroup;

import com.alibaba.wireless.R;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.v5.newhome.roc.mvvm.BaseMVVMComponent;

public class PromotionNewbieComponent extends BaseMVVMComponent<PromotionNewbieData> {

    private AlibabaImageView ivBanner;

    public PromotionNewbieComponent(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.home_promotion_newbie;
    }

    @Override
    protected void initView() {
        super.initView();
        // Looked up in mHost after the base setup; if the id is absent, ivBanner stays null and
        // applyStyle falls back to the base version.
        ivBanner = (AlibabaImageView) mHost.findViewById(R.id.iv_banner);
    }

    @Override
    public Class<PromotionNewbieData> getTransferClass() {
        return PromotionNewbieData.class;
    }

    @Override
    protected String exposedLogKey() {
        return "index_dc_commer_disp";
    }

    @Override
    protected void applyStyle() {

        if (ivBanner != null) {
            ViewGroup.LayoutParams layoutParams = ivBanner.getLayoutParams();
            if (layoutParams != null && layoutParams instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) layoutParams;
                int leftMargin = margins.leftMargin;
                int rightMargin = margins.rightMargin;
                int topMargin = margins.topMargin;
                int bottomMargin = margins.bottomMargin;

                // Only the top and bottom margins change, and only when either differs; for
                // example margins (12, 0, 12, 0) with mTop 8 and mBottom 4 become (12, 8, 12, 4),
                // with left and right kept.
                if (topMargin != mTop || bottomMargin != mBottom) {
                    topMargin = mTop;
                    bottomMargin = mBottom;
                    margins.setMargins(leftMargin, topMargin, rightMargin, bottomMargin);
                }
            }
        } else
            super.applyStyle();
    }
}
