/*
 * Shows the shop's favorite offers in a list and lets the user pick offers into an OfferRepository
 * supplied by the hosting activity. createViewModel fetches that repository when the activity
 * implements IGetOfferRepository, and the view model keeps it. A tap on a list row finds the row's
 * item view model, checks that the offer is valid and that the limit is not reached, flips
 * isSelected, records the change in the repository and posts a NumEvevnt with the new size.
 * onDataEvent switches between an empty-state container and the main layout as load events arrive.
 */
package com.alibaba.wireless.anchor.notice;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.wireless.R;
import com.alibaba.wireless.pick.publish.mvvm.view.ABaseFrag;
import com.alibaba.wireless.anchor.event.NumEvevnt;
import com.alibaba.wireless.anchor.mtop.MyShopFavoriteOfferResponse;
import com.alibaba.wireless.anchor.notice.vm.MyShopFavoriteOfferItemVM;
import com.alibaba.wireless.anchor.notice.vm.MyShopFavoriteOfferVM;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.mvvm.IObserableField;
import com.alibaba.wireless.mvvm.OBListField;
import com.alibaba.wireless.mvvm.event.ListItemClickEvent;
import com.alibaba.wireless.mvvm.support.ViewModelPOJO;
import com.alibaba.wireless.pick.publish.mvvm.view.IView;
import com.alibaba.wireless.util.ToastUtil;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.List;

/**
 * Tab listing offers from the shop's favorites; each tap toggles selection in the shared
 * repository.
 */
public class MyShopFavoriteOfferFragment extends ABaseFrag<MyShopFavoriteOfferVM> {
    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
    }

    /**
     * The layout must contain lay_empty as a RelativeLayout and assemble_layout, because
     * onDataEvent looks both up and casts lay_empty.
     */
    @Override
    protected int inflatLayoutRes() {
        return R.layout.fragment_anchor_favorite_offer;
    }

    @Override
    protected MyShopFavoriteOfferVM createViewModel() {
        // getActivity returns null when the fragment is not attached, and that case falls through
        // to the view model with no repository.
        FragmentActivity fragmentActivity = getActivity();
        if(fragmentActivity != null) {
            if(fragmentActivity instanceof IGetOfferRepository) {
                OfferRepository offerRepository = ((IGetOfferRepository)fragmentActivity).getOfferRepository();
                return new MyShopFavoriteOfferVM(offerRepository);
            }
        }
        // With no repository host, the view model still works, but selections are not recorded.
        return new MyShopFavoriteOfferVM(null);
    }

    /**
     * Delivered on the main thread because it writes the bound isSelected field and shows toasts.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ListItemClickEvent event) {
        // Reacts only to clicks on the "$list" binding; other list clicks are ignored.
        if(event.getXPath().equals("$list")) {
            // The adapter reports the tapped row, which indexes the same OBListField list read
            // below.
            int position = event.getListAdapter().itemPosition();
            MyShopFavoriteOfferVM viewModel = getViewModel();
            if(viewModel != null) {
                OBListField listField = viewModel.getOBListField();
                if(listField != null) {
                    List itemList = listField.get();
                    // Guards against a stale position after the list has shrunk.
                    if(itemList != null && itemList.size() > position) {
                        ViewModelPOJO viewModelPOJO = (ViewModelPOJO) itemList.get(position);
                        MyShopFavoriteOfferItemVM offerVM = (MyShopFavoriteOfferItemVM) viewModelPOJO.getPojo();
                        if(offerVM != null) {
                            MyShopFavoriteOfferResponse.MyShopFavoriteOfferData.FavoriteItem data = offerVM.getData();
                            // An offer that is not valid only shows a toast, so its selection
                            // state never changes.
                            if(!data.valid) {
                                ToastUtil.showToast("该货品已下架或被删除");
                                return;
                            }
                            // isSelected must already hold a Boolean, since each use below casts
                            // and unboxes it.
                            IObserableField isSelected = offerVM.isSelected;
                            OfferRepository offerRepository = viewModel.getOfferRepository();
                            // Adding is blocked at 20 selected offers; deselecting is always
                            // allowed.
                            if(!(Boolean) isSelected.get() && offerRepository != null && offerRepository.getOfferListSize() >= 20) {
                                // For example, with 20 offers already chosen, tapping an
                                // unselected offer ends here, while tapping a selected one
                                // continues and deselects it.
                                ToastUtil.showToast(R.string.anchor_choose_offer_max_tip);
                                return;
                            }

                            // Flips the UI state first, then mirrors it into the repository.
                            isSelected.set(!(Boolean) isSelected.get());
                            if(offerRepository != null) {
                                // This reads the value just written, so true means the offer was
                                // newly selected and is added.
                                if((Boolean) isSelected.get()) {
                                    offerRepository.checkOffer(data);
                                } else {
                                    offerRepository.unCheckOffer(data);
                                }
                                // Broadcasts the new count so the dialog's button label updates.
                                EventBus.getDefault().post(new NumEvevnt(offerRepository.getOfferListSize()));
                            }

                        }
                    }
                }
            }

        }
    }



    @Override
    public void onDataEvent(IView.DataEvent event) {

        // Both views are looked up again on every event, so the root view must already be
        // inflated.
        RelativeLayout laye = (RelativeLayout)getRootView().findViewById(R.id.lay_empty);
        View assembleLayout = getRootView().findViewById(R.id.assemble_layout);

        if(event instanceof IView.DataSuccessEvent){
            // An empty successful load swaps in a freshly inflated empty view and hides the list.
            if(getViewModel().emptyData()){
                // Old children are cleared before inflating, so repeated empty results never stack
                // several empty views.
                laye.removeAllViews();
                View v = View.inflate(getContext(),R.layout.anchor_fav_empty_item,null);
                laye.setVisibility(View.VISIBLE);
                assembleLayout.setVisibility(View.GONE);
                laye.addView(v,new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT));
            }else {
                // With data present, the empty container is hidden and emptied, so a later empty
                // result starts from a clean container.
                assembleLayout.setVisibility(View.VISIBLE);
                laye.setVisibility(View.GONE);
                laye.removeAllViews();
            }

        }else if(event instanceof IView.DataLoadingEvent){
            // While loading, the list stays visible and any earlier empty view is removed.
            laye.setVisibility(View.GONE);
            assembleLayout.setVisibility(View.VISIBLE);
            laye.removeAllViews();
            // Loading returns early, so super never sees loading events.
            return;
        }

        // Success events and any event type not handled above reach the base class after the
        // layout switch.
        super.onDataEvent(event);
    }
}
