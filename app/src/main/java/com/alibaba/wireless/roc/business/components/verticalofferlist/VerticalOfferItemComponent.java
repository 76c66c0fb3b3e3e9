/*
 * One grid cell for an offer item, not full-span, with its own layout and the scope
 * "vertical_offer_item". After every bind it passes itself to its parent list. The parent then
 * uses the cell's position to decide whether to preload the next page. Binding needs the parent,
 * so cells are created through the two-argument constructor, as createCellComponent does.
 */
package com.alibaba.wireless.roc.business.components.verticalofferlist;

import android.content.Context;

import com.alibaba.wireless.roc.business.R;
import com.alibaba.wireless.roc.business.components.verticalofferlist.model.VerticalOfferListItemPOJO;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.mvvm.BaseMVVMComponent;

public class VerticalOfferItemComponent extends BaseMVVMComponent<VerticalOfferListItemPOJO> {

    /**
     * Receives bind callbacks for paging; the one-argument constructor leaves this null.
     */
    private VerticalOfferListComponent parentComponent;

    public VerticalOfferItemComponent(Context mContext) {
        super(mContext);
    }

    public VerticalOfferItemComponent(Context mContext, VerticalOfferListComponent parentComponent) {
        super(mContext);
        this.parentComponent = parentComponent;
    }

    @Override
    public void initComponent() {
        super.initComponent();
        setFullSpan(false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.roc_vertical_offer_item;
    }

    @Override
    public String getScope() {
        return "vertical_offer_item";
    }

    @Override
    public void onBindView(RocUIComponent rocUIComponent) {
        // The view is bound first, then the parent checks this cell's position against the end of
        // the list.
        super.onBindView(rocUIComponent);
        // 传入到parentComponent中，在那边进行对分页的操作。
        parentComponent.onBindComponent(this);
    }
}
