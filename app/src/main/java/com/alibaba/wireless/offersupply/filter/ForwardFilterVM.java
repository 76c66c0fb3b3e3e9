/*
 * Paging view model for the filter panel: its model loads the filter groups, item2ItemVM turns
 * each into a FavFilterItemVM, and list holds the wrapped groups. It tracks the selected grid
 * cells and keeps each cell's selected flag in step with its membership in selectedGridItemList.
 * The current choice is saved as ForwardSelFilter keys, so it is applied again whenever new data
 * is bound.
 */
package com.alibaba.wireless.offersupply.filter;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.mvvm.OBListField;
import com.alibaba.wireless.mvvm.support.ViewModelPOJO;
import com.alibaba.wireless.pick.publish.mvvm.viewmodel.APagingVM;
import com.alibaba.wireless.offersupply.main.item.ForwardSelFilter;

import java.util.ArrayList;
import java.util.List;

public class ForwardFilterVM extends APagingVM<JSONObject, JSONObject, FavFilterItemVM, ForwarFilterModel> {
    private OBListField list = new OBListField();
    public List<FiterGridItemVM> selectedGridItemList = new ArrayList<FiterGridItemVM>();

    private List<ForwardSelFilter> filterList = new ArrayList<ForwardSelFilter>();

    public ForwardFilterVM() {
        setModel(new ForwarFilterModel());
    }

    @Override
    public FavFilterItemVM item2ItemVM(JSONObject item) {
        return new FavFilterItemVM(item);
    }

    @Override
    public OBListField getOBListField() {
        return list;
    }

    @Override
    public void onDataBind(APagingVM.Mode mode, JSONObject data) {
        super.onDataBind(mode, data);
        // New data brings new cell objects, so old references are dropped and the saved keys are
        // matched again against the rebuilt cells.
        selectedGridItemList.clear();
        changeFilterList(filterList);
    }

    public void clearSelectedStatus() {
        for (FiterGridItemVM item : selectedGridItemList) {
            item.selected.set(false);
        }
        selectedGridItemList.clear();
    }

    public void removeSelectedStatus(FiterGridItemVM item) {
        item.selected.set(false);
        selectedGridItemList.remove(item);
    }

    /**
     * Clears only the first selected cell whose filterKey equals the argument; the argument must
     * be non-null, since equals is called on it.
     */
    public void removeSelectedStatus(String filterKey) {
        FiterGridItemVM item = null;
        for (FiterGridItemVM vm : selectedGridItemList) {
            if (filterKey.equals(vm.filterKey)) {
                item = vm;
                break;
            }
        }

        if (item != null) {
            item.selected.set(false);
            selectedGridItemList.remove(item);
        }
    }


    public void changeFilterList(List<ForwardSelFilter> filterList) {
        // Saved before the null check below, so a choice made before data arrives is applied later
        // by onDataBind.
        this.filterList = filterList;
        List<String> filterKeyList = new ArrayList<String>();
        for (ForwardSelFilter item : this.filterList) {
            filterKeyList.add(item.filterKey);
        }

        if (list.get() == null) {
            return;
        }
        for (ViewModelPOJO vmPojo : (List<ViewModelPOJO>) list.get()) {
            FavFilterItemVM itemVm = (FavFilterItemVM) vmPojo.getPojo();

            if (itemVm.gridDatas.get() == null) {
                continue;
            }
            for (ViewModelPOJO gridVmPojo : (List<ViewModelPOJO>) itemVm.gridDatas.get()) {
                FiterGridItemVM gridItemVm = (FiterGridItemVM) gridVmPojo.getPojo();
                // Cells are matched by filterKey, so a key shared by several cells selects all of
                // them; the contains check keeps each cell in the selection list only once.
                if (filterKeyList.contains(gridItemVm.filterKey)) {
                    gridItemVm.selected.set(true);
                    if (!selectedGridItemList.contains(gridItemVm)) {
                        selectedGridItemList.add(gridItemVm);
                    }
                } else {
                    gridItemVm.selected.set(false);
                    selectedGridItemList.remove(gridItemVm);
                }
            }
        }
    }
}
