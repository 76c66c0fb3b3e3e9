/*
 * Takes over a search when it has a keyword and the vertical product flag is "wapdaixiao", sending
 * the user to a separate search page with the keyword URL-encoded as the key parameter; otherwise
 * it returns false and does nothing.
 */
package com.alibaba.wireless.search.aksearch.inputpage.interceptor;

import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.core.util.Tools;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.search.aksearch.inputpage.model.SearchModel;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 代销品类跳转代销的搜索
 */
public class DaixiaoSearchInterceptor extends AbstractSearchInterceptor {
    static {
        ReportUtil.addClassCallTime(1696308280);
    }

    @Override
    public boolean onSearch(SearchModel searchModel) {
        // Returns false for an empty keyword or any flag other than "wapdaixiao", so no intent or
        // URI is built in those cases.
        if (TextUtils.isEmpty(searchModel.getKeyWord()) || !"wapdaixiao".equals(searchModel.getVerticalProductFlag())) {
            return false;
        }

        String encodeKeyword = "";
        try {
            encodeKeyword = URLEncoder.encode(searchModel.getKeyWord(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            Log.e("SearchInputView", "UnsupportedEncodingException");
        }
        HashMap<String, String> params = new HashMap<String, String>(1);
        Intent intent = new Intent();
        // The flag is also passed as an intent extra, alongside the key query parameter built into
        // the URI.
        intent.putExtra("verticalProductFlag", "wapdaixiao");
        params.put("key", encodeKeyword);
        Nav.from(null).to(Tools.buildUri("http://daixiao.m.marketplace.example", params), intent);
        return true;
    }
}
