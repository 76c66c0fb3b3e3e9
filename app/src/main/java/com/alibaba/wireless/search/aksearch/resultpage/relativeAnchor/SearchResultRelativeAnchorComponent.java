/*
 * Renders a search-result block of related anchors. createView builds a vertical container, padded
 * by the status bar height and holding a nav bar. bindData then adds the inflated list layout only
 * when the DTO has items, and shows at most three in a RecyclerView. The show-more listener
 * requests the next page of three for the DTO's keywords and posts a Runnable that appends the
 * parsed items and refreshes the adapter. The fold listener cuts the list back to three and
 * restarts paging. tempItems and pageIndex are shared by these listeners, and createView must run
 * before bindData, which does nothing while recyLinearLayout is null.
 */
package com.alibaba.wireless.search.aksearch.resultpage.relativeAnchor;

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

import java.util.ArrayList;
import java.util.List;

public class SearchResultRelativeAnchorComponent extends RocUIComponent<SearchResultRelativeAnchorComponentDto> {

    /**
     * Instrumentation hook read at the start of each method; when it supports that method's id,
     * the call is handed to it and the normal body is skipped.
     */
    private static transient ISurgeon $surgeonFlag;
    /**
     * Inflated list layout holding the RecyclerView; it is created in createView but attached to
     * componentLinearLayout only once bindData sees items.
     */
    private LinearLayout recyLinearLayout;
    /**
     * Root view returned by createView; the nav bar is always its first child.
     */
    private LinearLayout componentLinearLayout;
    /**
     * Last page loaded: it is set to 1 on bind and on fold, and raised only after a response whose
     * first item is not a duplicate.
     */
    private int pageIndex;
    /**
     * Set to 3 in bindData; it is used both as the request page size and as the length of the last
     * page in the duplicate check.
     */
    private int pageSize;
    private SearchResultRelativeAnchorAdapter relativeAnchorAdapter = null;
    private RecyclerView recyclerView;
    /**
     * List currently given to the adapter; bindData and both click listeners read and replace it.
     */
    private List<SearchResultRelativeAnchorComponentDto.ItemsDTO> tempItems;

    public SearchResultRelativeAnchorComponent(Context context) {
        super(context);
    }

    @Override
    public View createView() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (View) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        // Inflated with a null parent, so the layout stays detached until bindData adds it.
        recyLinearLayout = (LinearLayout) ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.search_result_relative_anchor, null);
        componentLinearLayout = new LinearLayout(mContext);
        componentLinearLayout.setOrientation(LinearLayout.VERTICAL);
        // Top padding equal to the status bar height keeps the nav bar below the status bar.
        componentLinearLayout.setPadding(0, DisplayUtil.getStatusBarHeight(), 0, 0);
        SearchResultNavBar searchResultNavBar = new SearchResultNavBar(mContext);
        componentLinearLayout.addView(searchResultNavBar);
        DataTrack.getInstance().viewClick("SearchResultActivity", "amlive_search_relativeAnchor_728634104242 ", null);
        return componentLinearLayout;
    }

    @Override
    public Class<SearchResultRelativeAnchorComponentDto> getTransferClass() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (Class) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        return SearchResultRelativeAnchorComponentDto.class;
    }


    @Override
    public void bindData(final Object o) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, o});
            return;
        }
        // After the superclass binds, the method stops early if the view was not created or the
        // data is not this DTO.
        super.bindData(o);
        if (recyLinearLayout != null) {
            if (!(o instanceof SearchResultRelativeAnchorComponentDto)) {
                return;
            }
            final SearchResultRelativeAnchorComponentDto searchResultRelativeAnchorComponentDto = (SearchResultRelativeAnchorComponentDto) o;
            // An empty items list leaves only the nav bar on screen.
            if (searchResultRelativeAnchorComponentDto.items.size() > 0) {
                componentLinearLayout.addView(recyLinearLayout);
                tempItems = searchResultRelativeAnchorComponentDto.items;
                // Example: with 5 items the first 3 are shown and hasMore is forced true so the
                // adapter offers show-more; with 3 or fewer, hasMore keeps the server's value.
                if (tempItems.size() > 3) {
                    tempItems = tempItems.subList(0, 3);
                    searchResultRelativeAnchorComponentDto.hasMore = true;
                }
                // Page 1 is the three items already shown, so the first show-more asks for page 2.
                pageIndex = 1;
                pageSize = 3;
                recyclerView = (RecyclerView) recyLinearLayout.findViewById(R.id.search_result_recycleView);
                LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
                relativeAnchorAdapter = new SearchResultRelativeAnchorAdapter(tempItems);
                relativeAnchorAdapter.setHasMore(searchResultRelativeAnchorComponentDto.hasMore);
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setAdapter(relativeAnchorAdapter);


                //收起按钮点击事件
                relativeAnchorAdapter.setOnFoldBtnClickListener(new SearchResultRelativeAnchorAdapter.OnFoldBtnClickListener() {
                    private static transient ISurgeon $surgeonFlag;

                    @Override
                    public void onClick() {
                        ISurgeon surgeon = $surgeonFlag;
                        if (InstrumentAPI.support(surgeon, "1")) {
                            surgeon.surgeon$dispatch("1", new Object[]{this});
                            return;
                        }
                        // Folding restarts paging so the next show-more fetches page 2 again, and
                        // hasmore is set true so the show-more control is offered again.
                        pageIndex = 1;
                        relativeAnchorAdapter.hasmore = true;
                        tempItems = tempItems.subList(0, 3);
                        relativeAnchorAdapter.setItems(tempItems);
                        relativeAnchorAdapter.notifyDataChanged(false, 0);
                        DataTrack.getInstance().viewClick("SearchResultActivity", "liveSearchResult_relativeAnchor_fold ", null);
                    }
                });


                //展开按钮点击事件
                relativeAnchorAdapter.setOnShowMoreBtnClickListener(new SearchResultRelativeAnchorAdapter.OnShowMoreBtnClickListener() {
                    private static transient ISurgeon $surgeonFlag;

                    @Override
                    public void onClick() {
                        ISurgeon surgeon = $surgeonFlag;
                        if (InstrumentAPI.support(surgeon, "1")) {
                            surgeon.surgeon$dispatch("1", new Object[]{this});
                            return;
                        }

                        // Asks for page pageIndex + 1; pageIndex itself only advances once a
                        // response is accepted, so taps made before then request the same page.
                        RequestSearchResultAnchorData.sendAnchorDataRequest(searchResultRelativeAnchorComponentDto.keywords, pageIndex + 1, pageSize, "refresh", new NetDataListener() {
                            private static transient ISurgeon $surgeonFlag;

                            @Override
                            public void onProgress(String s, int i, int i1) {
                                ISurgeon surgeon = $surgeonFlag;
                                if (InstrumentAPI.support(surgeon, "1")) {
                                    surgeon.surgeon$dispatch("1", new Object[]{this, s, i, i1});
                                }
                            }

                            @Override
                            public void onDataArrive(NetResult result) {
                                ISurgeon surgeon = $surgeonFlag;
                                if (InstrumentAPI.support(surgeon, "2")) {
                                    surgeon.surgeon$dispatch("2", new Object[]{this, result});
                                    return;
                                }
                                // A null or failed result, or one without data, falls into the
                                // empty branch and changes nothing.
                                if (result == null || !result.isApiSuccess() || result.data == null) {
                                } else {
                                    try {
                                        JSONObject jsonObject;
                                        // The payload may come wrapped in a POJOResponse, read
                                        // through BaseResponse.getData, or as a bare JSONObject;
                                        // any other shape returns without change.
                                        if (result.data instanceof POJOResponse) {
                                            BaseResponse response = (BaseResponse) result.data;
                                            if (!(response.getData() instanceof JSONObject)) {
                                                return;
                                            }
                                            jsonObject = (JSONObject) response.getData();
                                        } else if (!(result.data instanceof JSONObject)) {
                                            return;
                                        } else {
                                            jsonObject = (JSONObject) result.data;
                                        }
                                        final JSONArray items = jsonObject.getJSONArray("items");
                                        // Picks the first item of the last loaded page, or the first
                                        // item when only one page is shown, e.g. 9 items gives index 6.
                                        int size = tempItems.size() > pageSize ? tempItems.size() - pageSize : 0;
                                        // If the new page starts with the same company as the last
                                        // loaded page, the response counts as already shown and is
                                        // dropped; a missing or empty items array throws and is
                                        // caught below.
                                        if (tempItems.get(size).companyName.equals(items.getJSONObject(0).getString("companyName")))
                                            return;
                                        else {
                                            final List<SearchResultRelativeAnchorComponentDto.ItemsDTO> newItems = new ArrayList<>();
                                            for (int i = 0; i < items.size(); i++) {
                                                // Each array element is turned back into JSON text
                                                // and parsed into an ItemsDTO.
                                                SearchResultRelativeAnchorComponentDto.ItemsDTO itemsDTO = JSONObject.parseObject(items.get(i).toString(), SearchResultRelativeAnchorComponentDto.ItemsDTO.class);
                                                // Items are collected here and appended to the list
                                                // in the posted Runnable on the UI thread.
                                                newItems.add(itemsDTO);
                                            }
                                            // Advanced before the UI update, so the next tap asks
                                            // for the following page.
                                            pageIndex += 1;
                                            // Kept in a final local so the Runnable can read
                                            // hasMore from it.
                                            final JSONObject responseData = jsonObject;
                                            // The list and adapter are changed only inside this
                                            // Runnable, posted through Handler_.
                                            Handler_.getInstance().post(new Runnable() {
                                                private static transient ISurgeon $surgeonFlag;

                                                @Override
                                                public void run() {
                                                    ISurgeon surgeon = $surgeonFlag;
                                                    if (InstrumentAPI.support(surgeon, "1")) {
                                                        surgeon.surgeon$dispatch("1", new Object[]{this});
                                                        return;
                                                    }
                                                    tempItems.addAll(newItems);
                                                    // The response's hasMore decides whether show-more
                                                    // stays available after this page.
                                                    relativeAnchorAdapter.setHasMore(responseData.getBoolean("hasMore"));
                                                    relativeAnchorAdapter.setItems(tempItems);
                                                    // Passes true with the number of newly appended
                                                    // rows, unlike the fold path's false and 0.
                                                    relativeAnchorAdapter.notifyDataChanged(true, items.size());
                                                    DataTrack.getInstance().viewClick("SearchResultActivity", "liveSearchResult_relativeAnchor_unfold ", null);
                                                }
                                            });

                                        }
                                    } catch (Exception e) {
                                        // Any parse or lookup error is only printed, and the shown
                                        // list stays as it was.
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });
                    }
                });
            }
        }
    }
}
