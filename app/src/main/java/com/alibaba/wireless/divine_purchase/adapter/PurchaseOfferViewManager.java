/*
 * Keeps one item view per cargo entry of a PCompanyModel inside a LinearLayout, reusing
 * OfferViewHolder instances across updates. validateData stores the model and runs updateOffeView,
 * which hides surplus holders and calls validateOfferView for each cargo index. validateOfferView
 * reuses or creates the holder, binds it and toggles its divider. Holders are never removed from
 * the layout or the list, so the pool only grows; unRegist forwards to each holder.
 */
package com.alibaba.wireless.divine_purchase.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.divine_purchase.holder.OfferViewHolder;
import com.alibaba.wireless.divine_purchase.mtop.model.PCargoModel;
import com.alibaba.wireless.divine_purchase.mtop.model.PCompanyModel;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.util.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

public class PurchaseOfferViewManager {
    // Hot-patch hook; when a patch is installed, calls are routed through it.
    private static transient ISurgeon $surgeonFlag;
    private PCompanyModel companyModel;
    /**
     * Resolved once per manager and shared by every holder it creates.
     */
    private ImageService imageService = (ImageService) ServiceManager.get(ImageService.class);
    private Context context;
    private LinearLayout offerLayout;
    private LayoutInflater inflater;
    /**
     * Entry i holds the view for cargo i; the list can be longer than the current cargo count.
     */
    private List<OfferViewHolder> viewHoldList;

    public PurchaseOfferViewManager(Context context,LinearLayout offerLayout) {
        super();
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.offerLayout = offerLayout;
        viewHoldList = new ArrayList<OfferViewHolder>();
    }

    /**
     * Forwards to each non-null holder; the holders stay in the pool and in the layout afterwards.
     */
    public void unRegist(){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        if (!CollectionUtil.isEmpty(viewHoldList)){
            for (OfferViewHolder offerViewHolder : viewHoldList){
                if (offerViewHolder != null)
                    offerViewHolder.unRegist();
            }
        }
    }

    public void validateData(PCompanyModel companyModel){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, companyModel});
            return;
        }
        if (this.companyModel != companyModel){
            this.companyModel = companyModel;
        }

        // Runs even when the same model is passed, so calling again picks up in-place changes to
        // cargoList.
        updateOffeView();
    }

    public int getCargoCount(){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (Integer) surgeon.surgeon$dispatch("3", new Object[]{this});
        }

        // A null model and an empty cargo list both count as zero.
        if (companyModel != null && !CollectionUtil.isEmpty(companyModel.cargoList)){
            return companyModel.cargoList.size();
        }
        return 0;
    }

    private synchronized void updateOffeView(){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this});
            return;
        }
        // With 5 holders and 3 cargos, holders 3 and 4 are set to GONE and holders 0 to 2 are
        // rebound below.
        if (viewHoldList.size() > getCargoCount()){
            for(int index = getCargoCount(); index < viewHoldList.size(); index++){
                viewHoldList.get(index).itemView.setVisibility(View.GONE);
            }
        }

        for (int index = 0; index < getCargoCount(); index++){
            validateOfferView(index);
        }
    }

    private PCargoModel getCargoItem(int position){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (PCargoModel) surgeon.surgeon$dispatch("5", new Object[]{this, position});
        }

        // There is no null check; callers pass only indexes below getCargoCount, which is zero
        // when the model is null.
        return companyModel.cargoList.get(position);
    }

    private void validateOfferView(int postition){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, postition});
            return;
        }
        OfferViewHolder offerViewHolder;
        // updateOffeView walks indexes upward from 0, so a missing holder is always needed at
        // exactly position == size and appending keeps indexes aligned.
        if (viewHoldList.size() > postition){
            offerViewHolder = viewHoldList.get(postition);
            if (offerViewHolder.itemView.getVisibility() != View.VISIBLE)
                offerViewHolder.itemView.setVisibility(View.VISIBLE);
        } else {
            // With a null root, the item layout's own root layout attributes are not applied;
            // addView gives it the layout's default params.
            View itemView = inflater.inflate(R.layout.purchase_offer_item, null);
            offerViewHolder = new OfferViewHolder(context, itemView, imageService);
            offerLayout.addView(itemView);
            viewHoldList.add(offerViewHolder);
        }
        offerViewHolder.initData(companyModel, getCargoItem(postition));

        // The divider is hidden only on the last cargo; with 3 cargos it shows at 0 and 1 and is
        // hidden at 2.
        offerViewHolder.itemView.findViewById(R.id.purchase_offer_divider).setVisibility(postition == getCargoCount() - 1 ? View.GONE : View.VISIBLE);
    }

}
