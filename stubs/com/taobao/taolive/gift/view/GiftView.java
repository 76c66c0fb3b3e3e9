// Stand-in for the class com.taobao.taolive.gift.view.GiftView of the live-room SDK (com.taobao.taolive): only the members that the app calls.
// The cell of one gift in the gift list: fillData keeps the gift's free-gift counter and hands the gift to bindData,
// which each kind of cell overrides to show it.
package com.taobao.taolive.gift.view;

import android.content.Context;
import android.widget.FrameLayout;

import com.taobao.taolive.gift.viewmodel.CustomGiftInfoModel;
import com.taobao.taolive.gift.viewmodel.GiftViewModel;

public class GiftView extends FrameLayout {
    protected CustomGiftInfoModel mCustomModel;

    public GiftView(Context context) {
        super(context);
    }

    public void fillData(GiftViewModel viewModel) {
        mCustomModel = viewModel.customGiftInfoModel;
        bindData(viewModel);
    }

    public void bindData(GiftViewModel viewModel) {
    }

    public void onDestroy() {
    }
}
