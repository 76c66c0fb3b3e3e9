/*
 * Backs the favorites list screen. Observable fields carry the title, visibility flags and
 * selection state, and createItemVM turns each loaded cell into a row view model, registering
 * selectable rows with the FavSelector. Paging asks for each next page at an offset equal to the
 * number of loaded rows, and it reports the end once a response has hasMore false. Each response
 * goes through handleData, which applies the page, binds the banner and home filters through the
 * TagManager, recomputes the title from the model's total and then clears the first-page flag.
 * Unfollowing and tag edits call FavoriteModel's static requests, then either patch the list
 * locally or reload it.
 */
package com.alibaba.wireless.favorite.offer.activity.v2.main;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.favorite.offer.activity.v2.data.FavItem;
import com.alibaba.wireless.favorite.offer.activity.v2.main.item.FavMergedData;
import com.alibaba.wireless.model.ICell;
import com.alibaba.wireless.mvvm.OBField;
import com.alibaba.wireless.mvvm.OBListField;
import com.alibaba.wireless.mvvm.support.extra.viewmodel.APagingVM;
import com.alibaba.wireless.mvvm.support.extra.viewmodel.paging.IPaging;
import com.alibaba.wireless.mvvm.util.POJOListField;

import favorite2.Cell;
import app.favorite.model.BaseItemViewModel;
import favitem.FavTypeOneItemVM;
import app.favorite.model.FavoriteEmptyVM;
import app.favorite.model.RecommendItemViewModel;
import app.favorite.model.FavoriteItemVM;
import app.favorite.model.FavoriteCellVM;
import app.favorite.model.TagItem2;
import viewmodel.ItemViewModel;
import viewmodel.ItemWrapper;
import app.ui.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * View model for the favorites list. It holds the observable UI state, builds item view models per
 * cell type, and drives paging, selection, tags and unfollow.
 */
public final class FavoriteViewModel extends APagingVM {
    private static transient ISurgeon $surgeonFlag;
    public String bottomBannerUrl;
    /**
     * Title mode written by updateTitle: 0 means the plain total, 1 the filtered total and 2 the
     * selection count; no other value is assigned in this class.
     */
    public int filterState = 0;
    public boolean isFirstLoad = false;
    public final OBField<String> statusText = new OBField<>();

    /**
     * TagManager.bindAttributes refills this list, and only from the first page's attribute map.
     */
    @POJOListField
    public final ArrayList homePageFilters = new ArrayList<>();
    public final OBListField items = new OBListField();
    /**
     * Holds the bare heading until updateTitle replaces it with a heading followed by a count in
     * parentheses.
     */
    public final OBField<String> title = new OBField<>("收藏夹");
    public final OBField<Boolean> loadFinished = new OBField<>(Boolean.FALSE);
    /**
     * 8 is View.GONE, so the empty view, progress bar, banner and tip all start hidden.
     */
    public final OBField<Integer> emptyVisibility = new OBField<>(8);
    public final OBField<Integer> progressVisibility = new OBField<>(8);
    public final OBField<Boolean> hasSelection = new OBField<>(Boolean.FALSE);
    public final OBField<Boolean> editMode = new OBField<>(Boolean.FALSE);
    public final OBField<Boolean> allSelected = new OBField<>(Boolean.FALSE);
    public final OBField<Integer> bottomBannerVisibility = new OBField<>(8);
    public final OBField<String> bottomBannerImg = new OBField<>();
    public final OBField<Integer> tipVisibility = new OBField<>(8);

    /**
     * Field initializers run before the constructor body, so the model and the selector already
     * hold this view model when the constructor starts. The tagManager is assigned in the
     * constructor because it also needs the activity.
     */
    public final FavoriteModel favoriteModel = new FavoriteModel(this);
    public final FavSelector selectionController = new FavSelector(this);
    public final TagManager tagManager;

    public FavoriteViewModel(FavoriteV2Activity favoriteV2Activity) {
        // This field is built and then discarded; nothing keeps a reference to it.
        new OBField<>("我到底了哦");
        this.tagManager = new TagManager(this, favoriteV2Activity);
        // Registers favoriteModel with the base class; removeItems, updateTitle and TagManager
        // later cast getModel() to FavoriteModel.
        setModel(this.favoriteModel);
    }

    /**
     * Removes the list items whose type-0 cell id is in list, and lowers the total by list.size()
     * up front. The list is emptied as matches are found, so callers lose its contents.
     */
    public final void removeItems(List<String> list) {
        ISurgeon surgeon = $surgeonFlag;
        // When InstrumentAPI.support reports a patch for this id, the dispatched patch runs
        // instead of the body and the method returns. Most methods in this file open with the same
        // check under their own id.
        if (InstrumentAPI.support(surgeon, "11")) {
            surgeon.surgeon$dispatch("11", new Object[]{this, list});
            return;
        }
        ((FavMergedData) ((FavoriteModel) getModel()).getData()).total -= list.size();
        // Trace for rows [x(a), y, z(b)] and ids [a, b]: x is removed at index 0, so y shifts into
        // slot 0 and is checked next, then z is removed at index 1, which empties the list and
        // stops the loop.
        int index = 0;
        while (index < this.items.get().size()) {
            ItemWrapper itemWrapper = (ItemWrapper) this.items.get().get(index);
            ItemViewModel itemVM = (BaseItemViewModel) itemWrapper.getItemViewModel();
            if (itemVM.getItem() instanceof Cell) {
                // Only type-0 cells are candidates, and the id is read through a FavItem cast of
                // the same object.
                if (((Cell) itemVM.getItem()).type == 0 && list.contains(((FavItem) itemVM.getItem()).id)) {
                    // The row, the model's cell and the matched id are all dropped together, so
                    // the list, the model and the remaining ids stay in step.
                    this.items.remove(itemWrapper);
                    ((FavoriteModel) getModel()).removeCell((ICell) itemVM.getItem());
                    list.remove(((FavItem) itemVM.getItem()).id);
                    // The step back offsets the index++ below, so the item that shifted into this
                    // slot is checked too.
                    index--;
                    // The loop stops early once every id has been matched.
                    if (list.size() == 0) {
                        break;
                    }
                }
            }
            index++;
        }
        // Recomputes the title so it shows the lowered total or the remaining selection count.
        updateTitle();
    }

    public final void removeTag(TagItem2 tagItem2) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, tagItem2});
        } else {
            this.tagManager.removeTag(tagItem2);
        }
    }

    public final void selectAll() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            surgeon.surgeon$dispatch("14", new Object[]{this});
        } else {
            // Selection state lives in FavSelector; this view model only forwards the request to
            // it.
            this.selectionController.toggleSelectAll();
        }
    }

    public final void toggleItemSelection(FavoriteItemVM favoriteItemVM) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            surgeon.surgeon$dispatch("13", new Object[]{this, favoriteItemVM});
            return;
        }
        // The new state is the inverse of the row's current checked flag, which is unboxed and so
        // must not be null.
        boolean z = !favoriteItemVM.checked.get().booleanValue();
        this.selectionController.setItemSelected(favoriteItemVM, z);
    }

    public final void updateTags(boolean z, List<TagItem2> list, long delayMs) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, list, new Boolean(z), new Long(delayMs)});
        } else {
            this.tagManager.updateTags(z, list, delayMs);
        }
    }

    /**
     * Sets the title from one state: 2 shows the selection count, 1 shows the filtered total, and
     * 0 shows the plain total.
     */
    public final void updateTitle() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "16")) {
            surgeon.surgeon$dispatch("16", new Object[]{this});
            return;
        }
        FavSelector favSelector = this.selectionController;
        int count;
        // A selection takes priority over filters: while any row is selected, the title counts
        // selected rows even if filters are active.
        if (favSelector.getSelectedCount() > 0) {
            this.filterState = 2;
            count = favSelector.getSelectedCount();
        } else {
            // Whether any tag filters are active
            ISurgeon filterSurgeon = $surgeonFlag;
            boolean hasFilters;
            // Id 18 can be patched on its own, which replaces only the filter check and not the
            // whole title method.
            if (InstrumentAPI.support(filterSurgeon, "18")) {
                hasFilters = (Boolean) filterSurgeon.surgeon$dispatch("18", new Object[]{this});
            } else {
                FavoriteModel model = this.favoriteModel;
                // A null filter list and an empty one both count as no filters.
                hasFilters = model.getFilters() != null && model.getFilters().size() > 0;
            }
            if (hasFilters) {
                this.filterState = 1;
            } else {
                this.filterState = 0;
            }
            // The count comes from the server total, not from the number of loaded items.
            count = ((FavMergedData) ((FavoriteModel) getModel()).getData()).total;
        }
        int state = this.filterState;
        OBField<String> oBField = this.title;
        // The nested checks map filterState to a heading; a value outside 0 to 2 would leave the
        // title unchanged.
        if (state != 0) {
            if (state != 1) {
                if (state == 2) {
                    // For example, with three rows selected the title becomes 已选择(3).
                    oBField.set("已选择(" + count + ")");
                    return;
                }
                return;
            }
            oBField.set("筛选货品(" + count + ")");
            return;
        }
        oBField.set("收藏夹(" + count + ")");
    }

    public final void deselectAll() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "15")) {
            surgeon.surgeon$dispatch("15", new Object[]{this});
        } else {
            // Forwards to the selector's unfavoriteSelected.
            this.selectionController.unfavoriteSelected();
        }
    }

    public final void search(String keyword) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, keyword});
            return;
        }
        // Shows the progress bar before the reload; handleData sets it back to 8 when the response
        // arrives.
        this.progressVisibility.set(0);
        this.favoriteModel.setKeyword(keyword);
        refresh();
    }

    @Override
    public final OBListField getListField() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (OBListField) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        // This is the same OBListField that removeItems edits and getLoadMorePage counts.
        return this.items;
    }

    /**
     * Maps a cell to its item view model by type. Types 1-3 get their own view models, type 4 and
     * unknown cell classes give null, and any other type becomes a selectable FavoriteItemVM.
     */
    @Override
    public final ItemViewModel createItemVM(Object o) {
        // The argument is cast without a check, so callers must pass an ICell.
        ICell iCell = (ICell) o;
        ISurgeon surgeon = $surgeonFlag;
        BaseItemViewModel itemVM;
        if (InstrumentAPI.support(surgeon, "3")) {
            itemVM = (BaseItemViewModel) surgeon.surgeon$dispatch("3", new Object[]{this, iCell});
        } else {
            if (iCell instanceof Cell) {
                Cell cell = (Cell) iCell;
                int type = cell.type;
                if (type == 1) {
                    itemVM = new FavTypeOneItemVM(cell);
                    return itemVM;
                }
                if (type == 2) {
                    itemVM = new RecommendItemViewModel(cell);
                    return itemVM;
                }
                if (type == 3) {
                    itemVM = new FavoriteEmptyVM(cell);
                    return itemVM;
                }
                // Type 4 falls through to the null at the end. Type 0, which removeItems matches,
                // and every type outside 1 to 4 become a FavoriteItemVM.
                if (type != 4) {
                    FavoriteItemVM favoriteItemVM = new FavoriteItemVM(cell);
                    itemVM = favoriteItemVM;
                    // Only FavoriteItemVM items are registered with the selector, so only they can
                    // be selected.
                    this.selectionController.selectItem(favoriteItemVM);
                    return itemVM;
                }
            } else if (iCell instanceof FavoriteCellVM.CellItem) {
                itemVM = new FavoriteCellVM((FavoriteCellVM.CellItem) iCell);
                return itemVM;
            }
            itemVM = null;
        }
        return itemVM;
    }

    @Override
    public final IPaging<ICell, FavMergedData> createPaging() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (IPaging) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        return new IPaging() {
            private static transient ISurgeon $surgeonFlag;
            // processData writes this flag and endPaging reports it. It starts false, so nothing
            // is treated as the end before the first response.
            public boolean ended = false;

            @Override
            public final boolean endPaging() {
                ISurgeon pagingSurgeon = $surgeonFlag;
                return InstrumentAPI.support(pagingSurgeon, "5") ? ((Boolean) pagingSurgeon.surgeon$dispatch("5", new Object[]{this})).booleanValue() : this.ended;
            }

            @Override
            public final String getLoadMorePage() {
                ISurgeon pagingSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(pagingSurgeon, "4")) {
                    return (String) pagingSurgeon.surgeon$dispatch("4", new Object[]{this});
                }
                FavoriteViewModel favoriteViewModel = FavoriteViewModel.this;
                // The next page offset is the number of items already loaded; for example, with 20
                // items loaded the next request passes "20".
                return String.valueOf(favoriteViewModel.items.get() != null ? favoriteViewModel.items.get().size() : 0);
            }

            @Override
            public final void processData(Object o) {
                FavMergedData favMergedData = (FavMergedData) o;
                ISurgeon pagingSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(pagingSurgeon, "1")) {
                    pagingSurgeon.surgeon$dispatch("1", new Object[]{this, favMergedData});
                    return;
                }
                // The reset is overwritten on the next line, so the result depends only on
                // hasMore.
                this.ended = false;
                // Paging ends when the server reports that no more data is available.
                this.ended = !favMergedData.hasMore;
            }

            @Override
            public final void processItem(Object o, Object o1) {
                ICell iCell = (ICell) o;
                ICell iCell2 = (ICell) o1;
                ISurgeon pagingSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(pagingSurgeon, "2")) {
                    // Unless id 2 is patched, this method does nothing, so each item passes
                    // through unchanged.
                    pagingSurgeon.surgeon$dispatch("2", new Object[]{this, iCell, iCell2});
                }
            }

            @Override
            public final String getRefreshPage() {
                ISurgeon pagingSurgeon = $surgeonFlag;
                // The refresh page is the empty string, so a refresh starts from the beginning.
                return InstrumentAPI.support(pagingSurgeon, "3") ? (String) pagingSurgeon.surgeon$dispatch("3", new Object[]{this}) : "";
            }
        };
    }

    @Override
    public final void handleData(APagingVM.Mode mode, Object o) {
        FavMergedData favMergedData = (FavMergedData) o;
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, mode, favMergedData});
            return;
        }
        // The superclass applies the page first, so the title computed below sees the new total.
        super.handleData(mode, favMergedData);
        // Hides the progress bar that search and reload2 showed.
        this.progressVisibility.set(8);
        this.loadFinished.set(Boolean.TRUE);
        // The banner and the home filters come from the same response as the page just applied.
        this.tagManager.bindAttributes(favMergedData);
        updateTitle();
        // This must run after bindAttributes, which reads isFirstPage, so home-page filters are
        // taken only from the first response.
        this.favoriteModel.markNotFirstPage();
    }

    public final void setEditMode(boolean z) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon.surgeon$dispatch("12", new Object[]{this, new Boolean(z)});
        } else {
            this.selectionController.setEditMode(z);
            this.tagManager.setEditMode(z);
        }
    }

    public final void reload2() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this});
            return;
        }
        // TagManager's debounced job also calls this from its executor thread, not only from UI
        // actions.
        this.progressVisibility.set(0);
        refresh();
    }

    public final void unfollowByIds(String idString) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this, idString});
            return;
        }
        // The ids list is captured by the callback and later emptied by removeItems.
        final ArrayList ids = new ArrayList(java.util.Collections.singletonList(idString));
        FavoriteModel.cancelFavorites(ids, new FavoriteModel.OnFollowCallback() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public final void onFaild(String message) {
                ISurgeon callbackSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(callbackSurgeon, "2")) {
                    callbackSurgeon.surgeon$dispatch("2", new Object[]{this, message});
                } else {
                    // A failure only shows the message; the list stays as it was.
                    ToastUtils.showToast(message);
                }
            }

            @Override
            public final void onSuccess() {
                ISurgeon callbackSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(callbackSurgeon, "1")) {
                    callbackSurgeon.surgeon$dispatch("1", new Object[]{this});
                    return;
                }
                ToastUtils.showToast("取消收藏成功");
                FavoriteViewModel favoriteViewModel = FavoriteViewModel.this;
                // Removes items only locally; the list is not reloaded.
                favoriteViewModel.removeItems(ids);
            }
        });
    }

    /**
     * Drops the tag at tagIndex locally, then sends the updated tag names. On a server error the
     * message is shown and the list is reloaded.
     */
    public final void updateFollowStatus(FavoriteItemVM favoriteItemVM, int tagIndex) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this, favoriteItemVM, new Integer(tagIndex)});
        } else {
            // removeTag runs before getTagNames is read, so the request is built from the tags
            // left after the removal.
            favoriteItemVM.removeTag(tagIndex);
            FavoriteModel.requestFavorites(favoriteItemVM.getItem().id, favoriteItemVM.getTagNames(), new FavoriteModel.OnFollowCallback() {
                @Override
                public final void onFaild(String message) {
                    ToastUtils.showToast(message);
                    // On failure the whole list is reloaded rather than restoring the one removed
                    // tag.
                    FavoriteViewModel.this.reload2();
                }

                @Override
                public final void onSuccess() {
                }
            });
        }
    }
}
