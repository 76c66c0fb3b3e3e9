/*
 * Builds the bottom area of a live room: a sliding panel that collapses to a single current-offer
 * card and expands to a scrolling offer list, plus a cart button and two guide overlays that are
 * shown until dismissed. createView inflates the layout, wires the panel listeners, and gives one
 * offer click listener and one liked-offer list to the list adapter and both offer cards. The
 * current offer model arrives through bindData or through a message of type 30001 and is kept in
 * mGoodsModel, which decides the collapsed panel height and whether the card shows. Opening the
 * panel goes through showGoodsPackage, which expands only after a non-empty offer list returns.
 * Expanding and collapsing hide and show the room's other components through events, and the guide
 * flags persist in the default SharedPreferences.
 */
package com.alibaba.wireless.live.frame;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.net.Uri;
import android.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.AliReflect;
import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.live.LiveGoodsAdapterV2;
import com.alibaba.wireless.live.core.LiveBusiness;
import com.alibaba.wireless.live.view.OfferClickListener;
import com.alibaba.wireless.live.view.OfferClickListnerAdapter;
import com.alibaba.wireless.livecore.view.OneOfferItemContainer;
import com.alibaba.wireless.livecore.common.UTCoreTypes;
import com.alibaba.wireless.livecore.component.BaseComponent;
import com.alibaba.wireless.livecore.core.LiveCoreBusiness;
import com.alibaba.wireless.livecore.core.MessageProviderExtend;
import com.alibaba.wireless.livecore.event.InteractiveEvent;
import com.alibaba.wireless.livecore.event.LiveEventCenter;
import com.alibaba.wireless.livecore.frame.IFrame;
import com.alibaba.wireless.livecore.mtop.LiveOfferData;
import com.alibaba.wireless.livecore.mtop.NetDataListenerAdapter;
import com.alibaba.wireless.livecore.mtop.detail.AliLiveDetailData;
import com.alibaba.wireless.livecore.view.slidinguppanel.SlidingUpPanelLayout;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.util.V5RequestListener2;
import com.taobao.android.dinamic.property.ScreenTool;
import com.taobao.tao.powermsg.common.PowerMessage;
import com.taobao.taolive.sdk.core.TBLiveVideoEngine;
import com.taobao.taolive.sdk.model.TBLiveDataModel;
import com.taobao.taolive.sdk.ui.component.VideoFrame;
import com.taobao.uikit.feature.view.TRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BottomComponent extends BaseComponent implements View.OnClickListener, ViewTreeObserver.OnGlobalLayoutListener {

    private TRecyclerView mLiveGoodsList;
    /**
     * Cart button, looked up from the root view and positioned above dragView by onGlobalLayout;
     * it is visible only while the panel is expanded.
     */
    private View shopcartRefl;

    private LiveGoodsAdapterV2 goodsAdapter;

    private SlidingUpPanelLayout mLayout;
    /**
     * Reused buffer for getGlobalVisibleRect, so each layout pass does not allocate a new Rect.
     */
    private Rect rect = new Rect();

    private ViewGroup mContainer;
    /**
     * firstLay holds the card for the current offer model; timeShiftLay holds the card set by
     * event 5018. The code keeps them from showing together.
     */
    private ViewGroup firstLay;
    private ViewGroup timeShiftLay;
    private OneOfferItemContainer oneOfferItemContainer;
    private OneOfferItemContainer timeShiftOfferItemContainer;
    /**
     * Latest offer model from bindData or message 30001; null means no card and the short 65 dp
     * collapsed panel.
     */
    private MessageProviderExtend.OfferModel mGoodsModel;
    private LiveEventCenter.IEventObserver mEventListener;
    private View dragView;
    private View emptyView;
    /**
     * One list instance is shared by the adapter and both cards, so they all read the same liked
     * offers.
     */
    private List<String> likedOffer = new ArrayList<>();
    private AlibabaImageView mDragViewBgImg;
    private ImageService mImageService;

    private AlibabaImageView arrowImageView;
    /**
     * Arrow image URLs for the collapsed (up) and expanded (down) states; setArrowImage uses them
     * only when both are non-empty.
     */
    private String topBtnImgUrlUp;
    private String topBtnImgUrlDown;

    private View guideViewOfferList;
    private View guideViewOfferItem;
    /**
     * Identity token for the pending item-guide task: a scheduled runnable acts only while this
     * field still points to it.
     */
    private Runnable mOfferItemGuideTask;

    public BottomComponent(Context context) {
        super(context);
        isContainer = true;
    }

    @Override
    protected View createView() {
        super.createView();

        // bindData, handleMessage and onEvent dereference fields set in this method, so they rely
        // on createView having run first.
        mImageService = ServiceManager.get(ImageService.class);

        // Inflated with a null root; the container is returned at the end for the caller to
        // attach.
        mContainer = (ViewGroup)LayoutInflater.from(mContext).inflate(R.layout.bottom_component, null);
        if(mContainer!=null){
            // The container has no parent yet, so its root view is the container itself and these
            // lookups find views inside bottom_component.
            shopcartRefl = mContainer.getRootView().findViewById(R.id.shopcart_btn_refl);
            shopcartRefl.setOnClickListener(this);
            dragView = mContainer.findViewById(R.id.dragView);
            emptyView = mContainer.findViewById(R.id.empty_container);

            mDragViewBgImg = (AlibabaImageView)mContainer.findViewById(R.id.drag_view_bg_img);
            ViewGroup.LayoutParams lp = mDragViewBgImg.getLayoutParams();
            if (lp != null) {
                // The layout params object is changed in place without setLayoutParams; this takes
                // effect because the view has not been laid out yet.
                lp.height = ScreenTool.getPx(mContext, "120ap", 240);
            }

            // Lets onGlobalLayout reposition the cart button after every layout pass of the
            // container.
            mContainer.getViewTreeObserver().addOnGlobalLayoutListener(this);

            arrowImageView = (AlibabaImageView)mContainer.findViewById(R.id.bottom_arrow);
            mLiveGoodsList = (TRecyclerView)mContainer.findViewById(R.id.live_goods_list);
            firstLay = (ViewGroup)mContainer.findViewById(R.id.live_bottom_oneoffer_lay);
            // Both cards start hidden; a panel collapse, bindData-driven collapse or event 5018
            // shows them later.
            firstLay.setVisibility(View.GONE);
            timeShiftLay = (ViewGroup) mContainer.findViewById(R.id.live_bottom_oneoffer_lay_timeshift);
            timeShiftLay.setVisibility(View.GONE);
            oneOfferItemContainer = new OneOfferItemContainer(0, mContext, firstLay);
            timeShiftOfferItemContainer = new OneOfferItemContainer(4, mContext, timeShiftLay);
            // The time-shift card hides its explaining text, which the first card keeps.
            timeShiftOfferItemContainer.hideExplainingTv();
            mLayout = (SlidingUpPanelLayout)mContainer.findViewById(R.id.sliding_layout);

            mLayout.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
                @Override
                public void onPanelSlide(View panel, float slideOffset) {

                }

                @Override
                public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
                    // On expansion the list replaces the card, the room's other components are
                    // hidden, the arrow points down, and the item guide is scheduled.
                    if (newState == SlidingUpPanelLayout.PanelState.EXPANDED) {
                        hideOtherComponent();
                        setArrowImage(false);
                        firstLay.setVisibility(View.GONE);
                        mLiveGoodsList.setVisibility(View.VISIBLE);
                        showOfferItemGuide();
                    } else if (newState == SlidingUpPanelLayout.PanelState.COLLAPSED) {
                        showOtherComponent();
                        setArrowImage(true);
                        mLiveGoodsList.setVisibility(View.GONE);
                        MessageProviderExtend.OfferModel goodsModel = mGoodsModel;
                        if (goodsModel != null) {
                            if (timeShiftLay.getVisibility() != View.VISIBLE) {
                                firstLay.setVisibility(View.VISIBLE);
                            }
                            oneOfferItemContainer.bindView(OneOfferItemContainer.toOffer(goodsModel));
                            mLayout.setPanelHeight(DisplayUtil.dipToPixel(123f));
                        } else {
                            firstLay.setVisibility(View.GONE);
                            mLayout.setPanelHeight(DisplayUtil.dipToPixel(65f));
                        }
                    }
                }
            });

            // Runs on the state before a slide. A collapsed panel does not expand here directly:
            // showGoodsPackage expands it only once offers arrive. ANCHORED is forced back to
            // COLLAPSED so the panel never rests halfway.
            mLayout.setPreSlidingListener(new SlidingUpPanelLayout.OnPreSlidingListener() {
                @Override
                public void onSliding(SlidingUpPanelLayout.PanelState panelState) {

                    if (panelState == SlidingUpPanelLayout.PanelState.COLLAPSED) {

                        // The arrow switches to down before the request returns; showGoodsPackage
                        // restores it if the list turns out empty or fails.
                        setArrowImage(false);
                        handleOfferListGuide();
                        showGoodsPackage();
                        HashMap<String, String> args = new HashMap<String, String>();
                        args.put("action", "open_offer_list");
                        args.putAll(UTCoreTypes.getUtArgs());
                        UTLog.pageButtonClickExt("live_room_unfold_offer_list", args);

                    } else if (panelState == SlidingUpPanelLayout.PanelState.EXPANDED) {

                        setArrowImage(true);
                        mLayout.changePanelState();
                        handleOfferItemGuide();
                        HashMap<String, String> args = new HashMap<String, String>();
                        args.put("action", "close_offer_list");
                        args.putAll(UTCoreTypes.getUtArgs());
                        UTLog.pageButtonClickExt("live_room_fold_offer_list", args);

                    }else if (panelState == SlidingUpPanelLayout.PanelState.ANCHORED) {

                        mLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                    }
                }
            });
            mLayout.setNoScroll(true);
            // Tapping the faded area over the room collapses the panel.
            mLayout.setFadeOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                }
            });

            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
            mLiveGoodsList.setLayoutManager(layoutManager);

            goodsAdapter = new LiveGoodsAdapterV2(mContext, false);
            // Shared by the list and both cards; only likeOfferClick is overridden. A like needs
            // the engine's video info to be live detail data with a feed model, otherwise the
            // click does nothing.
            OfferClickListener offerClickListener = new OfferClickListnerAdapter(mContext) {

                @Override
                public void likeOfferClick(LiveOfferData.Offer item, View v, int pos, final boolean isLikeEvent) {
                    TBLiveDataModel tbLiveDataModel = TBLiveVideoEngine.getInstance().getLiveDataModel();
                    if(tbLiveDataModel!=null && tbLiveDataModel.mVideoInfo instanceof AliLiveDetailData.LiveDetailData){
                        AliLiveDetailData.LiveDetailData liveDetailData = (AliLiveDetailData.LiveDetailData)tbLiveDataModel.mVideoInfo;
                        // The server request uses liveId, the feed's userId, the feed id and the
                        // offer id; the local like is then sent with only the offer's index.
                        if(liveDetailData!=null && liveDetailData.feedModel!=null){
                            // 通知服务器喜欢该商品
                            LiveBusiness.getLiveRoomLikeOffer(liveDetailData.liveId, liveDetailData.feedModel.userId, liveDetailData.feedModel.id,
                                    item.offerId, true, new NetDataListenerAdapter(){});
                            // 本地也设置喜欢
                            JSONObject jo = new JSONObject();
                            try {
                                // The index is stored as a string by concatenation, e.g. index 3
                                // becomes "3".
                                jo.put("index", "" + item.index);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            LiveCoreBusiness.likeOffer(jo);

                            // Liking an offer counts as having seen the item guide, so it is
                            // dismissed and its flag written.
                            handleOfferItemGuide();
                        }
                    }
                }
            };
            goodsAdapter.setOfferClickListener(offerClickListener);
            goodsAdapter.setLikedOffer(likedOffer);
            mLiveGoodsList.setAdapter(goodsAdapter);

            // One bounce on creation: dragView moves from its current translation up to -50 px and
            // back within 500 ms, e.g. 0 to -50 to 0.
            float curTranslationY = dragView.getTranslationY();
            ObjectAnimator animator = ObjectAnimator.ofFloat(dragView, "translationY", curTranslationY, -50, curTranslationY);
            animator.setDuration(500);
            animator.start();

            oneOfferItemContainer.setLikedOffer(likedOffer);
            oneOfferItemContainer.setOfferClickListener(offerClickListener);
            timeShiftOfferItemContainer.setLikedOffer(likedOffer);
            timeShiftOfferItemContainer.setOfferClickListener(offerClickListener);

            // Mirrors the collapsed branch of the state listener so the starting panel height
            // matches whether a model is present.
            MessageProviderExtend.OfferModel goodsModel = mGoodsModel;
            if (goodsModel != null) {
                oneOfferItemContainer.bindView(OneOfferItemContainer.toOffer(goodsModel));
                mLayout.setPanelHeight(DisplayUtil.dipToPixel(123f));
            } else {
                mLayout.setPanelHeight(DisplayUtil.dipToPixel(65f));
            }

            // Both guides dismiss themselves on click through onClick; the list guide appears now
            // unless its flag is already stored.
            guideViewOfferList = mContainer.getRootView().findViewById(R.id.guide_view_offerlist);
            guideViewOfferList.setOnClickListener(this);
            guideViewOfferItem = mContainer.getRootView().findViewById(R.id.guide_view_offer_item);
            guideViewOfferItem.setOnClickListener(this);
            showOfferListGuide();
        }

        // Messages of type 30001 carry a new current offer; the handler just forwards to
        // handleMessage.
        IFrame.IMessageHandler handler = new IFrame.IMessageHandler() {
            @Override
            public void onMessage(int msgType, Object arg) {
                handleMessage(msgType, arg);
            }
        };
        addMsgHandler(30001, handler);

        mEventListener = new LiveEventCenter.IEventObserver() {

            @Override
            public void onEvent(InteractiveEvent event) {
                BottomComponent.this.onEvent(event);
            }
        };
        // Unregistered in onDestroy; the observer forwards every event to onEvent, which ignores
        // unlisted types.
        LiveEventCenter.getDefault().register(mEventListener);

        return mContainer;
    }

    /**
     * Expects arg to be a PowerMessage whose data parses as an OfferModel; a null parse result is
     * ignored. The update is posted through Handler_ instead of being applied inline, and it sets
     * the panel height without changing card visibility, which the next collapse applies.
     */
    public void handleMessage(int msgType, Object arg) {
        if (msgType == 30001) {

            PowerMessage powerMessage = (PowerMessage)arg;
            final MessageProviderExtend.OfferModel goodsModel = JSON.parseObject(powerMessage.data, MessageProviderExtend.OfferModel.class);
            if(goodsModel!=null){
                Handler_.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        mGoodsModel = goodsModel;
                        goodsAdapter.setOfferModel(mGoodsModel);
                        oneOfferItemContainer.bindView(OneOfferItemContainer.toOffer(goodsModel));
                        mLayout.setPanelHeight(DisplayUtil.dipToPixel(123f));
                    }
                });

            }
        }
    }

     public void onEvent(InteractiveEvent event) {
         // Event types handled: 5027 opens the offer list, 5018 and 5019 enter and leave the
         // time-shift card mode, and 5009 reports the keyboard.
         switch (event.getType()) {
             case 5027:
                 showGoodsPackage();
                 break;
             case 5018:
                 // The instanceof check also rejects null data. Touch is disabled and the arrow
                 // hidden so the panel cannot be moved while the time-shift card is shown.
                 if(event.getData()!=null && event.getData() instanceof LiveOfferData.Offer){
                     dragView.performClick();
                     mLayout.setTouchEnabled(false);
                     arrowImageView.setVisibility(View.GONE);
                     firstLay.setVisibility(View.GONE);
                     timeShiftLay.setVisibility(View.VISIBLE);
                     timeShiftOfferItemContainer.bindView((LiveOfferData.Offer)event.getData());
                 }
                 break;

             // This undoes 5018 step for step. It shows the first-offer card again only when an
             // offer model is bound.
             case 5019:
                 mLayout.setTouchEnabled(true);
                 arrowImageView.setVisibility(View.VISIBLE);
                 timeShiftLay.setVisibility(View.GONE);
                 firstLay.setVisibility(mGoodsModel != null ? View.VISIBLE : View.GONE);
                 break;
             case 5009:
                 // Data must be a non-null Boolean, since it is unboxed directly; true hides the
                 // other room components while the keyboard is up.
                 boolean hasKeyBord = (Boolean) event.getData();
                 if (hasKeyBord) {
                     hideOtherComponent();
                 } else {
                     showOtherComponent();
                 }
                 break;
         }
     }

    /**
     * Tells the base class which type to build for bindData, which casts its argument to this
     * class.
     */
    @Override
    public Class getTransferClass() {
        return BottomComponentData.class;
    }

    /**
     * A null object changes nothing. A non-null sendOfferList is applied inline the same way as
     * message 30001, and the arrow starts with the up image when its URL is set.
     */
    @Override
    public void bindData(Object object) {
        super.bindData(object);

        if(object!=null){
            BottomComponentData data = (BottomComponentData)object;

            MessageProviderExtend.OfferModel goodsModel = data.sendOfferList;
            if(goodsModel!=null){
                mGoodsModel = goodsModel;
                goodsAdapter.setOfferModel(mGoodsModel);
                oneOfferItemContainer.bindView(OneOfferItemContainer.toOffer(goodsModel));
                mLayout.setPanelHeight(DisplayUtil.dipToPixel(123));
            }
            topBtnImgUrlUp = data.topBtnImgUrlUp;
            topBtnImgUrlDown = data.topBtnImgUrlDown;
            // The background image is shown only with a non-empty URL, otherwise it is hidden so
            // no earlier image remains.
            if (!TextUtils.isEmpty(data.bgImgUrl)) {
                mDragViewBgImg.setVisibility(View.VISIBLE);
                mImageService.bindImage(mDragViewBgImg, data.bgImgUrl);
            } else {
                mDragViewBgImg.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(topBtnImgUrlUp)) {
                mImageService.bindImage(arrowImageView, topBtnImgUrlUp);
            }
        }
    }

    /**
     * Three click targets: the cart button opens the cart page and logs the click, and each guide
     * view dismisses its own guide.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.shopcart_btn_refl) {
            Nav.from(null).to(Uri.parse("http://cart.m.1688.com/page/popCart.html"));

            HashMap<String, String> args = new HashMap<String, String>();
            args.put("action", "open_shopcart");
            args.putAll(UTCoreTypes.getUtArgs());
            UTLog.pageButtonClickExt("Live_open_shopcart", args);
        } else if (id == R.id.guide_view_offerlist) {
            handleOfferListGuide();
        } else if (id == R.id.guide_view_offer_item) {
            handleOfferItemGuide();
        }
    }

    /**
     * Flags in the default SharedPreferences; each is written true once its guide is dismissed and
     * is never reset here.
     */
    private static final String SP_KEY_HAS_SHOW_OFFER_LIST_GUIDE = "has_show_offer_list_guide";
    private static final String SP_KEY_HAS_SHOW_OFFER_ITEM_GUIDE = "has_show_offer_item_guide";

    /**
     * The flag defaults to false, so the list guide shows on the first creation and every later
     * one until dismissed.
     */
    private void showOfferListGuide() {
        boolean ifHasShow = PreferenceManager.getDefaultSharedPreferences(mContext).getBoolean(SP_KEY_HAS_SHOW_OFFER_LIST_GUIDE, false);
        if (!ifHasShow) {
            guideViewOfferList.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Writes the flag only when the guide is visible, so a collapsed-state tap after dismissal
     * does no disk write; apply saves asynchronously.
     */
    private void handleOfferListGuide() {
        if (guideViewOfferList.getVisibility() == View.VISIBLE) {
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mContext);
            SharedPreferences.Editor editor = sp.edit();
            editor.putBoolean(SP_KEY_HAS_SHOW_OFFER_LIST_GUIDE, true);
            editor.apply();
            guideViewOfferList.setVisibility(View.GONE);
        }
    }

    private void showOfferItemGuide() {
        boolean ifHasShow = PreferenceManager.getDefaultSharedPreferences(mContext).getBoolean(SP_KEY_HAS_SHOW_OFFER_ITEM_GUIDE, false);
        if (!ifHasShow) {
            // The item guide appears 500ms after expansion, giving the list time to show. It is
            // dropped if the panel is no longer expanded or the guide was dismissed meanwhile.
            Runnable task = new Runnable() {
                @Override
                public void run() {
                    // A newer schedule, a dismissal or onDestroy replaces or clears the token, so
                    // a stale runnable exits. Example: expand at 0 ms, collapse and expand at 200
                    // ms; the first task finds the second as the token and does nothing, and the
                    // second shows the guide at 700 ms.
                    if (mOfferItemGuideTask == this) {
                        mOfferItemGuideTask = null;
                        if (mLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
                            guideViewOfferItem.setVisibility(View.VISIBLE);
                        }
                    }
                }
            };
            mOfferItemGuideTask = task;
            Handler_.getInstance().postDelayed(task, 500);
        }
    }

    private void handleOfferItemGuide() {
        // A guide still waiting for its delayed show is not visible yet. Dismissing it then
        // still writes the flag, and the guide does not appear afterwards.
        if (mOfferItemGuideTask != null || guideViewOfferItem.getVisibility() == View.VISIBLE) {
            // Clearing the token makes any pending task skip its show.
            mOfferItemGuideTask = null;
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mContext);
            SharedPreferences.Editor editor = sp.edit();
            editor.putBoolean(SP_KEY_HAS_SHOW_OFFER_ITEM_GUIDE, true);
            editor.apply();
            guideViewOfferItem.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing, with no toast, unless the engine's video info is live detail data with a feed
     * model. The request sends the feed's loginId, id and feedId.
     */
    protected void showGoodsPackage() {
        // 服务端需要的参数：
        // 1, LoginId
        // 2, liveId - feed里的id字段
        // 3, feedId
        TBLiveDataModel model = TBLiveVideoEngine.getInstance().getLiveDataModel();
        if(model!=null && model.mVideoInfo instanceof AliLiveDetailData.LiveDetailData
                && ((AliLiveDetailData.LiveDetailData)model.mVideoInfo).feedModel!=null){
            AliLiveDetailData.LiveDetailData liveDetailData = (AliLiveDetailData.LiveDetailData)model.mVideoInfo;
            LiveCoreBusiness.getGoodsList(liveDetailData.feedModel.loginId, liveDetailData.feedModel.id, liveDetailData.feedModel.feedId,
                    new V5RequestListener2<LiveOfferData>() {
                        // 晒单获取成功之后 展开商品菜单，重载回调onUIDataArrive
                        @Override
                        public void onUIDataArrive(Object apicontext, LiveOfferData res) {
                            // An empty or missing list shows a toast and leaves the panel as it
                            // is.
                            if (res.offerList == null || res.offerList.size() == 0) {
                                // 界面提示消息:"主播暂时没有分享商品"
                                ToastUtil.showToast("主播暂时没有分享商品");
                                // Restores the arrow to match the real panel state, since the
                                // pre-sliding listener already turned it down before the request.
                                if(mLayout.getPanelState() == SlidingUpPanelLayout.PanelState.COLLAPSED){
                                    setArrowImage(true);
                                }else{
                                    setArrowImage(false);
                                }
                                return;
                            } else {
                                if (mLayout != null) {
                                    // Setting EXPANDED here triggers the expanded branch of the
                                    // state listener, which hides other components and schedules
                                    // the item guide.
                                    mLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
                                }
                                goodsAdapter.setAvatarList(res.offerList);
                                goodsAdapter.setOfferCount(res.count);
                            }
                        }

                        // 晒单获取失败 界面提示消息："主播暂时没有分享商品"
                        @Override
                        public void onUINoData() {
                            ToastUtil.showToast("主播暂时没有分享商品");
                            // Same arrow restore as the empty-list case: up when the panel is
                            // still collapsed.
                            setArrowImage(mLayout.getPanelState() == SlidingUpPanelLayout.PanelState.COLLAPSED);
                        }

                        // 网络问题：提示检查网络
                        @Override
                        public void onUINoNet() {
                            ToastUtil.showToast("请检查网络");
                            setArrowImage(mLayout.getPanelState() == SlidingUpPanelLayout.PanelState.COLLAPSED);
                        }

                        @Override
                        public void onUIProgress(Object apicontext, String description,
                                                 int progress, int total) {
                        }
                    });
        }
    }

    @Override
    public void onGlobalLayout() {
        // Places the cart button 5 dp above the top of dragView while expanded, e.g. dragView top
        // 900 px, 5 dp as 15 px and button height 120 px give a top margin of 765 px. Nothing
        // changes when dragView has no visible rect.
        if(shopcartRefl!=null && mLayout != null){
            boolean flag = dragView.getGlobalVisibleRect(rect);
            if (flag) {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)shopcartRefl.getLayoutParams();
                if (mLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
                    int topMargin = rect.top - DisplayUtil.dipToPixel(5) - shopcartRefl.getHeight();
                    // setLayoutParams requests another layout and therefore another call here, so
                    // it is set only when the margin changes.
                    if (topMargin != params.topMargin) {
                        params.topMargin = topMargin;
                        shopcartRefl.setLayoutParams(params);
                    }
                    if (shopcartRefl.getVisibility() != View.VISIBLE) {
                        shopcartRefl.setVisibility(View.VISIBLE);
                        // emptyView takes clicks only while the cart button is shown, i.e. while
                        // expanded.
                        emptyView.setClickable(true);
                    }
                } else {
                    if (shopcartRefl.getVisibility() != View.GONE) {
                        shopcartRefl.setVisibility(View.GONE);
                        emptyView.setClickable(false);
                    }
                }
            }
        }

        try {
            Class cls = Class.forName("com.alibaba.wireless.live.business.player.LiveVideoActivity");
            Object obj = AliReflect.fieldGet(cls, mContext, "mVideoFrame");
            if (obj instanceof VideoFrame) {
                Object obj1 = AliReflect.fieldGet(VideoFrame.class, obj, "mErrorView");
                if (obj1 instanceof View) {
                    View errorView = (View)obj1;
                    if (mContainer != null) {
                        errorView.getVisibility();
                    }
                }
            }
        } catch (Throwable e) {
            // ignore
        }

    }

    /**
     * true selects the up image used while collapsed. Remote images are used only when both URLs
     * are non-empty; otherwise both states use the bundled drawables.
     */
    private void setArrowImage(boolean isUp) {
        if (!TextUtils.isEmpty(topBtnImgUrlDown) && !TextUtils.isEmpty(topBtnImgUrlUp)) {
            if (isUp) {
                mImageService.bindImage(arrowImageView, topBtnImgUrlUp);
            } else {
                mImageService.bindImage(arrowImageView, topBtnImgUrlDown);
            }
        } else {
            if (isUp) {
                arrowImageView.setImageResource(R.drawable.live_bottom_offerlist_up);
            } else {
                arrowImageView.setImageResource(R.drawable.live_bottom_offerlist_arrow_down);
            }
        }
    }

    /**
     * Posts event 5031 and tells five named room components to hide; showOtherComponent must send
     * the same names with true so every hidden part comes back.
     */
    private void hideOtherComponent() {
        LiveEventCenter.getDefault().post(new InteractiveEvent<Object>(5031, null));
        mEventCenter.sendEvent("CommonEvent", "handleShow", false, "amlive_liveroom_chat_announce");
        mEventCenter.sendEvent("CommonEvent", "handleShow", false, "amlive_liveroom_chat");
        mEventCenter.sendEvent("CommonEvent", "handleShow", false, "amlive_liveroom_inputfield");
        mEventCenter.sendEvent("CommonEvent", "handleShow", false, "amlive_liveroom_buttons");
        mEventCenter.sendEvent("CommonEvent", "handleShow", false, "amlive_liveroom_likebtn");
    }

    /**
     * Counterpart of hideOtherComponent: posts 5032 and shows the same five components.
     */
    private void showOtherComponent() {
        LiveEventCenter.getDefault().post(new InteractiveEvent<Object>(5032, null));
        mEventCenter.sendEvent("CommonEvent", "handleShow", true, "amlive_liveroom_chat_announce");
        mEventCenter.sendEvent("CommonEvent", "handleShow", true, "amlive_liveroom_chat");
        mEventCenter.sendEvent("CommonEvent", "handleShow", true, "amlive_liveroom_inputfield");
        mEventCenter.sendEvent("CommonEvent", "handleShow", true, "amlive_liveroom_buttons");
        mEventCenter.sendEvent("CommonEvent", "handleShow", true, "amlive_liveroom_likebtn");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the token makes a guide task still waiting in Handler_ exit without touching
        // views.
        LiveEventCenter.getDefault().unregister(mEventListener);
        mOfferItemGuideTask = null;

    }
}
