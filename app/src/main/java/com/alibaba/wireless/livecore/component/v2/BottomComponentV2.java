/*
 * Drives the bottom bar of a live room, which holds a live top-offer card, an offer-count button,
 * a time-shift offer card with an explain tag, and a popup offer list. createView inflates and
 * wires the views, then subscribes to push message 30001 and interactive events 5027, 5018, 5019
 * and 5035; bindData must follow it, because it fills views created there. mGoodsModel is the
 * shared top offer: bindData and the refresh callback write it, while the popup and the
 * return-to-live path read it. Events switch between the live layout (firstLay with mBottomOffer)
 * and the time-shift layout (timeShiftLay with mExplainOffer), and a one-time guide overlay is
 * remembered in the default SharedPreferences.
 */
package com.alibaba.wireless.livecore.component.v2;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.bobo.monitor.BoBoTrace;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.livecore.common.UTCoreTypes;
import com.alibaba.wireless.livecore.component.BaseComponent;
import com.alibaba.wireless.livecore.component.BottomComponentData;
import com.alibaba.wireless.livecore.component.bottom.LiveBottomPopWindow;
import com.alibaba.wireless.livecore.core.LiveCoreBusiness;
import com.alibaba.wireless.livecore.core.LiveDataManager;
import com.alibaba.wireless.livecore.core.MessageProviderExtend;
import com.alibaba.wireless.livecore.event.InteractiveEvent;
import com.alibaba.wireless.livecore.event.LiveEventCenter;
import com.alibaba.wireless.livecore.frame.IFrame;
import com.alibaba.wireless.livecore.mtop.LiveOfferData;
import com.alibaba.wireless.livecore.mtop.TimeShiftOfferData;
import com.alibaba.wireless.livecore.util.LivePerformanceUtils;
import com.alibaba.wireless.livecore.util.LiveVideoConstant;
import com.alibaba.wireless.livecore.view.OfferClickListnerAdapter;
import com.alibaba.wireless.livecore.view.OneOfferItemContainerV2;
import com.alibaba.wireless.mvvm.support.mtop.POJOResponse;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.Handler_;
import com.taobao.tao.powermsg.common.PowerMessage;

public class BottomComponentV2 extends BaseComponent implements View.OnClickListener {

    /**
     * Preference key that is written true once the guide overlay has been dismissed;
     * showOfferListGuide reads it with a default of false, so the guide appears until then.
     */
    private static final String SP_KEY_HAS_SHOW_OFFER_LIST_GUIDE = "has_show_offer_list_guide";
    private static final String SP_KEY_HAS_SHOW_OFFER_ITEM_GUIDE = "has_show_offer_item_guide";
    /**
     * Static, so one value is shared by every instance in the process; event 5018 sets it true and
     * event 5019 sets it false.
     */
    public static boolean WATCH_LIVE_ON_DEMAND_STATUS = false;// true 观看回放； false 观看直播

    private ViewGroup mContainer;
    private OneOfferItemContainerV2 oneOfferItemContainer;
    /**
     * Current top offer; null until bindData receives a topOffer or a refresh request succeeds. It
     * decides whether the live card comes back on event 5019 and supplies the count passed to the
     * popup and the time-shift card.
     */
    private MessageProviderExtend.OfferModel mGoodsModel;

    private ViewGroup mBottomOfferContainer;
    private TextView mOfferCount;
    private View mBottomOffer;
    private ViewGroup mExplainOffer;
    private ViewGroup firstLay;
    private ViewGroup timeShiftLay;
    private View noOfferLay;
    private OneOfferItemContainerV2 timeShiftOfferItemContainer;
    private View bottomLeftIcon;
    private View guideViewOfferList;
    private LiveEventCenter.IEventObserver mEventListener;
    /**
     * Created only when inflation succeeds, so the methods that use it check it for null first.
     */
    private LiveBottomPopWindow liveBottomPopWindow;

    private JSONObject offerListTheme;


    public BottomComponentV2(Context context) {
        super(context);
        isContainer = true;
    }

    @Override
    protected View createView() {
        super.createView();
        mContainer = (ViewGroup)LayoutInflater.from(mContext).inflate(R.layout.bottom_component_v2, null);
        if(mContainer != null){
            noOfferLay=mContainer.findViewById(R.id.no_offer_lay);
            mBottomOfferContainer=(ViewGroup)mContainer.findViewById(R.id.bottom_offer_container);


            // Both offer cards start hidden; bindData, the refresh callback or events 5018 and
            // 5019 later make one of them visible.
            firstLay= (ViewGroup) mContainer.findViewById(R.id.live_bottom_oneoffer_lay);
            firstLay.setVisibility(View.GONE);
            timeShiftLay= (ViewGroup) mContainer.findViewById(R.id.live_bottom_oneoffer_lay_timeshift);
            timeShiftLay.setVisibility(View.GONE);

            // Each card gets its own OneOfferItemContainerV2 over its layout, and both share the
            // single click adapter created below.
            oneOfferItemContainer = new OneOfferItemContainerV2(0, mContext, firstLay);
            timeShiftOfferItemContainer = new OneOfferItemContainerV2(4, mContext, timeShiftLay);

            mBottomOffer=mContainer.findViewById(R.id.bottom_offer);
            mBottomOffer.setVisibility(View.GONE);
            mOfferCount= (TextView) mContainer.findViewById(R.id.offer_count);
            mExplainOffer= (ViewGroup) mContainer.findViewById(R.id.explain_offer);
            mExplainOffer.setVisibility(View.GONE);
            OfferClickListnerAdapter offerClickListnerAdapter =new OfferClickListnerAdapter(mContext);
            oneOfferItemContainer.setOfferClickListener(offerClickListnerAdapter);
            timeShiftOfferItemContainer.setOfferClickListener(offerClickListnerAdapter);
            // Binds a top offer that was already stored when the view is built, so the card is not
            // left empty.
            if(mGoodsModel !=null){
                oneOfferItemContainer.setOfferCount(mGoodsModel.count);
                oneOfferItemContainer.bindView(OneOfferItemContainerV2.toOffer(mGoodsModel));
            }
            // mContainer was inflated with no parent, so getRootView returns mContainer itself
            // here; the guide and left-icon views must therefore be inside bottom_component_v2, or
            // these lookups return null.
            guideViewOfferList = mContainer.getRootView().findViewById(R.id.guide_view_offerlist);
            guideViewOfferList.setOnClickListener(this);
            bottomLeftIcon = mContainer.getRootView().findViewById(R.id.leftIcon);
            bottomLeftIcon.setOnClickListener(this);
            showOfferListGuide();
            liveBottomPopWindow = new LiveBottomPopWindow();
        }
        // Registered even when inflation returned null, so push messages still reach
        // handleMessage.
        addMsgHandler(30001, new IFrame.IMessageHandler(){
            @Override
            public void onMessage(int tag, Object data) {
                handleMessage(tag, data);
            }
        });
        // Events of these four types are delivered to onEvent.
        acceptInteractiveEventType(5027);

        acceptInteractiveEventType(5018);
        acceptInteractiveEventType(5019);
        acceptInteractiveEventType(5035);
        return mContainer;
    }

    /**
     * Passes a null count when no top offer is known. The cast means the container's context must
     * be a FragmentActivity, whose fragment manager hosts the popup.
     */
    private void showGoodsPackage() {
        if(liveBottomPopWindow != null){
            Integer goodsCount = null;
            if (mGoodsModel != null) {
                goodsCount = mGoodsModel.count;
            }
            if(mContainer != null){
                FragmentActivity context = (FragmentActivity) mContainer.getContext();
                if(context != null){
                    liveBottomPopWindow.show(goodsCount, context.getSupportFragmentManager());
                }
            }
        }
        // Opening the list counts as having seen the guide, so the guide is dismissed even when
        // the popup could not be shown.
        handleOfferListGuide();

    }

    /**
     * Only messages whose refresh flag is true cause any work; the pushed model itself is never
     * bound. Instead the card is fetched again by live id and offer id, and the view is updated
     * from the server's "offer" object.
     */
    public void handleMessage(int type, Object msg){
        if (type == 30001) {
            PowerMessage powerMessage = (PowerMessage) msg;
            MessageProviderExtend.OfferModel goodsModel = JSON.parseObject(powerMessage.data, MessageProviderExtend.OfferModel.class);
            if(goodsModel != null) {
                if (goodsModel.refresh != null && goodsModel.refresh) {
                    String liveId = LiveDataManager.getInstance().get1688LiveId();
                    LiveCoreBusiness.refreshLiveRoomOfferCard(liveId, goodsModel.offerId, "topOffer", new NetDataListener() {
                        @Override
                        public void onDataArrive(NetResult netResult) {
                            if (netResult.isSuccess() && netResult.isApiSuccess()) {
                                if (netResult.data instanceof POJOResponse) {
                                    POJOResponse pojoResponse = (POJOResponse) netResult.data;
                                    final JSONObject data = pojoResponse.getData();
                                    if (data != null && !data.isEmpty()) {
                                        final JSONObject offerObject = data.getJSONObject("offer");
                                        // Assigned on the callback's thread; the posted runnable
                                        // reads the field when it runs rather than a captured
                                        // copy.
                                        mGoodsModel = offerObject.toJavaObject(MessageProviderExtend.OfferModel.class);
                                        Handler_.getInstance().post(new Runnable() {
                                            @Override
                                            public void run() {
                                                oneOfferItemContainer.setOfferCount(mGoodsModel.count);
                                                oneOfferItemContainer.bindView(OneOfferItemContainerV2.toOffer(mGoodsModel));
                                                mOfferCount.setText(String.valueOf(mGoodsModel.count));
                                                // Replaces the no-offer background that bindData
                                                // sets when no top offer exists.
                                                mBottomOfferContainer.setBackgroundResource(R.drawable.live_offer_list_bg_v2);
                                                noOfferLay.setVisibility(View.GONE);
                                                // While the time-shift card is showing, the live
                                                // card is updated but kept hidden, so event 5019
                                                // restores it with current content.
                                                if (timeShiftLay.getVisibility() != View.VISIBLE) {
                                                    mBottomOffer.setVisibility(View.VISIBLE);
                                                    firstLay.setVisibility(View.VISIBLE);
                                                }
                                            }
                                        });
                                    }
                                }
                            }
                        }

                        @Override
                        public void onProgress(String s, int i, int i1) {

                        }
                    });
                }
            }
        }
    }

    @Override
    public void onEvent(InteractiveEvent interactiveEvent) {
        int id = interactiveEvent.getType();

        if (id==5027){
            showGoodsPackage();
        }else if(id == 5018){
            // The flag is set before the data type is checked, so it stays true even when the
            // early return below is taken.
            WATCH_LIVE_ON_DEMAND_STATUS = true;
            Object data = interactiveEvent.getData();
            LiveOfferData.Offer mOneOffer = null;
            if (data instanceof LiveOfferData.Offer) {
                mOneOffer = (LiveOfferData.Offer) data;
            }else if(data instanceof TimeShiftOfferData.Offer){
                mOneOffer = ((TimeShiftOfferData.Offer)data).convert();
            } else {
                return;
            }
            // Closes the popup before the cards are swapped.
            hideBottomPopWindow();

            firstLay.setVisibility(View.GONE);
            mBottomOffer.setVisibility(View.GONE);
            timeShiftLay.setVisibility(View.VISIBLE);
            mExplainOffer.setVisibility(View.VISIBLE);


            // With no top offer known, the count on the time-shift card is left as it was.
            if(mGoodsModel !=null){
                timeShiftOfferItemContainer.setOfferCount(mGoodsModel.count);
            }
            timeShiftOfferItemContainer.bindView(mOneOffer);

        }else if(id == 5019){
            // Returning to live restores the top-offer layout only when a top offer was bound.
            WATCH_LIVE_ON_DEMAND_STATUS = false;
            timeShiftLay.setVisibility(View.GONE);
            if (mGoodsModel != null) {
                firstLay.setVisibility(View.VISIBLE);
                mBottomOffer.setVisibility(View.VISIBLE);
            }
            mExplainOffer.setVisibility(View.GONE);

        }else if(id == 5035){
            // The data must be a non-null Boolean, because unboxing a null here throws.
            boolean windowed = (boolean)interactiveEvent.getData();
            if (windowed) {
                hideBottomPopWindow();
                // Windowed mode hides the whole bar and posts 5031; leaving it shows the bar and
                // posts 5032.
                hideOtherComponent();
            }else{
                showOtherComponent();
            }
        }
    }

    private void hideBottomPopWindow() {
        if(liveBottomPopWindow == null){
            return;
        }
        // Dismisses only a fragment that is currently added and visible, so calling this
        // repeatedly or before the popup was ever shown does nothing.
        if(liveBottomPopWindow.isAdded() && !liveBottomPopWindow.isHidden()){
            liveBottomPopWindow.dismiss();
        }
    }

    /**
     * Declares BottomComponentData as the type that bindData later casts its argument to.
     */
    @Override
    public Class getTransferClass() {
        return BottomComponentData.class;
    }

    @Override
    public void bindData(Object o) {
        super.bindData(o);
        if (o == null){
            return;
        }
        // Each non-null bindData call ends these three traces and reports their durations; the
        // protocol-data and page-load traces end before the cast, and the interactive-layer trace
        // ends after it.
        long during =BoBoTrace.INSTANCE.endTrace(LiveVideoConstant.LIVEROOM_CYBERTLAYER_LAYOUT_PROTOCOLDATA_COST);
        LivePerformanceUtils.track(LiveVideoConstant.LIVEROOM_CYBERTLAYER_LAYOUT_PROTOCOLDATA_COST, during);

        during =BoBoTrace.INSTANCE.endTrace(LiveVideoConstant.LIVEROOM_PAGELOAD_TIME);
        LivePerformanceUtils.track(LiveVideoConstant.LIVEROOM_PAGELOAD_TIME, during);
        // The argument must be a BottomComponentData, matching getTransferClass, or this cast
        // throws.
        BottomComponentData data = (BottomComponentData) o;


        during =BoBoTrace.INSTANCE.endTrace(LiveVideoConstant.LIVEROOM_INTERACTIVE_LAYER_LOAD_TIME);
        LivePerformanceUtils.track(LiveVideoConstant.LIVEROOM_INTERACTIVE_LAYER_LOAD_TIME, during);

        // The visibility changes come before the try block, so when binding throws, the cards are
        // still shown and the error is only logged.
        if (data.topOffer != null) {
            MessageProviderExtend.OfferModel topOffer = data.topOffer;
            this.mGoodsModel = topOffer;
            noOfferLay.setVisibility(View.GONE);
            firstLay.setVisibility(View.VISIBLE);
            mBottomOffer.setVisibility(View.VISIBLE);
            try {
                oneOfferItemContainer.setOfferCount(mGoodsModel.count);
                oneOfferItemContainer.bindView(OneOfferItemContainerV2.toOffer(topOffer));
                mOfferCount.setText(String.valueOf(mGoodsModel.count));
            }catch (Exception e){
                e.printStackTrace();
                Log.e("LiveRoomBottomComponent", e.getLocalizedMessage());
            }

        }else{
            // The no-offer branch switches to the other background and shows the placeholder;
            // firstLay keeps whatever visibility it already had.
            mBottomOfferContainer.setBackgroundResource(R.drawable.live_offer_list_bg);
            noOfferLay.setVisibility(View.VISIBLE);
            mBottomOffer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (R.id.guide_view_offerlist == id) {
            handleOfferListGuide();
        } else if (R.id.leftIcon == id) {
            showGoodsPackage();
            UTLog.pageButtonClickExt("Live_LiveRoomOfferListBtnClick",UTCoreTypes.getUtArgs());
        }
    }

    /**
     * Only ever makes the guide visible; hiding it and recording that it was seen happen in
     * handleOfferListGuide.
     */
    private void showOfferListGuide() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mContext);
        boolean hasShow = sp.getBoolean(SP_KEY_HAS_SHOW_OFFER_LIST_GUIDE, false);
        if (!hasShow) {
            guideViewOfferList.setVisibility(View.VISIBLE);
        }
    }

    private void handleOfferListGuide() {
        // Writes the flag only while the guide is visible, so repeated calls do nothing; apply
        // saves the change asynchronously.
        if (guideViewOfferList.getVisibility() == View.VISIBLE) {
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mContext);
            SharedPreferences.Editor editor = sp.edit();
            editor.putBoolean(SP_KEY_HAS_SHOW_OFFER_LIST_GUIDE, true);
            editor.apply();
            guideViewOfferList.setVisibility(View.GONE);
        }
    }


    /**
     * Hides only this component's own container; other components are expected to react to event
     * 5031.
     */
    private void hideOtherComponent() {
        if (mContainer != null) {
            mContainer.setVisibility(View.GONE);
        }
        LiveEventCenter.getDefault().post(new InteractiveEvent<>(5031, null));
    }

    /**
     * Counterpart of hideOtherComponent, which shows the container and posts event 5032.
     */
    private void showOtherComponent() {
        if (mContainer != null) {
            mContainer.setVisibility(View.VISIBLE);
        }
        LiveEventCenter.getDefault().post(new InteractiveEvent<>(5032, null));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        hideBottomPopWindow();
        LiveEventCenter.getDefault().unregister(mEventListener);
    }

}
