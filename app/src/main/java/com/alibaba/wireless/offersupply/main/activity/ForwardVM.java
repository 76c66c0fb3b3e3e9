/*
 * View model for the forwarded offer list, linking ForwardModel's paging to observable fields
 * bound by the view. Loaded pages flow through handleData, which updates the empty view, the
 * filter tags via SelectedTagManager, the sort-type callback and the title text. Selection state
 * lives in ForwardSelectionManager, and toggleSelection refuses to go past 20. Deletion splits an
 * id string, submits it through ForwardModel and, on success, removes matching rows and lowers the
 * total before updating the title.
 */
package com.alibaba.wireless.offersupply.main.activity;

import android.view.View;


import com.alibaba.wireless.mvvm.OBField;
import com.alibaba.wireless.mvvm.OBListField;
import com.alibaba.wireless.mvvm.support.extra.viewmodel.APagingVM;
import com.alibaba.wireless.mvvm.support.extra.viewmodel.paging.IPaging;
import com.alibaba.wireless.mvvm.util.POJOListField;
import com.alibaba.wireless.offersupply.main.data.AttributeMap;
import com.alibaba.wireless.offersupply.main.data.ForwardBaseItem;
import com.alibaba.wireless.offersupply.main.data.ForwardItem;
import com.alibaba.wireless.offersupply.main.item.ForwardMergedData;

import forward.ForwardBaseCell;
import forward.ForwardCountLabel;
import forward.ForwardItemCell;
import viewmodel.ItemWrapper;
import app.shopcart.common.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public final class ForwardVM extends APagingVM<ForwardMergedData, ForwardBaseItem, ForwardBaseCell, ForwardModel> {

    /**
     * Written only by refreshTitle and read by its switch.
     */
    public int loadMode = 0;

    public final OBListField itemListField = new OBListField();
    public SortDataCallback sortDataCallback;

    @POJOListField
    public final ArrayList pojoItemList = new ArrayList();
    public final OBField<String> statusText = new OBField<String>("已转发");
    public final OBField<Boolean> emptyFlag = new OBField<Boolean>(false);
    public final OBField<Integer> pickVisibility = new OBField<Integer>(View.GONE);
    public final OBField<Integer> emptyViewVisibility =new OBField<Integer>(View.GONE);
    public final OBField<Boolean> selectAllFlag = new OBField<Boolean>(false);
    public final OBField<Boolean> deleteEnabled = new OBField<Boolean>(false);
    public final OBField<Boolean> selectModeFlag = new OBField<Boolean>(false);
    public final ForwardSelectionManager selectionManager;
    public final ForwardModel model ;
    public final SelectedTagManager listHelper;
    /**
     * The model and both helpers are built before setModel; the helpers receive this view model
     * while it is still being constructed.
     */
    public ForwardVM(ForwardOfferActivity activity) {
        model = new ForwardModel();
        selectionManager = new ForwardSelectionManager(this);
        listHelper = new SelectedTagManager(this, activity);
        setModel(model);
    }

    public final void toggleSelection(ForwardItemCell item) {
        // The cap blocks only new selections: with 20 selected, tapping a selected cell still
        // deselects it.
        if (selectionManager.getSelectedCount() >= 20 && !item.selected.get()) {
            ToastUtil.showToast("最多选择20条!");
            return;
        }
        selectionManager.setItemSelected(item, !item.selected.get());
    }



    public final void changeSortType(String sortType) {
        model.setSortType(sortType);
        // The sort type is stored on the model first so that the refresh query uses it.
        refresh();
    }



    @Override
    public final OBListField getListField() {
        return itemListField;
    }

    @Override
    public final ForwardBaseCell createItemVM(ForwardBaseItem data) {
        ForwardItemCell viewModel = new ForwardItemCell(data);
        // Each new cell is passed to the selection manager as it is created.
        selectionManager.selectItem(viewModel);
        return viewModel;
    }

    @Override
    public final IPaging<ForwardBaseItem, ForwardMergedData> createPaging() {

        return new IPaging<ForwardBaseItem, ForwardMergedData>() {
            public boolean ended = false;
            @Override
            public final void processData(ForwardMergedData data) {
                // ended ends up as the inverse of the last page's hasMore, and endPaging reports
                // it.
                ended = false;

                if (data.hasMore){
                    ended = false;
                }else {
                    ended = true;
                }
            }

            @Override
            public final void processItem(ForwardBaseItem item, ForwardBaseItem otherItem) {

            }

            @Override
            public final String getRefreshPage() {
                return "";
            }

            @Override
            public final String getLoadMorePage() {
                // Type 1 data pages by page number plus one; otherwise the key is the number of
                // rows already bound, so 40 rows give "40", and "0" when no list exists yet.
                if (ForwardVM.this.getModel().getData() != null && (ForwardVM.this.getModel().getData()).type == 1) {
                    return String.valueOf(ForwardVM.this.getModel().getData().page + 1L);
                } else if (itemListField.get() != null) {
                    return "" + itemListField.get().size();
                } else return "0";
            }

            @Override
            public final boolean endPaging() {
                return ended;
            }
        };


    }

    @Override
    public final void handleData(APagingVM.Mode mode, ForwardMergedData data) {
        super.handleData(mode, data);
        // Type 1 shows the empty view and clears emptyFlag; any other type hides the empty view
        // and sets emptyFlag.
        if (data.type == 1) {
            emptyViewVisibility.set(View.VISIBLE);
            emptyFlag.set(false);
        } else {
            emptyViewVisibility.set(View.GONE);
            emptyFlag.set(true);
        }
        listHelper.applyAttributeFilters(data);
        if (data.attributeMap != null) {

            // The callback gets sort types only when the page carries a non-empty list and a
            // callback has been set.
            if (data.attributeMap.sortTypes != null && !data.attributeMap.sortTypes.isEmpty() && sortDataCallback != null) {
                sortDataCallback.onSortDatacallBack(data.attributeMap.sortTypes);
            }

        }
        refreshTitle();

    }

    public final void refreshTitle(){
        // Editing shows the selected count; otherwise the model's total is shown, labelled as
        // filtered when any filter label is held, so two labels and a total of 35 give mode 1 with
        // 35. Outside edit mode, loaded data must be present.
        int count ;
        if (selectionManager.isEditMode()){
            loadMode =2;
            count = selectionManager.getSelectedCount();
        }else {
            if (model.getItemList() != null && model.getItemList().size() > 0){
                loadMode =1;
            }else {
                loadMode =0;
            }
            count = getModel().getData().total;
        }

        switch (loadMode){//未筛选 0， 筛选 1， 编辑 2；
            case 0:
                statusText.set("已转发" +"(" +count +")" );

                break;
            case 1:
                statusText.set("筛选货品" +"(" + count +")");

                break;
            case 2:
                statusText.set("已选择" +"(" + count+")" );
                break;
        }

    }

    public final void setAllSelected(boolean isAllSelected){
        // Turns edit mode on or off in both the selection manager and the tag helper together.
        selectionManager.setEditMode(isAllSelected);
        listHelper.setEditable(isAllSelected);
    }

    public final void deleteByIds(String ids){
        // Copied into an ArrayList because the Arrays.asList view is fixed-size and
        // removeItemsById removes from it; "a,b" becomes [a, b].
        final ArrayList<String> delIds = new ArrayList<>(java.util.Arrays.asList(ids.split(",")));

        ForwardModel.submitFollow(delIds, new ForwardModel.OnFollowCallback() {
            @Override
            public void onSuccess() {
                ToastUtil.showToast("删除成功");
                removeItemsById(delIds);
            }

            @Override
            public void onFaild(String msg) {
                ToastUtil.showToast(msg);
            }
        });



    }
    public final void clearSelection(){
        selectionManager.deleteSelected();
    }

    public final void removeItemsById(List<String> delIds) {
        (getModel().getData()).total = (getModel().getData()).total - delIds.size();
        for (int i = 0; i < itemListField.get().size(); i++) {
            ItemWrapper itemWarper = (ItemWrapper) itemListField.get().get(i);
            ForwardBaseCell viewModel = (ForwardBaseCell) itemWarper.getViewModel();
            // Rows are cast to ForwardItem and matched by id only when their item type is 0.
            if (viewModel.getItem().type == 0 && delIds.contains(((ForwardItem) viewModel.getItem()).id)) {
                itemListField.remove(itemWarper);
                getModel().removeItem(viewModel.getItem());
                delIds.remove(((ForwardItem) viewModel.getItem()).id);

                if (delIds.size() == 0)
                    break;
                // Stepping back rechecks the row that shifted into this index: with rows [x, a, b]
                // and ids [a, b], removing a at 1 moves b to 1, which is then removed, and the
                // emptied id list ends the loop.
                i--;
            }
        }

        refreshTitle();
    }

    public final void addItem(ForwardCountLabel itemModel) {
        // Passes the label to the tag helper's removeTag.
        listHelper.removeTag(itemModel);
    }

    /**
     * 设置筛选数据回调
     */
    public final void setSortDataCallback(SortDataCallback callback) {
        sortDataCallback = callback;
    }

    public interface SortDataCallback{
        public void onSortDatacallBack(List<AttributeMap.SortType> sortlst);

    }

    public final void handleLoadResult(boolean isFilter, List<ForwardCountLabel> attrList, long total) {
        // Forwards the filter flag, labels and total to the tag helper unchanged.
        listHelper.setTags(isFilter, attrList, total);
    }
}
