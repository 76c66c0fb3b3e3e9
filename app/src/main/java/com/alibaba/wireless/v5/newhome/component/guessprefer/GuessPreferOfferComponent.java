package com.alibaba.wireless.v5.newhome.component.guessprefer;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.wireless.R;
import com.alibaba.wireless.mvvm.event.ClickEvent;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.v5.newhome.roc.mvvm.BaseMVVMComponent;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * One offer cell of the guess-prefer list; a click opens the offer's detail page.
 */
public class GuessPreferOfferComponent extends BaseMVVMComponent<Offer> {

    private static final String OFFER_PREFIX = "http://detail.m.1688.com/page/index.html?offerId=";
    /**
     * Shared with the sibling cells of one list, so exposure reporting spans the whole list.
     */
    private final AtomicInteger exposedCount;

    public GuessPreferOfferComponent(Context context, AtomicInteger exposedCount) {
        super(context);
        this.exposedCount = exposedCount;
    }

    @Override
    public int getLayoutId() {
        return R.layout.home_guess_offer;
    }

    @Override
    public String getScope() {
        return "fl_guess_prefer_offer";
    }

    @Override
    protected boolean isExposed() {
        int preValue = exposedCount.get();
        if (preValue == 0) {
            exposedCount.incrementAndGet();
        }
        return preValue != 0;
    }

    @Override
    protected String traceId() {
        return "2016guess";
    }

    @Override
    protected String exposedLogKey() {
        return "index_recommend_disp";
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ClickEvent clickEvent) {
        Offer offer = (Offer) domainModel.getData();
        if (offer == null) {
            return;
        }
        String logUrl;
        if (!TextUtils.isEmpty(offer.offerDetailUrl)) {
            logUrl = offer.offerDetailUrl;
        } else if (!TextUtils.isEmpty(offer.offerId)) {
            logUrl = OFFER_PREFIX + offer.offerId;
        } else {
            return;
        }
        Nav.from(null).to(Uri.parse(logUrl));
        String trackInfo = "scene_id=59,recom_area_id=5218,interface_id=5218,cms_object_type=offer,cms_object_id=" + offer.offerId + ",110305";
        UTLog.pageButtonClickExt(traceId() + "_index_recommend_offer_click", trackInfo);
    }
}
