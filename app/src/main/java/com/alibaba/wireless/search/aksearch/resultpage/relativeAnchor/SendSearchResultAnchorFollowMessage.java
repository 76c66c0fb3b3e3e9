/*
 * Sends a follow request for one anchor and updates that anchor's row when the call succeeds. The
 * constructor captures the adapter, row position, view holder and the text, color and image
 * resource to apply. sendFollowMessage takes the loginId at that position from the given list and
 * issues the call asynchronously through AliApiProxy. The listener's onDataArrive then either
 * calls adapter.setFollowBtn and tracks success, or tracks failure; both paths read companyName
 * from adapter.items at the same position, so the position must index the same anchor in both
 * lists.
 */
package com.alibaba.wireless.search.aksearch.resultpage.relativeAnchor;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.net.AliApiProxy;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.search.aksearch.resultpage.relativeAnchor.data.SearchResultAnchorFollowResponse;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.V5RequestListener;

import java.util.HashMap;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class SendSearchResultAnchorFollowMessage {
    private static transient ISurgeon $surgeonFlag;
    SearchResultRelativeAnchorAdapter adapter;
    SearchResultRelativeAnchorAdapter.AnchorViewHolder holder;
    String text;
    String color;
    int position;
    /**
     * Image resource handed on to setFollowBtn once the follow succeeds.
     */
    int image_id;


    public SendSearchResultAnchorFollowMessage(SearchResultRelativeAnchorAdapter adapter, String text, String color, int position, int resId, SearchResultRelativeAnchorAdapter.AnchorViewHolder holder) {
        this.adapter = adapter;
        this.text = text;
        this.color = color;
        this.position = position;
        this.image_id = resId;
        this.holder = holder;
    }

    /**
     * Only onDataArrive does work past the hook check; the two UI callbacks only forward to the
     * hook when it is active.
     */
    private V5RequestListener<SearchResultAnchorFollowResponse> listener = new V5RequestListener<SearchResultAnchorFollowResponse>() {
        private static transient ISurgeon $surgeonFlag;

        @Override
        public void onUIProgress(Object o, String name, int total, int current) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "3")) {
                surgeon.surgeon$dispatch("3", new Object[]{this, o, name, total, current});
            }
        }

        @Override
        public void onUIDataArrive(Object o, SearchResultAnchorFollowResponse searchResultAnchorFollowResponse) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                surgeon.surgeon$dispatch("1", new Object[]{this, o, searchResultAnchorFollowResponse});
            }
        }

        @Override
        public void onDataArrive(NetResult result) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "2")) {
                surgeon.surgeon$dispatch("2", new Object[]{this, result});
                return;
            }
            HashMap<String, String> params = new HashMap<>();
            // Success needs both transport and API success; otherwise only a failure event is
            // tracked and the row is left unchanged.
            if (result.isSuccess() && result.isApiSuccess()) {
                adapter.setFollowBtn(holder, text, color, image_id, position);
                params.put("result", "true");
                // The company name comes from adapter.items, not from the list passed to
                // sendFollowMessage.
                params.put("companyName", adapter.items.get(position).companyName);
                DataTrack.getInstance().viewClick("SearchResultActivity", "liveSearchResult_relativeAnchor_follow ", params);
            } else {
                params.put("result", "false");
                params.put("companyName", adapter.items.get(position).companyName);
                DataTrack.getInstance().viewClick("SearchResultActivity", "liveSearchResult_relativeAnchor_follow ", params);
            }
        }
    };

    protected void sendFollowMessage(List<SearchResultRelativeAnchorComponentDto.ItemsDTO> items) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, items});
            return;
        }
        AliApiProxy aliApiProxy = AliApiProxy.getApiProxy();
        SearchResultAnchorFollowRequest searchResultAnchorFollowRequest = new SearchResultAnchorFollowRequest();
        // A one-element array, so each call follows a single anchor even though the request field
        // takes several login ids.
        searchResultAnchorFollowRequest.targetLoginIds = new String[]{items.get(position).loginId};
        aliApiProxy.asyncApiCall(searchResultAnchorFollowRequest, SearchResultAnchorFollowResponse.class, listener);
    }


    /**
     * The upper-case fields name the MTOP API, its version and flags, and targetLoginIds carries
     * the payload.
     */
    class SearchResultAnchorFollowRequest implements IMTOPDataObject {
        public String API_NAME = "mtop.1688.live.followservice.batchaddfollow";
        public String VERSION = "2.0";
        public boolean NEED_ECODE = false;
        private boolean NEED_SESSION = true;
        public String[] targetLoginIds;
    }


}
