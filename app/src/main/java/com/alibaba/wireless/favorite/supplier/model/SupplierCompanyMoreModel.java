/*
 * Loads a company's offers page by page through an Mtop request and keeps them in one
 * FavoriteCompany. transferData copies the pagination numbers and the offer list from the response
 * map into that object. mergePage appends a later page's offers to the map already held.
 * parseIntent fills in the name, head image and shop tag from the launching Intent, and the read
 * methods answer from the same object.
 */
package com.alibaba.wireless.favorite.supplier.model;

import android.content.Intent;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopModelSupport;

import java.util.HashMap;
import java.util.List;

public class SupplierCompanyMoreModel extends MtopModelSupport {
    /**
     * One instance is reused for every response, so each transferData overwrites the fields of the
     * object it returned before.
     */
    private final FavoriteCompany company = new FavoriteCompany();

    public SupplierCompanyMoreModel(MtopApi api) {
        super(api);
    }

    @Override
    public Object transferData(Object o) {
        // Expects a HashMap holding a "pagination" JSONObject and an "offerList" JSONArray.
        HashMap hashMap = (HashMap)o;
        JSONObject pagination = (JSONObject)hashMap.get("pagination");
        company.setCount(pagination.getIntValue("pageSize"));
        company.setTotalCount(pagination.getIntValue("total"));
        company.setPageIndex(pagination.getIntValue("pageNum"));
        company.setSupplierInterestsOffers((JSONArray)hashMap.get("offerList"));
        return company;
    }

    @Override
    public void mergePage(Object origin, Object target) {
        HashMap originData = (HashMap)origin;
        HashMap targetData = (HashMap)target;
        if (targetData.containsKey("pagination")) {
            JSONObject pagination = (JSONObject)targetData.get("pagination");
            originData.put("pagination", pagination);
        }
        if (targetData.containsKey("offerList")) {
            JSONArray offerList = (JSONArray)originData.get("offerList");
            JSONArray newOfferList = (JSONArray)targetData.get("offerList");
            // The new page's offers are appended in place to the list origin already holds, so
            // origin must contain "offerList".
            offerList.addAll(newOfferList);
        }
    }

    public void parseIntent(Intent intent) {
        company.setName(intent.getStringExtra("companyName"));
        company.setHeadUrl(intent.getStringExtra("headUrl"));
        company.setShopTag(intent.getIntExtra("shopTag", 0));
    }

    public FavoriteCompanyOffer get(int index) {
        List<FavoriteCompanyOffer> offers =  company.getOffers();
        // An index at or past the loaded count, or a missing list, gives null.
        if (null != offers && offers.size() > index) {
            return offers.get(index);
        }
        return null;
    }

    public int size() {
        // Returns the server's total rather than the number of loaded offers, so get can return
        // null for an index below size.
        return company.getTotalCount();
    }

    public boolean hasMore() {
        // More pages remain while pageSize times pageNum is below total. For example, 20 × 2 = 40
        // < 45, so a third page is due.
        return (company.getCount() * company.getPageIndex()) < company.getTotalCount();
    }

    public int getCurPage() {
        // Before any response pageNum is 0, so page 1 is reported.
        return company.getPageIndex() != 0 ? company.getPageIndex() : 1;
    }
}
