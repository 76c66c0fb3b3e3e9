/*
 * Claims searches whose scene source is "LIVE" and opens the search-results page with only the
 * keyword, source and subScene. Any other source, or a missing scene, returns false and passes the
 * search on. Unlike the default interceptor, it adds no bundle values, spm or placeholder suffix.
 */
package com.alibaba.wireless.search.aksearch.inputpage.interceptor;

import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.core.util.Tools;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.search.aksearch.inputpage.model.SearchModel;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

public class LiveSearchInterceptor extends AbstractSearchInterceptor {
    private static transient ISurgeon $surgeonFlag;

    @Override
    public boolean onSearch(SearchModel searchModel) {
        if (InstrumentAPI.support($surgeonFlag,"1")) {
            return (boolean) $surgeonFlag.surgeon$dispatch("1",new Object[]{this,searchModel});
        }
        if(searchModel.getSearchInputScene() != null && "LIVE".equals(searchModel.getSearchInputScene().getSource())){
            // A hint-triggered search in this scene is claimed without any navigation, so it
            // simply ends here.
            if(searchModel.isFromHint()){
                return true;
            }
            //拦截直播间标签进行的搜索
            HashMap<String, String> queryMap = new HashMap<String, String>(4);
            String key = searchModel.getKeyWord();
            // UTF-8 form encoding of the keyword; if encoding fails, the raw keyword is used.
            try {
                key = URLEncoder.encode(searchModel.getKeyWord(), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                Log.e("SearchInputView", "UnsupportedEncodingException");
            }
            queryMap.put("key", key);
            if(!TextUtils.isEmpty(searchModel.getSearchInputScene().getSource())){
                queryMap.put("source", searchModel.getSearchInputScene().getSource());
            }
            // subScene is optional and is left out of the URI when empty.
            if(!TextUtils.isEmpty(searchModel.getSearchInputScene().getSubScene())) {
                queryMap.put("subScene", searchModel.getSearchInputScene().getSubScene());
            }
            Nav.from(searchModel.getContext()).to(Tools.buildUri("http://search.m.market.example/index.htm", queryMap));
            return true;
        }
        return false;
    }
}
