/*
 * Base view holder for a company block in the purchase list: it holds the shared context and
 * company model, the offer list and the discount tag row. Each holder registers itself on EventBus
 * in its constructor and listens for an "unregist_eventbus" local broadcast, which calls unRegist
 * to drop the EventBus subscription, the offer manager's registrations and the receiver.
 * Edit-state and checked-state events call handleCheckboxState, an empty hook that subclasses
 * override. updateView needs initData and initViews to have run first.
 */
package com.alibaba.wireless.v5.purchase.holder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.v5.purchase.adapter.PurchaseDiscountManager;
import com.alibaba.wireless.v5.purchase.adapter.PurchaseOfferViewManager;
import com.alibaba.wireless.v5.purchase.event.PCheckedStateEvent;
import com.alibaba.wireless.v5.purchase.event.PEditStateEvent;
import com.alibaba.wireless.v5.purchase.mtop.model.PCompanyModel;
import com.alibaba.wireless.widget.recyclerview.AliRecyclerAdapter;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class PurchaseOutViewHolder extends AliRecyclerAdapter.AliViewHolder{
    protected Context mContext;
    protected PCompanyModel pCompanyModel;
    protected LinearLayout offersListview;
    protected LinearLayout companyInfoArea;
    protected LinearLayout companyPriceArea;
    protected PurchaseOfferViewManager offerViewManager;
    /**
     * Looked up from ServiceManager when the holder is created; subclasses use it to bind tag
     * images.
     */
    protected ImageService imageService = (ImageService) ServiceManager.get(ImageService.class);
    protected LinearLayout tagListView;
    protected PurchaseDiscountManager discountManager;


    public PurchaseOutViewHolder(View itemView) {
        super(itemView);
        // Each holder stays subscribed from creation until unRegist runs, so holders that are no
        // longer shown still receive events.
        EventBus.getDefault().register(this);
        IntentFilter intentFilter = new IntentFilter("unregist_eventbus");
        // Registered on the application context, so the receiver does not depend on the activity
        // in mContext.
        LocalBroadcastManager.getInstance(AppUtil.getApplication()).registerReceiver(unregistReceviver,intentFilter);
    }
    // A hashCode of 0 unregisters every holder; otherwise only holders bound to the matching context
    private BroadcastReceiver unregistReceviver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                // A broadcast without the extra reads as 0 and so unregisters every holder; a
                // holder with no mContext yet matches only that case.
                int hashCode = intent.getIntExtra("hashCode", 0);
                if((hashCode==0)|| mContext !=null&&mContext.hashCode() == hashCode) {
                    unRegist();
                }
            }
        }
    };
    public void unRegist(){
        EventBus.getDefault().unregister(this);
        if (offerViewManager != null) {
            offerViewManager.unRegist();
        }
        LocalBroadcastManager.getInstance(AppUtil.getApplication()).unregisterReceiver(unregistReceviver);
    }
    /**
     * Called on each bind; a reused holder replaces its context and model here before updateView.
     */
    public void initData(Context context,PCompanyModel companyModel) {
        mContext = context;
        pCompanyModel = companyModel;
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(PEditStateEvent editStateEvent) {
        if (pCompanyModel != null) {
            // Only holders showing the tab whose edit state changed refresh their checkbox.
            if (editStateEvent.getPosition() == pCompanyModel.tabSource) {
                handleCheckboxState();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(PCheckedStateEvent checkedStateEvent) {
        if (checkedStateEvent.isEqual(pCompanyModel)) {
            handleCheckboxState();
        }
    }

    /**
     * Empty in the base class; the event handlers call this hook, and subclasses override it to
     * redraw their checkbox.
     */
    public void handleCheckboxState() {

    }

    @Override
    public void initViews(View itemView) {
        companyInfoArea = (LinearLayout) itemView
                .findViewById(R.id.purchase_company_info_area);
        // Hidden by default; subclasses that need the info and price areas make them visible.
        companyInfoArea.setVisibility(View.GONE);
        companyPriceArea = (LinearLayout) itemView.findViewById(R.id.purchase_company_price_area);
        companyPriceArea.setVisibility(View.GONE);
        offersListview = (LinearLayout) itemView
                .findViewById(R.id.purchase_company_offers_listview);
        tagListView = (LinearLayout) itemView.findViewById(R.id.purchase_discount_tag);
    }

    public void updateView() {
        // Created once per holder with the context from the first bind, then reused on each rebind
        // through validateData.
        if (offerViewManager == null) {
            offerViewManager = new PurchaseOfferViewManager(mContext, offersListview);
        }
        offerViewManager.validateData(pCompanyModel);
        // Hidden first, so a rebound holder whose company has no text tags does not keep the
        // previous company's tags.
        tagListView.setVisibility(View.GONE);
        if((pCompanyModel.purchaseMemberModel == null)){
            return;
        }
        if ((pCompanyModel.purchaseMemberModel.memberTxtTagList == null) ||
                (pCompanyModel.purchaseMemberModel.memberTxtTagList.size() <= 0)) {
            return;
        }
        tagListView.setVisibility(View.VISIBLE);
        // A new discount manager is built on every bind that has tags, replacing the last one.
        discountManager = new PurchaseDiscountManager(mContext, tagListView);
        discountManager.setData(pCompanyModel.purchaseMemberModel.memberTxtTagList);
    }
}
