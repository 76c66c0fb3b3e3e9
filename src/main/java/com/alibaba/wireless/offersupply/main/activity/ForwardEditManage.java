/*
 * Manages edit mode and multi-selection for the forward items in a ForwardVM list. It keeps a map
 * of selected items by id in step with each item VM's selected flag and with the VM's select-all,
 * submit-enable and bottom-bar observables. Each selection change updates the map, then
 * checkBottom re-derives those flags and setTitle refreshes the title. remove sends the selected
 * ids through ForwardModel.submitFollow and, on success, clears the selection and drops those
 * items from the list.
 */
package com.alibaba.wireless.offersupply.main.activity;

import android.view.View;

import androidx.collection.ArrayMap;

import com.alibaba.wireless.mvvm.support.ViewModelPOJO;
import com.alibaba.wireless.offersupply.main.data.ForwardBaseItem;
import com.alibaba.wireless.offersupply.main.data.ForwardItem;
import com.alibaba.wireless.offersupply.main.item.ForwardBaseItemVM;
import com.alibaba.wireless.offersupply.main.item.ForwardItemVM;
import com.alibaba.wireless.offersupply.util.ForwardToastUtil;

import java.util.ArrayList;
import java.util.List;

public class ForwardEditManage {
    private ForwardVM forwardVM;

    private boolean isEdit = false;
    /**
     * Keyed by the item data's id, so selecting the same id twice leaves one entry; its size is
     * the selected count.
     */
    private ArrayMap<String, ForwardItem> selectedItems = new ArrayMap<>();

    public ForwardEditManage(ForwardVM forwardVM) {
        this.forwardVM = forwardVM;
    }

    /**
     * Meant for items bound while edit mode is on: it puts them into edit state and, if select-all
     * is active, selects them so that newly loaded rows join the selection.
     */
    public void processItem(ForwardItemVM itemVM) {
        if (!isEdit) {
            return;
        }

        itemVM.edit(true);
        if (forwardVM.isSelected.get()) {
            selectItemInternal(itemVM, true);
        }
    }

    /**
     * Flips select-all and applies the new state to every ForwardItemVM in the list. checkBottom
     * then sets the select-all flag again from the counts.
     */
    public void selectAll() {
        forwardVM.isSelected.set(!forwardVM.isSelected.get());
        if (forwardVM.isSelected.get()) {
            for (ViewModelPOJO pojo : forwardVM.list.get()) {
                if (pojo.getPojo() instanceof ForwardItemVM) {
                    selectItemInternal((ForwardItemVM) pojo.getPojo(), true);
                }
            }
        } else {
            for (ViewModelPOJO pojo : forwardVM.list.get()) {
                if (pojo.getPojo() instanceof ForwardItemVM) {
                    selectItemInternal((ForwardItemVM) pojo.getPojo(), false);
                }
            }
        }

        checkBottom();
        forwardVM.setTitle();
    }

    public void selectItem(ForwardItemVM itemVM, boolean isSelected) {
        selectItemInternal(itemVM, isSelected);
        checkBottom();
        forwardVM.setTitle();
    }

    private void selectItemInternal(ForwardItemVM itemVM, boolean isSelected) {
        if (isSelected) {
            selectedItems.put(itemVM.getData().id, itemVM.getData());
        } else {
            selectedItems.remove(itemVM.getData().id);
        }
        itemVM.setIsSelected(isSelected);
    }

    private void checkBottom() {
        if (getSelectedCount() > 0) {
            forwardVM.isSubmitEnable.set(true);
        } else {
            forwardVM.isSubmitEnable.set(false);
        }

        // For example, 3 selected out of 3 type-0 items sets select-all to true; with no type-0
        // items and nothing selected, 0 == 0 also sets it to true.
        if (getSelectedCount() == getAllCount()) {
            forwardVM.isSelected.set(true);
        } else {
            forwardVM.isSelected.set(false);
        }
    }

    public void setEdit(boolean isEdit) {
        for (ViewModelPOJO pojo : forwardVM.list.get()) {
            if (pojo.getPojo() instanceof ForwardItemVM) {
                ((ForwardItemVM) pojo.getPojo()).edit(isEdit);
            }
        }
        this.isEdit = isEdit;
        if (isEdit) {
            forwardVM.showEditBottom.set(View.VISIBLE);
        } else {
            // Leaving edit mode deselects every item and resets both flags.
            clear();
            forwardVM.showEditBottom.set(View.GONE);
        }
        forwardVM.setTitle();
    }

    public boolean isEdit() {
        return isEdit;
    }

    public void remove() {
        if (selectedItems.size() > 0) {
            // The ids are copied before the request because clear() in the success callback
            // empties selectedItems before removeItems needs them.
            final List<String> selectedIds = new ArrayList<>();
            selectedIds.addAll(selectedItems.keySet());
            ForwardModel.submitFollow(new ArrayList<>(selectedIds), new ForwardModel.OnFollowCallback() {
                @Override
                public void onSuccess() {
                    ForwardToastUtil.showToast("已删除" + selectedIds.size() + "条转发记录");
                    clear();
                    forwardVM.removeItems(selectedIds);
                }

                @Override
                public void onFaild(String errMsg) {
                    // On failure the selection stays as it was, so the user can retry.
                    ForwardToastUtil.showToast(errMsg);
                }
            });
        }
    }

    private void clear() {
        for (ViewModelPOJO pojo : forwardVM.list.get()) {
            if (pojo.getPojo() instanceof ForwardItemVM) {
                ((ForwardItemVM) pojo.getPojo()).setIsSelected(false);
            }
        }
        forwardVM.isSelected.set(false);
        forwardVM.isSubmitEnable.set(false);
        selectedItems.clear();
    }

    public int getSelectedCount() {
        return selectedItems.size();
    }

    /**
     * Counts only entries whose data type is 0. Every list entry must hold a ForwardBaseItemVM, or
     * the cast fails.
     */
    private int getAllCount() {
        int allCount = 0;
        for (ViewModelPOJO pojo : forwardVM.list.get()) {
            ForwardBaseItem item = (ForwardBaseItem) ((ForwardBaseItemVM) pojo.getPojo()).getData();
            if (item.type == 0) {
                allCount++;
            }
        }
        return allCount;
    }
}
