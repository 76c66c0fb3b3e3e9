/*
 * Shows an offer's service-guarantee row and, when clicked, a popup board listing every guarantee.
 * Its data is an OfferServiceVM that OfferServiceConverter builds. Click events arrive on the main
 * thread through the event bus. The first click builds the board, popup and adapter, binds the
 * service list once and attaches the popup to the host activity. Later clicks only show the
 * existing popup again.
 */
package com.alibaba.wireless.detail_v2.component.offerservice;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.alibaba.wireless.R;
import com.alibaba.wireless.v5.detail.adapter.XinBaoAdapter;
import com.alibaba.wireless.detail.widget.PopUpBoard;
import com.alibaba.wireless.detail.widget.PopUpView;
import com.alibaba.wireless.mvvm.event.ClickEvent;
import com.alibaba.wireless.roc.mvvm.BaseMVVMComponent;
import com.alibaba.wireless.ut.UTLog;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.HashMap;

public class OfferServiceComponent extends BaseMVVMComponent<OfferServiceVM> {

    private PopUpBoard board;
    private PopUpView popUp;
    private XinBaoAdapter adapter;
    /**
     * Guards the one-time construction in onServiceClick, so board, popUp and adapter are created
     * and the services bound only on the first click.
     */
    private boolean popUpAttached = false;

    public OfferServiceComponent(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.qx_service_component_layout;
    }

    @Override
    public Class<OfferServiceVM> getTransferClass() {
        return OfferServiceVM.class;
    }


    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ClickEvent event) {
        onServiceClick();
    }

    private void onServiceClick() {
        // Logs the click with the offer id. getBaseDataModel is non-null here once the converter
        // has called setBaseDataModel, because that setter replaces null with an empty model.
        UTLog.pageButtonClickExt("buyer_service", new HashMap<String, String>() {
            {
                put("offerId", String.valueOf(mData.getBaseDataModel().getOfferId()));
            }
        });
        // The services are bound only here, so a popup built once keeps the list it was first
        // given.
        if (!popUpAttached) {
            board = new PopUpBoard(mHost.getContext());
            popUp = new PopUpView(mHost.getContext());
            adapter = new XinBaoAdapter(mHost.getContext());
            board.setTitle("服务保障");
            board.setButtonText("关闭");
            board.setButtonOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popUp.unShow();
                }
            });
            board.setAdapter(adapter);
            popUp.addContentView(board);
            adapter.bind(mData.getOfferServices());
            // The host context is cast to Activity, so this component works only when hosted
            // directly in an activity.
            popUp.addToActivity((Activity) mHost.getContext());
            popUpAttached = true;
        }
        popUp.show();
    }


}
