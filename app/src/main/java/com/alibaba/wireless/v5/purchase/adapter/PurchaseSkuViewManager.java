/*
 * Keeps one SKUViewHolder per SKU of the current cargo item inside a LinearLayout, reusing holders
 * across rebinds. validateData stores the company and cargo models and always refreshes. The
 * refresh hides holders beyond the SKU count, re-shows and rebinds the first N, and inflates more
 * only when the pool is too small. The pool never shrinks, and unRegist covers every holder
 * created.
 */
package com.alibaba.wireless.v5.purchase.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.util.CollectionUtil;
import com.alibaba.wireless.v5.purchase.holder.SKUViewHolder;
import com.alibaba.wireless.v5.purchase.mtop.model.PCargoModel;
import com.alibaba.wireless.v5.purchase.mtop.model.PCompanyModel;
import com.alibaba.wireless.v5.purchase.mtop.model.PSKUModel;

import java.util.ArrayList;
import java.util.List;

public class PurchaseSkuViewManager {
    private LayoutInflater inflater;
    private LinearLayout skuLayout;
    private PCompanyModel companyModel;
    private PCargoModel cargoModel;
    /**
     * Declared but not read or written by any method here.
     */
    private List<PCargoModel> dataList;
    private List<SKUViewHolder> viewHoldList;
    private ImageService imageService;

    public PurchaseSkuViewManager(Context context, LinearLayout layout) {
        imageService = (ImageService) ServiceManager.get(ImageService.class);
        inflater = LayoutInflater.from(context);
        skuLayout = layout;
        viewHoldList = new ArrayList<>();
    }

    public void unRegist() {
        if (!CollectionUtil.isEmpty(viewHoldList)) {
            for (SKUViewHolder holder : viewHoldList) {
                if (holder != null) {
                    holder.unRegist();
                }
            }
        }
    }

    public void validateData(PCompanyModel model1, PCargoModel model2) {
        // Both references are replaced together when either differs; the refresh runs regardless,
        // so in-place changes are redrawn.
        if (companyModel != model1 || cargoModel != model2) {
            companyModel = model1;
            cargoModel = model2;
        }
        updateSkuView();
    }


    public int getSkuCount() {
        // A null cargo or null SKU list counts as zero, hiding every holder; an empty list has the
        // same effect.
        return (cargoModel != null && cargoModel.skuModels != null) ? cargoModel.skuModels.size() : 0;
    }


    private void updateSkuView() {
        // The instance lock covers the hide pass and the rebind pass together.
        synchronized (this) {
            // Hide recycled holders beyond the current SKU count
            if (viewHoldList.size() > getSkuCount()) {
                // Example: 4 pooled holders and 2 SKUs hide holders 2 and 3, then rebind 0 and 1.
                for (int i = getSkuCount(); i < viewHoldList.size(); i++) {
                    viewHoldList.get(i).itemView.setVisibility(View.GONE);
                }
            }
            for (int i = 0; i < getSkuCount(); i++) {
                validateSkuView(i);
            }
        }
    }

    private PSKUModel getSkuItem(int position) {
        return cargoModel.skuModels.get(position);
    }

    private void validateSkuView(int position) {
        SKUViewHolder holder;
        if (viewHoldList.size() > position) {
            holder = viewHoldList.get(position);
            if (holder.itemView.getVisibility() != View.VISIBLE) {
                holder.itemView.setVisibility(View.VISIBLE);
            }
        } else {
            // Inflated without a parent, then appended to skuLayout so view order matches pool
            // order.
            final View view = inflater.inflate(R.layout.purchase_sku_item, null);
            holder = new SKUViewHolder(view);
            skuLayout.addView(view);
            viewHoldList.add(holder);
        }
        // Every holder is rebound with both parent models and its own SKU, even when the models
        // are unchanged.
        holder.initData(companyModel, cargoModel, getSkuItem(position));
    }
}
