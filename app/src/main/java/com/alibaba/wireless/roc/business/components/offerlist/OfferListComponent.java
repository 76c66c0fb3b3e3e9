/*
 * Base grid list component that preloads the next page when a bound item comes within ten places
 * of the end of the component list. Item components report each bind through onBindComponent. That
 * method finds the item's position in mComponents, lazily casts mRocComponent to a
 * ListRocComponent, and calls loadNextPage, clearing hasNextPage so later binds send no second
 * request until the flag is set again. clearOldComponent is reset to false after init and after
 * each data delivery, so appended pages keep earlier components. onStyleLoaded broadcasts grid
 * decoration settings over the default EventBus.
 */
package com.alibaba.wireless.roc.business.components.offerlist;

import android.content.Context;

import com.alibaba.wireless.roc.component.ListRocComponent;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.data.ComponentData;
import com.alibaba.wireless.roc.mvvm.BaseListComponent;
import com.alibaba.wireless.roc.mvvm.BaseMVVMComponent;
import com.alibaba.wireless.roc.util.RocEvent;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * <p/>
 * 列表组件
 */
public class OfferListComponent<T extends ComponentData, D extends ComponentData> extends BaseListComponent<T, D> {

    /**
     * Cached cast of mRocComponent, filled by initListRocComponent; it stays null when the host is
     * not a ListRocComponent, and then no page is ever requested.
     */
    protected ListRocComponent listRocComponent;

    private int currentPage = 1;

    /**
     * Gates preloading: true at start and false once a next page has been requested, so only one
     * request goes out per page.
     */
    protected boolean hasNextPage = true;

    public OfferListComponent(Context context) {
        super(context);
    }

    @Override
    public void initComponent() {
        super.initComponent();
        // 列表组件，第一页时才清空所有组件
        clearOldComponent = false;
    }

    @Override
    public void setDataOnUiThreadNew(List<D> itemDatas) {
        super.setDataOnUiThreadNew(itemDatas);
        // 第一页后，后面的page预加载的时候不需要清空所有组件
        clearOldComponent = false;
    }

    protected BaseMVVMComponent createSortComponent() {
        return null;
    }

    /**
     * 如果当前已到分页的最后一个，进行预加载分页
     */
    public void onBindComponent(BaseMVVMComponent itemComponent) {

        if (hasNextPage) {
            int itemCount = mComponents.size();
            // Stays 0 when itemComponent is not in the list, which triggers a load only if the
            // list holds ten or fewer components.
            int componentPosition = 0;
            // 获取当前bindview的position
            for (RocUIComponent component : mComponents) {
                if (component == itemComponent) {
                    componentPosition = mComponents.indexOf(component);
                }
            }
            initListRocComponent();
            // 当前item离最后一个还剩10个的时候就预先加载下一页
            if (itemCount - componentPosition <= 10) {
                if (listRocComponent != null) {
                    listRocComponent.loadNextPage();
                    // The flag is cleared only when a request was actually sent, so a null
                    // listRocComponent leaves later binds free to try again.
                    hasNextPage = false;
                }
            }
        }
    }

    protected void initListRocComponent() {
        if (listRocComponent == null) {
            if (mRocComponent instanceof ListRocComponent) {
                listRocComponent = (ListRocComponent) mRocComponent;
            }
        }
    }

    @Override
    public void onStyleLoaded() {
        super.onStyleLoaded();

        // Parameters are passed as strings: two columns and a spacing of 10 for whoever subscribes
        // to "decoration".
        RocEvent event = new RocEvent("decoration");
        event.putParam("spanCount", "2");
        event.putParam("spacing", "10");
        EventBus.getDefault().post(event);
    }
}
