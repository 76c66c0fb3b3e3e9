/*
 * Backs a tag picker for a favorited offer, holding a paged list of all tags, a short list of tags
 * already chosen and keyword suggestions. Paged data arrives through onDataBind, which builds a
 * TagMappingManager for suggestions and rebuilds the chosen list from offerTagItems, marking
 * matching entries in the full list as selected. Picking a tag moves its item VM into
 * addedPoolList and inserts an entry before the trailing edit placeholder. Removing a tag reverses
 * both steps and drops its name from offerTagItems. Adding a tag at position 2 removes the edit
 * placeholder, and findCommitTagList and getTagNames read the final selection.
 */
package com.alibaba.wireless.favorite.offer.activity.v2.tag.vm;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.wireless.favorite.offer.activity.v2.data.FavItem;
import com.alibaba.wireless.favorite.offer.activity.v2.tag.FavoriteTagModel;
import com.alibaba.wireless.favorite.offer.activity.v2.tag.data.LanneNorResponseData;
import com.alibaba.wireless.favorite.offer.activity.v2.tag.data.TagItem;
import com.alibaba.wireless.favorite.offer.activity.v2.tag.mapping.MappingTagItem;
import com.alibaba.wireless.favorite.offer.activity.v2.tag.mapping.TagMappingManager;
import com.alibaba.wireless.mvvm.OBField;
import com.alibaba.wireless.mvvm.OBListField;
import com.alibaba.wireless.mvvm.support.ViewModelPOJO;
import com.alibaba.wireless.pick.publish.mvvm.viewmodel.APagingVM;
import com.alibaba.wireless.mvvm.util.POJOBuilder;
import com.alibaba.wireless.util.CollectionUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FavoriteTagVM extends APagingVM<LanneNorResponseData, TagItem, FavoriteTagItemVM, FavoriteTagModel> {
    /**
     * Visibility flags hold View.GONE or View.VISIBLE and start hidden, and only showMappingList
     * is changed in this class.
     */
    public OBField<Integer> progressLoadVisiable = new OBField<>(View.GONE);
    public OBField<Integer> progressSaveVisiable = new OBField<>(View.GONE);
    public OBField<Integer> showMappingList = new OBField<>(View.GONE);
    public OBField<Boolean> commitEnable = new OBField<>(false);

    /**
     * Returned by getOBListField, so the base paging VM fills it with FavoriteTagItemVM objects
     * made by item2ItemVM, each wrapped in a ViewModelPOJO.
     */
    OBListField tagList = new OBListField();
    /**
     * Each entry is a ViewModelPOJO wrapping a FavoriteTagExistItemVM; an entry whose data has
     * editType set is the edit placeholder, not a real tag.
     */
    OBListField existTagList = new OBListField();
    OBListField mappingTagList = new OBListField();


    /**
     * Set by createEditTagItem when a placeholder is made, and cleared when adding a tag at index
     * 2 removes the placeholder.
     */
    private boolean editEnable;
    /**
     * Null until onDataBind runs, so resolveTagMapping with a non-empty keyword depends on a prior
     * bind.
     */
    public TagMappingManager mTagMappingManager;
    /**
     * Item VMs put into the selected state, kept so removal can reset them by filterName.
     */
    List<FavoriteTagItemVM> addedPoolList;
    /**
     * Filter names currently chosen; it is created lazily on first add and may be replaced by
     * setOfferTagList.
     */
    List<FavItem.ItemFilter> offerTagItems;

    public FavoriteTagVM() {
        setModel(new FavoriteTagModel());
    }

    @Override
    public OBListField getOBListField() {
        return tagList;
    }

    @Override
    public FavoriteTagItemVM item2ItemVM(TagItem item) {
        return new FavoriteTagItemVM(item);
    }

    /**
     * With [A, B, edit] the size is 3 and editEnable is true, so this returns true; an empty list
     * or a missing placeholder gives false.
     */
    public boolean canAddNewTag() {
        return !CollectionUtil.isEmpty(existTagList.get()) && existTagList.get().size() < 4 && editEnable;
    }

    @Override
    public void onDataBind(Mode mode, LanneNorResponseData data) {
        super.onDataBind(mode, data);
        // The suggestion source is rebuilt from each bound response's modelList.
        mTagMappingManager = new TagMappingManager(data.modelList);
        // Rebuilding the chosen list also marks matching entries in tagList as selected through
        // findTagExistInAllTagList.
        initExistTagList();
    }

    public void clearMapping() {
        showMappingList.set(View.GONE);
        if (!CollectionUtil.isEmpty(mappingTagList.get())) {
            mappingTagList.clear();
        }
    }

    public void resolveTagMapping(String keyWorlds) {
        // An empty keyword, or one with no matches, hides the suggestion panel and empties its
        // list.
        if (!TextUtils.isEmpty(keyWorlds)) {
            List<MappingTagItem> mappingTagItems = mTagMappingManager.mappingTagItemByKeywords(keyWorlds);
            if (!CollectionUtil.isEmpty(mappingTagItems)) {
                List mappingTagList2 = new ArrayList<>();
                for (MappingTagItem item : mappingTagItems) {
                    FavoriteTagMappingItemVM tagMappingItemVM = new FavoriteTagMappingItemVM(item);
                    // Each suggestion VM needs its observable fields built before the list is set.
                    tagMappingItemVM.buildObservableFields();
                    mappingTagList2.add(tagMappingItemVM);
                }
                mappingTagList.set(mappingTagList2);
                showMappingList.set(View.VISIBLE);
            } else {
                showMappingList.set(View.GONE);
                mappingTagList.clear();
            }
        } else {
            showMappingList.set(View.GONE);
            mappingTagList.clear();
        }
    }

    public void addToExistTagList(FavoriteTagItemVM mf) {
        // The VM is recorded in addedPoolList even when its name is already chosen and the inner
        // add does nothing.
        mf.moveToSelectedState();
        addToExistTagList(mf.getData());
        if (addedPoolList == null) {
            addedPoolList = new ArrayList<>();
        }
        addedPoolList.add(mf);
    }

    public void addToExistTagList(TagItem favoriteTagData) {
        if (offerTagItems == null) {
            offerTagItems = new ArrayList<>();
        }
        boolean exist = false;
        // Matching is by filterName, so adding a name already present leaves both lists unchanged.
        for (FavItem.ItemFilter offerTagItem : offerTagItems) {
            if (offerTagItem.filterName.equals(favoriteTagData.filterName)) {
                exist = true;
            }
        }
        if (!exist) {
            FavoriteTagExistItemVM tagItemVM = new FavoriteTagExistItemVM(favoriteTagData);
            tagItemVM.buildObservableFields();
            // findIndex counts real tags ahead of the placeholder, so the new tag lands just
            // before it.
            int index = findIndex();
            existTagList.add(findIndex(), POJOBuilder.build(tagItemVM));
            FavItem.ItemFilter offerTagItem = new FavItem.ItemFilter();
            offerTagItem.filterName = favoriteTagData.filterName;
            offerTagItems.add(offerTagItem);
            // For [A, B, edit], index is 2 and C goes in at 2, giving [A, B, C, edit]; removing
            // index 3 drops the placeholder.
            if (index == 2) {
                removeFromExistTagList(index + 1);
                editEnable = false;
            }
        }

    }

    public void removeFromExistTagList(int index) {
        // The entry is read before removal because its data decides the cleanup below.
        FavoriteTagExistItemVM favoriteTagExistItemVM = (FavoriteTagExistItemVM) ((ViewModelPOJO) existTagList.get().get(index)).getPojo();
        existTagList.remove(index);

        //如果是自定义的。则不用把他从pool中移除了
        if (!favoriteTagExistItemVM.getData().editType) {
            //如果编辑状态不可见的话，那么就改变状态并且添加一个编辑按钮
            if (!editEnable) {
                // Removing a real tag frees a slot, so a placeholder is appended again if it was
                // gone.
                editEnable = true;
                FavoriteTagExistItemVM editItem = createEditTagItem();
                existTagList.add(POJOBuilder.build(editItem));
            }
            //从全局pool中移除选中的tag,恢复到item未选中状态
            if (!CollectionUtil.isEmpty(addedPoolList)) {
                // The iterator allows removing while scanning, and every VM with the same
                // filterName is reset.
                Iterator<FavoriteTagItemVM> iterator = addedPoolList.iterator();
                while (iterator.hasNext()) {
                    FavoriteTagItemVM itemVM = iterator.next();
                    if (itemVM.getData().filterName.equals(favoriteTagExistItemVM.getData().filterName)) {
                        itemVM.resetNormalState();
                        iterator.remove();
                    }
                }
            }

            // Keeps offerTagItems in step with the visible list so getTagNames and later duplicate
            // checks see the removal.
            if (!CollectionUtil.isEmpty(offerTagItems)) {
                Iterator<FavItem.ItemFilter> it = offerTagItems.iterator();
                while (it.hasNext()) {
                    FavItem.ItemFilter itemVM = it.next();
                    if (itemVM.filterName.equals(favoriteTagExistItemVM.getData().filterName)) {
                        it.remove();
                    }
                }
            }
        }


    }

    public void setOfferTagList(List<FavItem.ItemFilter> items) {
        // The list is stored as given, not copied, and the chosen list is rebuilt from it right
        // away.
        this.offerTagItems = items;
        initExistTagList();
    }

    public String getTagNames() {
        if (CollectionUtil.isEmpty(offerTagItems)) {
            return null;
        } else {
            // Each name is followed by a comma, so ["a", "b"] gives "a,b,"; an empty or null list
            // gives null.
            StringBuilder builder = new StringBuilder();
            for (FavItem.ItemFilter item : offerTagItems) {
                builder.append(item.filterName + ",");
            }
            return builder.toString();
        }
    }

    public void initExistTagList() {
        List<ViewModelPOJO> defaultTagLists = new ArrayList<>();
        if (offerTagItems != null && offerTagItems.size() > 0) {
            // Iterating a copy keeps the loop unaffected by any change to offerTagItems made in
            // the add path called below.
            List<FavItem.ItemFilter> netData = new ArrayList<>();
            netData.addAll(offerTagItems);
            for (FavItem.ItemFilter item : netData) {
                TagItem tagItem = new TagItem(item);
                // The boolean result is ignored; the call is made for its side effect of selecting
                // the matching tag in tagList.
                findTagExistInAllTagList(tagItem);
                FavoriteTagExistItemVM tagExistItemVM = new FavoriteTagExistItemVM(tagItem);
                tagExistItemVM.buildObservableFields();
                defaultTagLists.add(POJOBuilder.build(tagExistItemVM));
            }

            // A placeholder is appended only when fewer than three tags were chosen, and
            // editEnable is not changed when none is added.
            if (defaultTagLists.size() < 3) {
                FavoriteTagExistItemVM editItem = createEditTagItem();
                defaultTagLists.add(POJOBuilder.build(editItem));
            }
        } else {
            // With no chosen tags, the list holds only the placeholder.
            FavoriteTagExistItemVM editItem = createEditTagItem();
            defaultTagLists.add(POJOBuilder.build(editItem));
        }
        // The whole list is replaced, discarding any entries built before this call.
        existTagList.set(defaultTagLists);
    }

    public FavoriteTagExistItemVM createEditTagItem() {
        TagItem tagedit = new TagItem();
        // editType marks this item as the placeholder; every scan of existTagList skips or stops
        // at it.
        tagedit.editType = true;
        FavoriteTagExistItemVM editItem = new FavoriteTagExistItemVM(tagedit);
        editItem.buildObservableFields();
        editEnable = true;
        return editItem;
    }

    public int findIndex() {
        // [A, B, edit] gives 2, and a list with no placeholder such as [A, B, C] gives its size,
        // 3.
        int index = 0;
        for (ViewModelPOJO mf : (List<ViewModelPOJO>) existTagList.get()) {
            FavoriteTagExistItemVM exitVM = (FavoriteTagExistItemVM) mf.getPojo();
            if (exitVM.getData().editType) {
                break;
            } else {
                index++;
            }
        }
        return index;
    }

    public boolean findTagExistInAddedPool(TagItem tagItem) {
        // Checks both the picked VMs and the real entries of existTagList, returning true on the
        // first filterName match.
        if (addedPoolList != null) {
            for (FavoriteTagItemVM itemVM : addedPoolList) {
                if (itemVM.getData().filterName.equals(tagItem.filterName)) {
                    return true;
                }
            }
        }

        if (existTagList != null) {
            for (ViewModelPOJO mf : (List<ViewModelPOJO>) existTagList.get()) {
                FavoriteTagExistItemVM existItemVM = (FavoriteTagExistItemVM) mf.getPojo();
                if (!existItemVM.getData().editType && existItemVM.getData().filterName.equals(tagItem.filterName)) {
                    return true;
                }

            }
        }

        return false;
    }

    public boolean findTagExistInAllTagList(TagItem tagItem) {
        if (tagList.get()!=null) {
            for (ViewModelPOJO mf : (List<ViewModelPOJO>) tagList.get()) {
                FavoriteTagItemVM tagItemVM = (FavoriteTagItemVM) mf.getPojo();

                if (tagItemVM.getData().filterName.equals(tagItem.filterName)) {
                    // A match both returns true and moves the item into the selected state.
                    addToExistTagList(tagItemVM);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns the first tagList entry with the same filterName, or null when none matches or the
     * list is unset.
     */
    public FavoriteTagItemVM findTag(TagItem tagItem) {
        if (tagList.get()!=null) {
            for (ViewModelPOJO mf : (List<ViewModelPOJO>) tagList.get()) {
                FavoriteTagItemVM tagItemVM = (FavoriteTagItemVM) mf.getPojo();

                if (tagItemVM.getData().filterName.equals(tagItem.filterName)) {
                    return tagItemVM;
                }
            }
        }
        return null;
    }


    /**
     * Names come out in display order with the placeholder skipped, so [A, edit] yields ["A"].
     */
    public List<String> findCommitTagList() {
        List<String> successTags = new ArrayList<>();
        if (existTagList != null) {
            for (ViewModelPOJO mf : (List<ViewModelPOJO>) existTagList.get()) {
                FavoriteTagExistItemVM existItemVM = (FavoriteTagExistItemVM) mf.getPojo();
                if (!existItemVM.getData().editType) {
                    successTags.add(existItemVM.getData().filterName);
                }
            }
        }
        return successTags;
    }

}
