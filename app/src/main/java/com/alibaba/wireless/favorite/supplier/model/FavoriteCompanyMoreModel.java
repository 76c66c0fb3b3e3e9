/*
 * Loads one company's offer pages into a single final FavoriteCompany. parseIntent sets the name,
 * avatar and shop tag from the launching Intent, and each response passes through transferData,
 * which updates counts and offers on that same instance and returns it. Because the instance is
 * shared, the header fields set from the Intent persist across responses.
 */
package com.alibaba.wireless.favorite.supplier.model;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopModelSupport;

import java.util.List;

public class FavoriteCompanyMoreModel extends MtopModelSupport {

    private final FavoriteCompany company = new FavoriteCompany();

    public FavoriteCompanyMoreModel(MtopApi api) {
        super(api);
    }

    @Override
    public Object transferData(Object data) {
        JSONObject jsonModel = (JSONObject) data;
        // getIntValue yields 0 for a missing key.
        company.setCount(jsonModel.getIntValue("count"));
        company.setTotalCount(jsonModel.getIntValue("totalCount"));
        company.setPageIndex(jsonModel.getIntValue("pageIndex"));
        // A missing modelList gives null, and setOffers then keeps the previous offers.
        company.setOffers(jsonModel.getJSONArray("modelList"));
        return company;
    }

    public void parseIntent(Intent intent){
        company.setName(intent.getStringExtra("companyName"));
        company.setHeadUrl(intent.getStringExtra("headUrl"));
        // Without a shopTag extra the tag is 0, which takes the default label branch.
        company.setShopTag(intent.getIntExtra("shopTag",0));
    }

    public FavoriteCompanyOffer get(int pos) {
        List<FavoriteCompanyOffer> list = company.getOffers();
        if (list == null || list.size() <= pos) {
            return null;
        }
        return list.get(pos);
    }

    public  int size(){
        // Reports the server's totalCount rather than how many offers are loaded, so get returns
        // null for positions past the loaded list.
        return company.getTotalCount();
    }


}
