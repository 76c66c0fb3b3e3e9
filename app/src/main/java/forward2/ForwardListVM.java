/*
 * Paged list of forward records built on APagingVM. ForwardPaging tracks pages, and each raw JSON
 * item becomes a ForwardItemVM. After every batch, emptyVisibility reflects whether the list is
 * empty. Deleting goes through ForwardModel first and removes rows locally only on success. search
 * changes the keyword on the OfferSearchPagingVM model and refreshes.
 */
package forward2;

import android.view.View;


import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.mvvm.OBField;
import com.alibaba.wireless.mvvm.OBListField;
import com.alibaba.wireless.mvvm.support.extra.viewmodel.APagingVM;
import com.alibaba.wireless.mvvm.support.extra.viewmodel.paging.IPaging;
import com.alibaba.wireless.offersupply.main.activity.ForwardModel;
import com.alibaba.wireless.offersupply.search.OfferSearchPagingVM;

import app.shopcart.common.ToastUtil;
import viewmodel.ItemWrapper;
import viewmodel.ItemViewModel;

import java.util.ArrayList;
import java.util.List;

public final class ForwardListVM extends APagingVM {
	public final OBListField items = new OBListField();
	public final OBField<Integer> emptyVisibility = new OBField<>(View.GONE);

	public ForwardListVM() {
		setModel(new OfferSearchPagingVM());
	}

	@Override
	public final OBListField getListField() {
		return items;
	}

	@Override
	public final ItemViewModel createItemVM(Object object) {
		return new ForwardItemVM((JSONObject) object);
	}

	@Override
	public final IPaging createPaging() {
		return new ForwardPaging();
	}

	@Override
	public final void handleData(Mode mode, Object itemData) {
		JSONObject data = (JSONObject) itemData;
		super.handleData(mode, data);
		// Checked after super.handleData, so it sees the list with the new batch applied.
		emptyVisibility.set(items.get().isEmpty() ? View.VISIBLE : View.GONE);
	}

	public final void deleteForward(String id) {
		// A mutable copy is needed because removeItemsById removes matched ids from the list it is
		// given.
		final ArrayList<String> ids = new ArrayList<>(java.util.Collections.singletonList(id));
		ForwardModel.submitFollow(ids, new ForwardModel.OnFollowCallback() {
			@Override
			public void onFaild(String error) {
				ToastUtil.showToast(error);
			}

			@Override
			public void onSuccess() {
				ToastUtil.showToast("删除成功");
				removeItemsById(ids);
			}
		});
	}

	/**
	 * Only rows whose record has type 0 are matched. Each match is removed from the list, from the
	 * model and from ids, so the caller's list is consumed. The loop stops early once every id has
	 * been found.
	 */
	public final void removeItemsById(List<String> ids) {
		for (int i = 0; i < items.get().size(); i++) {
			ItemWrapper item = (ItemWrapper) items.get().get(i);
			ForwardItemVM itemModel = (ForwardItemVM) item.getViewModel();
			if (itemModel.getData().getIntValue("type") == 0) {
				if (ids.contains(itemModel.getData().getString("id"))) {
					items.remove(item);
					((OfferSearchPagingVM) getModel()).removeItem(itemModel.getData().getString("id"));
					ids.remove(itemModel.getData().getString("id"));
					// Steps back because the removal shifted the next row into index i.
					i--;
					if (ids.size() == 0) {
						break;
					}
				}
			}
		}
	}

	public final void search(String keywords) {
		((OfferSearchPagingVM) getModel()).setKeyword(keywords);
		refresh();
		// Hidden while the new search loads; handleData shows it when the results are empty.
		emptyVisibility.set(View.GONE);
	}
}
