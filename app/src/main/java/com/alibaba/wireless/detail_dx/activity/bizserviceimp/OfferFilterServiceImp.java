/*
 * Checks the offer's filter model to decide whether the detail page is diverted. A "link" type
 * opens its URL through Nav, and a "filter" type starts OfferErrorActivity carrying the model. A
 * true result tells the caller the page was handled.
 */
package com.alibaba.wireless.detail_dx.activity.bizserviceimp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.wireless.detail.activity.OfferErrorActivity;
import com.alibaba.wireless.detail.netdata.offerdatanet.OfferFilterTypeModel;
import com.alibaba.wireless.detail_dx.activity.bizservice.IOfferFilterService;
import com.alibaba.wireless.detail_dx.model.DXOfferDetailData;
import com.alibaba.wireless.nav.Nav;

public class OfferFilterServiceImp implements IOfferFilterService {
    @Override
    public boolean filter(Context context, DXOfferDetailData dxOfferDetailData) {
        // Missing detail data returns true, the same result as a diversion.
        if(dxOfferDetailData == null){
            return true;
        }
        OfferFilterTypeModel filterModel = dxOfferDetailData.getFilterModel();
        if(filterModel != null){
            if("link".equals(filterModel.getOpeType())){
                // 跳转
                if(!TextUtils.isEmpty(filterModel.getLinkUrl())){
                    Nav.from(null).to(Uri.parse(filterModel.getLinkUrl()));
                    // A "link" type with an empty URL falls through to false, as do a null model
                    // and any other type.
                    return true;
                }
            } else if("filter".equals(filterModel.getOpeType())){
                // 弹框提示
                startErrorActivity((Activity)context, filterModel);
                return true;
            }
        }
        return false;
    }

    /**
     * The context given to filter must be an Activity for the cast made before this call. The
     * model travels as an Intent extra under EXTRA_FILTER_TYPE.
     */
    private void startErrorActivity(Activity activity, OfferFilterTypeModel filterModel){
        Intent i = new Intent(activity, OfferErrorActivity.class);
        i.putExtra("EXTRA_FILTER_TYPE", filterModel);
        activity.startActivity(i);
    }
}
