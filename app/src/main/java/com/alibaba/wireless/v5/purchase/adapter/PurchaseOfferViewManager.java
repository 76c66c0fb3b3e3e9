/*
 * Keeps one OfferViewHolder per cargo item of a company inside a LinearLayout, reusing holders
 * across rebinds instead of rebuilding the views. validateData stores the model and always
 * refreshes. The refresh hides surplus holders, shows and rebinds the first N, and inflates new
 * ones only when N exceeds the pool. The pool never shrinks, and unRegist reaches every holder
 * ever created, hidden or not.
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
import com.alibaba.wireless.v5.purchase.holder.OfferViewHolder;
import com.alibaba.wireless.v5.purchase.mtop.model.PCargoModel;
import com.alibaba.wireless.v5.purchase.mtop.model.PCompanyModel;

import java.util.ArrayList;
import java.util.List;

public class PurchaseOfferViewManager {
    private LayoutInflater inflater;
    private Context context;
    private LinearLayout offerLayout;
    private PCompanyModel companyModel;
    /**
     * Holder pool in the same order as the views added to offerLayout; index i always binds cargo
     * item i.
     */
    private List<OfferViewHolder> viewHoldList;
    private ImageService imageService;

    public PurchaseOfferViewManager(Context context, LinearLayout layout) {
        imageService = (ImageService) ServiceManager.get(ImageService.class);
        this.context = context;
        inflater = LayoutInflater.from(context);
        offerLayout  = layout;
        viewHoldList = new ArrayList<>();
    }

    public void unRegist() {
        if (!CollectionUtil.isEmpty(viewHoldList)) {
            for (OfferViewHolder holder : viewHoldList) {
                if (holder != null) {
                    holder.unRegist();
                }
            }
        }
    }

    public void validateData(PCompanyModel model) {
        // Refresh runs even when the same model is passed, so changed contents of that model are
        // still redrawn.
        if (companyModel != model) {
            companyModel = model;
        }
        updateOffeView();
    }


    public int getCargoCount() {
        // Returns 0 for a null model or an empty or null cargo list, which hides every holder.
        return (companyModel != null && !CollectionUtil.isEmpty(companyModel.cargoList)) ? companyModel.cargoList.size() : 0;
    }


    private void updateOffeView() {
        // Runs under the instance lock so pool size and visibility are updated as one step.
        synchronized (this) {
            // Hide recycled holders beyond the current cargo count
            if (viewHoldList.size() > getCargoCount()) {
                // Example: a pool of 5 with 3 cargo items hides holders 3 and 4, then rebinds 0 to
                // 2.
                for (int i = getCargoCount();i < viewHoldList.size();i ++) {
                    viewHoldList.get(i).itemView.setVisibility(View.GONE);
                }
            }
            for (int i = 0;i < getCargoCount();i ++) {
                validateOfferView(i);
            }
        }
    }

    private PCargoModel getCargoItem(int position) {
        return companyModel.cargoList.get(position);
    }
    private void validateOfferView(int position) {
        OfferViewHolder holder;
        if (viewHoldList.size() > position) {
            holder = viewHoldList.get(position);
            if (holder.itemView.getVisibility() != View.VISIBLE) {
                holder.itemView.setVisibility(View.VISIBLE);
            }
        } else {
            // Inflated without a parent and then added to offerLayout, so it takes that layout's
            // default layout params.
            final View view = inflater.inflate(R.layout.purchase_offer_item, null);
            holder = new OfferViewHolder(context, view, imageService);
            offerLayout.addView(view);
            viewHoldList.add(holder);
        }
        holder.initData(companyModel, getCargoItem(position));
        // The divider is hidden only on the last visible row; with 3 items, row 2 has none and
        // rows 0 and 1 show it.
        holder.itemView.findViewById(R.id.purchase_offer_divider).setVisibility(position == getCargoCount() -1 ? View.GONE : View.VISIBLE);
    }
}
