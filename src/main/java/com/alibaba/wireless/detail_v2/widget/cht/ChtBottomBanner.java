/*
 * A bottom bar variant that inflates cht_bottom_banner into itself as a horizontal LinearLayout,
 * fills the inherited view fields from that layout and exposes banner_container as its container.
 * updateExtraColumns rebuilds the extra columns from vm.extraColumn(). It first removes the views
 * it added last time, so repeated calls replace the columns instead of stacking duplicates.
 */
package com.alibaba.wireless.detail_v2.widget.cht;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.detail_v2.widget.BottomBanner;
import com.alibaba.wireless.util.DisplayUtil;

import java.util.ArrayList;

public class ChtBottomBanner extends BottomBanner {

    public ChtBottomBanner(Context context) {
        this(context, null);
    }

    public ChtBottomBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChtBottomBanner(Context context, AttributeSet attrs, int defstyleAttr) {
        super(context, attrs, defstyleAttr);
    }

    @Override
    protected void init(Context context) {
        setOrientation(LinearLayout.HORIZONTAL);
        inflate(context, R.layout.cht_bottom_banner, this);

        setBackgroundResource(R.color.white);
        vFav = findViewById(R.id.rl_fav);
        vWangWang = findViewById(R.id.rl_wangwang);
        vWangShop = findViewById(R.id.rl_wang_shop);
        ivFav = findViewById(R.id.iv_fav);
        tvFav = findViewById(R.id.tv_fav);
        ivWangwang = findViewById(R.id.iv_wangwang);
        llContainer = findViewById(R.id.banner_container);
        // Tracks only the views this class added to llContainer, so the next update removes
        // exactly those and leaves the views from the layout in place.
        viewCaches = new ArrayList<>();
    }

    @Override
    public ViewGroup getContainer() {
        return llContainer;
    }

    @Override
    public void updateExtraColumns() {
        // Every extra column is 45dp high, converted to pixels.
        int height = DisplayUtil.dipToPixel(45);
        // 下面的逻辑是为了将extrcolumn 的 view填充进去
        for (View cache : viewCaches) {
            llContainer.removeView(cache);
        }
        viewCaches.clear();
        // When there are no extra columns, the update only removes the old ones.
        if (vm.extraColumn() != null) {
            for (ExtraColumn extraColumn : vm.extraColumn()) {
                // Columns without a view are skipped and never tracked.
                if (extraColumn.view == null) {
                    continue;
                }
                // Each column gets weight 1 within the horizontal container and is centred
                // vertically.
                LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height, 1);
                lp.gravity = Gravity.CENTER_VERTICAL;
                extraColumn.view.setLayoutParams(lp);
                llContainer.addView(extraColumn.view);
                // Recorded so that the next call can remove it.
                viewCaches.add(extraColumn.view);
            }
        }
    }
}
