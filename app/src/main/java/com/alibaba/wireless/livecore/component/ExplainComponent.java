/*
 * Shows a horizontal list of replay goods for the current live feed and turns taps on them into
 * navigation, ordering, chat or a time-shift event. createView inflates the layout and sets up the
 * list. showTimeShiftGoods then requests the goods for the feed, builds a fresh adapter when data
 * arrives and attaches the click handling. The mLoading flag is shared between the request and its
 * callbacks, so only one request runs at a time. Each callback except progress clears that flag,
 * and the goods panel becomes visible only when a non-empty list comes back.
 */
package com.alibaba.wireless.livecore.component;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.wireless.R;
import com.alibaba.wireless.livecore.adapter.TimeShiftGoodsAdapter;
import com.alibaba.wireless.livecore.core.LiveCoreBusiness;
import com.alibaba.wireless.livecore.event.InteractiveEvent;
import com.alibaba.wireless.livecore.event.LiveEventCenter;
import com.alibaba.wireless.livecore.mtop.TimeShiftOfferData;
import com.alibaba.wireless.livecore.mtop.detail.AliLiveDetailData;
import com.alibaba.wireless.livecore.view.OfferClickListener;
import com.alibaba.wireless.livecore.view.OfferClickListnerAdapter;
import com.alibaba.wireless.mvvm.view.MvvmLinearLayoutManager;
import com.alibaba.wireless.util.V5RequestListener2;
import com.taobao.taolive.sdk.core.TBLiveVideoEngine;
import com.taobao.taolive.sdk.model.TBLiveDataModel;
import com.taobao.uikit.feature.view.TRecyclerView;

public class ExplainComponent extends BaseComponent implements View.OnClickListener{
    private ViewGroup mContainer;
    /**
     * True while a goods request is in flight. It is set just before the request and cleared in
     * the data, no-data and no-network callbacks.
     */
    private boolean mLoading;
    private TimeShiftGoodsAdapter timeShiftGoodsAdapter;
    private TRecyclerView explainGoodsRecyclerView;
    private View explainGoodsLayout;

    public ExplainComponent(Context context){
        super(context);
    }

    @Override
    protected View createView() {
        super.createView();
        // Inflated with a null root, so the XML root's layout params are not applied here. The
        // returned view is attached by whoever calls createView.
        mContainer = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.explain_replay_component,null);
        if(mContainer != null) {
            // The panel that showTimeShiftGoods makes visible once goods arrive.
            explainGoodsLayout = mContainer.findViewById(R.id.taolive_replay_time_shift_product_layout);
            mContainer.findViewById(R.id.replay_get_offer_details).setOnClickListener(this);
            explainGoodsRecyclerView = (TRecyclerView)mContainer.findViewById(R.id.taolive_replay_time_shift_product_list);
            // horizontal list
            explainGoodsRecyclerView.setLayoutManager(new MvvmLinearLayoutManager(mContext, 0, false));
        }
        return mContainer;
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * offerId selects the item to mark as current. The call returns without requesting when the
     * engine has no video info yet or when a request is already running.
     */
    protected void showTimeShiftGoods(final String offerId) {
        TBLiveDataModel liveDataModel = TBLiveVideoEngine.getInstance().getLiveDataModel();
        if (liveDataModel == null || liveDataModel.mVideoInfo == null) {
            return;
        }
        if (mLoading) {
            return;
        }
        // Set before the call so a second call made before any callback fires is ignored.
        mLoading = true;
        // The video info is cast to the detail data type to read the feed id that the goods list
        // is requested for.
        LiveCoreBusiness.getTimeShiftGoodsList(((AliLiveDetailData.LiveDetailData)(liveDataModel.mVideoInfo )).feedModel.id, offerId, new V5RequestListener2<TimeShiftOfferData>() {
            @Override
            public void onUIProgress(Object apicontext, String msg, int current, int total) {}

            @Override
            public void onUIDataArrive(Object apicontext, TimeShiftOfferData data) {
                // Cleared before the empty check, so an empty result still lets the next call send
                // a request.
                mLoading = false;
                if (data.selectionList == null || data.selectionList.size() == 0) {
                    return;
                }

                explainGoodsLayout.setVisibility(View.VISIBLE);

                // A new adapter is built for each response rather than updating the previous one.
                timeShiftGoodsAdapter = new TimeShiftGoodsAdapter();
                // When the server position is zero or less and an offer id was given, the position
                // is found by matching ids. For example, with offers A, B, C, offerId C and
                // locationIndex 0, the index becomes 2. If nothing matches, the server value
                // stays.
                if (data.locationIndex <= 0 && !TextUtils.isEmpty(offerId)) {
                    for (int i = 0; i < data.selectionList.size(); i ++) {
                        TimeShiftOfferData.Offer offer = data.selectionList.get(i);
                        if (offerId.equals(offer.offerId)) {
                            data.locationIndex = i;
                            break;
                        }
                    }
                }
                timeShiftGoodsAdapter.setAvatarList(data.locationIndex, data.selectionList);
                explainGoodsRecyclerView.setAdapter(timeShiftGoodsAdapter);


                // Order and chat go through this listener using the converted offer model, while
                // detail opening stays in the adapter.
                final OfferClickListener offerClickListener = new OfferClickListnerAdapter(mContext);
                timeShiftGoodsAdapter.setClickListener(new TimeShiftGoodsAdapter.ClickListener() {
                    @Override
                    public void toTimeShift(TimeShiftOfferData.Offer item, View v, int pos) {
                        // Brings the tapped item into view, then posts event 5018 carrying the
                        // item for other components to act on.
                        explainGoodsRecyclerView.scrollToPosition(pos);
                        LiveEventCenter.getDefault().post(new InteractiveEvent<>(5018, item));
                    }

                    @Override
                    public void toOfferDetail(TimeShiftOfferData.Offer item, View v, int pos) {
                        timeShiftGoodsAdapter.toOfferDetail(item);
                    }

                    @Override
                    public void toOrder(TimeShiftOfferData.Offer item, View v, int pos) {
                        offerClickListener.submitClick(item.convert(), v, pos);
                    }

                    @Override
                    public void toChat(TimeShiftOfferData.Offer item, View v, int pos) {
                        offerClickListener.toWWClick(item.convert(), v, pos);
                    }
                });
            }

            @Override
            public void onUINoData() {
                // Clearing the flag here lets a later call retry after an empty or failed request.
                mLoading = false;
            }

            @Override
            public void onUINoNet() {
                mLoading = false;
            }
        });
    }
}
