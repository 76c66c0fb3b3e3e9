/*
 * Builds the favourite-offer search screen with the same offer query and tagName routing as
 * FavoriteOfferFragment, changing only the layout to the search offer view. Bindings, clicks and
 * results all come from FavoriteOfferFragment, so the layout must provide the view ids that
 * fragment binds, such as v5_myali_favorite_grid_view.
 */
package com.alibaba.wireless.v5.myali.favorite.fragment;

import android.os.Bundle;

import com.alibaba.wireless.R;
import com.alibaba.wireless.library.ioc.mvc.binder.ROCController;
import com.alibaba.wireless.library.ioc.mvc.binder.ROCViewBinder;
import com.alibaba.wireless.mvvm.support.mtop.MtopApiManager;
import com.alibaba.wireless.v5.myali.favorite.model.FavoriteOfferModel;

public class FavoriteSearchOfferFragment extends FavoriteOfferFragment {
    @Override
    protected ROCController createROCController(ROCViewBinder binder) {
        api = MtopApiManager.instance().getMtopRequest(
                "com.alibaba.china.buy.service.favorite.MtopFavoriteService.queryNewFavoriteOffer");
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

        return new ROCController(getActivity(), R.layout.v5_myali_favorite_search_offer_fragment, new FavoriteOfferModel(api), binder);
    }
}
