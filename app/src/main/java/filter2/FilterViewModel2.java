/*
 * Paging view model for the filter panel: it installs FilterPagingSource as its model, turns each
 * loaded group object into a FilterGroupVM held in groups, and keeps selected in step with the
 * observable flag of each FilterItemData. models holds a TagItem2 list supplied from outside;
 * setModels marks every filter whose filterKey equals some tag's binding. Each load builds new
 * item objects, so handleData clears selected and re-applies models, and setModels may be called
 * before the first load and still take effect. The other methods undo selection for one item, one
 * key or all at once.
 */
package filter2;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.mvvm.OBField;
import com.alibaba.wireless.mvvm.OBListField;
import com.alibaba.wireless.mvvm.support.extra.viewmodel.APagingVM;
import viewmodel.ItemViewModel;
import viewmodel.ItemWrapper;
import app.favorite.model.TagItem2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class FilterViewModel2 extends APagingVM {
    private static transient ISurgeon $surgeonFlag;

    public final OBListField groups = new OBListField();
    /**
     * Filters currently marked selected, without duplicates; it must be changed together with each
     * item's selected field.
     */
    public final ArrayList<FilterItemData> selected = new ArrayList<FilterItemData>();

    /**
     * Last tag list given to setModels, kept so handleData can re-apply it after a reload.
     */
    public List<TagItem2> models = new ArrayList();

    public FilterViewModel2() {
        setModel(new FilterPagingSource());
    }

    @Override
    public final OBListField getListField() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (OBListField) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
        }
        return this.groups;
    }

    @Override
    public final ItemViewModel createItemVM(Object o) {
        JSONObject rawItem = (JSONObject) o;
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            return (FilterGroupVM) $surgeonFlag.surgeon$dispatch("2", new Object[]{this, rawItem});
        }
        return new FilterGroupVM(rawItem);
    }

    @Override
    public final void handleData(Mode mode, Object o) {
        JSONObject data = (JSONObject) o;
        // Each method first offers the call to the $surgeonFlag hook under its own index and, when
        // taken, skips its own body.
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{this, mode, data});
            return;
        }
        super.handleData(mode, data);
        // The old entries refer to item objects replaced by the load, so the list is emptied
        // before setModels rebuilds it from the new groups.
        this.selected.clear();
        setModels(this.models);
    }

    public final void setModels(List<TagItem2> models) {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            $surgeonFlag.surgeon$dispatch("7", new Object[]{this, models});
            return;
        }
        this.models = models;
        // Keys are the tags' binding values; a filter matches when keys.contains finds one equal
        // to its filterKey.
        ArrayList keys = new ArrayList();
        for (TagItem2 tag : this.models) {
            keys.add(tag.binding);
        }

        OBField groupsField = this.groups;
        // Before any data has loaded there are no groups; the tag list is still stored, so the
        // next handleData applies it.
        if (groupsField.get() == null) {
            return;
        }
        for (ItemWrapper groupWrapper : (List<ItemWrapper>) groupsField.get()) {
            FilterGroupVM group = (FilterGroupVM) groupWrapper.getItem();
            if (group.filters.get() == null) {
                continue;
            }
            for (ItemWrapper filterWrapper : (List<ItemWrapper>) group.filters.get()) {
                FilterItemData filter = (FilterItemData) filterWrapper.getItem();
                boolean isSelected = keys.contains(filter.filterKey);
                OBField<Boolean> field = filter.selected;
                ArrayList selected = this.selected;
                // Selected filters are added once; unselected ones are removed, so tags dropped
                // from models also drop out of selected.
                if (isSelected) {
                    field.set(true);
                    if (!selected.contains(filter)) {
                        selected.add(filter);
                    }
                } else {
                    field.set(false);
                    selected.remove(filter);
                }
            }
        }
    }

    public final void clearSelection() {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this});
            return;
        }
        // Flags are reset first so each item bound to one sees the change, then the list is
        // emptied.
        ArrayList selected = this.selected;
        Iterator it = selected.iterator();
        while (it.hasNext()) {
            ((FilterItemData) it.next()).selected.set(false);
        }
        selected.clear();
    }

    public final void deselect(FilterItemData item) {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            $surgeonFlag.surgeon$dispatch("5", new Object[]{this, item});
            return;
        }
        item.selected.set(false);
        this.selected.remove(item);
    }

    public final void deselectByKey(String key) {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            $surgeonFlag.surgeon$dispatch("6", new Object[]{this, key});
            return;
        }
        // Only the first selected filter with this key is cleared; key must not be null while the
        // list is non-empty, because key.equals is called on it. A key not in the list changes
        // nothing.
        ArrayList selected = this.selected;
        Iterator it = selected.iterator();
        FilterItemData match = null;
        while (it.hasNext()) {
            FilterItemData f = (FilterItemData) it.next();
            if (key.equals(f.filterKey)) {
                match = f;
                break;
            }
        }
        if (match != null) {
            match.selected.set(false);
            selected.remove(match);
        }
    }
}
