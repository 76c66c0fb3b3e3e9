/*
 * Paging view-model behind the favorites search list. SearchOfferPagingVM supplies the data, a
 * fresh FavoriteSearchPaging tracks pages, each result JSON is wrapped in a FavoriteItemVM, and
 * the rows live in items. search stores the keyword on the model, refreshes, then sets pageSize to
 * 0. Each override first offers its call to the $surgeonFlag hook.
 */
package favorite.search;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.favorite.offer.activity.v2.search.SearchOfferPagingVM;
import com.alibaba.wireless.mvvm.OBField;
import com.alibaba.wireless.mvvm.OBListField;
import com.alibaba.wireless.mvvm.support.extra.viewmodel.APagingVM;
import com.alibaba.wireless.mvvm.support.extra.viewmodel.paging.IPaging;
import viewmodel.ItemViewModel;

public final class FavoriteSearchVM extends APagingVM {

	private static transient ISurgeon $surgeonFlag;

	public final OBListField items = new OBListField();
	/**
	 * Starts at 8; search sets it to 0 after each refresh.
	 */
	public final OBField<Integer> pageSize = new OBField<>(8);

	public FavoriteSearchVM() {
		setModel(new SearchOfferPagingVM());
	}

	@Override
	public OBListField getListField() {
		ISurgeon surgeon = $surgeonFlag;
		return InstrumentAPI.support(surgeon, "2") ? (OBListField) surgeon.surgeon$dispatch("2", new Object[]{this}) : items;
	}

	@Override
	public ItemViewModel createItemVM(Object obj) {
		JSONObject data = (JSONObject) obj;
		ISurgeon surgeon = $surgeonFlag;
		return InstrumentAPI.support(surgeon, "4") ? (FavoriteItemVM) surgeon.surgeon$dispatch("4", new Object[]{this, data}) : new FavoriteItemVM(data);
	}

	@Override
	public IPaging createPaging() {
		ISurgeon surgeon = $surgeonFlag;
		// A new paging object on each call, so its pageIndex starts again at 1.
		return InstrumentAPI.support(surgeon, "1") ? (IPaging) surgeon.surgeon$dispatch("1", new Object[]{this}) : new FavoriteSearchPaging();
	}

	@Override
	public void handleData(APagingVM.Mode mode, Object obj) {
		JSONObject data = (JSONObject) obj;
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "3")) {
			surgeon.surgeon$dispatch("3", new Object[]{this, mode, data});
		} else {
			super.handleData(mode, data);
		}
	}

	public void search(String str) {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "5")) {
			surgeon.surgeon$dispatch("5", new Object[]{this, str});
		} else {
			((SearchOfferPagingVM) getModel()).setKeyword(str);
			// The keyword is already stored on the model when refresh() runs, and pageSize is
			// changed only after refresh() returns.
			refresh();
			this.pageSize.set(0);
		}
	}
}
