/*
 * Handles searches with an empty keyword: it returns true at once and fetches the "search_config"
 * resource in the background. When the reply holds a JSON result with a non-empty targetUrl, it
 * navigates there; otherwise it shows a toast asking for input, worded by search type. Searches
 * with a keyword return false untouched.
 */
package com.alibaba.wireless.search.aksearch.inputpage.interceptor;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.search.aksearch.inputpage.model.SearchModel;
import com.alibaba.wireless.search.request.SearchRequestApi;
import com.alibaba.wireless.search.request.SearchRequestNoLoginListener;
import com.alibaba.wireless.v5.request.search.MtopAliMediaGetResourceInfoResponseData;
import com.alibaba.wireless.util.ToastUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 拦截空查询,跳到资源位保底链
 */
public class EmptySearchInterceptor extends AbstractSearchInterceptor {
    static {
        ReportUtil.addClassCallTime(-167837418);
    }

    @Override
    public boolean onSearch(final SearchModel searchModel) {
        if (TextUtils.isEmpty(searchModel.getKeyWord())) {
            // The request is asynchronous, so the true returned below is decided before the reply
            // is known; the outcome only shows up later in this callback.
            SearchRequestApi.requestResourceInfo("search_config", new SearchRequestNoLoginListener<MtopAliMediaGetResourceInfoResponseData>() {
                @Override
                public void onUIDataArrive(Object callbackData, MtopAliMediaGetResourceInfoResponseData mtopData) {
                    if (mtopData != null && !TextUtils.isEmpty(mtopData.getResult())) {
                        String targetUrl = JSON.parseObject(mtopData.getResult()).getString("targetUrl");
                        if (!TextUtils.isEmpty(targetUrl)) {
                            Nav.from(searchModel.getContext()).to(Uri.parse(targetUrl));
                            return;
                        }
                    }

                    // Fallback when there is no reply, no result or no targetUrl; the toast is
                    // skipped when the model has no context.
                    if (searchModel.getContext() != null) {
                        // type 1 is company search
                        if (searchModel.getType() == 1) {
                            ToastUtil.showToast("请输入您要搜索的公司");
                        } else {
                            ToastUtil.showToast("请输入您要搜索的产品");
                        }
                    }
                }

                @Override
                public void onUIProgress(Object callbackData, String key, int done, int total) {
                }
            });
            return true;
        }
        return false;
    }
}
