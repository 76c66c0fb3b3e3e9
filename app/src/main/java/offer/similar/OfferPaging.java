/*
 * Holds paging state for a list loader: a page number starting at 1 that advances once per
 * processed response, and an end flag read from each response's "hasMore" value.
 */
package offer.similar;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.favorite.support.databinding.DataBinding;
import com.alibaba.wireless.mvvm.support.extra.viewmodel.paging.IPaging;
import com.alibaba.wireless.util.AppUtil;

public final class OfferPaging implements IPaging {
    public boolean ended = false;
    public int page = 1;

    @Override
    public final boolean endPaging() {
        return this.ended;
    }

    @Override
    public final String getLoadMorePage() {
        return this.page + "";
    }

    @Override
    public final String getRefreshPage() {
        return "";
    }

    @Override
    public final void processData(Object response) {
        JSONObject data = (JSONObject) response;
        // The counter advances on every response, so after one response getLoadMorePage returns
        // "2"; ended is reset so that a response lacking "hasMore" keeps paging open.
        this.page++;
        this.ended = false;
        AppUtil.getApplication();
        DataBinding dataBinding = new DataBinding(data);
        if (data != null) {
            if (!TextUtils.isEmpty(dataBinding.getString("hasMore"))) {
                this.ended = !Boolean.parseBoolean(dataBinding.getString("hasMore"));
            }
        }
    }

    @Override
    public final void processItem(Object data, Object item) {
    }
}
