/*
 * Builds the favourite-shop search screen: it queries queryNewFavoriteShop, routes the tagName
 * argument the same way FavoriteOfferFragment does (a fixed tag name sets filterByInvalid, any
 * other tag sets tag, no tag sets a fixed keyword), and pairs a FavoriteCompanyModel with the
 * search company layout.
 */
package com.alibaba.wireless.v5.myali.favorite.fragment;

import android.os.Bundle;

import com.alibaba.wireless.R;
import com.alibaba.wireless.library.ioc.mvc.binder.ROCController;
import com.alibaba.wireless.library.ioc.mvc.binder.ROCViewBinder;
import com.alibaba.wireless.mvvm.support.mtop.MtopApiManager;
import com.alibaba.wireless.v5.myali.favorite.model.FavoriteCompanyModel;

public class FavoriteSearchCompanyFragment extends FavoriteCompanyFragment {
    @Override
    protected ROCController createROCController(ROCViewBinder binder) {
        api = MtopApiManager.instance().getMtopRequest(
                "com.alibaba.china.buy.service.favorite.MtopFavoriteService.queryNewFavoriteShop");
        Bundle args = getArguments();
        if (args != null) {
            String tag = args.getString("tagName");
            if (tag != null) {
            	if (tag.equals("失效货品")) {
            		api.put("filterByInvalid", true);
            	} else {
            		api.put("tag", tag);
            	}
            } else {
                api.put("keyword", "000000");
            }
        }

        return new ROCController(getActivity(), R.layout.v5_myali_favorite_search_company_fragment, new FavoriteCompanyModel(api), binder);
    }
}
