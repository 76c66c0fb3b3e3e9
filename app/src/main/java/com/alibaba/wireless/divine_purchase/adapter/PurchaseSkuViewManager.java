/*
 * Keeps one row view per SKU of a cargo inside a LinearLayout and reuses those rows across
 * refreshes. validateData stores the company and cargo models, then updateSkuView hides surplus
 * rows and binds or inflates one row per SKU model. Rows are never removed from the layout, only
 * set to GONE, and unRegist forwards to every holder created so far.
 */
package com.alibaba.wireless.divine_purchase.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.wireless.R;
import com.alibaba.wireless.divine_purchase.holder.SKUViewHolder;
import com.alibaba.wireless.divine_purchase.mtop.model.PCargoModel;
import com.alibaba.wireless.divine_purchase.mtop.model.PCompanyModel;
import com.alibaba.wireless.divine_purchase.mtop.model.PSKUModel;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.util.ListUtil;

import java.util.ArrayList;
import java.util.List;

import service.ServiceLocator;

/**
 * 进货单逻辑
 *
 */
public class PurchaseSkuViewManager {

    private PCargoModel cargoModel;
    private PCompanyModel companyModel;
    private List<PCargoModel> dataList;
    private ImageService imageService = (ImageService) ServiceLocator.get(ImageService.class);
    private LayoutInflater inflater;
    private LinearLayout skuLayout;

    /**
     * Holders in the same order as their views in skuLayout; row i shows SKU i while visible.
     */
    private List<SKUViewHolder> viewHoldList;

    public PurchaseSkuViewManager(Context mContext, LinearLayout skuLayout) {
        inflater = LayoutInflater.from(mContext);
        this.skuLayout = skuLayout;
        viewHoldList = new ArrayList<>();
    }

    /**
     * Called only with i below getSkuCount, so the SKU list is non-null here.
     */
    private PSKUModel getSkuItem(int i) {
        return cargoModel.skuModels.get(i);
    }

    /**
     * 添加或者修改SKU信息
     */
    private synchronized void updateSkuView() {
        // Extra rows from an earlier, larger cargo are hidden rather than removed: five rows and
        // three SKUs leave rows 3 and 4 GONE and rebind rows 0 to 2.
        if (viewHoldList.size() > getSkuCount()) {
            for (int i = getSkuCount(); i < viewHoldList.size(); i++) {
                View skuViewHolder = viewHoldList.get(i).itemView;
                skuViewHolder.setVisibility(View.GONE);
            }
        }
        for (int i = 0; i < getSkuCount(); i++) {
            validateSkuView(i);
        }
    }

    private void validateSkuView(int i) {
        SKUViewHolder skuView;
        // A hidden row reused for a larger cargo is made visible again before rebinding.
        if (viewHoldList.size() > i) { // 已创建，修改数据
            skuView = viewHoldList.get(i);
            if (skuView.itemView.getVisibility() != View.VISIBLE) {
                skuView.itemView.setVisibility(View.VISIBLE);
            }
        } else { // 新建
            // Inflating without a parent drops the layout's root layout params; addView then
            // applies LinearLayout defaults.
            View view = inflater.inflate(R.layout.purchase_sku_item, null);
            skuView = new SKUViewHolder(view);
            skuLayout.addView(view);
            viewHoldList.add(skuView);
        }
        skuView.initData(companyModel, cargoModel, getSkuItem(i));
    }

    public int getSkuCount() {
        // No cargo or no SKU list counts as zero SKUs, which hides every existing row.
        if (cargoModel != null && cargoModel.skuModels != null) {
            return cargoModel.skuModels.size();
        }
        return 0;
    }

    public void unRegist() {
        // Hidden rows are included, since their holders stay in the list.
        if (!ListUtil.isEmpty(viewHoldList)) {
            for (SKUViewHolder holder : viewHoldList) {
                if (holder != null) {
                    holder.unRegist();
                }
            }
        }
    }

    public void validateData(PCompanyModel companyModel, PCargoModel cargoModel) {
        // Compared by reference; rows are rebound on every call whether or not the models changed.
        if (this.companyModel != companyModel || this.cargoModel != cargoModel) {
            this.companyModel = companyModel;
            this.cargoModel = cargoModel;
        }
        updateSkuView();
    }


}
