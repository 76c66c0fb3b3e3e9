/*
 * Tracks edit mode and item selection for the favourites list held by FavoriteVM. Selected items
 * live in selectedItems keyed by their data id and are mirrored onto each FavoriteItemVM through
 * setIsSelected. After a single or select-all change, checkBottom recomputes the submit flag and
 * the select-all flag, and then the title is refreshed. Entering edit mode removes the clear and
 * shop rows from the list, and leaving it drops every selection. remove sends the selected ids to
 * FavoriteModel.cancelFavorites and, on success, clears the selection and removes those items from
 * the list.
 */
package com.alibaba.wireless.favorite.offer.activity.v2.main;

import android.util.ArrayMap;
import android.view.View;

import com.alibaba.wireless.favorite.offer.activity.v2.data.FavBaseItem;
import com.alibaba.wireless.favorite.offer.activity.v2.data.FavItem;
import com.alibaba.wireless.favorite.offer.activity.v2.main.item.FavoriteBaseItemVM;
import com.alibaba.wireless.favorite.offer.activity.v2.main.item.FavoriteClearItemVM;
import com.alibaba.wireless.favorite.offer.activity.v2.main.item.FavoriteItemVM;
import com.alibaba.wireless.favorite.offer.activity.v2.main.item.FavoriteShopItemVM;
import com.alibaba.wireless.favorite.util.FavoriteToastUtil;
import com.alibaba.wireless.mvvm.support.ViewModelPOJO;

import java.util.ArrayList;
import java.util.List;

public class FavoriteEditManage {
	private boolean isEdit = false;
	private FavoriteVM favoriteVM;
	/**
	 * Keyed by the item's data id, so selecting the same id twice keeps one entry; its size is the
	 * selected count.
	 */
	private ArrayMap<String, FavItem> selectedItems = new ArrayMap<>();
	
	public FavoriteEditManage(FavoriteVM viewModel) {
		favoriteVM = viewModel;
	}
	
	/**
	 * Does nothing outside edit mode; otherwise it puts the item into edit state and, while
	 * select-all is on, selects it too.
	 */
	public void processItem(FavoriteItemVM baseItemVM) {
		if(!isEdit) {
			return;
		}

		baseItemVM.edit(true);
		if(favoriteVM.isSelected.get().booleanValue()) {
			selectItemInternal(baseItemVM, true);
		}
	}
	
	public void selectAll() {
		// The flag is flipped first and the new value is applied to every FavoriteItemVM;
		// checkBottom may then overwrite the flag from the counts.
		favoriteVM.isSelected.set(!favoriteVM.isSelected.get());
		if(favoriteVM.isSelected.get().booleanValue()) {
			//增加全选
			for(ViewModelPOJO pojo : (List<ViewModelPOJO>) favoriteVM.list.get()) {
				if(pojo.getPojo() instanceof FavoriteItemVM) {
					selectItemInternal((FavoriteItemVM) pojo.getPojo(), true);
				}
			}
		}else {
			//取消全选
			for(ViewModelPOJO pojo : (List<ViewModelPOJO>) favoriteVM.list.get()) {
				if(pojo.getPojo() instanceof FavoriteItemVM) {
					selectItemInternal((FavoriteItemVM) pojo.getPojo(), false);
				}
			}
		}
		checkBottom();
		favoriteVM.setTitle();
	}
	
	public void selectItem(FavoriteItemVM baseItemVM, boolean isSelected) {
		selectItemInternal(baseItemVM, isSelected);
		checkBottom();
		favoriteVM.setTitle();
	}
	
	private void selectItemInternal(FavoriteItemVM baseItemVM, boolean isSelected) {
		if(isSelected) {
			selectedItems.put(baseItemVM.getData().id, baseItemVM.getData());
		}else {
			selectedItems.remove(baseItemVM.getData().id);
		}
		baseItemVM.setIsSelected(isSelected);
	}
	
	private void checkBottom() {
		if(getSelectedCount() > 0) {
			favoriteVM.isSubmitEnable.set(true);
		}else {
			favoriteVM.isSubmitEnable.set(false);
		}
		
		//处理全选
		if(getSelectedCount() == getAllCount()) {
			favoriteVM.isSelected.set(true);
		}else {
			favoriteVM.isSelected.set(false);
		}
	}
	
	public void setEdit(boolean isEdit) {
		ViewModelPOJO clearPojo = null;
		ViewModelPOJO shopPojo = null;
		// A single pass sets each item's edit state and finds the clear and shop rows; the rows
		// are only removed after the loop ends.
		for(ViewModelPOJO pojo : (List<ViewModelPOJO>) favoriteVM.list.get()) {
			if(pojo.getPojo() instanceof FavoriteItemVM) {
				((FavoriteItemVM) pojo.getPojo()).edit(isEdit);
			}else if(pojo.getPojo() instanceof FavoriteClearItemVM){
				clearPojo = pojo;
			}else if(pojo.getPojo() instanceof FavoriteShopItemVM){
				shopPojo = pojo;
			}
		}
		this.isEdit = isEdit;
		// The clear and shop rows are removed only on entering edit mode; leaving edit mode does
		// not add them back.
		if(isEdit) {
			favoriteVM.showEditBottom.set(View.VISIBLE);
			if(clearPojo != null)
				favoriteVM.list.remove(clearPojo);
			if(shopPojo != null)
				favoriteVM.list.remove(shopPojo);
		}else {
			// Leaving edit mode resets every item's selection, the select-all flag, the submit
			// flag and selectedItems.
			clear();
			favoriteVM.showEditBottom.set(View.GONE);
		}
		favoriteVM.setTitle();
	}
	
	public boolean isEdit() {
		return isEdit;
	}
	
	public void remove() {
		if(selectedItems.size() > 0) {
			final List<String> selectedIds = new ArrayList<>();
			// The ids are copied out of the map's key set because onSuccess calls clear() before
			// removeItems, which would otherwise leave no ids to remove.
			selectedIds.addAll(selectedItems.keySet());
			FavoriteModel.cancelFavorites(new ArrayList<>(selectedIds), new FavoriteModel.OnFollowCallback() {
				
				@Override
				public void onSuccess() {
					FavoriteToastUtil.showToast("已取消收藏" + selectedIds.size() + "件货品");
					FavoriteEditManage.this.clear();
					favoriteVM.removeItems(selectedIds);
				}
				
				@Override
				public void onFaild(String errMessage) {
					// On failure only a toast is shown, so the selection stays in place.
					FavoriteToastUtil.showToast(errMessage);
				}
			});
		}
	}
	
	private void clear() {
		for(ViewModelPOJO pojo : (List<ViewModelPOJO>) favoriteVM.list.get()) {
			if(pojo.getPojo() instanceof FavoriteItemVM) {
				((FavoriteItemVM) pojo.getPojo()).setIsSelected(false);
			}
		}
		
		favoriteVM.isSelected.set(false);
		favoriteVM.isSubmitEnable.set(false);
		selectedItems.clear();
	}
	
	public int getSelectedCount() {
		return selectedItems.size();
	}
	
	private int getAllCount() {
		int allcount = 0;
		for(ViewModelPOJO pojo : (List<ViewModelPOJO>) favoriteVM.list.get()) {
			// Every list entry is cast to FavoriteBaseItemVM; only entries whose data is a
			// FavBaseItem of type 0 are counted as selectable.
			FavoriteBaseItemVM itemVM = (FavoriteBaseItemVM) pojo.getPojo();
			if(itemVM.getData() instanceof FavBaseItem && ((FavBaseItem)itemVM.getData()).type == 0) {
				allcount ++;
			}
		}
		return allcount;
	}
}
