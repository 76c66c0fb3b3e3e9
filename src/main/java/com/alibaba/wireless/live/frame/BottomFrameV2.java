/*
 * Drives the bottom offer panel of a live room. The panel is a sliding layout that shows a compact
 * bar for the current offer while collapsed and the full goods list while expanded. onCreateView
 * looks up the views and wires the panel listeners, the adapter and one shared click listener. The
 * current offer arrives later through handleMessage or onEvent and is kept in mGoodsModel, which
 * the collapse handler and the panel height read. Opening goes through showGoodsPackage, which
 * fetches the list and expands the panel only when offers come back. A global layout listener
 * places the cart button above the drag view and is removed in onDestroy, and two one-time guides
 * are tracked in default shared preferences.
 */
package com.alibaba.wireless.live.frame;

import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.AliReflect;
import com.alibaba.wireless.R;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.live.LiveGoodsAdapterV2;
import com.alibaba.wireless.live.core.LiveBusiness;
import com.alibaba.wireless.live.view.OfferClickListener;
import com.alibaba.wireless.live.view.OfferClickListnerAdapter;
import com.alibaba.wireless.livecore.view.OneOfferItemContainer;
import com.alibaba.wireless.livecore.common.UTCoreTypes;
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
import com.taobao.tao.powermsg.common.PowerMessage;
import com.taobao.taolive.sdk.core.TBLiveVideoEngine;
import com.taobao.taolive.sdk.model.TBLiveDataModel;
import com.taobao.taolive.sdk.ui.component.VideoFrame;
import com.taobao.uikit.feature.view.TRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as the container's global layout listener and as the click listener for the cart button and
 * both guide views, all dispatched through onClick by view id.
 */
public class BottomFrameV2 extends IFrame implements View.OnClickListener, ViewTreeObserver.OnGlobalLayoutListener {

    private TRecyclerView mLiveGoodsList;

    private ImageView arrowImageView;
    private SlidingUpPanelLayout mLayout;

    /**
     * Latest offer model from message 30001 or event 5002, and null until one arrives; null
     * selects the 65 dp panel height and keeps the compact bar hidden on collapse.
     */
    private MessageProviderExtend.OfferModel mGoodsModel;
    private View shopcartRefl;
    private ViewGroup mContainer;
    private View dragView;
    private AlibabaImageView mDragViewBgImg;
    /**
     * Scratch rectangle filled by getGlobalVisibleRect on each layout pass and read only right
     * after that call.
     */
    private Rect rect = new Rect();

    /**
     * Compact one-offer bar, shown while collapsed outside time-shift mode and hidden whenever the
     * list is expanded.
     */
    private ViewGroup firstLay;
    private LiveGoodsAdapterV2 goodsAdapter;
    private OneOfferItemContainer oneOfferItemContainer;

    private View liveFrameContainer;

    /**
     * One list instance handed to the adapter and to both offer containers; nothing in this class
     * adds to it.
     */
    private List<String> likedOffer = new ArrayList<String>();

    /**
     * Keys in default shared preferences; each is set to true the first time its guide is
     * dismissed, and the guide is not shown again after that.
     */
    private static final String SP_KEY_HAS_SHOW_OFFER_LIST_GUIDE = "has_show_offer_list_guide";
    private static final String SP_KEY_HAS_SHOW_OFFER_ITEM_GUIDE = "has_show_offer_item_guide";

    private View guideViewOfferList;
    private View guideViewOfferItem;

    /**
     * Offer bar for time-shift playback (events 5018 and 5019); while it is visible the compact
     * bar stays hidden.
     */
    private OneOfferItemContainer timeShiftOfferItemContainer;
    private ViewGroup timeShiftLay;

    /**
     * Delegates with hideBarrage set to false.
     */
    public BottomFrameV2(Context context, boolean needSurfaceView) {
        this(context, needSurfaceView, false);
    }

    public BottomFrameV2(Context context, boolean needSurfaceView, boolean hideBarrage) {
        super(context, needSurfaceView, hideBarrage);
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id: the cart button opens the cart page through Nav and logs a click,
        // and tapping either guide view dismisses it and records it as seen.
        int id = v.getId();
        if (id == R.id.shopcart_btn_refl) {
            Nav nav = Nav.from(null);
            nav.to(Uri.parse("http://cart.shop.example/page/popCart.html"));

            HashMap<String, String> args = new HashMap<String, String>();
            args.put("action", "open_shopcart");
            // The common UT arguments are merged after the action key, so a same-named key among
            // them would replace "action".
            args.putAll(UTCoreTypes.getUtArgs());
            UTLog.pageButtonClickExt("Live_open_shopcart", args);
        } else if (id == R.id.guide_view_offerlist) {
            handleOfferListGuide();
        } else if (id == R.id.guide_view_offer_item) {
            handleOfferItemGuide();
        }
    }

    @Override
    public void onCreateView(ViewGroup viewGroup) {
        // All setup below depends on a non-null viewGroup: it becomes the container whose
        // clickability onGlobalLayout toggles, and its parent is the container searched for the
        // panel views.
        super.onCreateView(viewGroup);

        if (viewGroup != null) {
            liveFrameContainer = viewGroup;
            mContainer = (ViewGroup) viewGroup.getParent();

            // The cart button and both guide views are looked up from the root view rather than
            // the container, so they can sit outside it.
            shopcartRefl = mContainer.getRootView().findViewById(R.id.shopcart_btn_refl);
            shopcartRefl.setOnClickListener(this);

            dragView = mContainer.findViewById(R.id.dragView);
            mDragViewBgImg = (AlibabaImageView) mContainer.findViewById(R.id.drag_view_bg_img);

            // onGlobalLayout now runs on every layout pass of the container until onDestroy
            // removes it.
            mContainer.getViewTreeObserver().addOnGlobalLayoutListener(this);

            arrowImageView = (ImageView) mContainer.findViewById(R.id.bottom_arrow);

            mLiveGoodsList = (TRecyclerView) mContainer.findViewById(R.id.live_goods_list);
            firstLay = (ViewGroup) mContainer.findViewById(R.id.live_bottom_oneoffer_lay);
            // Both offer bars start hidden; the compact bar is shown later by the collapse handler
            // or by an incoming offer, and the time-shift bar by event 5018.
            firstLay.setVisibility(View.GONE);

            timeShiftLay = (ViewGroup) mContainer.findViewById(R.id.live_bottom_oneoffer_lay_timeshift);
            timeShiftLay.setVisibility(View.GONE);

            // container types: 0 for the live offer, 4 for the time-shift offer
            oneOfferItemContainer = new OneOfferItemContainer(0, mContext, firstLay);
            timeShiftOfferItemContainer = new OneOfferItemContainer(4, mContext, timeShiftLay);
            timeShiftOfferItemContainer.hideExplainingTv();

            mLayout = (SlidingUpPanelLayout) mContainer.findViewById(R.id.sliding_layout);

            mLayout.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {

                @Override
                public void onPanelSlide(View panel, float slideOffset) {
                }

                @Override
                public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState,
                                                SlidingUpPanelLayout.PanelState newState) {
                    // On expand: hide the other room components, point the arrow down, swap the
                    // compact bar for the full list and schedule the item guide.
                    if (newState == SlidingUpPanelLayout.PanelState.EXPANDED) {
                        hideOtherComponent();

                        arrowImageView.setImageResource(R.drawable.live_bottom_offerlist_arrow_down);

                        firstLay.setVisibility(View.GONE);
                        mLiveGoodsList.setVisibility(View.VISIBLE);

                        // guide offer item
                        showOfferItemGuide();
                    } else if (newState == SlidingUpPanelLayout.PanelState.COLLAPSED) {
                        showOtherComponent();

                        arrowImageView.setImageResource(R.drawable.live_bottom_offerlist_up);

                        mLiveGoodsList.setVisibility(View.GONE);

                        // Local copy so the null check and the bind below use the same model.
                        MessageProviderExtend.OfferModel model = mGoodsModel;

                        // On collapse with a model the panel is 123 dp tall to fit the compact
                        // bar, which is shown only while the time-shift bar is not visible, so the
                        // two never show together; without a model the panel shrinks to 65 dp.
                        if (model != null) {// 有商品信息

                            // 非回看状态下，显示缩小的控件
                            if (timeShiftLay.getVisibility() != View.VISIBLE) {// 非回看状态下
                                firstLay.setVisibility(View.VISIBLE);
                            }

                            oneOfferItemContainer.bindView(OneOfferItemContainer.toOffer(model));

                            mLayout.setPanelHeight(DisplayUtil.dipToPixel(123));
                        } else {// 没有商品信息
                            firstLay.setVisibility(View.GONE);

                            mLayout.setPanelHeight(DisplayUtil.dipToPixel(65));
                        }
                    }
                }
            });

            // Receives the panel's current state from its pre-slide callback and maps each state
            // to an explicit action.
            mLayout.setPreSlidingListener(new SlidingUpPanelLayout.OnPreSlidingListener() {
                @Override
                public void onSliding(SlidingUpPanelLayout.PanelState panelState) {
                    // From collapsed the panel is not expanded here: showGoodsPackage fetches the
                    // list and sets EXPANDED only if offers come back, and otherwise resets the
                    // arrow. The list guide is dismissed and the unfold is logged either way.
                    if (panelState == SlidingUpPanelLayout.PanelState.COLLAPSED) {
                        arrowImageView.setImageResource(R.drawable.live_bottom_offerlist_arrow_down);

                        handleOfferListGuide();

                        showGoodsPackage();

                        HashMap<String, String> args = new HashMap<String, String>();
                        args.put("action", "open_offer_list");
                        args.putAll(UTCoreTypes.getUtArgs());
                        UTLog.pageButtonClickExt("live_room_unfold_offer_list", args);
                    } else if (panelState == SlidingUpPanelLayout.PanelState.EXPANDED) {
                        // From expanded, the arrow goes back up and the panel's own
                        // changePanelState handles the fold; the item guide is dismissed and the
                        // fold is logged.
                        arrowImageView.setImageResource(R.drawable.live_bottom_offerlist_up);
                        mLayout.changePanelState();

                        // guide goods item
                        handleOfferItemGuide();

                        HashMap<String, String> args = new HashMap<String, String>();
                        args.put("action", "close_offer_list");
                        args.putAll(UTCoreTypes.getUtArgs());
                        UTLog.pageButtonClickExt("live_room_fold_offer_list", args);
                    } else if (panelState == SlidingUpPanelLayout.PanelState.ANCHORED) {
                        // An anchored panel is sent back to collapsed, so only the collapsed and
                        // expanded states remain.
                        mLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                    }
                }
            });

            mLayout.setNoScroll(true);

            // Tapping the faded area collapses the panel.
            mLayout.setFadeOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                }
            });

            LinearLayoutManager manager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);

            mLiveGoodsList.setLayoutManager(manager);

            goodsAdapter = new LiveGoodsAdapterV2(mContext, false);

            // One click listener shared by the list adapter and both offer bars, so a like from
            // any of them takes this path.
            OfferClickListener offerClickListener = new OfferClickListnerAdapter(mContext) {
                @Override
                public void likeOfferClick(LiveOfferData.Offer offerItem, View view, int index, boolean needLogin) {
                    TBLiveDataModel dataModel = TBLiveVideoEngine.getInstance().getLiveDataModel();

                    // A like goes through only when the engine's video info is a live detail with
                    // a feed model; otherwise the click does nothing.
                    if (dataModel != null && dataModel.mVideoInfo instanceof AliLiveDetailData.LiveDetailData) {
                        AliLiveDetailData.LiveDetailData data = (AliLiveDetailData.LiveDetailData) dataModel.mVideoInfo;

                        // Sends the like request with the live id, feed user id, feed id and offer
                        // id and ignores its result through an empty listener adapter. It then
                        // reports the offer index through likeOffer and dismisses the item guide.
                        if (data != null && data.feedModel != null) {
                            // 点赞网络调用
                            LiveCoreBusiness.getLiveRoomLikeOffer(data.liveId, data.feedModel.userId, data.feedModel.id, offerItem.offerId,
                                    true, new NetDataListenerAdapter() {

                                    });

                            JSONObject json = new JSONObject();

                            try {
                                // The index is sent as a string, so index 3 becomes "3".
                                json.put("index", offerItem.index + "");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            LiveCoreBusiness.likeOffer(json);

                            // guide offer item
                            handleOfferItemGuide();
                        }
                    }
                }
            };

            goodsAdapter.setOfferClickListener(offerClickListener);
            goodsAdapter.setLikedOffer(likedOffer);
            mLiveGoodsList.setAdapter(goodsAdapter);

            // Bounce hint that animates translationY from its current value to -50 px and back
            // over 500 ms. The -50 is an absolute value, not an offset from the start: with a
            // start of 0 the view goes 0, -50, 0.
            float translationY = dragView.getTranslationY();
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(dragView,
                    "translationY", translationY, -50, translationY);
            objectAnimator.setDuration(500);
            objectAnimator.start();

            // Both bars get the same liked list and click listener as the adapter.
            oneOfferItemContainer.setLikedOffer(likedOffer);
            oneOfferItemContainer.setOfferClickListener(offerClickListener);

            timeShiftOfferItemContainer.setLikedOffer(likedOffer);
            timeShiftOfferItemContainer.setOfferClickListener(offerClickListener);

            // The initial panel height follows the same rule as the collapse handler: 123 dp when
            // an offer model is already present and 65 dp otherwise.
            MessageProviderExtend.OfferModel model = mGoodsModel;

            if (model != null) {// 有商品信息
                oneOfferItemContainer.bindView(OneOfferItemContainer.toOffer(model));

                mLayout.setPanelHeight(DisplayUtil.dipToPixel(123));
            } else {// 没有商品信息
                mLayout.setPanelHeight(DisplayUtil.dipToPixel(65));
            }

            // guide offer list
            guideViewOfferList = (View) mContainer.getRootView().findViewById(R.id.guide_view_offerlist);
            guideViewOfferList.setOnClickListener(this);

            // guide offer item
            guideViewOfferItem = (View) mContainer.getRootView().findViewById(R.id.guide_view_offer_item);
            guideViewOfferItem.setOnClickListener(this);

            // The list guide appears only while its flag is unset, and it stays until the panel is
            // opened or the guide is tapped.
            showOfferListGuide();
        }
    }

    /**
     * A missing preference key reads as false, so the guide shows on first use.
     */
    private void showOfferListGuide() {
        boolean ifHasShow = PreferenceManager.getDefaultSharedPreferences(mContext).getBoolean(SP_KEY_HAS_SHOW_OFFER_LIST_GUIDE, false);
        if (!ifHasShow) {
            guideViewOfferList.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Acts only while the guide is showing: it writes the seen flag with apply, which returns
     * without waiting for the write to finish, and then hides the guide. Calls made while the
     * guide is hidden change nothing.
     */
    private void handleOfferListGuide() {
        if (guideViewOfferList.getVisibility() == View.VISIBLE) {

            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(mContext);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean(SP_KEY_HAS_SHOW_OFFER_LIST_GUIDE, true);
            editor.apply();

            guideViewOfferList.setVisibility(View.GONE);
        }
    }

    /**
     * If the item guide has not been seen, it is made visible 500 ms later through Handler_; the
     * preference is read before the delay, not when the Runnable runs.
     */
    private void showOfferItemGuide() {
        boolean ifHasShow = PreferenceManager.getDefaultSharedPreferences(mContext).getBoolean(SP_KEY_HAS_SHOW_OFFER_ITEM_GUIDE, false);
        if (!ifHasShow) {
            Handler_.getInstance().postDelayed(new Runnable() {
                @Override
                public void run() {
                    guideViewOfferItem.setVisibility(View.VISIBLE);
                }
            }, 500);
        }
    }

    /**
     * Same pattern as handleOfferListGuide for the item guide: persist the flag and hide the guide
     * only while it is visible.
     */
    private void handleOfferItemGuide() {
        if (guideViewOfferItem.getVisibility() == View.VISIBLE) {

            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(mContext);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean(SP_KEY_HAS_SHOW_OFFER_ITEM_GUIDE, true);
            editor.apply();

            guideViewOfferItem.setVisibility(View.GONE);
        }
    }

    /**
     * Runs on every layout pass. While the panel is expanded it places the cart button just above
     * the drag view, and otherwise it hides the button; this step is skipped until onCreateView
     * has set the views, and also while the drag view has no visible area.
     */
    @Override
    public void onGlobalLayout() {
        if (shopcartRefl != null && mLayout != null) {
            boolean flag = dragView.getGlobalVisibleRect(rect);

            if (flag) {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) shopcartRefl.getLayoutParams();

                if (mLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
                    // Example: with rect.top at 900 px, 5 dp converting to 15 px and a 60 px tall
                    // button, topMargin is 900 - 15 - 60 = 825, so the button's bottom sits 5 dp
                    // above the drag view.
                    int top = rect.top - DisplayUtil.dipToPixel(5) - shopcartRefl.getHeight();

                    // The params are written only when the margin changes, because setLayoutParams
                    // requests another layout, which would call this listener again.
                    if (top != params.topMargin) {
                        params.topMargin = top;

                        shopcartRefl.setLayoutParams(params);
                    }

                    if (shopcartRefl.getVisibility() != View.VISIBLE) {
                        shopcartRefl.setVisibility(View.VISIBLE);
                    }
                } else {
                    // 隐藏购物车
                    if (shopcartRefl.getVisibility() != View.GONE) {
                        shopcartRefl.setVisibility(View.GONE);
                    }
                }
            }
        }

        // 控制视频点击区域

        try {
            // Uses reflection to read the hosting activity's mVideoFrame and then that frame's
            // mErrorView. This yields a VideoFrame only when mContext is that activity; in any
            // other case, or on any reflection failure, clickability stays as it was.
            Class clazz = Class.forName("com.alibaba.wireless.live.business.player.LiveVideoActivity");

            Object obj = AliReflect.fieldGet(clazz, mContext, "mVideoFrame");

            if (obj instanceof VideoFrame) {
                Object objErrorView = AliReflect.fieldGet(VideoFrame.class, obj, "mErrorView");

                if (objErrorView instanceof View) {
                    View mErrorView = (View) objErrorView;

                    if (liveFrameContainer != null) {
                        // While the error view is showing, the frame container stops taking clicks
                        // so touches reach views beneath it; otherwise it takes them again.
                        if (mErrorView.getVisibility() == View.VISIBLE) {
                            liveFrameContainer.setClickable(false);
                        } else {
                            liveFrameContainer.setClickable(true);
                        }
                    }
                }
            }
        } catch (Throwable e) {
        }
    }

    @Override
    public boolean acceptMessage(int messageType) {
        // Only these three message types are routed to handleMessage.
        return messageType == 1002 || messageType == 1013 || messageType == 30001;
    }

    @Override
    public void handleMessage(int messageType, Object message) {

        if (messageType == 1002) {
            long taoFeedId = (long) message;
        } else if (messageType == 30001) {
            // The push payload is parsed as an OfferModel, and a null result skips the update.
            // Otherwise the model, adapter, compact bar and panel height are updated inside a
            // posted Runnable.
            final PowerMessage powerMessage = (PowerMessage) message;
            final MessageProviderExtend.OfferModel model = JSON.parseObject(powerMessage.data, MessageProviderExtend.OfferModel.class);

            if (model != null) {
                Handler_.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        mGoodsModel = model;

                        goodsAdapter.setOfferModel(mGoodsModel);
                        oneOfferItemContainer.bindView(OneOfferItemContainer.toOffer(model));
                        // The compact bar appears only while the panel is collapsed and the
                        // time-shift bar is hidden, so it never overlaps the expanded list or the
                        // time-shift bar.
                        if (mLayout.getPanelState() == SlidingUpPanelLayout.PanelState.COLLAPSED
                                && timeShiftLay.getVisibility() != View.VISIBLE) {
                            firstLay.setVisibility(View.VISIBLE);
                        }

                        mLayout.setPanelHeight(DisplayUtil.dipToPixel(123));
                    }
                });
            }
        }
    }

    @Override
    public void onDataArrive(int dataType) {
    }

    @Override
    public void onEvent(InteractiveEvent event) {
        super.onEvent(event);

        int what = event.getType();

        // Event 5002 carries an offer model and gets the same update as message 30001, except that
        // the compact bar's visibility is left alone; a null model changes nothing.
        if (what == 5002) {
            final MessageProviderExtend.OfferModel goodsModel = (MessageProviderExtend.OfferModel) event.getData();

            Handler_.getInstance().post(new Runnable() {

                @Override
                public void run() {
                    if (goodsModel != null) {
                        mGoodsModel = goodsModel;

                        goodsAdapter.setOfferModel(mGoodsModel);

                        oneOfferItemContainer.bindView(OneOfferItemContainer.toOffer(goodsModel));
                        mLayout.setPanelHeight(DisplayUtil.dipToPixel(123));
                    }
                }
            });
        } else if (what == 5027) {
            showGoodsPackage();
        } else if (what == 5018) {
            // Event 5018 with an offer switches to time-shift mode: it clicks the drag view, locks
            // panel touch, hides the arrow and shows the time-shift bar bound to that offer in
            // place of the compact bar. Null data is ignored.
            if (event.getData() != null) {
                dragView.performClick();

                mLayout.setTouchEnabled(false);

                arrowImageView.setVisibility(View.GONE);

                firstLay.setVisibility(View.GONE);
                timeShiftLay.setVisibility(View.VISIBLE);
                timeShiftOfferItemContainer.bindView((LiveOfferData.Offer) event.getData());
            }
        } else if (what == 5019) {
            // Time-shift end reverses 5018 and shows the compact bar only when a model exists.
            mLayout.setTouchEnabled(true);
            arrowImageView.setVisibility(View.VISIBLE);

            timeShiftLay.setVisibility(View.GONE);
            if (mGoodsModel != null) {
                firstLay.setVisibility(View.VISIBLE);
            }
        } else if (what == 5009) {
            // Event 5009 carries a Boolean: true hides the other room components and false shows
            // them.
            boolean show = (Boolean) event.getData();

            if (show) {
                hideOtherComponent();
            } else {
                showOtherComponent();
            }
        }
    }

    @Override
    public void reset() {

    }

    /**
     * Fetches the goods list; a non-empty result expands the panel and fills the adapter. The
     * video info is cast without a type check, and nothing is fetched without a feed model.
     */
    protected void showGoodsPackage() {
        TBLiveDataModel dataModel = TBLiveVideoEngine.getInstance().getLiveDataModel();

        if (dataModel != null && dataModel.mVideoInfo != null) {
            AliLiveDetailData.LiveDetailData data = (AliLiveDetailData.LiveDetailData) dataModel.mVideoInfo;

            if (data.feedModel == null) {
                return;
            }

            // Requests the goods list with the feed's login id, id and feed id; results arrive on
            // the listener callbacks below.
            LiveCoreBusiness.getGoodsList(data.feedModel.loginId, data.feedModel.id, data.feedModel.feedId, new V5RequestListener2<LiveOfferData>() {
                @Override
                public void onUIDataArrive(Object apicontext, LiveOfferData res) {
                    // Missing or empty list: show a toast and reset the arrow to match the current
                    // state, since opening from collapsed had already pointed it down.
                    if (res.offerList == null || res.offerList.size() == 0) {
                        ToastUtil.showToast("主播暂时没有分享商品");

                        if (mLayout.getPanelState() == SlidingUpPanelLayout.PanelState.COLLAPSED) {
                            arrowImageView.setImageResource(R.drawable.live_bottom_offerlist_up);
                        } else {
                            arrowImageView.setImageResource(R.drawable.live_bottom_offerlist_arrow_down);
                        }
                    } else {
                        if (mLayout != null) {
                            // A non-empty list expands the panel, then fills the adapter with the
                            // offers and the total count from the response.
                            mLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
                        }

                        goodsAdapter.setAvatarList(res.offerList);
                        goodsAdapter.setOfferCount(res.count);
                    }
                }

                @Override
                public void onUIProgress(Object apicontext, String desc, int size, int total) {
                }

                @Override
                public void onUINoData() {
                    // No data and no network each only show a toast; the panel and the arrow stay
                    // as they are.
                    ToastUtil.showToast("主播暂时没有分享商品");
                }

                @Override
                public void onUINoNet() {
                    ToastUtil.showToast("请检查网络");
                }

            });
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onDestroy() {
        // Removes the listener added in onCreateView; removeOnGlobalLayoutListener needs API 16,
        // which the TargetApi annotation marks. If onCreateView got a null viewGroup, nothing was
        // registered and nothing is removed.
        super.onDestroy();

        if (mContainer != null) {
            mContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }

    /**
     * Posts event 5031 on the global event center, then sends handleShow false for the chat
     * announcement, chat, input field, buttons and like button.
     */
    private void hideOtherComponent() {
        LiveEventCenter.getDefault().post(new InteractiveEvent<>(5031, null));

        mEventCenter.sendEvent("CommonEvent", "handleShow", false, "amlive_liveroom_chat_announce");
        mEventCenter.sendEvent("CommonEvent", "handleShow", false, "amlive_liveroom_chat");
        mEventCenter.sendEvent("CommonEvent", "handleShow", false, "amlive_liveroom_inputfield");
        mEventCenter.sendEvent("CommonEvent", "handleShow", false, "amlive_liveroom_buttons");
        mEventCenter.sendEvent("CommonEvent", "handleShow", false, "amlive_liveroom_likebtn");
    }

    /**
     * Inverse of hideOtherComponent: posts event 5032 and sends handleShow true for the same five
     * components; called on collapse and on event 5009 with false.
     */
    private void showOtherComponent() {
        LiveEventCenter.getDefault().post(new InteractiveEvent<>(5032, null));

        mEventCenter.sendEvent("CommonEvent", "handleShow", true, "amlive_liveroom_chat_announce");
        mEventCenter.sendEvent("CommonEvent", "handleShow", true, "amlive_liveroom_chat");
        mEventCenter.sendEvent("CommonEvent", "handleShow", true, "amlive_liveroom_inputfield");
        mEventCenter.sendEvent("CommonEvent", "handleShow", true, "amlive_liveroom_buttons");
        mEventCenter.sendEvent("CommonEvent", "handleShow", true, "amlive_liveroom_likebtn");
    }
}
