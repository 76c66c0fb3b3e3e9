/*
 * Paging view model of the filter panel. Its model loads the groups as FavFilterItemVM rows into
 * list. It also tracks which grid items are selected in selectedGridItemList. The selected keys
 * are remembered in filterList and applied again after every data bind, because rebinding creates
 * new grid item objects. Selection flags live on each FiterGridItemVM. The methods here keep those
 * flags and selectedGridItemList in step.
 */
package com.alibaba.wireless.favorite.offer.activity.v2.filter;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.favorite.offer.activity.v2.main.item.FavSelFilter;
import com.alibaba.wireless.mvvm.OBListField;
import com.alibaba.wireless.mvvm.support.ViewModelPOJO;
import com.alibaba.wireless.pick.publish.mvvm.viewmodel.APagingVM;

import java.util.ArrayList;
import java.util.List;

public class FavFilterVM extends APagingVM<JSONObject, JSONObject, FavFilterItemVM, FavFilterModel> {

    private static transient ISurgeon $surgeonFlag;

    /**
     * Holds ViewModelPOJO entries whose pojo is a FavFilterItemVM; changeFilterList casts on that
     * basis.
     */
    private OBListField list = new OBListField();

    /**
     * Mirrors every grid item whose selected field is true; the clear and remove methods update
     * both together.
     */
    public List<FiterGridItemVM> selectedGridItemList = new ArrayList<>();

    public FavFilterVM() {
        super();
        // The model must be set here, before any load, so paging calls have a data source.
        setModel(new FavFilterModel());
    }

    @Override
    public OBListField getOBListField() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (OBListField) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return list;
    }

    @Override
    public FavFilterItemVM item2ItemVM(JSONObject item) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (FavFilterItemVM) surgeon.surgeon$dispatch("2", new Object[]{this, item});
        }
        return new FavFilterItemVM(item);
    }

    /**
     * Keeps the last keys passed to changeFilterList so a later onDataBind can select them again
     * on the rebuilt items.
     */
    private List<FavSelFilter> filterList = new ArrayList<>();
    @Override
    public void onDataBind(Mode mode, JSONObject newData) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, mode, newData});
            return;
        }
        // super rebuilds the rows first. The old selection list then points at discarded objects,
        // so it is cleared and the stored keys are applied to the new rows.
        super.onDataBind(mode, newData);
        selectedGridItemList.clear();
        changeFilterList(filterList);
    }

    public void clearSelectedStatus() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this});
            return;
        }
        // Unselects each tracked item, then empties the list, so no item stays selected.
        for (FiterGridItemVM vm : selectedGridItemList) {
            vm.selected.set(false);
        }
        selectedGridItemList.clear();
    }

    public void removeSelectedStatus(FiterGridItemVM vm) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, vm});
            return;
        }
        vm.selected.set(false);
        // If vm is not in the list, remove does nothing but the flag is still set to false.
        selectedGridItemList.remove(vm);
    }

    public void removeSelectedStatus(String filterKey) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, filterKey});
            return;
        }
        FiterGridItemVM targetVM = null;
        // Only the first tracked item with a matching key is unselected and removed.
        for (FiterGridItemVM vm : selectedGridItemList) {
            if (filterKey.equals(vm.filterKey)) {
                targetVM = vm;
                break;
            }
        }
        if (targetVM != null) {
            targetVM.selected.set(false);
            selectedGridItemList.remove(targetVM);
        }
    }

    public void changeFilterList(List<FavSelFilter> filterList) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, filterList});
            return;
        }
        // The caller's list object is stored, not copied, so later changes to it show up on the
        // next onDataBind.
        this.filterList = filterList;
        List<String> keys = new ArrayList<>();
        for (FavSelFilter item : this.filterList) {
            keys.add(item.filterKey);
        }
        // Before the first load the field may hold nothing; then only filterList is stored.
        if (list.get() != null) {
            for (ViewModelPOJO pojo : (List<ViewModelPOJO>) list.get()) {
                FavFilterItemVM itemVM = (FavFilterItemVM) pojo.getPojo();
                if (itemVM.gridDatas.get() != null) {
                    for (ViewModelPOJO gridPojo : (List<ViewModelPOJO>) itemVM.gridDatas.get()) {
                        FiterGridItemVM gridVM = (FiterGridItemVM) gridPojo.getPojo();
                        // For example, keys ["a","b"] with grid items a and c select a and
                        // unselect c, removing c from the tracked list.
                        if (keys.contains(gridVM.filterKey)) {
                            gridVM.selected.set(true);
                            // The contains check keeps each grid item in the list at most once
                            // across repeated calls.
                            if (!selectedGridItemList.contains(gridVM)) {
                                selectedGridItemList.add(gridVM);
                            }
                        } else {
                            gridVM.selected.set(false);
                            selectedGridItemList.remove(gridVM);
                        }
                    }
                }
            }
        }
    }
}
