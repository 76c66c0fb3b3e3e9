/*
 * Decides whether an offer detail page should be diverted before it is shown, and returns true
 * when it has handled the offer itself. The filter model on the detail data picks the path. The h5
 * and link types open their URL through Navn, with the page's spm appended when available. The
 * filter type opens OfferErrorActivity with the model attached. Any other type, a missing model or
 * an empty link returns false.
 */
package com.alibaba.wireless.detail_dx.bizserviceimp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.wireless.adapter.IntentPackageAdapter;
import com.alibaba.wireless.detail.activity.OfferErrorActivity;
import com.alibaba.wireless.detail.netdata.offerdatanet.OfferFilterTypeModel;
import com.alibaba.wireless.detail_dx.bizservice.IOfferFilterService;
import com.alibaba.wireless.detail_dx.model.DXOfferDetailData;
import com.alibaba.wireless.detail_dx.model.IOfferDetailInfoProvider;
import com.alibaba.wireless.detail_dx.util.ODUrlUtils;
import com.alibaba.wireless.nav.Navn;

import java.util.HashMap;
import java.util.Map;

public class OfferFilterServiceImp implements IOfferFilterService {
    @Override
    public boolean filter(Context context, DXOfferDetailData dxOfferDetailData) {
        // Null data counts as handled, so the caller gets true even though nothing is opened.
        if (dxOfferDetailData == null) {
            return true;
        }
        OfferFilterTypeModel model = dxOfferDetailData.getFilterModel();
        if (model != null) {
            if ("h5".equals(model.getOpeType()) || "link".equals(model.getOpeType())) {
                // An h5 or link type with an empty URL falls through to return false.
                if (!TextUtils.isEmpty(model.getLinkUrl())) {
                    String url = model.getLinkUrl();
                    // spm is taken only from a context that implements IOfferDetailInfoProvider,
                    // and is added only when it is non-empty.
                    if (context instanceof IOfferDetailInfoProvider) {
                        String spm = ((IOfferDetailInfoProvider) context).getNavigationParams().get("spm");
                        if (spm != null && !"".equals(spm)) {
                            Map<String, String> params = new HashMap<String, String>();
                            params.put("spm", spm);
                            url = ODUrlUtils.appendQuery(url, params, false);
                        }
                    }
                    Navn.from().to(Uri.parse(url));
                    return true;
                }
            } else if ("filter".equals(model.getOpeType())) {
                // This path needs the context to be an Activity; for any other context the cast
                // throws ClassCastException.
                startErrorActivity((Activity) context, model);
                return true;
            }
        }
        return false;
    }


    private void startErrorActivity(Activity activity, OfferFilterTypeModel model) {
        Intent intent = new Intent(activity, OfferErrorActivity.class);
        // The whole model is passed as an extra under EXTRA_FILTER_TYPE, so OfferFilterTypeModel
        // must be a type an Intent can carry.
        intent.putExtra("EXTRA_FILTER_TYPE", model);
        IntentPackageAdapter.startActivity(activity, intent);
    }

}
