/*
 * Shows a price block for a range promotion with a countdown row and three struck-through original
 * prices. When countDown is zero, the countdown row is hidden and the background image and status
 * background shrink to a fixed height. Their layout heights are saved once before the first
 * shrink, so a later update with a non-zero countdown restores them.
 */
package com.alibaba.wireless.cht.component.price.promotion.range;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.cht.component.price.AbsPriceComponent;
import com.alibaba.wireless.cht.component.price.adapter.RangeVM;
import com.alibaba.wireless.util.DisplayUtil;

public class RangePromotionComponent extends AbsPriceComponent<RangeVM> {

    private View countdownLayout;
    private TextView originPriceTv1;
    private TextView originPriceTv2;
    private TextView originPriceTv3;
    /**
     * Set after the first save, so a second zero-countdown update does not overwrite the saved
     * heights with the shrunk value.
     */
    private boolean originHeightsSaved;
    private int originBgHeight;
    private int originStatusBgHeight;

    public RangePromotionComponent(Context context) {
        super(context);
    }

    @Override
    public View createView() {
        View view = super.createView();
        countdownLayout = view.findViewById(R.id.range_promotion_countdown_layout);
        originPriceTv1 = view.findViewById(R.id.origin_price1);
        originPriceTv2 = view.findViewById(R.id.origin_price2);
        originPriceTv3 = view.findViewById(R.id.origin_price3);
        return view;
    }

    @Override
    public int getLayoutId() {
        return R.layout.cbu_cht_detail_range_promotion_layout;
    }

    @Override
    public Class<RangeVM> getTransferClass() {
        return RangeVM.class;
    }

    @Override
    protected void onDataChange() {
        super.onDataChange();
        if (mData.countDown == 0) {
            if (!originHeightsSaved) {
                // The raw LayoutParams height is saved, which may be a special value such as
                // MATCH_PARENT, and it is restored unchanged.
                originBgHeight = layoutHeight(mBgImageView);
                originStatusBgHeight = layoutHeight(mStatusBg);
                originHeightsSaved = true;
            }
            countdownLayout.setVisibility(View.GONE);
            // The shrunk height is DisplayUtil.dipToPixel(88), applied to both backgrounds.
            int height = DisplayUtil.dipToPixel(88);
            setHeight(mBgImageView,height);
            setHeight(mStatusBg,height);
        } else {
            countdownLayout.setVisibility(View.VISIBLE);
            // If the views were never shrunk, their heights are left as the layout set them.
            if (originHeightsSaved) {
                setHeight(mBgImageView, originBgHeight);
                setHeight(mStatusBg, originStatusBgHeight);
            }
        }

        // These lines run on every update. setFlags replaces all other paint flags on the three
        // views.
        originPriceTv1.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
        originPriceTv2.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
        originPriceTv3.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
    }

    /**
     * Null views are skipped. requestLayout is needed because changing the height field alone does
     * not re-measure the view.
     */
    private void setHeight(View view, int height) {
        if (view != null) {
            view.getLayoutParams().height = height;
            view.requestLayout();
        }
    }

    /**
     * Reports 0 for a null view, and setHeight then skips that same view.
     */
    private int layoutHeight(View view) {
        return view != null ? view.getLayoutParams().height : 0;
    } 
}
