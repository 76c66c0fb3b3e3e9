/*
 * Loads a paged offer list through an Mtop API and keeps the latest paging data in one
 * PagingState. transferData copies a response body's pagination and offer list into that state,
 * and mergePage folds a following page into the current body. The other methods read the state or
 * copy shop details from an Intent. Each method first checks the static hook for its id and
 * returns the dispatched result when that id is supported.
 */
package offer.list;

import android.content.Intent;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopDataModel;

import java.util.HashMap;
import java.util.List;

/**
 * Paging Loader
 */
public final class OfferPagingLoader extends MtopDataModel {
    private static transient ISurgeon $surgeonFlag;

    public final PagingState pagingState;

    public OfferPagingLoader(@NonNull MtopApi api) {
        super(api);
        this.pagingState = new PagingState();
    }

    public final int getPageSize() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (Integer) surgeon.surgeon$dispatch("7", new Object[]{this});
        }
        int pageSize;
        // A zero page size is reported as 1; any other value, negative ones included, passes
        // through unchanged.
        if (this.pagingState.getPageSize() != 0) {
            pageSize = this.pagingState.getPageSize();
        } else {
            pageSize = 1;
        }

        return pageSize;
    }

    public final boolean hasMore() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (Boolean) surgeon.surgeon$dispatch("6", new Object[]{this});
        }
        // More pages remain while page size times page number is below the total; for size 20,
        // page 2 and total 45, 40 < 45 gives true, while page 3 gives 60 and false.
        return this.pagingState.getPageSize() * this.pagingState.getPageNum() < this.pagingState.getTotal();
    }

    public final void applyIntent(@NonNull Intent intent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, intent});
            return;
        }
        PagingState state = this.pagingState;
        String companyName = intent.getStringExtra("companyName");
        state.setCompanyName(companyName);
        String headUrl = intent.getStringExtra("headUrl");
        state.setHeadUrl(headUrl);
        // A missing string extra comes through as null, and a missing shopTag defaults to 0.
        int shopTag = intent.getIntExtra("shopTag", 0);
        state.setShopTag(shopTag);
    }

    public final int getTotalCount() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (Integer) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        return this.pagingState.getTotal();
    }

    public OfferTagBundle get(int index) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (OfferTagBundle) surgeon.surgeon$dispatch("4", new Object[]{this, index});
        }
        PagingState state = this.pagingState;
        List offerList = state.getOfferList();
        // A null list, or an index at or past its size, gives null instead of an exception; a
        // negative index still reaches List.get.
        if (offerList != null) {
            if (offerList.size() > index) {
                return (OfferTagBundle) offerList.get(index);
            }
        }

        return null;
    }

    @Override
    public final void mergePage(Object current, Object nextPage) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, current, nextPage});
            return;
        }
        HashMap currentBody = (HashMap) current;
        HashMap nextPageBody = (HashMap) nextPage;
        // The next page's pagination replaces the current one, so the merged body carries the
        // newest page number.
        if (nextPageBody.containsKey("pagination")) {
            currentBody.put("pagination", (JSONObject) nextPageBody.get("pagination"));
        }

        // Offers are appended in order to the current body's array, which must already exist.
        if (nextPageBody.containsKey("offerList")) {
            ((JSONArray) currentBody.get("offerList")).addAll((JSONArray) nextPageBody.get("offerList"));
        }

    }

    @Override
    public final Object transferData(Object data) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return surgeon.surgeon$dispatch("1", new Object[]{this, data});
        }
        HashMap body = (HashMap) data;
        // The body must hold a pagination object; getIntValue turns a missing pageSize or pageNum
        // into 0, while getInteger keeps a missing total as null.
        JSONObject pagination = (JSONObject) body.get("pagination");
        PagingState state = this.pagingState;
        int pageSize = pagination.getIntValue("pageSize");
        state.setPageSize(pageSize);
        this.pagingState.setTotal(pagination.getInteger("total"));
        this.pagingState.setPageNum(pagination.getIntValue("pageNum"));
        this.pagingState.setOfferList((JSONArray) body.get("offerList"));
        return this.pagingState;
    }
}
