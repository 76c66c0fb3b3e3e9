/*
 * Sends a follow request for one anchor in the related-anchor list and reacts to its result. The
 * constructor captures the adapter, the row position, a follow state and the row's view holder.
 * sendFollowRequest takes the loginId at that position and posts a batch-follow request.
 * followResultListener later updates that same holder through the adapter and logs a click event
 * on both success and failure. One instance serves one row, since position and holder are fixed at
 * construction.
 */
package com.alibaba.wireless.newsearch.result.relativeAnchor;

import com.alibaba.wireless.net.NetClient;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.newsearch.result.relativeAnchor.data.SearchResultAnchorFollowResponse;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.V5RequestListener;

import java.util.HashMap;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public final class SendSearchResultAnchorFollowMessage {
    public final SearchResultRelativeAnchorAdapter adapter;
    public final int position;
    public final int followState;
    public final SearchResultRelativeAnchorAdapter.AnchorViewHolder holder;

    public SendSearchResultAnchorFollowMessage(SearchResultRelativeAnchorAdapter adapter, int position, int followState, SearchResultRelativeAnchorAdapter.AnchorViewHolder holder){
        this.adapter = adapter;
        // Fixed label and color applied to the button once a follow succeeds.
        this.followText = "已关注";
        this.followColor = "#979797";
        this.position = position;
        this.followState = followState;
        this.holder = holder;
    }

    public final String followText;
    public final String followColor;


    public final void sendFollowRequest(List<SearchResultRelativeAnchorComponentDto.ItemsDTO> items){
        NetClient client = NetClient.getInstance();
        final SearchResultAnchorFollowRequest request = new SearchResultAnchorFollowRequest();
        // Only one login id is sent. items and adapter.items must share positions, because the
        // callback reads companyName from adapter.items by the same index, and an index past
        // either list's end throws IndexOutOfBoundsException.
        request.targetLoginIds = new String[]{items.get(position).loginId};
        client.asyncConnect(request, SearchResultAnchorFollowResponse.class, this.followResultListener);

    }

    public final V5RequestListener followResultListener = new V5RequestListener() {
        @Override
        public void onDataArrive(final NetResult netResult) {
            final HashMap<String, String> map = new HashMap();
            // Both transport and API success are needed before the button changes; otherwise the
            // button stays as it was and only a false result is tracked.
            if (netResult.isSuccess() && netResult.isApiSuccess()){
                adapter.setFollowBtn(holder, followText, followColor, followState, position);
                map.put("result", "true");
                map.put("companyName", adapter.items.get(position).companyName);
                DataTrack.getInstance().viewClick("SearchResultActivity",
                        "liveSearchResult_relativeAnchor_follow ", map);
            }
            else {
                map.put("result", "false");
                map.put("companyName", adapter.items.get(position).companyName);
                DataTrack.getInstance().viewClick("SearchResultActivity",
                        "liveSearchResult_relativeAnchor_follow ", map);
            }
        }

        @Override
        public void onUIProgress(Object o, final String action, final int index, final int total) {}

        @Override
        public void onUIDataArrive(Object o, final IMTOPDataObject result) {
            final SearchResultAnchorFollowResponse response = (SearchResultAnchorFollowResponse) result;
        }
    };

    public class SearchResultAnchorFollowRequest implements IMTOPDataObject {

        public String API_NAME = "mtop.1688.live.followservice.batchaddfollow";
        public String VERSION = "2.0";
        public boolean NEED_ECODE = false;

        private boolean NEED_SESSION = true;
        public String[] targetLoginIds;

    }

}
