/*
 * A list cell that shows one Company and turns its clicks into navigation plus click logging.
 * Clicks arrive as ClickEvent on the main thread. onEvent either opens the shop page for the
 * company's memberId or picks one of the first three offers and hands it to navOffer, which builds
 * the offer URL. bindStyle sets the host's bottom margin from the component style. isExposed
 * consults an AtomicInteger shared with sibling cells, so only the first call across all sharing
 * cells returns false.
 */
package com.alibaba.wireless.v5.newhome.component.guessprefer;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.alibaba.wireless.R;
import com.alibaba.wireless.library.ioc.mvc.util.StringUtils;
import com.alibaba.wireless.mvvm.event.ClickEvent;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.v5.newhome.roc.mvvm.BaseMVVMComponent;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class GuessPreferCompanyComponent extends BaseMVVMComponent<Company> {

    /**
     * URL prefixes. navOffer appends an offer id to the first when an offer has no detail URL, and
     * onEvent builds the shop URL from the second, memberId and ".html".
     */
    private static final String OFFER_PREFIX = "http://detail.m.1688.com/page/index.html?offerId=";
    private static final String SHOP_PREFIX = "http://m.1688.com/mellerel/";
    /**
     * Owned by the parent list component and shared by every cell it creates; in this class it is
     * read and raised only in isExposed.
     */
    private final AtomicInteger exposedCount;

    public GuessPreferCompanyComponent(Context context, AtomicInteger exposedCount) {
        super(context);
        this.exposedCount = exposedCount;
    }

    @Override
    public int getLayoutId() {
        return R.layout.home_guess_company;
    }

    @Override
    public void setData(Object data) {
        super.setData(data);
    }

    @Override
    public void bindData(Object object) {
        super.bindData(object);
    }

    @Override
    public String getScope() {
        return "fl_guess_prefer_company";
    }

    /**
     * Existing margins are kept as they are. The bottom comes from the style's paddingBottom, in dp
     * through dipToPixel, when present; a non-numeric value makes parseInt
     * throw.
     */
    @Override
    public void bindStyle() {
        // There is nothing to adjust while mHost or mRocComponent is still null.
        if (mHost == null || mRocComponent == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = mHost.getLayoutParams();
        if (layoutParams != null && layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
            int left = marginLayoutParams.leftMargin;
            int right = marginLayoutParams.rightMargin;
            int top = marginLayoutParams.topMargin;
            int bottom = marginLayoutParams.bottomMargin;

            Object style = mRocComponent.getStyle();
            if (style != null && style instanceof Map) {
                Map map = (Map) style;
                String marginTopStr = (String) map.get("paddingBottom");
                if (!TextUtils.isEmpty(marginTopStr)) {
                    bottom = DisplayUtil.dipToPixel(Integer.parseInt(marginTopStr));
                }
            }

            marginLayoutParams.setMargins(left, top, right, bottom);
        }
    }


    /**
     * Worked case: with the counter at 0, the first call reads 0, raises the counter to 1 and
     * returns false. Every later call on any cell sharing the counter reads 1 or more and returns
     * true.
     */
    @Override
    protected boolean isExposed() {
        // the shared counter lets only the first cell report as not yet exposed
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

    /**
     * Company clicks log under "2016guess_index_recommend_company_click" with company trackInfo.
     * Any event other than companyNav is treated as an offer click.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ClickEvent clickEvent) {
        Company data = (Company) domainModel.getData();
        if (data == null) {
            return;
        }
        if (clickEvent.getEvent().equals("companyNav")) {
            String logKey = traceId() + "_index_recommend_company_click";
            String companyName = StringUtils.toString(data.memberId);
            String logUrl = SHOP_PREFIX + companyName + ".html";
            Nav.from(null).to(Uri.parse(logUrl));
            String trackInfo = "scene_id=59,recom_area_id=5218,interface_id=5218,cms_object_type=company,cms_object_id=" + companyName + ",110306";
            UTLog.pageButtonClickExt(logKey, trackInfo);
        } else {
            // Offer events need at least one offer, which is why offer0Nav needs no size check
            // below.
            if (data.offerIds == null || data.offerIds.isEmpty()) {
                return;
            }
            Offer offer = null;

            if (clickEvent.getEvent().equals("offer0Nav")) {
                offer = data.offerIds.get(0);
            } else if (clickEvent.getEvent().equals("offer1Nav") && data.offerIds.size() > 1) {
                offer = data.offerIds.get(1);
            } else if (clickEvent.getEvent().equals("offer2Nav") && data.offerIds.size() > 2) {
                offer = data.offerIds.get(2);
            }

            // An unknown event name, or an index past the end of the list, leaves offer null, so
            // navOffer does nothing.
            navOffer(offer);
        }
    }

    /**
     * Prefers offer.offerDetailUrl. Otherwise it builds the URL from OFFER_PREFIX and offerId, and
     * when both are empty it returns without navigating or logging. The track info always uses
     * offerId, even when the detail URL was used.
     */
    private void navOffer(Offer offer) {
        if (offer == null) {
            return;
        }
        String logKey = traceId() + "_index_recommend_offer_click";
        String logUrl;
        if (!TextUtils.isEmpty(offer.offerDetailUrl)) {
            logUrl = offer.offerDetailUrl;
        } else {
            if (TextUtils.isEmpty(offer.offerId)) {
                return;
            } else {
                logUrl = OFFER_PREFIX + offer.offerId;
            }
        }
        Nav.from(null).to(Uri.parse(logUrl));
        String trackInfo = "scene_id=59,recom_area_id=5218,interface_id=5218,cms_object_type=offer,cms_object_id=" + offer.offerId + ",110305";
        UTLog.pageButtonClickExt(logKey, trackInfo);
    }
}
