/*
 * On refreshPage, parses the given URL's query parameters and merges them into the fragment's
 * parameter map and its page context options. It then re-renders the page from that URL.
 */
package com.alibaba.wireless.categoryplus.more;

import android.os.Bundle;

import com.alibaba.wireless.categoryplus.cyberv2.IMoreCategoryFragment;
import com.alibaba.wireless.cybertron.bundle.CyberDataTrackFragment;

import urlparams.UrlParamParser;

import java.util.Map;

public class MoreCategoryFragment extends CyberDataTrackFragment implements IMoreCategoryFragment {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    /**
     *  更新page中的数据
     * @param url 链接
     */
    @Override
    public void refreshPage(String url){
        Map<String, String> map = UrlParamParser.parse(url);
        // Merging keeps earlier parameters whose keys the new URL does not have.
        mParamMap.putAll(map);
        mPageContext.getOption().putAll(map);
        mInstance.renderByUrl(sceneName, url, mParamMap, "");
    }


}
