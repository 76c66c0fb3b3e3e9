/*
 * Binds a home-page component made of a banner frame and a venue row: it names its layout and data
 * class, looks up both containers after the base view setup, and reports a fixed exposure log key.
 * Its styling splits the base class's spacing between the two views, giving mTop to the banner's
 * top margin and mBottom to the venue row's bottom margin, and uses the base styling when either
 * view is missing.
 */
package com.alibaba.wireless.v5.newhome.component.promotionvenue;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.alibaba.wireless.R;
import com.alibaba.wireless.v5.newhome.roc.mvvm.BaseMVVMComponent;

public class PromotionVenueComponent extends BaseMVVMComponent<PromotionVenueData> {

    private FrameLayout flBanner;

    private LinearLayout llVenues;

    public PromotionVenueComponent(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.home_promotion_venue;
    }

    @Override
    protected void initView() {
        super.initView();
        flBanner = (FrameLayout) mHost.findViewById(R.id.fl_banner);
        llVenues = (LinearLayout) mHost.findViewById(R.id.ll_venues);
    }

    @Override
    public Class<PromotionVenueData> getTransferClass() {
        return PromotionVenueData.class;
    }

    @Override
    protected String exposedLogKey() {
        return "index_dc_main_entry_disp";
    }

    @Override
    protected void applyStyle() {

        // Both views must be found; if either is null, the base applyStyle runs instead and
        // neither margin is touched here.
        if (flBanner != null && llVenues != null) {
            ViewGroup.LayoutParams layoutParams = null;
            layoutParams = flBanner.getLayoutParams();
            if (layoutParams != null && layoutParams instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) layoutParams;
                int leftMargin = margins.leftMargin;
                int rightMargin = margins.rightMargin;
                int topMargin = margins.topMargin;
                int bottomMargin = margins.bottomMargin;

                // Only the banner's top margin follows mTop; with margins (0, 0, 0, 6) and mTop 10
                // it becomes (0, 10, 0, 6).
                if (topMargin != mTop) {
                    topMargin = mTop;
                    margins.setMargins(leftMargin, topMargin, rightMargin, bottomMargin);
                }
            }

            layoutParams = llVenues.getLayoutParams();
            if (layoutParams != null && layoutParams instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) layoutParams;
                int leftMargin = margins.leftMargin;
                int rightMargin = margins.rightMargin;
                int topMargin = margins.topMargin;
                int bottomMargin = margins.bottomMargin;

                // The venue row keeps its top, left and right margins; only its bottom margin
                // follows mBottom, and setMargins runs only when it differs.
                if (bottomMargin != mBottom) {
                    bottomMargin = mBottom;
                    margins.setMargins(leftMargin, topMargin, rightMargin, bottomMargin);
                }
            }
        } else
            super.applyStyle();
    }
}
