/*
 * Shows a summary of the offer's trade data; a click on its main layout opens a popup listing the
 * same items. The popup, its board and its adapter are built and attached to the hosting Activity
 * on the first click only. Later clicks just show the popup again, and the board's close button
 * hides it.
 */
package com.alibaba.wireless.detail_v2.component.tradedata;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.alibaba.wireless.R;
import com.alibaba.wireless.detail.widget.PopUpBoard;
import com.alibaba.wireless.detail.widget.PopUpView;
import com.alibaba.wireless.mvvm.event.ClickEvent;
import com.alibaba.wireless.roc.mvvm.BaseMVVMComponent;
import com.alibaba.wireless.ut.UTLog;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.HashMap;

public class TradeDataComponent extends BaseMVVMComponent<TradeDataVM> {
    private PopUpBoard board;
    private TradeDataAdapter adapter;
    private PopUpView popUp;
    /**
     * Guards the one-time build in onDataClick. The adapter is bound to mData.tradeData only once,
     * so data that arrives after the first click is not rebound.
     */
    private boolean popUpAttached = false;

    public TradeDataComponent(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.qx_trade_data_component_layout;
    }

    @Override
    public Class<TradeDataVM> getTransferClass() {
        return TradeDataVM.class;
    }

    /**
     * Runs on the main thread because it creates and shows views. Clicks from other sources are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ClickEvent event) {
        if (event.getSource().getId() == R.id.qx_trade_data_main_layout) {
            onDataClick();
            HashMap<String, String> arg = new HashMap<>();
            arg.put("offerId", String.valueOf(mData.getOfferId()));
            UTLog.pageButtonClickExt("OFFERDETAIL_DATA_\u00a0REFERENCE_CLICK", arg);
        }
    }

    private void onDataClick() {
        if (popUpAttached == false) {
            board = new PopUpBoard(mHost.getContext());
            popUp = new PopUpView(mHost.getContext());
            adapter = new TradeDataAdapter(mHost.getContext());

            board.setTitle("数据");
            board.setButtonText("关闭");
            board.setButtonOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popUp.unShow();
                }
            });
            board.setAdapter(adapter);

            popUp.addContentView(board);
            adapter.bind(mData.tradeData);
            // The host context is cast to Activity, so this component needs an Activity context to
            // attach the popup.
            popUp.addToActivity((Activity) mHost.getContext());
            popUpAttached = true;
        }
        popUp.show();
    }
}
