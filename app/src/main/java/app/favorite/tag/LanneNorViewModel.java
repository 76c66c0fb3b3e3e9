/*
 * Manages tag-filter state over a paged list. The paged filterItems hold selectable tag view
 * models, tagItems holds the chosen tags followed by an optional add-tag placeholder, and
 * mappedItems holds keyword suggestions. Loaded data goes through handleData, which builds the
 * keyword mapping source and then calls rebuildTags to turn filters into tags and select the
 * matching paged entries. addFilter, selectItem and removeTag keep filters, selectedItems,
 * tagItems and addTagShown in step by filterName. Each public method first hands the call to
 * $surgeonFlag when InstrumentAPI supports its key.
 */
package app.favorite.tag;

import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.favorite.offer.activity.v2.data.FavItem;
import com.alibaba.wireless.favorite.offer.activity.v2.tag.LanneNorPagingVM;
import com.alibaba.wireless.favorite.offer.activity.v2.tag.data.LanneNorResponseData;
import com.alibaba.wireless.favorite.offer.activity.v2.tag.data.TagItem;
import com.alibaba.wireless.favorite.offer.activity.v2.tag.mapping.MappingTagItem;
import com.alibaba.wireless.mvvm.OBField;
import com.alibaba.wireless.mvvm.OBListField;
import com.alibaba.wireless.mvvm.support.extra.viewmodel.APagingVM;
import com.alibaba.wireless.util.ListUtil;
import com.alibaba.wireless.favorite.offer.activity.v2.tag.mapping.TagMappingManager;
import viewmodel.ItemWrapper;
import viewmodel.ItemViewModel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public final class LanneNorViewModel
        extends APagingVM
{

    private transient static ISurgeon $surgeonFlag;

    public final OBField<Integer> slotLimit;
    public final OBField<Integer> maxSlots;
    /**
     * Holds Android View visibility values: 8 (GONE) while no suggestions are shown, 0 (VISIBLE)
     * once loadMappingTags finds matches.
     */
    public final OBField<Integer> mappingVisibility;
    public final OBField<Boolean> enabled;
    /**
     * Paged list returned by getListField; each entry is an ItemWrapper around a SelectableTagItem
     * from createItemVM, matched by filterName in selectFilterItem and findFilterItem.
     */
    public final OBListField filterItems;
    /**
     * ItemWrapper entries around UnselectedTagItem, with real tags first and at most one edit-type
     * add entry after them, which is the layout getFixedTagCount relies on.
     */
    public final OBListField tagItems;
    /**
     * Unlike the other two lists, receives MappingTagItemVM objects directly rather than
     * ItemWrapper entries.
     */
    public final OBListField mappedItems;

    /**
     * Null until handleData builds it from the loaded model list.
     */
    public TagMappingManager mappingRepository;
    /**
     * True while an add entry belongs in tagItems; createAddTag sets it, and rebuildTags and
     * addFilter clear it.
     */
    public boolean addTagShown;
    /**
     * Selected paged entries in selection order, created lazily; selectItem appends without
     * checking, so one entry can appear more than once.
     */
    public ArrayList selectedItems;
    /**
     * Current filters keyed by filterName; addFilter skips names already present and removeTag
     * drops every match.
     */
    public List<FavItem.ItemFilter> filters;

    public LanneNorViewModel() {
        slotLimit = new OBField(Integer.valueOf(8));
        maxSlots = new OBField(Integer.valueOf(8));
        mappingVisibility = new OBField(Integer.valueOf(8));
        enabled = new OBField(Boolean.valueOf(false));
        filterItems= new OBListField();
        tagItems= new OBListField();
        mappedItems= new OBListField();

        setModel(new LanneNorPagingVM());
    }

    @Override
    public final OBListField getListField() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (OBListField) $surgeonFlag.surgeon$dispatch("1", new Object[] { this });
        }
        return filterItems;
    }

    @Override
    public final ItemViewModel createItemVM(Object obj) {
        // The cast runs before the dispatch check, so a non-TagItem argument throws
        // ClassCastException even when the call would be dispatched.
        TagItem tagItem = (TagItem) obj;
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            return (SelectableTagItem) $surgeonFlag.surgeon$dispatch("2", new Object[] { this, tagItem });
        }

        return new SelectableTagItem(tagItem);
    }

    @Override
    public final void handleData(APagingVM.Mode mode, Object obj) {
        LanneNorResponseData data = (LanneNorResponseData) obj;
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[] { this, mode, data });
            return;
        }

        // Superclass handling runs first; then the mapping source is replaced and tags are rebuilt
        // from the current filters, not from the response.
        super.handleData(mode, data);
        mappingRepository = new TagMappingManager(data.modelList);
        rebuildTags();
    }

    public final String buildFilterNames() {
        if (InstrumentAPI.support($surgeonFlag, "11")) {
            return (String) $surgeonFlag.surgeon$dispatch("11", new Object[] { this });
        }

        // Null or empty filters give null; otherwise every name gets a trailing comma, so filters
        // A and B give "A,B,".
        if (ListUtil.isEmpty(filters)) {
            return null;
        }

        StringBuilder sb = new StringBuilder();
        Iterator iterator = filters.iterator();
        while (iterator.hasNext()) {
            FavItem.ItemFilter itemFilter = (FavItem.ItemFilter) iterator.next();
            sb.append(itemFilter.filterName + ",");
        }

        return sb.toString();
    }

    public final void rebuildTags() {
        if (InstrumentAPI.support($surgeonFlag, "12")) {
            $surgeonFlag.surgeon$dispatch("12", new Object[] { this });
            return;
        }

        // The list is built separately and published with one set call at the end, replacing every
        // previous tag.
        ArrayList list = new ArrayList();
        if (filters != null && filters.size() > 0) {
            // iterate over a copy, selecting an item may add to filters
            ArrayList list2 = new ArrayList();
            list2.addAll(filters);
            Iterator it = list2.iterator();
            while (it.hasNext()) {
                TagItem tagItem = new TagItem((FavItem.ItemFilter)it.next());
                // Selects the loaded paged entry with the same name, if any; selectItem then
                // reaches addFilter, which returns early because the name is already in filters.
                selectFilterItem(tagItem);
                UnselectedTagItem unselectedTagItem = new UnselectedTagItem(tagItem);
                unselectedTagItem.initTag();
                list.add(com.alibaba.wireless.mvvm.util.ViewModelUtil.wrap(unselectedTagItem));
            }

            // Cleared before the possible createAddTag call, which sets it back to true: filters A
            // and B give [A, B, add] with the flag true, while three or more filters give no add
            // entry and leave it false.
            addTagShown = false;
            if (list.size() < 3) {
                list.add(com.alibaba.wireless.mvvm.util.ViewModelUtil.wrap(createAddTag()));
            }
        }
        else {
            // With no filters the list holds only the add entry.
            list.add(com.alibaba.wireless.mvvm.util.ViewModelUtil.wrap(createAddTag()));
        }

        tagItems.set(list);
    }

    public final boolean selectFilterItem(TagItem tagItem) {
        if (InstrumentAPI.support($surgeonFlag, "16")) {
            return (Boolean) $surgeonFlag.surgeon$dispatch("16", new Object[] { this, tagItem });
        }

        // Scans wrappers in list order and selects only the first entry whose filterName matches;
        // the result tells whether any match was loaded.
        if (filterItems.get() != null) {
            Iterator iterator = filterItems.get().iterator();
            while (iterator.hasNext()) {
                SelectableTagItem selectableTagItem = (SelectableTagItem) ((ItemWrapper)iterator.next()).getViewModel();
                if (selectableTagItem.getData().filterName.equals(tagItem.filterName)) {
                    selectItem(selectableTagItem);
                    return true;
                }
            }
        }

        return false;
    }

    public final SelectableTagItem findFilterItem(TagItem tagItem) {
        if (InstrumentAPI.support($surgeonFlag, "17")) {
            return (SelectableTagItem) $surgeonFlag.surgeon$dispatch("17", new Object[] { this, tagItem });
        }

        // Same name match as selectFilterItem without selecting anything; null when no loaded
        // entry matches.
        if (filterItems.get() != null) {
            Iterator iterator = filterItems.get().iterator();
            while (iterator.hasNext()) {
                SelectableTagItem selectableTagItem = (SelectableTagItem) ((ItemWrapper)iterator.next()).getViewModel();
                if (selectableTagItem.getData().filterName.equals(tagItem.filterName)) {
                    return selectableTagItem;
                }
            }
        }

        return null;
    }

    public final boolean containsFilter(TagItem tagItem) {
        if (InstrumentAPI.support($surgeonFlag, "15")) {
            return (Boolean) $surgeonFlag.surgeon$dispatch("15", new Object[] { this, tagItem });
        }

        // A name counts as present if it is among the selected entries or among the real tags in
        // tagItems; the edit-type add entry is ignored.
        if (selectedItems != null) {
            Iterator iterator = selectedItems.iterator();
            while (iterator.hasNext()) {
                SelectableTagItem selectedItem = (SelectableTagItem) iterator.next();
                if (selectedItem.getData().filterName.equals(tagItem.filterName)) {
                    return true;
                }
            }
        }

        if (tagItems != null) {
            Iterator iterator = tagItems.get().iterator();
            while (iterator.hasNext()) {
                UnselectedTagItem unselectedTagItem = (UnselectedTagItem) ((ItemWrapper)iterator.next()).getViewModel();
                if (!unselectedTagItem.getData().editType && unselectedTagItem.getData().filterName.equals(tagItem.filterName)) {
                    return true;
                }
            }
        }

        return false;
    }

    public final UnselectedTagItem createAddTag() {
        if (InstrumentAPI.support($surgeonFlag, "13")) {
            return (UnselectedTagItem) $surgeonFlag.surgeon$dispatch("13", new Object[] { this });
        }

        TagItem tagItem = new TagItem();
        // editType marks the placeholder, and every scan over tagItems uses it to tell the add
        // entry apart from real tags.
        tagItem.editType = true;
        UnselectedTagItem unselectedTagItem = new UnselectedTagItem(tagItem);
        unselectedTagItem.initTag();
        // The flag is set at creation, before the caller inserts the entry into tagItems.
        addTagShown = true;
        return unselectedTagItem;
    }

    // counts the leading tags before the add-tag entry
    public final int getFixedTagCount() {
        if (InstrumentAPI.support($surgeonFlag, "14")) {
            return ((Integer) $surgeonFlag.surgeon$dispatch("14", new Object[] { this })).intValue();
        }

        // The scan stops at the first edit-type entry, so [A, B, add] gives 2 and [A, B, C] with
        // no add entry gives 3.
        Iterator iterator = tagItems.get().iterator();
        int num = 0;
        while (iterator.hasNext()
                && !((UnselectedTagItem) ((ItemWrapper)iterator.next()).getViewModel()).getData().editType) {
            num++;
        }
        return num;
    }

    public final void setFilters(List<FavItem.ItemFilter> list) {
        if (InstrumentAPI.support($surgeonFlag, "10")) {
            $surgeonFlag.surgeon$dispatch("10", new Object[] { this, list });
            return;
        }

        // Keeps the passed list itself, so later addFilter and removeTag calls modify that list in
        // place.
        this.filters = list;
        rebuildTags();
    }

    public final void selectItem(SelectableTagItem selectableTagItem) {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            $surgeonFlag.surgeon$dispatch("7", new Object[] { this, selectableTagItem });
            return;
        }

        // Marks the entry selected and records its name as a tag through addFilter before
        // appending it to selectedItems.
        selectableTagItem.select();
        addFilter(selectableTagItem.getData());
        if (selectedItems == null) {
            selectedItems = new ArrayList();
        }

        selectedItems.add(selectableTagItem);
    }

    public final void addFilter(TagItem tagItem) {
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            $surgeonFlag.surgeon$dispatch("8", new Object[] { this, tagItem });
            return;
        }

        if (filters == null) {
            filters = new ArrayList();
        }

        // Calls equals on each stored filterName, so a stored filter with a null name throws
        // NullPointerException.
        boolean containsSame = false;
        for (FavItem.ItemFilter filter : filters) {
            if (filter.filterName.equals(tagItem.filterName)) {
                containsSame = true;
            }
        }

        if (containsSame) {
            return;
        }

        UnselectedTagItem tagItemVM = new UnselectedTagItem(tagItem);
        tagItemVM.initTag();
        // Both counts are read before the insert, so the new tag lands just before the add entry:
        // [A, B, add] gives 2, becomes [A, B, C, add], and index 3 is then the add entry.
        int fixedTagCount = getFixedTagCount();
        int fixedTagCount2 = getFixedTagCount();

        tagItems.add(fixedTagCount2, com.alibaba.wireless.mvvm.util.ViewModelUtil.wrap(tagItemVM));
        // Only the name is carried into the new filter.
        FavItem.ItemFilter itemFilter = new FavItem.ItemFilter();
        itemFilter.filterName = tagItem.filterName;
        filters.add(itemFilter);

        // the third tag takes the place of the add-tag entry
        if (fixedTagCount == 2) {
            removeTag(fixedTagCount + 1);
            addTagShown = false;
        }
    }

    public final void removeTag(int index) {
        if (InstrumentAPI.support($surgeonFlag, "9")) {
            $surgeonFlag.surgeon$dispatch("9", new Object[] { this, index });
            return;
        }

        // The view model is read before removal so its name can drive the cleanup below; removing
        // the add entry itself only drops it from the list.
        UnselectedTagItem tagItemVM = (UnselectedTagItem) ((ItemWrapper)tagItems.get().get(index)).getViewModel();
        tagItems.remove(index);
        if (!tagItemVM.getData().editType) {
            // Freeing a real tag slot brings the add entry back at the end, once.
            if (!addTagShown) {
                addTagShown = true;
                tagItems.add(com.alibaba.wireless.mvvm.util.ViewModelUtil.wrap(createAddTag()));
            }

            if (!ListUtil.isEmpty(selectedItems)) {
                // Iterator.remove lets every selected entry with the same name be deselected and
                // dropped during the scan without a ConcurrentModificationException.
                Iterator iterator = selectedItems.iterator();
                while (iterator.hasNext()) {
                    SelectableTagItem selectableTagItem = (SelectableTagItem) iterator.next();
                    if (selectableTagItem.getData().filterName.equals(tagItemVM.getData().filterName)) {
                        selectableTagItem.deselect();
                        iterator.remove();
                    }
                }
            }

            // Filters with the removed name are dropped as well, keeping filters in step with
            // tagItems.
            if (!ListUtil.isEmpty(filters)) {
                Iterator iterator2 = filters.iterator();
                while (iterator2.hasNext()) {
                    FavItem.ItemFilter itemFilter = (FavItem.ItemFilter) iterator2.next();
                    if (itemFilter.filterName.equals(tagItemVM.getData().filterName)) {
                        iterator2.remove();
                    }
                }
            }
        }
    }

    public final boolean canAddTag() {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return (Boolean) $surgeonFlag.surgeon$dispatch("3", new Object[] { this });
        }

        // Needs a non-empty tag list shorter than 4 and a shown add entry: [A, B, add] allows it,
        // [A, B, C] does not because addTagShown is false.
        return !ListUtil.isEmpty((Collection) tagItems.get())
                && tagItems.get().size() < 4
                && addTagShown;
    }

    public final void loadMappingTags(String keyword) {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            $surgeonFlag.surgeon$dispatch("6", new Object[] { this, keyword });
            return;
        }

        // A null or empty keyword hides and clears suggestions without a lookup; a non-empty
        // keyword needs mappingRepository, which stays null until handleData runs.
        if (!TextUtils.isEmpty(keyword)) {
            List<MappingTagItem> mappingTagItems = mappingRepository.mappingTagItemByKeywords(keyword);
            if (!ListUtil.isEmpty(mappingTagItems)) {
                ArrayList arrayList = new ArrayList();

                Iterator iterator = mappingTagItems.iterator();
                while (iterator.hasNext()) {
                    // Each suggestion is wrapped and initialised here before the whole list
                    // replaces mappedItems.
                    MappingTagItemVM mappingTagItemVM = new MappingTagItemVM((MappingTagItem) iterator.next());
                    mappingTagItemVM.initTag();
                    arrayList.add(mappingTagItemVM);
                }

                mappedItems.set(arrayList);
                // 0 shows the suggestions; when nothing matches they are hidden with 8 and
                // cleared.
                mappingVisibility.set(Integer.valueOf(0));
            }
            else {
                mappingVisibility.set(Integer.valueOf(8));
                mappedItems.clear();
            }
        }
        else {
            mappingVisibility.set(Integer.valueOf(8));
            mappedItems.clear();
        }
    }

    public final void clearMapping() {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            $surgeonFlag.surgeon$dispatch("5", new Object[] { this });
            return;
        }

        mappingVisibility.set(Integer.valueOf(8));
        // Visibility is hidden either way, but the list is cleared only when it has entries.
        if (!ListUtil.isEmpty((Collection) mappedItems.get())) {
            mappedItems.clear();
        }
    }

    public final List<String> getCustomFilterNames() {
        if (InstrumentAPI.support($surgeonFlag, "18")) {
            return (List<String>) $surgeonFlag.surgeon$dispatch("18", new Object[] { this });
        }

        // Collects real tag names in display order, skipping the add entry, into a new list that
        // is separate from tagItems.
        ArrayList arrayList = new ArrayList();
        if (tagItems != null) {
            Iterator iterator = tagItems.get().iterator();
            while (iterator.hasNext()) {
                UnselectedTagItem unselectedTagItem = (UnselectedTagItem) ((ItemWrapper)iterator.next()).getViewModel();
                if (!unselectedTagItem.getData().editType) {
                    arrayList.add(unselectedTagItem.getData().filterName);
                }
            }
        }

        return arrayList;
    }

}
