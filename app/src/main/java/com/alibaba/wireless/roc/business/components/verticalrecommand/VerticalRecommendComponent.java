/*
 * MVVM component that shows recommended offers in a GridLayout from roc_vertical_recommend_layout,
 * with its data typed as RecommendPOJO by both the generic parameter and getTransferClass.
 */
package com.alibaba.wireless.roc.business.components.verticalrecommand;

import android.content.Context;

import com.alibaba.wireless.roc.business.R;
import com.alibaba.wireless.roc.business.components.verticalrecommand.model.RecommendPOJO;
import com.alibaba.wireless.roc.mvvm.BaseMVVMComponent;
import com.taobao.uikit.component.GridLayout;

public class VerticalRecommendComponent extends BaseMVVMComponent<RecommendPOJO> {

    private GridLayout gridLayout;

    public VerticalRecommendComponent(Context ctx) {
        super(ctx);
    }

    @Override
    public int getLayoutId() {
        return R.layout.roc_vertical_recommend_layout;
    }

    @Override
    protected void initView() {
        super.initView();
        // Looked up after super.initView, so the base setup runs first; the grid is then set to no
        // spacing and a zero vertical gap.
        gridLayout = (GridLayout) mHost.findViewById(R.id.grid_layout);
        gridLayout.setSpace(false);
        gridLayout.setVerticalSpace(0);
        gridLayout.setStandard(true);
    }

    @Override
    public Class<RecommendPOJO> getTransferClass() {
        return RecommendPOJO.class;
    }
}
