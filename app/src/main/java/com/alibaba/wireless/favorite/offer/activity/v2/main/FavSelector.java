/*
 * Keeps the selection state of the favorites list: a map of chosen items keyed by item id, a local
 * editMode flag, and the observable flags on the shared FavoriteViewModel. Row taps go through
 * setItemSelected or selectItem into updateItemSelection, which updates the map and the row's
 * checkbox. refreshSelectionState then derives model.allSelected and model.editMode from the
 * counts, and updateTitle refreshes the header. setEditMode switches every row at once.
 * unfavoriteSelected sends the selected ids to FavoriteModel.cancelFavorites and, on success,
 * empties the selection and drops those rows from the model.
 */
package com.alibaba.wireless.favorite.offer.activity.v2.main;

import android.util.ArrayMap;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.favorite.offer.activity.v2.data.FavItem;
import favorite2.Cell;
import viewmodel.ItemWrapper;
import app.favorite.model.BaseItemViewModel;
import app.favorite.model.FavoriteCellVM;
import app.favorite.model.FavoriteItemVM;
import app.ui.util.ToastUtils;
import viewmodel.ItemViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Tracks the selected favorites while the list is in edit mode.
 */
public final class FavSelector {
    /**
     * Instrumentation hook checked by each method except the constructor; when
     * InstrumentAPI.support accepts it for that method's id, the call goes to surgeon$dispatch and
     * the local body is skipped.
     */
    private static transient ISurgeon $surgeonFlag;
    public final FavoriteViewModel model;

    /**
     * Local edit-mode flag, set only by setEditMode and read by isEditMode and selectItem; it is
     * separate from model.editMode, which refreshSelectionState, toggleSelectAll and
     * clearSelection set.
     */
    public boolean editMode = false;

    /**
     * Selected items keyed by FavItem id, so selecting the same item twice keeps one entry and
     * getSelectedCount is just the map size.
     */
    public final ArrayMap<String, FavItem> selectedItems = new ArrayMap<>();

    public FavSelector(FavoriteViewModel model) {
        this.model = model;
    }

    private void clearSelection() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this});
        } else {
            // Unchecks only rows whose view model is a FavoriteItemVM; other rows are left alone.
            for (ItemWrapper wrapper : (List<ItemWrapper>) model.items.get()) {
                if (wrapper.getViewModel() instanceof FavoriteItemVM) {
                    ((FavoriteItemVM) wrapper.getViewModel()).setChecked(false);
                }
            }
            // Both observable flags and the id map are reset here, so the next
            // refreshSelectionState starts from zero selected.
            model.editMode.set(Boolean.FALSE);
            model.allSelected.set(Boolean.FALSE);
            selectedItems.clear();
        }
    }

    public final void refreshSelectionState() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this});
        } else {
            // model.allSelected tracks whether anything is selected at all: 1 selected gives TRUE,
            // 0 gives FALSE.
            int selected = getSelectedCount();
            if (selected > 0) {
                model.allSelected.set(Boolean.TRUE);
            } else {
                model.allSelected.set(Boolean.FALSE);
            }
            selected = getSelectedCount();
            // model.editMode is TRUE only when the selected count equals the count of type-0
            // cells; 4 selected out of 4 gives TRUE, 3 out of 4 gives FALSE, and 0 selected with
            // no type-0 cells also gives TRUE.
            if (selected == getNormalCount()) {
                model.editMode.set(Boolean.TRUE);
            } else {
                model.editMode.set(Boolean.FALSE);
            }
        }
    }

    public final int getSelectedCount() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            return ((Integer) surgeon.surgeon$dispatch("10", new Object[]{this})).intValue();
        } else {
            return selectedItems.size();
        }

    }

    /**
     * Counts the list entries whose cell is a regular favorite (type 0).
     */
    private int getNormalCount() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            return ((Integer) surgeon.surgeon$dispatch("11", new Object[]{this})).intValue();
        } else {
            int count = 0;
            List<ItemWrapper> items = (List<ItemWrapper>) model.items.get();
            int i = 0;
            while (i < items.size()) {
                // Every entry's view model is cast to BaseItemViewModel without a check, so the
                // list must hold only that kind; entries whose item is not a Cell are skipped.
                ItemViewModel viewModel = (BaseItemViewModel) items.get(i).getViewModel();
                if (viewModel.getItem() instanceof Cell) {
                    Cell cell = (Cell) viewModel.getItem();
                    // Only cells of type 0 are counted; rows of types 0, 0 and 1 give 2.
                    if (cell.type == 0) {
                        count++;
                    }
                }
                i++;
            }
            return count;
        }
    }

    public final boolean isEditMode() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (Boolean) surgeon.surgeon$dispatch("7", new Object[]{this});
        } else {
            // Returns the local field, not model.editMode, so it reflects only the last
            // setEditMode call.
            return editMode;
        }

    }

    public final void selectItem(FavoriteItemVM itemVM) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, itemVM});
        } else {
            // Does nothing unless setEditMode(true) has been called.
            if (!editMode) {
                return;
            }
            // The row is switched into edit mode even when the selection step below is skipped.
            itemVM.setEditMode(true);
            // The row is added to the selection only while model.editMode is TRUE, as left by
            // toggleSelectAll or refreshSelectionState.
            if (!model.editMode.get().booleanValue()) {
                return;
            }
            updateItemSelection(itemVM, true);
        }
    }

    public final void unfavoriteSelected() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this});
        } else {
            // With nothing selected, no request is sent.
            if (selectedItems.size() > 0) {
                // The ids are copied because clearSelection empties selectedItems in onSuccess
                // before removeItems runs; the copy also gives the toast its count.
                final ArrayList<String> ids = new ArrayList<>();
                ids.addAll(selectedItems.keySet());

                // cancelFavorites wraps this callback in MainThreadFollowCallback, so both methods
                // run on the main thread.
                FavoriteModel.OnFollowCallback callback = new FavoriteModel.OnFollowCallback() {
                    private static transient ISurgeon $surgeonFlag;

                    @Override
                    public final void onFaild(String error) {
                        ISurgeon surgeon1 = $surgeonFlag;
                        if (InstrumentAPI.support(surgeon1, "2")) {
                            surgeon1.surgeon$dispatch("2", new Object[]{this, error});
                        } else {
                            ToastUtils.showToast(error);
                        }
                    }

                    @Override
                    public final void onSuccess() {
                        ISurgeon surgeon1 = $surgeonFlag;
                        if (InstrumentAPI.support(surgeon1, "1")) {
                            surgeon1.surgeon$dispatch("1", new Object[]{this});
                        } else {
                            ToastUtils.showToast("已取消收藏" + ids.size() + "件货品");
                            // clearSelection runs first, so the rows are unchecked and the flags
                            // reset before the removed rows leave model.items.
                            clearSelection();
                            model.removeItems(ids);
                        }
                    }
                };


                FavoriteModel.cancelFavorites(ids, callback);
            }
        }
    }

    public final void toggleSelectAll() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
        } else {
            // Flips model.editMode, then applies the new value to every FavoriteItemVM row: TRUE
            // selects them all and FALSE deselects them all.
            model.editMode.set(Boolean.valueOf(!model.editMode.get().booleanValue()));
            if (model.editMode.get().booleanValue()) {
                for (ItemWrapper wrapper : (List<ItemWrapper>) model.items.get()) {
                    if (wrapper.getViewModel() instanceof FavoriteItemVM) {
                        updateItemSelection((FavoriteItemVM) wrapper.getViewModel(), true);
                    }
                }
            } else {
                for (ItemWrapper wrapper : (List<ItemWrapper>) model.items.get()) {
                    if (wrapper.getViewModel() instanceof FavoriteItemVM) {
                        updateItemSelection((FavoriteItemVM) wrapper.getViewModel(), false);
                    }
                }
            }
            // refreshSelectionState recomputes both flags from the counts, so the flipped value
            // survives only if it agrees with them; selecting all 5 rows when only 4 are type-0
            // cells sets model.editMode back to FALSE.
            refreshSelectionState();
            model.updateTitle();
        }
    }

    public final void setItemSelected(FavoriteItemVM favoriteItemVM, boolean select) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, favoriteItemVM, Boolean.valueOf(select)});
        } else {
            // Unlike selectItem, this checks neither edit-mode flag; it then refreshes the flags
            // and the title.
            updateItemSelection(favoriteItemVM, select);
            refreshSelectionState();
            model.updateTitle();
        }
    }

    public final void updateItemSelection(FavoriteItemVM itemVM, boolean selected) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, itemVM, Boolean.valueOf(selected)});
        } else {
            if (selected) {
                // Keyed by the item's id: putting an id already present replaces its entry, and
                // removing an absent id changes nothing. The row's checkbox is set to match in
                // either case.
                selectedItems.put(itemVM.getItem().id, itemVM.getItem());
            } else {
                selectedItems.remove(itemVM.getItem().id);
            }

            itemVM.setChecked(selected);
        }
    }

    /**
     * Applies edit mode to every favorite row. Turning it on shows the empty view and removes the
     * last FavoriteCellVM row found. Turning it off clears the selection and hides the empty
     * view.
     */
    public final void setEditMode(boolean editMode) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, Boolean.valueOf(editMode)});
        } else {
            ItemWrapper cellWrapper = null;
            FavoriteItemVM wrapper;
            // Every FavoriteItemVM row gets the new mode; of the FavoriteCellVM rows, only the
            // last one seen is remembered.
            for (ItemWrapper item : (List<ItemWrapper>) model.items.get()) {
                if (item.getViewModel() instanceof FavoriteItemVM) {
                    wrapper = (FavoriteItemVM) item.getViewModel();
                    wrapper.setEditMode(editMode);
                } else if (item.getViewModel() instanceof FavoriteCellVM) {
                    cellWrapper = item;
                } else {
                    item.getViewModel();
                }
            }
            this.editMode = editMode;
            if (editMode) {
                model.emptyVisibility.set(0);
                // The cell row is removed after the loop, so the list being iterated is not
                // changed while the loop runs.
                if (cellWrapper != null) {
                    model.items.remove(cellWrapper);
                }
            } else {
                // Leaving edit mode also drops the whole selection and resets model.editMode and
                // model.allSelected.
                clearSelection();
                model.emptyVisibility.set(8);
            }
            model.updateTitle();
        }
    }

}
