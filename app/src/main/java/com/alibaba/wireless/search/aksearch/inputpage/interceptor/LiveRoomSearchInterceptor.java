/*
 * Treats a keyword that starts with "@" as a house number and asks the server for a live-room
 * link. The search is claimed at once, so execute stops the chain. The asynchronous callback later
 * either opens the returned URL or, when none comes back, resumes the chain at the next link
 * without the prefix.
 */
package com.alibaba.wireless.search.aksearch.inputpage.interceptor;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.search.aksearch.inputpage.model.SearchModel;
import com.alibaba.wireless.search.request.SearchRequestApi;
import com.alibaba.wireless.search.request.search.LivingFeedByHouseNoResponseData;
import com.alibaba.wireless.util.V5RequestListener;

public class LiveRoomSearchInterceptor extends AbstractSearchInterceptor {
    private static transient ISurgeon $surgeonFlag;

    @Override
    public boolean onSearch(SearchModel searchModel) {
        if (InstrumentAPI.support($surgeonFlag,"1")) {
            return (boolean) $surgeonFlag.surgeon$dispatch("1",new Object[]{this,searchModel});
        }
        // Empty keywords or ones without a leading "@" go on to the next link unchanged.
        if(TextUtils.isEmpty(searchModel.getKeyWord()) || !searchModel.getKeyWord().startsWith("@")){
            return false;
        }
        // Drops only the leading "@": "@123" becomes "123".
        final String keyword = searchModel.getKeyWord().substring(1);
        SearchRequestApi.requestLivingFeedByHouseNo(keyword, new V5RequestListener<LivingFeedByHouseNoResponseData>() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onUIDataArrive(Object requestContext,
                LivingFeedByHouseNoResponseData responseData) {
                if (InstrumentAPI.support($surgeonFlag,"1")) {
                    $surgeonFlag.surgeon$dispatch("1",new Object[]{this,requestContext,responseData});
                    return;
                }
                if (responseData == null || TextUtils.isEmpty(responseData.targetUrl)) {
                    if (mNextSearchInterceptor != null) {
                        // The keyword on the model is rewritten before resuming, so later links
                        // search "123" rather than "@123". With no next link, the search just
                        // ends.
                        searchModel.setKeyWord(keyword);
                        mNextSearchInterceptor.execute(searchModel); //继续搜索
                    }
                } else {  //跳转到直播间
                    Nav.from(null).to(Uri.parse(responseData.targetUrl));
                }
            }

            @Override
            public void onUIProgress(Object requestContext, String mtopPoppingId,
                int step, int maxStep) {
                if (InstrumentAPI.support($surgeonFlag,"2")) {
                    $surgeonFlag.surgeon$dispatch("2",new Object[]{this,requestContext,mtopPoppingId,step,maxStep});
                    return;
                }

            }
        });

        // Returning true keeps execute from calling the next link now; the callback resumes the
        // chain itself if needed.
        return true;
    }
}
