/*
 * Drives the live room's bottom bar, which shows the current top offer, the offer count and a
 * goods-package dialog. Offer data arrives three ways: bindData with BottomComponentData, power
 * message 30001 carrying OfferModel JSON, and interactive events in onEvent. Those events switch
 * between the live offer row (firstLay) and the time-shift row (timeShiftLay), open the dialog, or
 * hide the whole bar. mGoodsModel holds the latest offer and is shared by these paths and the
 * dialog. Views are looked up in createView, so bindData, handleMessage and onEvent all depend on
 * it having run first.
 */
package com.alibaba.wireless.livecore.component;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.bobo.monitor.BoBoTrace;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.image.ImageDataListener;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.livecore.component.bottom.LiveBottomDialog;
import com.alibaba.wireless.livecore.core.LiveDataManager;
import com.alibaba.wireless.livecore.core.MessageProviderExtend;
import com.alibaba.wireless.livecore.event.InteractiveEvent;
import com.alibaba.wireless.livecore.event.LiveEventCenter;
import com.alibaba.wireless.livecore.frame.IFrame;
import com.alibaba.wireless.livecore.mtop.LiveOfferData;
import com.alibaba.wireless.livecore.util.LivePerformanceUtils;
import com.alibaba.wireless.livecore.util.LiveVideoConstant;
import com.alibaba.wireless.livecore.view.OfferClickListnerAdapter;
import com.alibaba.wireless.livecore.view.OneOfferItemContainer;
import com.alibaba.wireless.roc.component.page.PageContext;
import com.alibaba.wireless.util.Handler_;
import com.taobao.tao.powermsg.common.PowerMessage;

public class BottomComponent extends BaseComponent implements View.OnClickListener {

    private ImageService imageService;
    private OneOfferItemContainer oneOfferItemContainer, timeShiftOfferItemContainer;
    private View no_offer_lay, mBottomOffer;
    private TextView mOfferCount, mAllText;
    private ViewGroup mContainer, firstLay, timeShiftLay, mExplainOffer;
    private LiveEventCenter.IEventObserver mEventListener;
    private MessageProviderExtend.OfferModel mGoodsModel;
    private JSONObject offerListTheme;
    /**
     * Static, so it is shared by every instance; set to true by a 5018 event and back to false by
     * 5019.
     */
    public static boolean WATCH_LIVE_ON_DEMAND_STATUS = false;
    private View guideViewOfferList;
    private View bottomLeftIcon;
    private LiveBottomDialog liveBottomDialog;
    private static final String SP_KEY_HAS_SHOW_OFFER_LIST_GUIDE = "has_show_offer_list_guide";
    private static final String SP_KEY_HAS_SHOW_OFFER_ITEM_GUIDE = "has_show_offer_item_guide";

    public BottomComponent(Context context) {
        super(context);
        imageService = ServiceManager.get(ImageService.class);
        isContainer = true;
    }

    @Override
    protected View createView() {
        // The call to super registers the base power-message and event listeners; the view it
        // returns is discarded, and mContainer is returned instead.
        super.createView();
        mContainer = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.bottom_component, null);
        if (mContainer != null) {
            no_offer_lay = mContainer.findViewById(R.id.no_offer_lay);
            firstLay = mContainer.findViewById(R.id.live_bottom_oneoffer_lay);
            firstLay.setVisibility(View.GONE);
            timeShiftLay = mContainer.findViewById(R.id.live_bottom_oneoffer_lay_timeshift);
            timeShiftLay.setVisibility(View.GONE);
            oneOfferItemContainer = new OneOfferItemContainer(0, mContext, firstLay);
            timeShiftOfferItemContainer = new OneOfferItemContainer(4, mContext, timeShiftLay);
            mBottomOffer = mContainer.findViewById(R.id.bottom_offer);
            mBottomOffer.setVisibility(View.GONE);
            mOfferCount = mContainer.findViewById(R.id.offer_count);
            mAllText = mContainer.findViewById(R.id.all_text);
            mExplainOffer = mContainer.findViewById(R.id.explain_offer);
            mExplainOffer.setVisibility(View.GONE);
            // One adapter instance serves both the live and the time-shift offer rows.
            OfferClickListnerAdapter offerClickListnerAdapter = new OfferClickListnerAdapter(mContext);
            oneOfferItemContainer.setOfferClickListener(offerClickListnerAdapter);
            timeShiftOfferItemContainer.setOfferClickListener(offerClickListnerAdapter);
            // When an offer model is already held, it is rebound so that a recreated layout shows
            // it at once.
            if (mGoodsModel != null) {
                oneOfferItemContainer.setOfferCount(mGoodsModel.count);
                LiveOfferData.Offer offer = OneOfferItemContainer.toOffer(mGoodsModel);
                oneOfferItemContainer.bindView(offer);
            }
            // mContainer was inflated without a parent, so getRootView returns mContainer itself
            // here; both ids must therefore exist in bottom_component.
            guideViewOfferList = (mContainer.getRootView()).findViewById(R.id.guide_view_offerlist);
            guideViewOfferList.setOnClickListener(this);
            bottomLeftIcon = mContainer.getRootView().findViewById(R.id.leftIcon);
            bottomLeftIcon.setOnClickListener(this);
            showOfferListGuide();
            // The dialog is only created when mContext is a PageContext; showGoodsPackage and the
            // 5018 and 5035 handling use it and assume this branch ran.
            if (mContext instanceof PageContext) {
                liveBottomDialog = new LiveBottomDialog(((PageContext) mContext).getBaseContext());
            }
        }
        // Once this handler is registered, the base listener's acceptType returns true for 30001,
        // and those messages reach handleMessage.
        addMsgHandler(30001, new IFrame.IMessageHandler() {
            @Override
            public void onMessage(int what, Object object) {
                handleMessage(what, object);
            }
        });
        // This observer is separate from the base class's. It forwards every event without the
        // base type filter or resume gate, and this class's onDestroy unregisters it.
        mEventListener = new LiveEventCenter.IEventObserver() {
            @Override
            public void onEvent(InteractiveEvent event) {
                BottomComponent.this.onEvent(event);
            }
        };
        LiveEventCenter.getDefault().register(mEventListener);

        return mContainer;
    }

    /**
     * Opening the package, through the left icon or event 5027, also counts as acknowledging the
     * offer-list guide.
     */
    private void showGoodsPackage() {
        liveBottomDialog.showDialog(mGoodsModel, offerListTheme);
        handleOfferListGuide();
    }

    public void handleMessage(int what, Object object) {
        switch (what) {
            case 30001:
                final PowerMessage msg = (PowerMessage) object;
                // A null parse result leaves mGoodsModel and the views untouched.
                final MessageProviderExtend.OfferModel goodsModel = JSON.parseObject(msg.data, MessageProviderExtend.OfferModel.class);

                if (goodsModel != null) {
                    // The model assignment and view updates are posted through Handler_ rather
                    // than run on the delivering thread, so mGoodsModel changes only inside that
                    // posted task.
                    Handler_.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            mGoodsModel = goodsModel;
                            oneOfferItemContainer.setOfferCount(mGoodsModel.count);
                            LiveOfferData.Offer offer = OneOfferItemContainer.toOffer(goodsModel);
                            oneOfferItemContainer.bindView(offer);
                            mOfferCount.setText("(" + goodsModel.count + ")");
                            no_offer_lay.setVisibility(View.GONE);
                            // While the time-shift row is showing, the live row stays hidden; the
                            // model is still updated, so handleOnPause can reveal it later.
                            if (timeShiftLay.getVisibility() != View.VISIBLE) {
                                mBottomOffer.setVisibility(View.VISIBLE);
                                firstLay.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                }
                break;
        }

    }

    @Override
    public void onEvent(InteractiveEvent event) {
        int type = event.getType();
        if (type == 5027) {
            showGoodsPackage();
        } else if (type == 5018) {
            handleOnPlay(event);
        } else if (type == 5019) {
            handleOnPause();
        } else if (type == 5035) {
            // The payload for 5035 must be a non-null Boolean. With true, the dialog is dismissed,
            // the bar is hidden and 5031 is posted; with false, the bar is shown and 5032 is
            // posted.
            boolean hasActivePopUp = (boolean) event.getData();
            if (hasActivePopUp) {
                liveBottomDialog.dismiss();
                hideOtherComponent();
            } else {
                showOtherComponent();
            }
        }
    }

    /*
    hide time shift ui
     */
    private void handleOnPause() {
        WATCH_LIVE_ON_DEMAND_STATUS = false;
        timeShiftLay.setVisibility(View.GONE);
        // The live offer row returns only when a model is held; otherwise the bar stays without
        // it.
        if (mGoodsModel != null) {
            firstLay.setVisibility(View.VISIBLE);
            mBottomOffer.setVisibility(View.VISIBLE);
        }
        mExplainOffer.setVisibility(View.GONE);
    }

    /*
    show time shift ui & dismiss offerDialog
     */
    private void handleOnPlay(InteractiveEvent event) {
        // The flag is set even when the payload is not an Offer; in that case the layouts are left
        // as they are.
        WATCH_LIVE_ON_DEMAND_STATUS = true;
        if (event.getData() != null && event.getData() instanceof LiveOfferData.Offer) {
            liveBottomDialog.dismiss();
            firstLay.setVisibility(View.GONE);
            mBottomOffer.setVisibility(View.GONE);
            timeShiftLay.setVisibility(View.VISIBLE);
            mExplainOffer.setVisibility(View.VISIBLE);
            if (mGoodsModel != null) {
                // The count comes from the live model when one is held, and the shown item comes
                // from the event payload.
                timeShiftOfferItemContainer.setOfferCount(mGoodsModel.count);
            }
            timeShiftOfferItemContainer.bindView((LiveOfferData.Offer) event.getData());
        }

    }

    @Override
    public Class getTransferClass() {
        return BottomComponentData.class;
    }

    @Override
    public void bindData(Object data) {
        super.bindData(data);
        if (data == null) {
            return;
        }

        // Binding data closes three timing traces, and each elapsed cost is reported through
        // LivePerformanceUtils.
        long costTime = BoBoTrace.INSTANCE.endTrace(LiveVideoConstant.LIVEROOM_CYBERTLAYER_LAYOUT_PROTOCOLDATA_COST);
        LivePerformanceUtils.track(LiveVideoConstant.LIVEROOM_CYBERTLAYER_LAYOUT_PROTOCOLDATA_COST, costTime);
        costTime = BoBoTrace.INSTANCE.endTrace(LiveVideoConstant.LIVEROOM_PAGELOAD_TIME);
        LivePerformanceUtils.track(LiveVideoConstant.LIVEROOM_PAGELOAD_TIME, costTime);
        BottomComponentData bottomData = (BottomComponentData) data;


        costTime = BoBoTrace.INSTANCE.endTrace(LiveVideoConstant.LIVEROOM_INTERACTIVE_LAYER_LOAD_TIME);
        LivePerformanceUtils.track(LiveVideoConstant.LIVEROOM_INTERACTIVE_LAYER_LOAD_TIME, costTime);

        final MessageProviderExtend.OfferModel goodsModel = bottomData.topOffer;
        // The theme key "offerlist" styles both the left icon and the offer row; when it is null,
        // the defaults from the layout stay.
        offerListTheme = LiveDataManager.getInstance().getAtmosphereConfigByKey("offerlist");

        if (offerListTheme != null) {
            String iconImg = offerListTheme.getString("iconImg");
            this.imageService.asynDownloadImageData(iconImg, new ImageDataListener() {
                @Override
                public void onResponse(byte[] bytes, boolean b) {
                    // The bytes are decoded in the download callback, and only the background
                    // change is posted through Handler_.
                    BitmapDrawable image = new BitmapDrawable(mContext.getResources(), BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
                    Handler_.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            bottomLeftIcon.setBackground(image);
                        }
                    });
                }
            });
            oneOfferItemContainer.setOfferListTheme(offerListTheme);
        }
        // The top offer is shown only when its liveId equals the manager's id; a null
        // bottomData.liveId makes equals false and falls through to the no-offer state.
        if (goodsModel != null && LiveDataManager.getInstance().get1688LiveId().equals(bottomData.liveId)) {
            mGoodsModel = goodsModel;
            no_offer_lay.setVisibility(View.GONE);
            firstLay.setVisibility(View.VISIBLE);
            mBottomOffer.setVisibility(View.VISIBLE);
            // The visibility switch happens before this block, so a failure while building or
            // binding the offer is only logged, and the offer row stays visible.
            try {
                oneOfferItemContainer.setOfferCount(mGoodsModel.count);
                LiveOfferData.Offer offer = OneOfferItemContainer.toOffer(goodsModel);
                oneOfferItemContainer.bindView(offer);
                mOfferCount.setText("(" + mGoodsModel.count + ")");
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("LiveRoomBottomComponent", e.getLocalizedMessage());
            }
        } else {
            no_offer_lay.setVisibility(View.VISIBLE);
            mBottomOffer.setVisibility(View.GONE);
        }

        // PM and PM-plus rooms get this text colour on both labels; other rooms keep the layout
        // colours.
        if (LiveDataManager.getInstance().isPM() || LiveDataManager.getInstance().isPMPlus()) {
            mAllText.setTextColor(Color.parseColor("#623F14"));
            mOfferCount.setTextColor(Color.parseColor("#623F14"));
        }
    }


    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.guide_view_offerlist) {
            handleOfferListGuide();

        } else if (i == R.id.leftIcon) {
            showGoodsPackage();

        }
    }

    /**
     * The guide is shown only while the preference flag is false; it stays visible until
     * handleOfferListGuide hides it.
     */
    private void showOfferListGuide() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mContext);
        boolean hasShowOfferListGuide = sp.getBoolean(SP_KEY_HAS_SHOW_OFFER_LIST_GUIDE, false);
        if (!hasShowOfferListGuide) {
            guideViewOfferList.setVisibility(View.VISIBLE);
        }
    }

    private void handleOfferListGuide() {
        // The flag is persisted only while the guide is visible, so repeated calls do nothing.
        if (guideViewOfferList.getVisibility() == View.VISIBLE) {
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mContext);
            SharedPreferences.Editor edit = sp.edit();
            edit.putBoolean(SP_KEY_HAS_SHOW_OFFER_LIST_GUIDE, true);
            edit.apply();
            guideViewOfferList.setVisibility(View.GONE);
        }
    }

    private void hideOtherComponent() {
        if (mContainer != null) {
            mContainer.setVisibility(View.GONE);
        }
        // The post also reaches this component's own observer, but onEvent ignores 5031 and 5032.
        LiveEventCenter.getDefault().post(new InteractiveEvent<>(5031, null));
    }

    private void showOtherComponent() {
        if (mContainer != null) {
            mContainer.setVisibility(View.VISIBLE);
        }
        LiveEventCenter.getDefault().post(new InteractiveEvent<>(5032, null));
    }

    @Override
    public void onDestroy() {
        // super.onDestroy removes the base observer and power listener and clears the handlers;
        // this line removes the subclass observer.
        super.onDestroy();
        LiveEventCenter.getDefault().unregister(mEventListener);
    }
}
