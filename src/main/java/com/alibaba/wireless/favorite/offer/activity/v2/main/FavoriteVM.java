/*
 * View model for a paged list of favorite items, with sorting, tag filters and an edit mode for
 * removing items. The constructor builds a FavoriteModel and two helpers, for editing and for
 * tags, and hands the model to the paging base class. Each loaded cell becomes an item view model
 * chosen by its type code, and each bind refreshes the tags, the loading state and the title.
 * Removals call static FavoriteModel methods, and on success removeItems drops the matching rows
 * from both the observable list and the model. The title depends on edit mode and on the active
 * filters, so setTitle runs again after every bind and every removal.
 */
package com.alibaba.wireless.favorite.offer.activity.v2.main;

import com.alibaba.wireless.favorite.offer.activity.v2.data.AttributeMap;
import com.alibaba.wireless.favorite.offer.activity.v2.data.FavBaseItem;
import com.alibaba.wireless.favorite.offer.activity.v2.data.FavItem;
import com.alibaba.wireless.favorite.offer.activity.v2.main.item.FavMergedData;
import com.alibaba.wireless.favorite.offer.activity.v2.main.item.FavSelFilter;
import com.alibaba.wireless.favorite.offer.activity.v2.main.item.FavoriteBaseItemVM;
import com.alibaba.wireless.favorite.offer.activity.v2.main.item.FavoriteClearItemVM;
import com.alibaba.wireless.favorite.offer.activity.v2.main.item.FavoriteItemVM;
import com.alibaba.wireless.favorite.offer.activity.v2.main.item.FavoriteRecGapItemVM;
import com.alibaba.wireless.favorite.offer.activity.v2.main.item.FavoriteRecItemNewVM;
import com.alibaba.wireless.favorite.offer.activity.v2.main.item.FavoriteRecItemVM;
import com.alibaba.wireless.favorite.util.FavoriteToastUtil;
import com.alibaba.wireless.model.ICell;
import com.alibaba.wireless.mvvm.OBField;
import com.alibaba.wireless.mvvm.OBListField;
import com.alibaba.wireless.mvvm.support.ViewModelPOJO;
import com.alibaba.wireless.pick.publish.mvvm.viewmodel.APagingVM;
import com.alibaba.wireless.pick.publish.mvvm.viewmodel.paging.IPaging;
import com.alibaba.wireless.mvvm.util.POJOListField;

import java.util.ArrayList;
import java.util.List;

public class FavoriteVM extends APagingVM<FavMergedData, ICell, FavoriteBaseItemVM, FavoriteModel> {

    protected OBListField list = new OBListField();
    @POJOListField
    protected List<AttributeMap.PageFilter> tagList = new ArrayList();
    private OBField<String> titleText = new OBField("收藏夹");
    private OBField<Boolean> editEnable = new OBField(false);
    /**
     * Visibility-style integers like this one start at 8; showLoadingProgress is set to 0 before a
     * reload and back to 8 once data is bound.
     */
    protected OBField<Integer> showEditBottom = new OBField(8);
    protected OBField<Integer> showLoadingProgress = new OBField(8);
    protected OBField<String> footerTxt = new OBField("我到底了哦");
    public OBField<Boolean> btnFilterSelected = new OBField(false);
    protected OBField<Boolean> isSelected = new OBField(false);
    protected OBField<Boolean> isSubmitEnable = new OBField(false);
    protected OBField<Integer> showBottomBannerImg = new OBField(8);
    protected OBField<String> bottomBannerImg = new OBField();
    protected OBField<Integer> notice_visiable = new OBField(8);
    protected OBField<String> notice_number = new OBField<>();
    public String bottomBannerUrl;
    /**
     * Records the title mode last chosen by setTitle, always one of NOR, FILTER or EDIT.
     */
    private int type = NOR;
    public static final int NOR = 0;
    public static final int FILTER = 1;
    public static final int EDIT = 2;
    public boolean isFirstLoad = false;

    private FavoriteModel favoriteModel;
    protected FavoriteEditManage editManage;
    protected FavoriteTagManage tagManage;

    /**
     * The helpers receive this view model before setModel runs, so the model is registered with
     * the base class only once everything it may call back into exists.
     */
    public FavoriteVM(FavoriteV2Activity activity) {
        super();
        favoriteModel = new FavoriteModel(this);
        editManage = new FavoriteEditManage(this);
        tagManage = new FavoriteTagManage(this, activity);
        setModel(favoriteModel);
    }

    @Override
    public OBListField getOBListField() {

        return list;
    }


    @Override
    protected IPaging<ICell, FavMergedData> newPaging() {
        return new IPaging<ICell, FavMergedData>() {
            // Holds the paging state for this paging object; it is rewritten from each page's
            // hasMore flag in processData.
            boolean endPaging = false;

            @Override
            public String getRefreshPage() {
                return "";
            }

            // With 20 rows already in the list this returns "20", and with no list yet it returns
            // "0".
            @Override
            public String getLoadMorePage() {
                // the next page starts at the number of items already shown
                return String.valueOf(list.get() != null ? list.get().size() : 0);
            }

            @Override
            public boolean endPaging() {
                return endPaging;
            }

            @Override
            public void processItem(ICell item, ICell result) {

            }

            // Paging ends when the merged data reports that no more items exist.
            @Override
            public void processData(FavMergedData data) {
                endPaging = false;
                endPaging = !data.hasMore;
            }
        };
    }

    /**
     * Chooses the item view model by the cell's type code: 1 is a clear row, 2 a recommendation, 3
     * a gap and 4 produces no row. Any other code, including 0, becomes a normal FavoriteItemVM
     * that is registered with editManage so it follows the current edit and selection state. Cells
     * of other classes also give null.
     */
    @Override
    public FavoriteBaseItemVM item2ItemVM(ICell item) {
        if (item instanceof FavBaseItem) {
            FavBaseItem cartItem = (FavBaseItem) item;
            if (cartItem.type == 1) {
                return new FavoriteClearItemVM(cartItem);
            } else if (cartItem.type == 2) {
                return new FavoriteRecItemVM(this, cartItem);
            } else if (cartItem.type == 3) {
                return new FavoriteRecGapItemVM(cartItem);
            } else if (cartItem.type == 4) {
                return null;
            } else {
                FavoriteItemVM itemVM = new FavoriteItemVM(cartItem);
                editManage.processItem(itemVM);
                return itemVM;
            }
        } else if (item instanceof FavoriteRecItemNewVM.RecDataItem) {
            return new FavoriteRecItemNewVM((FavoriteRecItemNewVM.RecDataItem) item);
        }

        return null;
    }

    /**
     * The base class binds first. The tags are then rebuilt from the new data, and only after that
     * is the title recomputed from the model's total.
     */
    @Override
    public void onDataBind(Mode mode, FavMergedData data) {
        super.onDataBind(mode, data);
        showLoadingProgress.set(8);
        editEnable.set(true);
        tagManage.initTags(data);
        setTitle();
        favoriteModel.setFirstRequest(false);
    }

    /**
     * Stores the sort type on the model before reloading, so the request that loadData makes uses
     * it.
     */
    public void switchSortType(String sortType) {
        showLoadingProgress.set(0);
        favoriteModel.setSortType(sortType);
        loadData();
    }

    public void loadDataWithFilter() {
        showLoadingProgress.set(0);
        loadData();
    }

    public void selectTags(List<FavSelFilter> selectTags, boolean isReport, long uniqueId) {
        tagManage.selectTags(selectTags, isReport, uniqueId);
    }

    public void removeTag(FavSelFilter removeTag) {
        tagManage.removeTag(removeTag);
    }

    public void removeItemTag(FavoriteItemVM itemVM, int pos) {
        // The tag is removed locally first, and the whole remaining tag list is then sent. On a
        // server error the message is shown and the list is reloaded.
        itemVM.removeTag(pos);
        // onSuccess has nothing to do because the tag was already removed locally before the
        // request.
        FavoriteModel.editTag(itemVM.getData().id, itemVM.getTags(), new FavoriteModel.OnFollowCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onFaild(String msg) {
                FavoriteToastUtil.showToast(msg);
                loadDataWithFilter();
            }
        });
    }

    /**
     * Wraps the single id in a list; a copy goes to the server call because removeItems later
     * deletes matched ids from selectedIds itself.
     */
    public void removeItem(String offerId) {
        List<String> selectedIds = new ArrayList<String>();
        selectedIds.add(offerId);
        FavoriteModel.cancelFavorites(new ArrayList<>(selectedIds), new FavoriteModel.OnFollowCallback() {
            @Override
            public void onSuccess() {
                FavoriteToastUtil.showToast("取消收藏成功");
                removeItems(selectedIds);
            }

            @Override
            public void onFaild(String error) {
                FavoriteToastUtil.showToast(error);
            }
        });
    }

    /**
     * The total drops by ids.size() before any matching is done, whether or not every id is found.
     * Only rows whose data is a FavBaseItem of type 0 are compared. Matched ids are removed from
     * the caller's list, so it ends up holding only the ids that were not found. For example, with
     * ids [a, b] and rows x, a, b, a is removed at index 1, the step back re-checks index 1, which
     * now holds b, and then the loop stops because ids is empty.
     */
    public void removeItems(List<String> ids) {
        getModel().getData().total -= ids.size();
        for (int i = 0; i < list.get().size(); i++) {
            ViewModelPOJO vmPojo = (ViewModelPOJO) list.get().get(i);
            FavoriteBaseItemVM itemVM = (FavoriteBaseItemVM) vmPojo.getPojo();
            if (itemVM.getData() instanceof FavBaseItem && ((FavBaseItem) itemVM.getData()).type == 0) {
                if (ids.contains(((FavItem) itemVM.getData()).id)) {
                    list.remove(vmPojo);
                    getModel().remove(itemVM.getData());
                    ids.remove(((FavItem) itemVM.getData()).id);
                    // step back so the element shifted into this slot is checked too
                    i--;
                    // Stops scanning as soon as every requested id has been removed.
                    if (ids.size() == 0) {
                        break;
                    }
                }
            }
        }
        setTitle();
    }

    /**
     * Both helpers switch mode together, so item selection and the tag display stay in step.
     */
    public void edit(boolean isEdit) {
        editManage.setEdit(isEdit);
        tagManage.setEdit(isEdit);
    }

    public void selectItem(FavoriteItemVM itemVM) {
        // Toggles the selection: an item that is already selected becomes unselected.
        editManage.selectItem(itemVM, !itemVM.isSelected.get());
    }

    public void selectAll() {
        editManage.selectAll();
    }

    public void submitEdit() {
        editManage.remove();
    }

    /**
     * In edit mode the count is the number of selected items. Otherwise it is the model's total,
     * and the label depends on whether any filter is active. For example, outside edit mode, with
     * one filter and a total of 12, the title becomes 筛选货品(12).
     */
    public void setTitle() {
        int count = 0;
        if (editManage.isEdit()) {
            type = EDIT;
            count = editManage.getSelectedCount();
        } else {
            if (hasFilter()) {
                type = FILTER;
            } else {
                type = NOR;
            }
            count = getModel().getData().total;
        }

        switch (type) {

            case NOR:
                titleText.set("收藏夹" + "(" + count + ")");
                break;
            case EDIT:
                titleText.set("已选择" + "(" + count + ")");
                break;
            case FILTER:
                titleText.set("筛选货品" + "(" + count + ")");
                break;
        }

    }

    /**
     * Reports the sort type currently stored on the model.
     */
    public String getContentType() {
        return favoriteModel.getSortType();
    }

    /**
     * True only when the filter list exists and holds at least one entry.
     */
    public boolean hasFilter() {
        return favoriteModel.getFilters() != null && favoriteModel.getFilters().size() > 0;
    }
}
