/*
 * Tracks which forward cells the user has picked in edit mode, keyed by forward item id, and
 * mirrors that state into the view model's deleteEnabled, selectModeFlag, pickVisibility and
 * title. setEditMode shows or hides the label on every ForwardItemCell and, when leaving edit
 * mode, drops all selection. setItemSelected changes one cell and then recomputes the flags from
 * the new count. deleteSelected sends the selected ids through ForwardModel.submitFollow; on
 * success it clears selection and removes those ids from the view model's list.
 */
package com.alibaba.wireless.offersupply.main.activity;

import androidx.collection.ArrayMap;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.mvvm.OBField;
import com.alibaba.wireless.offersupply.main.data.ForwardItem;
import forward.ForwardBaseCell;
import forward.ForwardItemCell;
import viewmodel.ItemWrapper;
import app.shopcart.common.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public final class ForwardSelectionManager {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Only setEditMode writes this; selectItem does nothing while it is false.
     */
    public boolean editMode = false;
    /**
     * Keyed by ForwardItem.id, so selecting the same item twice keeps one entry, and the size is
     * the selected count.
     */
    public final ArrayMap<String, ForwardItem> selectedItems = new ArrayMap<>();
    public final ForwardVM viewModel;

    public ForwardSelectionManager(ForwardVM forwardVM) {
        this.viewModel = forwardVM;
    }

    /**
     * Unselects every ForwardItemCell and resets both flags, but leaves editMode and
     * pickVisibility as they are.
     */
    private void clear() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this});
            return;
        }
        List<ItemWrapper> list = (List<ItemWrapper>) viewModel.itemListField.get();
        for (ItemWrapper itemWrapper : list) {
            if (itemWrapper.getContent() instanceof ForwardItemCell) {
                ((ForwardItemCell) itemWrapper.getContent()).setSelected(false);
            }
        }
        viewModel.deleteEnabled.set(false);
        viewModel.selectModeFlag.set(false);
        selectedItems.clear();
    }

    /**
     * 获取选择的item的个数
     */
    public final int getSelectedCount() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            return ((Integer) surgeon.surgeon$dispatch("10", new Object[]{this})).intValue();
        }
        return selectedItems.size();
    }

    /**
     * 返回是否是编辑模式
     */
    public final boolean isEditMode() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return ((Boolean) surgeon.surgeon$dispatch("7", new Object[]{this})).booleanValue();
        }
        return editMode;
    }

    /**
     * 选择一个ForwardItem
     */
    public final void selectItem(ForwardItemCell forwardItemCell) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, forwardItemCell});
            return;
        }
        if (!editMode) {
            return;
        }
        // The label is shown even when the cell does not join the selection below.
        forwardItemCell.setForwardLabelVisible(true);
        // changeSelectModeFlag sets deleteEnabled only when every type-0 item is selected, so a
        // cell passed in while everything is selected is added as well; the flags and title are
        // not recomputed here.
        if (viewModel.deleteEnabled.get()) {
            updateItemSelection(forwardItemCell, true);
        }
    }

    /**
     * 删除选中的
     */
    public final void deleteSelected() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this});
            return;
        }
        // With nothing selected, no request is sent and no toast is shown.
        if (selectedItems.size() > 0) {
            // The ids are copied into a separate list, so the success handler still reports and
            // removes exactly what was sent after clear() empties selectedItems.
            final ArrayList<String> ids = new ArrayList<>();
            ids.addAll(selectedItems.keySet());
            ForwardModel.submitFollow(ids, new ForwardModel.OnFollowCallback() {
                private static transient ISurgeon $surgeonFlag;

                public void onFaild(String errorResult) {
                    ISurgeon surgeon = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon, "2")) {
                        surgeon.surgeon$dispatch("2", new Object[]{this, errorResult});
                        return;
                    }
                    ToastUtil.showToast(errorResult);
                }

                public void onSuccess() {
                    ISurgeon surgeon = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon, "1")) {
                        surgeon.surgeon$dispatch("1", new Object[]{this});
                        return;
                    }
                    // For example, 3 ids give "已删除3条转发记录". The selection is cleared before the
                    // rows are removed from the view model.
                    ToastUtil.showToast("已删除" + ids.size() + "条转发记录");
                    ForwardSelectionManager.this.clear();
                    ForwardSelectionManager.this.viewModel.removeItemsById(ids);
                }
            });
        }
    }

    /**
     * 设置ForwardItem的选中状态为selected
     */
    public final void setItemSelected(ForwardItemCell forwardItemCell, boolean selected) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, forwardItemCell, Boolean.valueOf(selected)});
            return;
        }
        // The order matters: the map and cell change first, because changeSelectModeFlag reads the
        // new count before the title is refreshed.
        updateItemSelection(forwardItemCell, selected);
        changeSelectModeFlag();
        ForwardVM forwardVM = viewModel;
        forwardVM.refreshTitle();
    }

    /**
     * 更新ForwardItem的选中状态
     */
    public final void updateItemSelection(ForwardItemCell forwardItemCell, boolean selected) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, forwardItemCell, Boolean.valueOf(selected)});
            return;
        }
        // put replaces any entry with the same id; remove ignores an id that is not present.
        if (selected) {
            this.selectedItems.put(forwardItemCell.getForwardItem().id, forwardItemCell.getForwardItem());
        } else {
            this.selectedItems.remove(forwardItemCell.getForwardItem().id);
        }
        forwardItemCell.setSelected(selected);
    }

    /**
     * 改变是否是选择模式
     */
    private void changeSelectModeFlag() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this});
            return;
        }
        if (getSelectedCount() > 0) {
            viewModel.selectModeFlag.set(true);
        } else {
            viewModel.selectModeFlag.set(false);
        }
        // Compares against type-0 entries only. For example, 4 such items with 4 selected gives
        // true and with 3 selected gives false; a list with no type-0 items and nothing selected
        // gives 0 == 0, so true.
        if (getSelectedCount() == getForwardItemCount()) {
            viewModel.deleteEnabled.set(true);
        } else {
            viewModel.deleteEnabled.set(false);
        }
    }

    /**
     * 获取列表里面ForwardItem的数量
     */
    private int getForwardItemCount() {
        int i = 0;
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            return ((Integer) surgeon.surgeon$dispatch("11", new Object[]{this})).intValue();
        }
        List<ItemWrapper> list = (List<ItemWrapper>) viewModel.itemListField.get();
        for (ItemWrapper itemWrapper : list) {
            // Casts every entry's content to ForwardBaseCell, so each list item must be one, while
            // clear and setEditMode touch only ForwardItemCell instances.
            if (((ForwardBaseCell) itemWrapper.getContent()).getData().type == 0) {
                i++;
            }
        }
        return i;
    }

    /**
     * 设置不同的编辑模式
     */
    public final void setEditMode(boolean isEdit) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, Boolean.valueOf(isEdit)});
            return;
        }
        List<ItemWrapper> list = (List<ItemWrapper>) viewModel.itemListField.get();
        for (ItemWrapper itemWrapper : list) {
            if (itemWrapper.getContent() instanceof ForwardItemCell) {
                ((ForwardItemCell) itemWrapper.getContent()).setForwardLabelVisible(isEdit);
            }
        }
        editMode = isEdit;
        OBField<Integer> visibilityField = viewModel.pickVisibility;
        // The field is set to 0 when entering edit mode and 8 when leaving it.
        if (isEdit) {
            visibilityField.set(Integer.valueOf(0));
        } else {
            // Leaving edit mode drops every selection and resets both flags before the visibility
            // changes.
            clear();
            visibilityField.set(Integer.valueOf(8));
        }
        viewModel.refreshTitle();
    }
}
