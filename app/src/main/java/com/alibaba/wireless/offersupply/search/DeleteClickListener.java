/*
 * Handles the delete button of a forwarded-offer popup: it closes the popup, then deletes at once
 * or, while ForwardConfig reports a first delete, after a warning dialog. Deleting means calling
 * deleteForward on the activity's view model, setting refreshListData and passing a ResultEvent to
 * onDataEvent; DeleteConfirmCallback repeats those steps on confirm.
 */
package com.alibaba.wireless.offersupply.search;

import android.view.View;

import app.dialog.ResendDialog;
import app.shopcart.common.ForwardConfig;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.mvvm.support.extra.view.IView;
import com.alibaba.wireless.ut.UTLog;

public final class DeleteClickListener implements View.OnClickListener {
    private static transient ISurgeon $surgeonFlag;
    public final String offerId;
    public final ForwardSearchOfferActivity activity;

    public DeleteClickListener(ForwardSearchOfferActivity activity, String offerId) {
        this.activity = activity;
        this.offerId = offerId;
    }

    @Override
    public void onClick(View v) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, v});
            return;
        }
        activity.hidePopUp();
        // The first-delete flag is marked done before the dialog shows, so later deletes skip the
        // dialog even if this one is cancelled.
        if (ForwardConfig.getInstance().isFirstDeleteAction()) {
            ForwardConfig.getInstance().markFirstDeleteDone();
            ResendDialog.create(activity, "删除提醒", "若该转发记录来自采源宝，则会从采源宝的已转发列表同步删除(下次不再提示)", "取消", "确认", new DeleteConfirmCallback(this)).setIcon(R.drawable.dialog_icon_warn);
        } else {
            activity.getViewModel().deleteForward(offerId);
            activity.refreshListData = true;
            activity.onDataEvent(new IView.ResultEvent(null));
        }
        UTLog.pageButtonClick("Forward_CardBtn_Delete");
    }
}
