/*
 * Shows a vertical panel with a top padding equal to the status bar height, a nav bar and, once
 * bound data has items, an inflated list that starts with at most three entries. createView must
 * run before bindData, because bindData returns early while the inflated layout is still null. A
 * show-more click asks RequestSearchResultAnchorData for the next page, appends the parsed items
 * to tempItems and posts the adapter refresh to Handler_. A fold click cuts the list back to its
 * first three entries. pageIndex, tempItems and relativeAnchorAdapter are shared by both click
 * listeners and the network callback.
 */
package com.alibaba.wireless.newsearch.result.relativeAnchor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.mvvm.support.mtop.POJOResponse;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.support.BaseResponse;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.Handler_;

import java.util.List;

public class SearchResultRelativeAnchorComponent extends RocUIComponent<SearchResultRelativeAnchorComponentDto> {

    private static transient ISurgeon $surgeonFlag;
    /**
     * recyLinearLayout is inflated in createView but is attached to componentLinearLayout only
     * when bound data has items.
     */
    private LinearLayout recyLinearLayout,componentLinearLayout;
    /**
     * The list the adapter shows; it grows as pages arrive and is trimmed back on fold.
     */
    private List<SearchResultRelativeAnchorComponentDto.ItemsDTO> tempItems;
    /**
     * pageIndex counts loaded pages and is reset to 1 on bind and on fold; pageSize is set to 3 on
     * bind and sent with every show-more request.
     */
    private int pageIndex,pageSize;
    private SearchResultRelativeAnchorAdapter  relativeAnchorAdapter = null;
    private RecyclerView recyclerView;
    public SearchResultRelativeAnchorComponent(Context context) {
        super(context);
    }

    /**
     * The list layout is inflated without a parent and kept aside, so the returned root holds only
     * the nav bar until bindData adds the list. A viewClick event goes to DataTrack on every call.
     */
    @Override
    public View createView() {
        if (InstrumentAPI.support($surgeonFlag,"1")) {
            return (View)$surgeonFlag.surgeon$dispatch("1",new Object[]{this});
        }
        LayoutInflater inflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        recyLinearLayout = (LinearLayout) inflater.inflate(R.layout.search_result_relative_anchor,null);
        componentLinearLayout = new LinearLayout(mContext);
        componentLinearLayout.setOrientation(LinearLayout.VERTICAL);
        int statusBarHeight =  DisplayUtil.getStatusBarHeight();
        componentLinearLayout.setPadding(0,statusBarHeight,0,0);
        SearchResultNavBar searchResultNavBar = new SearchResultNavBar(mContext);
        componentLinearLayout.addView(searchResultNavBar);
        DataTrack.getInstance().viewClick("SearchResultActivity", "amlive_search_relativeAnchor_728634104242 ", null);
        return componentLinearLayout;
    }

    /**
     * Names the DTO class for incoming data; bindData acts only on objects of this type.
     */
    @Override
    public Class<SearchResultRelativeAnchorComponentDto> getTransferClass() {
        if (InstrumentAPI.support($surgeonFlag,"2")) {
            return (Class)$surgeonFlag.surgeon$dispatch("2",new Object[]{this});
        }
        return SearchResultRelativeAnchorComponentDto.class;
    }

    @Override
    public void bindData(Object object) {
        if (InstrumentAPI.support($surgeonFlag,"3")) {
            $surgeonFlag.surgeon$dispatch("3",new Object[]{this,object});
            return;
        }
        super.bindData(object);
        // Nothing has been inflated yet, so there is nothing to attach the list to.
        if (recyLinearLayout==null){
            return;
        }
        if (object instanceof SearchResultRelativeAnchorComponentDto){
            SearchResultRelativeAnchorComponentDto relativeAnchorComponentDto = (SearchResultRelativeAnchorComponentDto)object;
            // With no items, nothing is attached and no click listeners are set, so only the nav
            // bar shows.
            if (relativeAnchorComponentDto.items.size()>0){
                componentLinearLayout.addView(recyLinearLayout);
                tempItems = relativeAnchorComponentDto.items;
                // Example: 7 items leaves the first 3 as a subList view and forces hasMore to true
                // so the adapter offers show-more; 2 items are kept as they are and hasMore stays
                // as the DTO had it.
                if (tempItems.size()>3){
                    tempItems = tempItems.subList(0,3);
                    relativeAnchorComponentDto.hasMore = true;
                }
                // Paging restarts at page 1 with pages of 3, so the first show-more asks for page
                // 2.
                pageIndex = 1;
                pageSize = 3;
                recyclerView = recyLinearLayout.findViewById(R.id.search_result_recycleView);
//        线性布局器
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext,LinearLayoutManager.VERTICAL,false);
                relativeAnchorAdapter = new SearchResultRelativeAnchorAdapter(tempItems);
                relativeAnchorAdapter.setHasMore(relativeAnchorComponentDto.hasMore);
//        给recycleView设置布局器和适配器
                recyclerView.setLayoutManager(linearLayoutManager);
                recyclerView.setAdapter(relativeAnchorAdapter);
                relativeAnchorAdapter.setOnFoldBtnClickListener(new SearchResultRelativeAnchorAdapter.OnFoldBtnClickListener() {

                    private static transient ISurgeon $surgeonFlag;
                    @Override
                    public void onClick() {
                        if (InstrumentAPI.support($surgeonFlag,"1")) {
                            $surgeonFlag.surgeon$dispatch("1",new Object[]{this});
                            return;
                        }
                        pageIndex = 1;
                        relativeAnchorAdapter.hasmore = true;
                        // subList returns a view backed by the previous list, not a copy, so later
                        // adds go through this view into that list.
                        tempItems = tempItems.subList(0,3);
                        relativeAnchorAdapter.setItems(tempItems);
                        // The false, 0 arguments differ from the show-more refresh, which passes
                        // true and the count of appended items.
                        relativeAnchorAdapter.notifyDataChanged(false,0);
                        DataTrack.getInstance().viewClick("SearchResultActivity", "liveSearchResult_relativeAnchor_fold ", null);
                    }
                });
                relativeAnchorAdapter.setOnShowMoreBtnClickListener(new SearchResultRelativeAnchorAdapter.OnShowMoreBtnClickListener() {
                    private static transient ISurgeon $surgeonFlag;
                    @Override
                    public void onClick() {
                        if (InstrumentAPI.support($surgeonFlag,"1")) {
                            $surgeonFlag.surgeon$dispatch("1",new Object[]{this});
                            return;
                        }
                        String keywords = relativeAnchorComponentDto.keywords;
                        // Asks for page pageIndex + 1 with type "refresh". pageIndex moves only
                        // after a reply is accepted, so clicks made before a reply all ask for the
                        // same page.
                        RequestSearchResultAnchorData.sendAnchorDataRequest(keywords, pageIndex + 1, pageSize, "refresh", new NetDataListener() {

                            private static transient ISurgeon $surgeonFlag;
                            @Override
                            public void onDataArrive(NetResult result) {
                                if (InstrumentAPI.support($surgeonFlag,"2")) {
                                    $surgeonFlag.surgeon$dispatch("2",new Object[]{this,result});
                                    return;
                                }
                                // Failed calls, API errors and empty payloads are dropped without
                                // any change to the list.
                                if(result != null && result.isApiSuccess() && result.data != null){
                                    try {
                                        JSONObject data = null;
                                        // The payload may arrive wrapped in a BaseResponse (the
                                        // POJOResponse type requested) or directly as a
                                        // JSONObject; anything else ends the callback.
                                        if (result.data instanceof POJOResponse){
                                            BaseResponse baseResponse = (BaseResponse) result.data;
                                            if (!(baseResponse.getData() instanceof JSONObject)){
                                                return;
                                            }
                                            data = (JSONObject)baseResponse.getData();
                                        } else {
                                            if (result.data instanceof JSONObject){
                                                data = (JSONObject)result.data;
                                            } else {
                                                return;
                                            }
                                        }
                                        JSONArray array = data.getJSONArray("items");
                                        // Before appending, the companyName of the first new item
                                        // is compared with the item five places from the end of
                                        // tempItems, or with the first item when there are five or
                                        // fewer. Example: with 3 items it checks index 0, and with
                                        // 9 items it checks index 4. A match drops the whole
                                        // reply.
                                        int lastIndex = 0;
                                        if (tempItems.size()>5){
                                            lastIndex = tempItems.size()-5;
                                        }
                                        if (tempItems.get(lastIndex).companyName.equals(array.getJSONObject(0).getString("companyName"))){
                                            return;
                                        }
                                        // Each element is re-serialized and parsed into an
                                        // ItemsDTO and appended here, before the posted Runnable
                                        // tells the adapter.
                                        for (int index=0; index < array.size(); index++) {
                                            SearchResultRelativeAnchorComponentDto.ItemsDTO talent = JSONObject.parseObject(array.get(index).toString(), SearchResultRelativeAnchorComponentDto.ItemsDTO.class);
                                            tempItems.add(talent);
                                        }
                                        // The page count advances only after the new items have
                                        // been appended.
                                        pageIndex = pageIndex + 1;
                                        // data is assigned on more than one path, so this
                                        // single-assignment copy is what the anonymous Runnable
                                        // captures.
                                        JSONObject pageData = data;
                                        // Adapter changes are posted through Handler_ instead of
                                        // being made inside this network callback.
                                        Handler_.getInstance().post(new Runnable() {
                                            private static transient ISurgeon $surgeonFlag;
                                            @Override
                                            public void run() {
                                                if (InstrumentAPI.support($surgeonFlag,"1")) {
                                                    $surgeonFlag.surgeon$dispatch("1",new Object[]{this});
                                                    return;
                                                }
                                                // From now on, hasMore comes from the server reply
                                                // instead of the value set at bind time.
                                                relativeAnchorAdapter.setHasMore(pageData.getBoolean("hasMore"));
                                                relativeAnchorAdapter.setItems(tempItems);
                                                // true plus the count of appended items, as opposed
                                                // to the fold path's false, 0.
                                                relativeAnchorAdapter.notifyDataChanged(true,array.size());
                                                DataTrack.getInstance().viewClick("SearchResultActivity", "liveSearchResult_relativeAnchor_unfold ", null);
                                            }
                                        });
                                    } catch (Exception e) {
                                        // Any exception, including one from a reply without an
                                        // "items" array, is printed here. The adapter is then not
                                        // refreshed, and items appended before the error stay in
                                        // tempItems.
                                        e.printStackTrace();
                                    }
                                }
                            }
                            // Progress updates do nothing apart from the dispatch check.
                            @Override
                            public void onProgress(String url, int current, int size) {
                                if (InstrumentAPI.support($surgeonFlag,"1")) {
                                    $surgeonFlag.surgeon$dispatch("1",new Object[]{this,url,new Integer(current),new Integer(size)});
                                    return;
                                }
                            }
                        });
                    }
                });
            }
        }

    }
}
