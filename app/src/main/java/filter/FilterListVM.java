/*
 * Paged view model for the filter panel: each loaded group JSON becomes a FilterGroup held in
 * groups, and selectedItems tracks the FilterItem objects currently selected. Selection is driven
 * by a list of ForwardCountLabel whose labels are matched against filter keys. handleData
 * reapplies the last such list after every load so that rebuilt items regain their state.
 * clearSelection, deselectByKey and deselect change only the items they are given or already
 * track, keeping each selected flag in step with selectedItems.
 */
package filter;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.mvvm.OBListField;
import com.alibaba.wireless.mvvm.support.extra.viewmodel.APagingVM;

import java.util.ArrayList;
import java.util.List;

import forward.ForwardCountLabel;
import viewmodel.ItemViewModel;
import viewmodel.ItemWrapper;

/**
 * Filter list
 */
public final class FilterListVM extends APagingVM {
    private static transient ISurgeon $surgeonFlag;

    /**
     * List of wrapped FilterGroup view models, handed to the base class through getListField.
     */
    public final OBListField groups = new OBListField();
    /**
     * Items whose selected flag updateSelection set to true; updateSelection adds an item only if
     * it is not already present.
     */
    public final ArrayList<FilterItem> selectedItems = new ArrayList<>();
    /**
     * The list most recently given to updateSelection; handleData applies it again after new data
     * arrive.
     */
    public List<ForwardCountLabel> filterModels= new ArrayList<>();

    public FilterListVM() {
        setModel(new FilterPagingVM());
    }

    @Override
    public final OBListField getListField() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (OBListField) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return groups;
    }

    @Override
    public final ItemViewModel createItemVM(Object o) {
        JSONObject data = (JSONObject) o;
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (FilterGroup) surgeon.surgeon$dispatch("2", new Object[]{this, data});
        }
        return new FilterGroup(data);
    }

    @Override
    public final void handleData(APagingVM.Mode mode, Object o) {
        JSONObject data = (JSONObject) o;
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, mode, data});
        } else {
            // selectedItems is cleared before the stored labels are reapplied, so the list is
            // rebuilt only from items found in groups by updateSelection.
            super.handleData(mode, data);
            selectedItems.clear();
            updateSelection(filterModels);
        }
    }

    public final void updateSelection(List<ForwardCountLabel> updateList) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, updateList});
        }else {
            // updateList must be non-null, since its elements are iterated right away, and it is
            // kept for the next handleData.
            this.filterModels = updateList;
            List<String> list = new ArrayList<>();
            // Matching is by label equal to filterKey. For example, labels ["a","c"] select the
            // items keyed a and c and deselect every other item in every group, including items
            // the list never mentioned.
            for (ForwardCountLabel model : filterModels){
                list.add(model.label);
            }
            if (groups.get() != null) {
                for (ItemWrapper g : (List<ItemWrapper>) groups.get()) {
                    FilterGroup group = (FilterGroup) g.getViewModel();
                    if (group.filters.get() != null) {
                        for (ItemWrapper itemWrapper : (List<ItemWrapper>) group.filters.get()) {
                            FilterItem item = (FilterItem) itemWrapper.getViewModel();
                            if (list.contains(item.filterKey)) {
                                item.selected.set(true);
                                if (!selectedItems.contains(item)) {
                                    selectedItems.add(item);
                                }
                            } else {
                                item.selected.set(false);
                                selectedItems.remove(item);
                            }
                        }
                    }
                }
            }
        }
    }

    public final void clearSelection() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this});
        } else {
            // Only tracked items are cleared; an item whose flag was set without being added to
            // selectedItems keeps its flag.
            for (FilterItem item : selectedItems) {
                item.selected.set(false);
            }
            selectedItems.clear();
        }
    }

    public final void deselectByKey(String key) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, key});
        } else {
            FilterItem target = null;
            for (FilterItem item : selectedItems) {
                // Only the first tracked item with this key is deselected, and key must be
                // non-null because equals is called on it.
                if (key.equals(item.filterKey)) {
                    target = item;
                    break;
                }
            }
            if (target != null) {
                target.selected.set(false);
                selectedItems.remove(target);
            }
        }
    }

    public final void deselect(FilterItem target) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, target});
        } else {
            // target must be non-null; for an item that is not tracked, this only clears its flag.
            target.selected.set(false);
            selectedItems.remove(target);
        }
    }
}
