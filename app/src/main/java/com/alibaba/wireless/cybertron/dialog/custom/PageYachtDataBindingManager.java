/*
 * Binds a page's child components from one JSON object held in memory. For each component in
 * mComponentDOs, it copies the object's "data" entry into a new ListComponentData. If the
 * component does not load its own data, it is made visible and the copy goes to its listener,
 * which must be a PagingListComponent.
 */
package com.alibaba.wireless.cybertron.dialog.custom;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.cybertron.component.list.ListComponentData;
import com.alibaba.wireless.roc.binding.DataBindingManager;
import com.alibaba.wireless.roc.component.RocComponent;
import com.alibaba.wireless.roc.component.page.PageComponent;

import app.list.PagingListComponent;

public class PageYachtDataBindingManager extends DataBindingManager {
    JSONObject data;

    public PageYachtDataBindingManager(PageComponent rocComponent,Object data) {
        super(rocComponent);
        // The page data must be a JSONObject; any other type throws ClassCastException at
        // construction.
        this.data = (JSONObject) data;
    }

    @Override
    public void bind() {
        for (RocComponent componentDO : mComponentDOs) {
            ListComponentData listComponentData = new ListComponentData();
            // The same "data" entry is read again on each pass, so every component gets its own
            // copy of the same content.
            JSONObject o = data.getJSONObject("data");
            listComponentData.putAll(o);
            // Components that load their own data are left untouched: they are neither shown nor
            // filled.
            if (!componentDO.shouldLoadData()) {
                componentDO.bindVisible(true);
                ((PagingListComponent) componentDO.getComponentListener()).replaceData(listComponentData);
            }
        }
    }
}
