/*
 * Shows the offer's product attributes in a pop-up when a ClickEvent arrives on the main thread.
 * The first click builds a board, a pop-up view and a feature adapter, binds the offer's feature
 * list and attaches the pop-up to the host Activity. Later clicks only show the pop-up that
 * already exists.
 */
package com.alibaba.wireless.detail_v2.component.offerattributes;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.alibaba.wireless.R;
import com.alibaba.wireless.detail.adapter.FeatureAdapter;
import com.alibaba.wireless.detail.widget.PopUpBoard;
import com.alibaba.wireless.detail.widget.PopUpView;
import com.alibaba.wireless.mvvm.event.ClickEvent;
import com.alibaba.wireless.roc.mvvm.BaseMVVMComponent;
import com.alibaba.wireless.ut.UTLog;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class OfferAttributesComponent extends BaseMVVMComponent<OfferAttributesVM> {

    private PopUpBoard board;
    private PopUpView popUp;
    private FeatureAdapter adapter;

    /**
     * Becomes true after the first click has built and attached the pop-up, so the views are
     * created and added to the Activity only once.
     */
    private boolean popUpAttached = false;


    public OfferAttributesComponent(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.qx_attributes_component_layout;
    }

    @Override
    public Class<OfferAttributesVM> getTransferClass() {
        return OfferAttributesVM.class;
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ClickEvent event){
        onAttributesClick();
    }


    private void onAttributesClick() {
        // Each click is logged with the offer id, whether or not the pop-up already exists.
        UTLog.pageButtonClickExt("offer_attribute","offerId="+mData.getOfferId());
        if (!popUpAttached) {
            board = new PopUpBoard(mHost.getContext());
            popUp = new PopUpView(mHost.getContext());
            adapter = new FeatureAdapter(mHost.getContext());
            board.setTitle("产品属性");
            board.setButtonText("关闭");
            // The close button only hides the pop-up; it stays attached and is shown again on the
            // next click.
            board.setButtonOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popUp.unShow();
                }
            });
            board.setAdapter(adapter);
            popUp.addContentView(board);
            adapter.bind(mData.getOfferFeatures());
            // Requires the host context to be an Activity, otherwise this cast throws.
            popUp.addToActivity((Activity) mHost.getContext());
            popUpAttached = true;
        }

        popUp.show();
    }
}
