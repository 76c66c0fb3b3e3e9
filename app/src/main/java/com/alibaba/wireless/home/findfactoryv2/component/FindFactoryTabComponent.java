/*
 * Turns a CategoryTabDto into a category tab bar. bindData maps each Cate in the tab result to a
 * PropertyValue keyed "cateId", gathers them into one CategoryHeaderItem and hands it to a
 * FindFactoryTabView. That view sits in a static field, so every instance of the component returns
 * and updates the same view, built with the context of the first instance constructed. onPause
 * asks the view to expose its tabs, and the static destroy() forwards to its onDestroy. Each
 * method defers to the static ISurgeon hook when the hook supports that method's key.
 */
package com.alibaba.wireless.home.findfactoryv2.component;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.home.findfactory.FindFactoryFragment;
import com.alibaba.wireless.home.findfactory.dto.Cate;
import com.alibaba.wireless.home.findfactory.filter.TrackInfo;
import com.alibaba.wireless.home.findfactoryv2.dto.CategoryTabDto;
import com.alibaba.wireless.home.findfactoryv2.view.FindFactoryTabView;
import com.alibaba.wireless.roc.component.RocUIComponent;

import search.filter.CategoryHeaderItem;
import search.filter.TrackInfo2;
import search.filter.PropertyValue;

import java.util.ArrayList;

public class FindFactoryTabComponent extends RocUIComponent<CategoryTabDto> {
    private transient static ISurgeon $surgeonFlag;
    /**
     * Shared by all instances. destroy() calls onDestroy on it but leaves the field set, so later
     * constructors reuse this view instead of building a new one.
     */
    private static FindFactoryTabView mFindFactoryTabView;

    public static void destroy() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "6")) {
            iSurgeon.surgeon$dispatch("6", new Object[0]);
        } else if (mFindFactoryTabView != null) {
            mFindFactoryTabView.onDestroy();
        }
    }

    public FindFactoryTabComponent(Context context) {
        super(context);
        if (mFindFactoryTabView == null) {
            mFindFactoryTabView = new FindFactoryTabView(this.mContext);
        }
    }

    @Override
    public View createView() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            return (View) iSurgeon.surgeon$dispatch("2", new Object[]{this});
        }
        return mFindFactoryTabView;
    }

    @Override
    public Class<CategoryTabDto> getTransferClass() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return (Class) iSurgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return CategoryTabDto.class;
    }

    @Override
    public void bindData(Object obj) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            iSurgeon.surgeon$dispatch("3", new Object[]{this, obj});
            return;
        }
        super.bindData(obj);
        // The cast selects the private CategoryTabDto overload below rather than calling this
        // method again. Any other payload type is bound only by the base class.
        if (obj instanceof CategoryTabDto) {
            bindData((CategoryTabDto) obj);
        }
    }

    @Override
    public void onPause() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "5")) {
            iSurgeon.surgeon$dispatch("5", new Object[]{this});
            return;
        }
        super.onPause();
        mFindFactoryTabView.exposeTabs();
    }

    private void bindData(CategoryTabDto categoryTabDto) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            iSurgeon.surgeon$dispatch("4", new Object[]{this, categoryTabDto});
        } else if (categoryTabDto.tab != null && categoryTabDto.tab.result != null) {
            CategoryHeaderItem categoryHeaderItem = new CategoryHeaderItem();
            categoryHeaderItem.setKey("cateId");
            ArrayList<PropertyValue> arrayList = new ArrayList<>();
            for (Cate next : categoryTabDto.tab.result) {
                // This is overwritten on every pass, so the static URL ends up as the pageUrl of
                // the last category in the result.
                FindFactoryFragment.SUB_PAGE_URL = next.pageUrl;
                PropertyValue propertyValue = new PropertyValue();
                propertyValue.setKey("cateId");
                TrackInfo trackInfo = next.trackInfo;
                if (trackInfo != null) {
                    // Copies the tracking fields into the filter's TrackInfo2, with spmd going to
                    // spm. A Cate without trackInfo gets no track info.
                    TrackInfo2 filterTrackInfo = new TrackInfo2();
                    filterTrackInfo.clickData = trackInfo.clickData;
                    filterTrackInfo.expoData = trackInfo.expoData;
                    filterTrackInfo.spm = trackInfo.spmd;
                    propertyValue.setTrackInfo(filterTrackInfo);
                }
                // An empty or null cateId becomes value "0" and starts selected; every other entry
                // keeps its id and starts unselected. For example, cateIds "" and "12" give "0"
                // (selected) and "12" (unselected).
                if (TextUtils.isEmpty(next.cateId)) {
                    propertyValue.setValue("0");
                    propertyValue.setSelected(true);
                } else {
                    propertyValue.setValue(next.cateId);
                    propertyValue.setSelected(false);
                }
                propertyValue.setTitle(next.cateName);
                arrayList.add(propertyValue);
            }
            categoryHeaderItem.data = arrayList;
            mFindFactoryTabView.update(categoryHeaderItem);
        }
    }
}
