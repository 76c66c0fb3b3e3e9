package com.alibaba.wireless.detail_v2.component.factory;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.wireless.R;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.roc.component.RocUIComponent;

/**
 * A tappable block that opens linkUrl. Without a URL it has no click handler.
 */
public class FactoryComponent extends RocUIComponent<FactoryVM> {

    public FactoryComponent(Context context) {
        super(context);
    }

    @Override
    protected View createView() {
        return LayoutInflater.from(mContext).inflate(R.layout.cbu_detail_factory_link_layout, null);

    }

    @Override
    public Class<FactoryVM> getTransferClass() {
        return FactoryVM.class;
    }

    @Override
    protected void onDataChange() {
        super.onDataChange();
        // With no data or an empty URL, no listener is set, and a listener set by earlier data is
        // cleared.
        if (mData == null || TextUtils.isEmpty(mData.linkUrl)) {
            mHost.setOnClickListener(null);
            return;
        }

        mHost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mData is read when the click happens, not when the listener is set, so a tap
                // opens the current URL; data cleared to null since then opens nothing.
                if (mData == null) {
                    return;
                }
                Navn.from()
                    .to(Uri.parse(mData.linkUrl));
            }
        });
    }
}
