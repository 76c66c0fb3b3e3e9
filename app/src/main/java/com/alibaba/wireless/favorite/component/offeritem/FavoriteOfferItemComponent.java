/*
 * Renders one favorited offer row by binding a layout to a single ViewModel and refreshing that
 * ViewModel whenever data is bound. createView binds the layout to the viewModel field, and
 * bindData converts the current cell into an item view model through item2ItemVM, then pushes a
 * POJO built from it into that same viewModel. Clicks raised by the bound layout arrive on the
 * main thread and show a toast with the clicked view's id.
 */
package com.alibaba.wireless.favorite.component.offeritem;

import android.content.Context;
import android.view.View;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.favorite.offer.activity.v2.data.FavItem;
import com.alibaba.wireless.favorite.offer.activity.v2.main.item.FavoriteBaseItemVM;
import com.alibaba.wireless.favorite.offer.activity.v2.main.item.FavoriteItemVM;
import com.alibaba.wireless.favorite.util.FavoriteToastUtil;
import com.alibaba.wireless.model.ICell;
import com.alibaba.wireless.mvvm.BindService;
import com.alibaba.wireless.mvvm.event.ClickEvent;
import com.alibaba.wireless.mvvm.support.BindContext;
import com.alibaba.wireless.mvvm.support.ViewModel;
import com.alibaba.wireless.mvvm.support.extra.viewmodel.AItemVM;
import com.alibaba.wireless.mvvm.util.POJOBuilder;
import com.alibaba.wireless.roc.component.RocUIComponent;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class FavoriteOfferItemComponent extends RocUIComponent<FavItem> {

    private final BindService bindService = ServiceManager.get(BindService.class);
    /**
     * bindData updates the same instance that createView bound, so both must refer to this one
     * object.
     */
    private ViewModel viewModel = new ViewModel();

    public FavoriteOfferItemComponent(Context context) {
        super(context);
    }

    @Override
    protected View createView() {
        return bindService.bind(new BindContext(this, mContext), R.layout.fav2018_offer_item, viewModel);
    }

    @Override
    public void setData(Object data) {
        // Exceptions from the parent's conversion are printed and swallowed, so malformed data
        // does not propagate to the caller.
        try {
            super.setData(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void bindData(Object data) {
        super.bindData(data);

        // mData is passed as an ICell, so FavItem must implement it; the built-in item2ItemVM
        // never returns null, so the check only matters for overrides.
        AItemVM item = item2ItemVM(mData);
        if (item != null) {
            // Observable fields are built before POJOBuilder.build so the object pushed to the
            // view includes them.
            item.buildObservableFields();
            viewModel.updateData(POJOBuilder.build(item));
        }
    }

    @Override
    public Class<FavItem> getTransferClass() {
        return FavItem.class;
    }

    /**
     * Public so a subclass can supply a different item view model; here it always wraps the cell
     * in a new FavoriteItemVM.
     */
    public FavoriteBaseItemVM item2ItemVM(ICell jsonObject) {
        return new FavoriteItemVM(jsonObject);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(final ClickEvent clickEvent) {
        FavoriteToastUtil.showToast("click id:" + clickEvent.getSource().getId());
    }
}
