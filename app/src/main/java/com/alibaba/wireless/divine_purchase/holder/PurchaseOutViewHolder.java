/*
 * Base holder for a company row in the purchase cart, holding the shared views, the bound model
 * and the offer list binder. Each instance registers on EventBus and for the local
 * "unregist_eventbus" broadcast as soon as it is constructed, and unregister2 undoes both and also
 * releases the offer binder. initViews and bind must both run before refreshView, which reads
 * context, companyModel, offersListView and discountTagLayout. The two subscriber methods call
 * refresh, a no-op here that subclasses override.
 */
package com.alibaba.wireless.divine_purchase.holder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.LinearLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.wireless.R;
import com.alibaba.wireless.divine_purchase.adapter.PurchaseAdapter;
import com.alibaba.wireless.divine_purchase.event.PCheckedStateEvent;
import com.alibaba.wireless.divine_purchase.event.PEditStateEvent;
import com.alibaba.wireless.divine_purchase.mtop.model.PCompanyModel;
import com.alibaba.wireless.divine_purchase.repid.PurchMemberTxtTag;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.util.AppUtil;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import purchase.cart.DiscountTagRenderer;
import purchase.cart.OfferListBinder;

import java.util.List;

import service.ServiceLocator;

/**
 * 父类
 */

public class PurchaseOutViewHolder extends PurchaseAdapter.PurchaseViewHolder {
    /**
     * Looked up once per holder at construction; subclasses use it to load tag images.
     */
    public final ImageService imageService = ServiceLocator.get(ImageService.class);

    public View infoArea;
    public LinearLayout priceArea;
    public LinearLayout offersListView;
    /**
     * Created on the first refreshView and kept for later rebinds, so recycling reuses the same
     * binder.
     */
    public OfferListBinder offersManager;

    public DiscountTagRenderer memberTagHelper;

    public PCompanyModel companyModel;

    public Context context;

    public LinearLayout discountTagLayout;

    public final BroadcastReceiver eventReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent != null) {

                // target 为 0 表示全部注销，否则只注销 context 的 hashCode 与之相同的
                int targetHashcode = intent.getIntExtra("target", 0);
                // A target of 0 unregisters every holder; any other value unregisters only holders
                // whose bound context has that hashCode. A holder with no bound context compares
                // against -1, so for practical purposes only the target-0 broadcast reaches it.
                int myHashcode = PurchaseOutViewHolder.this.context != null ? PurchaseOutViewHolder.this.context.hashCode() : -1;
                if (targetHashcode == 0 || targetHashcode == myHashcode) {
                    unregister2();
                }
            }
        }
    };


    public PurchaseOutViewHolder(View itemView) {
        super(itemView);
        // Subscribing in the constructor keeps the holder registered until the broadcast reaches
        // unregister2.
        EventBus.getDefault().register(this);
        IntentFilter eventFilter = new IntentFilter("unregist_eventbus");
        // Uses the application context so that the unregisterReceiver call in unregister2 goes to
        // the same LocalBroadcastManager instance.
        LocalBroadcastManager.getInstance(AppUtil.getApplication()).registerReceiver(eventReceiver, eventFilter);
    }

    @Override
    public void initViews(View rootView) {
        infoArea = rootView.findViewById(R.id.purchase_company_info_area);
        // Both areas start hidden; subclasses that need them show them again after calling this
        // method.
        infoArea.setVisibility(View.GONE);
        priceArea = (LinearLayout)rootView.findViewById(R.id.purchase_company_price_area);
        priceArea.setVisibility(View.GONE);
        offersListView = (LinearLayout)rootView.findViewById(R.id.purchase_company_offers_listview);
        discountTagLayout = (LinearLayout) rootView.findViewById(R.id.purchase_discount_tag);
    }

    public void bind(Context context, PCompanyModel companyModel) {
        this.context = context;
        this.companyModel = companyModel;
    }

    public void unregister2() {
        EventBus.getDefault().unregister(this);

        if(offersManager != null ) {
            offersManager.unregistAll();
        }

        LocalBroadcastManager.getInstance(AppUtil.getApplication()).unregisterReceiver(eventReceiver);
    }

    public void refreshView() {
        if (offersManager == null) {
            offersManager = new OfferListBinder(context, offersListView);
        }
        offersManager.bindCompany(companyModel);
        // Hidden first so that a recycled row shows discount tags only when the current member has
        // a non-empty tag list.
        discountTagLayout.setVisibility(View.GONE);
        if (companyModel.purchaseMemberModel != null) {
            List<PurchMemberTxtTag> memberTxtTags = companyModel.purchaseMemberModel.memberTxtTagList;
            if (memberTxtTags != null && memberTxtTags.size() > 0) {
                discountTagLayout.setVisibility(View.VISIBLE);
                if (memberTagHelper == null) {
                    memberTagHelper = new DiscountTagRenderer(context, discountTagLayout);
                }
                memberTagHelper.bindTags(companyModel.purchaseMemberModel.memberTxtTagList, companyModel.tabSource);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(PEditStateEvent editStateEvent) {
        // Only rows on the tab whose edit state changed redraw; before bind, companyModel is null
        // and the event is ignored.
        if (companyModel != null && editStateEvent.getPosition() == companyModel.tabSource) {
            refresh();
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(PCheckedStateEvent pCheckedStateEvent) {
        // Can run before bind, in which case companyModel is still null when it is passed to
        // isEqual.
        if (pCheckedStateEvent.isEqual(companyModel)) {
            refresh();
        }
    }

    /**
     * Hook for subclasses to redraw the checkbox and totals.
     */
    public void refresh() {
    }
}
