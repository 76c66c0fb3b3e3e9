/*
 * Keeps the page counter and end-of-list flag for the favorites search list. Each response passed
 * to processData advances pageIndex, and getLoadMorePage sends that number as text, so after the
 * first page loads the next request asks for page 2. endPaging reports whether the last response
 * said there is no more.
 */
package favorite.search;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.favorite.support.databinding.DataBinding;
import com.alibaba.wireless.mvvm.support.extra.viewmodel.paging.IPaging;
import com.alibaba.wireless.util.AppUtil;

public final class FavoriteSearchPaging implements IPaging {
    private static transient ISurgeon $surgeonFlag;

    public int pageIndex = 1;
    public boolean ended = false;

    @Override
    public void processData(Object obj) {
        JSONObject data = (JSONObject) obj;
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, data});
            return;
        }
        this.pageIndex++;
        // Cleared before reading hasMore, so a null response or one without hasMore keeps paging
        // open; parseBoolean accepts only "true" in any case, so "false" or any other non-empty
        // text ends paging.
        this.ended = false;
        AppUtil.getApplication();
        DataBinding dataBinding = new DataBinding(data);
        if (data != null && !TextUtils.isEmpty(dataBinding.getString("hasMore"))) {
            this.ended = !Boolean.parseBoolean(dataBinding.getString("hasMore"));
        }
    }

    @Override
    public void processItem(Object obj, Object itemObj) {
        JSONObject data = (JSONObject) obj;
        JSONObject item = (JSONObject) itemObj;
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            // Without a hook for key 2, items pass through unchanged.
            surgeon.surgeon$dispatch("2", new Object[]{this, data, item});
        }
    }

    @Override
    public String getRefreshPage() {
        ISurgeon surgeon = $surgeonFlag;
        return InstrumentAPI.support(surgeon, "3") ? (String) surgeon.surgeon$dispatch("3", new Object[]{this}) : "";
    }

    @Override
    public String getLoadMorePage() {
        ISurgeon surgeon = $surgeonFlag;
        return InstrumentAPI.support(surgeon, "4") ? (String) surgeon.surgeon$dispatch("4", new Object[]{this}) : this.pageIndex + "";
    }

    @Override
    public boolean endPaging() {
        ISurgeon surgeon = $surgeonFlag;
        return InstrumentAPI.support(surgeon, "5") ? (Boolean) surgeon.surgeon$dispatch("5", new Object[]{this}) : this.ended;
    }
}
