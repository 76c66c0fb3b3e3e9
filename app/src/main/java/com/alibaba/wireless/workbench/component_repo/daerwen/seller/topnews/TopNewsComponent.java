/*
 * Shows a scrolling marquee of news entries built from the bound model's "model" array, keeping
 * each entry that has both a source and a title. initView finds the marquee container, hides it
 * and creates the one adapter the component reuses. updateHeader rebuilds the entry list on each
 * call, hands it to that adapter and shows the container only when at least one entry qualifies.
 * applyTitleVisibility sets the marquee icon from "imageUrl" and binds a click on the whole view
 * to "linkUrl".
 */
package com.alibaba.wireless.workbench.component_repo.daerwen.seller.topnews;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.roc.data.StringComponentData;
import com.alibaba.wireless.workbench.support.databinding.DataBinding;

import java.util.ArrayList;
import java.util.List;

import workbench.card.TitleBarComponent;

public final class TopNewsComponent extends TitleBarComponent {
    /**
     * Both fields are assigned in initView; updateHeader uses them without a null check, so it
     * depends on initView having run first.
     */
    public AliMarqueeTimerContainer marqueeContainer;
    public TopNewsMarqueeAdapter adapter;


    @Override
    public final View createView() {
        // Inflated with the application context and no parent, so the caller attaches the returned
        // view.
        return View.inflate(mContext.getApplicationContext(), R.layout.workbench_topnews,null);
    }

    @Override
    public final void updateHeader(StringComponentData data, DataBinding model) {
        super.updateHeader(data, model);
        // A fresh list on each call means entries from an earlier update are replaced, not
        // appended to.
        List<NewsItem> items = new ArrayList<>();

        JSONArray array = model.getJSONArray("model");

        // For example, [{"contentSource":"A","title":"T"},{"title":"X"}] yields one item, with
        // source "A" and content "T".
        if(array.size() > 0){
            for(int i=0;i< array.size();i++){
                JSONObject object = array.getJSONObject(i);
                NewsItem item = new NewsItem();
                // Only entries with both a source and a title are shown
                if(object.containsKey("contentSource") && !TextUtils.isEmpty(object.getString("contentSource")) && object.containsKey("title") && !TextUtils.isEmpty(object.getString("title"))){
                    item.source = object.getString("contentSource");
                    item.content = object.getString("title");
                    items.add(item);
                }
            }
        }


        if (items.size() > 0) {
            marqueeContainer.setVisibility(View.VISIBLE);

            // The same adapter instance is refilled and attached again on every update that has
            // entries.
            adapter.setItems(items);
            marqueeContainer.setMarqueeAdapter(adapter);

        } else {
            marqueeContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public final void applyTitleVisibility(DataBinding model) {
        super.applyTitleVisibility(model);
        // The guard skips the icon and the click binding when initView has not yet assigned the
        // container.
        if (marqueeContainer != null) {
            marqueeContainer.setIcon(model.getString("imageUrl"));
            DataBinding.bindClick(mContext, getView(), model.getString("linkUrl"), getSpm());
        }
    }

    @Override
    public final void initView() {
        super.initView();

        marqueeContainer = (AliMarqueeTimerContainer) getView().findViewById(R.id.ali_marq_container);
        // Hidden until updateHeader finds at least one usable entry.
        marqueeContainer.setVisibility(View.GONE);
        adapter = new TopNewsMarqueeAdapter();
    }


    public TopNewsComponent(Context context) {
        super(context);
    }
}
