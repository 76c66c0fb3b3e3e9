/*
 * Popup panel that lists all categories in a five-column grid, grouped under full-width section
 * headers, and tracks item exposure. update first renders from a JSON cache if one exists, then
 * always calls the aggregation entry API. The response refreshes the cache and is rendered only
 * when the cache did not produce a list. updateList flattens the sections into header and category
 * items on the calling thread and swaps them in on the main thread. The expose manager reports
 * each visible item once; reset clears selection and exposure flags so items can be reported
 * again.
 */
package com.alibaba.wireless.home.mro.view.category;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.wireless.net.NetRequest;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.container.cache.ContainerCacheFacade;
import com.alibaba.wireless.home.findfactory.framework.OnItemExposeListener;
import com.alibaba.wireless.home.findfactory.framework.RecyclerViewItemExposeManager;
import com.alibaba.wireless.home.findfactoryv2.view.CategoryListAdapter;
import com.alibaba.wireless.home.findfactoryv2.view.OnCategoryClickListener;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.POJOResponse;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.net.support.BaseResponse;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.ut.util.PageUtil;
import com.alibaba.wireless.util.Handler_;

import service.ServiceLocator;
import logging.TaskExecutor2;
import search.filter.CategoryHeaderItem;
import search.filter.PropertyValue;

import java.util.ArrayList;
import java.util.HashMap;

public class AllCategoryWindowView extends ConstraintLayout implements OnItemExposeListener {

    /**
     * Static, so every instance reads and writes the same cached category JSON under this
     * namespace.
     */
    private static final ContainerCacheFacade CACHE = new ContainerCacheFacade("KEY_MRO_FACTORY");
    private CategoryListAdapter mCategoryListAdapter;
    private RecyclerView mRecyclerView;
    /**
     * Flat rows in adapter order, so exposure callbacks can index it by adapter position. It is
     * only replaced on the main thread, together with the adapter update.
     */
    private ArrayList<PropertyValue> mListData = new ArrayList<>();
    private RecyclerViewItemExposeManager mRecyclerViewItemExposeManager;

    public AllCategoryWindowView(Context context, OnCategoryClickListener onCategoryClickListener) {
        super(context);
        init(onCategoryClickListener);
    }

    private void init(OnCategoryClickListener listener) {
        inflate(getContext(), R.layout.layout_findfactory_all_category, this);
        setBackgroundResource(R.drawable.bg_all_category_window);
        mRecyclerView = findViewById(R.id.rv_all_category);
        mCategoryListAdapter = new CategoryListAdapter(listener);
        mRecyclerView.setAdapter(mCategoryListAdapter);

        // Five spans per row: category cells take one span each, so five fit on a row.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 5);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int type = mCategoryListAdapter.getItemViewType(position);
                // title rows take the whole row
                if (type == 0) {
                    return 5;
                } else {
                    return 1;
                }
            }
        });
        mRecyclerView.setLayoutManager(layoutManager);
        // Watches the recycler's scrolling and calls back onItemViewVisible for the items it
        // reports.
        mRecyclerViewItemExposeManager = new RecyclerViewItemExposeManager(mRecyclerView);
        mRecyclerViewItemExposeManager.setRecyclerItemExposeListener(this);
    }

    private void updateList(JSONArray data) {
        // A new list is built here on the calling thread and swapped in on the main thread with the
        // adapter update.
        final ArrayList<PropertyValue> newList = new ArrayList<>();
        // Each JSON object becomes a header from "desc", followed by one item for each object in
        // its "children"; entries that are not objects are skipped. For example,
        // [{"desc":"A","children":[c1,c2]},{"desc":"B"}] gives four rows: header A, c1, c2, header
        // B.
        for (Object itemObj : data) {
            if (itemObj instanceof JSONObject) {
                JSONObject jo = (JSONObject) itemObj;
                CategoryHeaderItem headerItem = new CategoryHeaderItem();
                headerItem.setTitle(jo.getString("desc"));
                newList.add(headerItem);
                if (jo.getJSONArray("children") != null) {
                    for (Object col : jo.getJSONArray("children")) {
                        if (col instanceof JSONObject) {
                            JSONObject joCell = (JSONObject) col;
                            // The key holds the category id and the value holds the show name;
                            // exposure tracking reads both.
                            CategoryItemModel categoryItemModel = new CategoryItemModel();
                            categoryItemModel.setTitle(joCell.getString("cateShowName"));
                            categoryItemModel.setKey(joCell.getString("cateId"));
                            categoryItemModel.setValue(joCell.getString("cateShowName"));
                            categoryItemModel.setImage(joCell.getString("iconPictUrl"));
                            categoryItemModel.setLinkUrl(joCell.getString("linkUrl"));
                            newList.add(categoryItemModel);
                        }
                    }
                }
            }
        }

        // Adapter changes must happen on the main thread. Posting the field swap together with the
        // update keeps mListData in step with what the adapter shows, so position lookups match.
        Handler_.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                mListData = newList;
                mCategoryListAdapter.update(mListData);
            }
        });
    }

    public void update() {
        // Records whether cached data was rendered, so the network result only refreshes the cache
        // and does not render a second time.
        boolean isCallbackCalled = false;
        String classifiedCategoryReadServiceFn = (String) CACHE.getObject("classifiedCategoryReadServiceFn");
        try {
            // A missing or empty cache goes straight to the network. A parse error leaves the flag
            // false, so the network result will be rendered.
            if (!TextUtils.isEmpty(classifiedCategoryReadServiceFn)) {
                updateList(JSON.parseArray(classifiedCategoryReadServiceFn));
                isCallbackCalled = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // ignore
        }

        MtopApi api = new MtopApi();
        api.API_NAME = "mtop.1688.industry.app.homepage.getAllAggregationEntry";
        api.VERSION = "1.0";
        // A copy that is never reassigned, so the anonymous listener can capture it.
        boolean finalIsCallbackCalled = isCallbackCalled;
        NetRequest request = new NetRequest(api, POJOResponse.class);
        request.setMethodPost(true);
        ServiceLocator.get(NetService.class).asynConnect(request, new NetDataListener() {
            @Override
            public void onDataArrive(final NetResult netResult) {
                // The response is handled on a background executor; updateList then posts the
                // result back to the main thread.
                TaskExecutor2.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        // Needs both transport and API success. On any failure nothing changes,
                        // and any list built from the cache stays on screen.
                        if (netResult != null && netResult.isSuccess() && netResult.isApiSuccess()) {
                            BaseResponse mroHomePortManageResponse = (POJOResponse) netResult.getData();
                            if (mroHomePortManageResponse != null) {
                                JSONObject content = (JSONObject) mroHomePortManageResponse.getData();
                                // Accepts only an array under "data"; any other shape leaves both
                                // cache and list untouched.
                                if (content != null && content.get("data") instanceof JSONArray) {
                                    JSONArray data = content.getJSONArray("data");
                                    String oldCacheStr = data.toJSONString();
                                    // The cache is refreshed on every successful response, so the
                                    // next update shows this data at once even if this call
                                    // rendered older cached data.
                                    CACHE.put("classifiedCategoryReadServiceFn", oldCacheStr);
                                    if (!finalIsCallbackCalled) {
                                        updateList(data);
                                    }
                                }
                            }
                        }
                    }
                });
            }

            @Override
            public void onProgress(String s, int i, int i1) {

            }
        });
    }

    @Override
    public void onItemViewVisible(RecyclerView recyclerView, boolean visible, int position) {
        if (mListData != null) {
            if (mListData.get(position) != null) {
                PropertyValue pv = mListData.get(position);
                if (!(pv instanceof CategoryHeaderItem) && !pv.isExposed()) {
                    HashMap<String, String> properties = new HashMap<>();
                    properties.put(pv.getKey(), (String) pv.getValue());
                    properties.put("name", pv.getTitle());
                    DataTrack.getInstance().viewExpose(PageUtil.getPageName(), "expo_cate_" + pv.getValue(), 0, properties);
                    pv.setExposed(true);
                }
            }
        }
    }

    /**
     * Reports items that are already on screen when the panel opens, since no scroll has happened
     * to trigger the expose manager.
     */
    public void onShow() {
        mRecyclerViewItemExposeManager.handleCurrentVisibleItems();
    }

    /**
     * Scrolls back to the top, clears selection and exposure flags on every row, and redraws only
     * the last selected row (row 0 if none was selected). For example, a selection at position 7
     * redraws row 7.
     */
    public void reset() {
        if (mListData != null && mListData.size() > 0) {
            mRecyclerView.scrollToPosition(0);
            int index = 0;
            for (int i = 0; i < mListData.size(); i++) {
                PropertyValue pv = mListData.get(i);
                if (pv.getSelected()) {
                    index = i;
                    pv.setSelected(false);
                }
                pv.setExposed(false);
            }
            mCategoryListAdapter.notifyItemChanged(index);
        }
    }

}
