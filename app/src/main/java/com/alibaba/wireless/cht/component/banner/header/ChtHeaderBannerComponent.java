/*
 * Displays the brand banner and, on a "$actionClick" bus event, opens mData.linkUrl and logs a
 * chtBrand_click with the shared offer tracking args.
 */
package com.alibaba.wireless.cht.component.banner.header;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.wireless.R;
import com.alibaba.wireless.cht.OfferConstants;
import com.alibaba.wireless.mvvm.event.ClickEvent;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.roc.mvvm.BaseMVVMComponent;
import com.alibaba.wireless.ut.DataTrack;

import de.greenrobot.event.Subscribe;

/**
 * 品牌馆-品牌banner
 */
public class ChtHeaderBannerComponent extends BaseMVVMComponent<ChtHeaderBannerVM> {


    public ChtHeaderBannerComponent(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.cbu_cht_detail_banner_layout;
    }

    /**
     * Names the view model class that the base component binds to this layout.
     */
    @Override
    public Class<ChtHeaderBannerVM> getTransferClass() {
        return ChtHeaderBannerVM.class;
    }



    @Subscribe
    public void onEvent(ClickEvent clickEvent) {
        if (clickEvent == null) {
            return;
        }
        // Only this event name is handled, so the center banner's "$centerActionClick" does not
        // trigger it. A blank link skips both navigation and logging.
        if ("$actionClick".equals(clickEvent.getEvent())) {
            if (!TextUtils.isEmpty(mData.linkUrl)) {
                Navn.from().to(Uri.parse(mData.linkUrl));
                DataTrack.getInstance().viewClick("", "chtBrand_click", OfferConstants.args);
            }
        }
    }
}
