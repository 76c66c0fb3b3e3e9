// Stand-in for the class com.taobao.taolive.gift.view.NormalGiftView of the live-room SDK (com.taobao.taolive): only the members that the app calls.
// The cell of a paid gift: it shows the gift's name.
package com.taobao.taolive.gift.view;

import android.content.Context;
import android.widget.TextView;

import com.taobao.taolive.gift.viewmodel.GiftViewModel;

public class NormalGiftView extends GiftView {
    private final TextView nameView;

    public NormalGiftView(Context context) {
        super(context);
        nameView = new TextView(context);
        addView(nameView);
    }

    @Override
    public void bindData(GiftViewModel viewModel) {
        nameView.setText(viewModel.name);
    }
}
