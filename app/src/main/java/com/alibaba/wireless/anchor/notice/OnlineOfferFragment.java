/*
 * Shows the anchor's online offer list and lets the user pick offers for a notice. The view model
 * receives the host activity's OfferRepository, so picks made here land in the same selection the
 * activity reads. A tap on a "$list" row toggles that item's isSelected field, enforces validity
 * and a 20-offer cap, updates the repository and posts a NumEvevnt with the new count. Data events
 * switch between an inflated empty placeholder and the list container.
 */
package com.alibaba.wireless.anchor.notice;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.wireless.R;
import com.alibaba.wireless.pick.publish.mvvm.view.ABaseFrag;
import com.alibaba.wireless.anchor.event.NumEvevnt;
import com.alibaba.wireless.anchor.mtop.OnlineOfferListResponse;
import com.alibaba.wireless.anchor.notice.vm.OnlineOfferItemVM;
import com.alibaba.wireless.anchor.notice.vm.OnlineOfferVM;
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

public class OnlineOfferFragment extends ABaseFrag<OnlineOfferVM> {
    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
    }

    @Override
    protected int inflatLayoutRes() {
        // The layout must contain lay_empty and assemble_layout, which onDataEvent looks up by id.
        return R.layout.fragment_anchor_favorite_offer;
    }


    @Override
    protected OnlineOfferVM createViewModel() {
        // Sharing works only when the host implements IGetOfferRepository. Otherwise the view
        // model gets null, taps still toggle rows, but nothing is recorded and no count event is
        // posted.
        FragmentActivity activity = getActivity();
        if (activity != null && activity instanceof IGetOfferRepository) {
            OfferRepository offerRepository = ((IGetOfferRepository) activity).getOfferRepository();
            return new OnlineOfferVM(offerRepository);
        }
        return new OnlineOfferVM(null);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ListItemClickEvent event) {
        // Other bound lists raise the same event type, so only clicks on the "$list" binding are
        // handled.
        if (!event.getXPath().equals("$list")) {
            return;
        }

        int position = event.getListAdapter().itemPosition();
        OnlineOfferVM vm = getViewModel();
        if (vm != null) {
            OBListField obListField = vm.getOBListField();
            if (obListField != null) {
                List dataList = obListField.get();
                // A position at or past the list size is ignored.
                if (dataList != null && dataList.size() > position) {
                    ViewModelPOJO viewModelPOJO = (ViewModelPOJO) dataList.get(position);
                    // Each row's POJO is cast to OnlineOfferItemVM, so a row of another type would
                    // throw ClassCastException here.
                    OnlineOfferItemVM onlineOfferItemVM = (OnlineOfferItemVM) viewModelPOJO.getPojo();
                    if (onlineOfferItemVM == null) {
                        return;
                    }
                    OnlineOfferListResponse.OnlineOfferListData.Offer item = onlineOfferItemVM.getData();
                    boolean isVaild = item.valid;
                    // Invalid offers only show a toast; they can be neither selected nor
                    // deselected.
                    if (!isVaild) {
                        ToastUtil.showToast("该货品已下架或被删除");
                        return;
                    } else {
                        IObserableField isSelectedOb = onlineOfferItemVM.isSelected;
                        OfferRepository offerRepository = vm.getOfferRepository();
                        // The cap blocks only new selections. With 20 offers checked, tapping an
                        // unselected row is refused, but a selected row can still be cleared. The
                        // size counts every offer in the shared repository, not just this list's
                        // rows.
                        if (!(Boolean) isSelectedOb.get() &&
                                (offerRepository != null) &&
                                offerRepository.getOfferListSize() >= 20) {
                            ToastUtil.showToast(R.string.anchor_choose_offer_max_tip);
                            return;
                        }
                        // The flag is flipped first, and its new value then decides whether to
                        // check or uncheck, keeping row state and repository in step.
                        isSelectedOb.set(!(Boolean) isSelectedOb.get());

                        if (offerRepository != null) {
                            if ((Boolean) isSelectedOb.get()) {
                                offerRepository.checkOffer(item);
                            } else {
                                offerRepository.unCheckOffer(item);
                            }
                            // Listeners receive the total count after every change, for example 3
                            // after checking a third offer.
                            EventBus.getDefault().post(new NumEvevnt(offerRepository.getOfferListSize()));
                        }
                    }

                }
            }
        }
    }

    @Override
    public void onDataEvent(IView.DataEvent event) {
        RelativeLayout lay_empty = getRootView().findViewById(R.id.lay_empty);
        View assemble_layout = getRootView().findViewById(R.id.assemble_layout);
        if (event instanceof IView.DataSuccessEvent) {
            // On an empty result the old placeholder children are removed before inflating a new
            // one, so repeated success events do not stack placeholders. The early return keeps
            // the base class from handling this event.
            if (getViewModel().emptyData()) {
                lay_empty.removeAllViews();
                View empItem = View.inflate(getContext(), R.layout.anchor_fav_empty_item, null);
                assemble_layout.setVisibility(View.GONE);
                lay_empty.setVisibility(View.VISIBLE);
                lay_empty.addView(empItem, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                TextView text = empItem.findViewById(R.id.anchor_goods_empty_text);
                text.setText("您无销售中的货品");
                return;
            } else {
                // A non-empty success falls through to super.onDataEvent after the placeholder is
                // hidden.
                assemble_layout.setVisibility(View.VISIBLE);
                lay_empty.setVisibility(View.GONE);
                lay_empty.removeAllViews();
            }
        } else if (event instanceof IView.DataLoadingEvent) {
            // Loading events return early, so the base class never sees them.
            lay_empty.setVisibility(View.GONE);
            assemble_layout.setVisibility(View.VISIBLE);
            return;
        }
        super.onDataEvent(event);
    }

}
