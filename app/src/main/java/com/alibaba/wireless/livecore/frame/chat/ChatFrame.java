/*
 * Drives a live-room chat overlay: it polls the video engine's message pool once per second
 * through a weak handler, appends the results to a bottom-stacked list whose top two rows fade,
 * and passes each polled message to the big-buy manager. Typed push messages accepted by
 * acceptMessage are routed to the top-message and rocket managers, or shown as a goods or coupon
 * card. The like button batches taps into one delayed request. onCreateView must run first,
 * because every later callback uses the views and managers it creates. In scene 0 a global-layout
 * listener keeps the overlay just above a drag view.
 */
package com.alibaba.wireless.livecore.frame.chat;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.R;
import com.alibaba.wireless.bobo.config.Mission;
import com.alibaba.wireless.bobo.runtime.BoBoRuntime;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.livecore.RegistryManager;
import com.alibaba.wireless.livecore.adapter.ChatListAdapter;
import com.alibaba.wireless.livecore.common.UTCoreTypes;
import com.alibaba.wireless.livecore.core.LiveCoreBusiness;
import com.alibaba.wireless.livecore.core.LiveDataManager;
import com.alibaba.wireless.livecore.core.MessageProviderExtend;
import com.alibaba.wireless.livecore.event.InteractiveEvent;
import com.alibaba.wireless.livecore.event.LiveEventCenter;
import com.alibaba.wireless.livecore.frame.IFrame;
import com.alibaba.wireless.livecore.mtop.LiveGetCouponsResponse;
import com.alibaba.wireless.livecore.mtop.detail.AliLiveDetailExtraData;
import com.alibaba.wireless.livecore.mtop.realtimereport.RealTimeReportHelper;
import com.alibaba.wireless.livecore.util.AndroidUtils;
import com.alibaba.wireless.livecore.util.AnimationUtils;
import com.alibaba.wireless.livecore.util.KeyboardUtils;
import com.alibaba.wireless.livecore.util.NumberUtils;
import com.alibaba.wireless.livecore.util.StreamerLiveroomUtil;
import com.alibaba.wireless.livecore.util.message.MessageMonitorManager;
import com.alibaba.wireless.livecore.view.popwindow.SupplierQrPopupWindow;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;
import com.taobao.tao.powermsg.common.IPowerMsgCallback;
import com.taobao.tao.powermsg.common.PowerMessage;
import com.taobao.taolive.sdk.business.InteractBusiness;
import com.taobao.taolive.sdk.core.TBLiveVideoEngine;
import com.taobao.taolive.sdk.model.TBLiveDataModel;
import com.taobao.taolive.sdk.model.common.ChatRoomInfo;
import com.taobao.taolive.sdk.model.common.UserAvatar;
import com.taobao.taolive.sdk.model.message.ChatMessage;
import com.taobao.taolive.sdk.utils.IHandler;
import com.taobao.taolive.sdk.utils.WeakHandler;
import com.taobao.uikit.feature.view.TRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ChatFrame extends IFrame implements IHandler, View.OnClickListener, ViewTreeObserver.OnGlobalLayoutListener {

    private static final String TAG = "ChatFrame";
    /**
     * The only "what" code handled by handleMessage(Message); each handled tick posts another one,
     * so polling continues until pending callbacks are removed.
     */
    private static final int MSG_GET_CHAT_MESSAGES = 1000;

    /**
     * At most five messages are pulled per tick. With the 1000 ms delay, polling adds at most five
     * rows per second; 5001 events add rows separately.
     */
    private static final int DEFAULT_GET_CHAT_MESSAGES_COUNT = 5;
    private static final int DEFAULT_GET_CHAT_MESSAGES_DELAY = 1000; //ms
    /**
     * Dispatches to handleMessage(Message) through this IHandler. onDestroy sets it to null and
     * startLooper recreates it.
     */
    private WeakHandler mHandler = new WeakHandler(this);
    /**
     * Cursor passed to getMessagesFromPool: the id of the last polled message, or 0 after
     * construction or reset().
     */
    private Long mStartMessageId = 0L;
    private TRecyclerView mMsgRecyclerView;

    private ViewGroup mContainer;
    protected ChatListAdapter mAdapter;
    /**
     * Set only at the end of onCreateView; onResume, onPause and onDestroy touch the handler only
     * once it is true.
     */
    private boolean mIsAttatched = false;
    /**
     * Last scroll state reported by the list. New rows auto-scroll to the bottom only while this
     * equals SCROLL_STATE_IDLE, so a list the user is dragging is not moved.
     */
    private int mRecyclerViewState = 0;

    private boolean isAnchor = false;

    private View mSingleGoodsRoot;
    private ImageView mSingleGoodsImage, mSingleGoodsTag;
    private TextView mSingleGoodsTitle, mSingleGoodsPrice, mSingleCouponsDes, mSingleCouponsName;

    private View mSingleCouponsRoot, mSingleCouponsBg;
    private View mChatLay, mCybBtn;
    private TextView mChatTv;
    private ImageView mBtnBackToLive;
    // 键盘
    private boolean hasKeyBord = false;
    /**
     * True when a card was hidden by the keyboard or arrived while it was open. keyboadChanged
     * shows the card again when the keyboard closes, and the close buttons clear the flag.
     */
    private boolean goodsHide = false;
    private boolean couponsHide = false;
    private View liveShare;

    private TopMessageManage topMessageManage;
    private RocketMessageManage rocketMessageManage;
    private BigBuyMessageManage bigBuyMessageManage;

    /**
     * True when no batched like request is scheduled. sendFavor sets it to false and the delayed
     * runnable sets it back.
     */
    private boolean mNeedSendFavor = true;
    private InteractBusiness mInteractBusiness = new InteractBusiness();
    /**
     * Likes tapped since the last addFavor request; the delayed runnable sends this total and then
     * zeroes it.
     */
    private int mMineFavoutCount;

    /**
     * Batching window in ms between the first tap and the request that sends the total.
     */
    private long mFavorDelayTime = 6000;

    private TextView mShopcart;
    private View favour_switch;
    private TextView favorCountTv;
    private View mFrameRoot;
    private View mDragView;
    /**
     * Reused by getGlobalVisibleRect on each layout pass, so no new Rect is made per pass.
     */
    private Rect rect = new Rect();
    /**
     * Read once by onCreateView and initFlyViews, so setScene must be called before the view is
     * created. Values 1, 2 and 3 share one layout branch. The goods card is shown only for 1, and
     * 30002 coupons are accepted only when the value is non-zero.
     */
    private int scene = 0;

    private SupplierQrPopupWindow mSupplierQrPopupWindow;


    public ChatFrame(Context c, boolean isLand) {
        super(c, isLand);
    }

    /**
     * Later layout passes read the new value in onGlobalLayout, but the choices made in
     * onCreateView and initFlyViews are not redone.
     */
    public void setScene(int scene) {
        this.scene = scene;
    }

    @Override
    public void onGlobalLayout() {
        // Runs on every layout of the container. Nothing changes unless both views exist and the
        // drag view is at least partly on screen; getGlobalVisibleRect returns false otherwise.
        if (mFrameRoot != null && mDragView != null && mDragView.getGlobalVisibleRect(rect)) {
            ViewGroup.LayoutParams params = mFrameRoot.getLayoutParams();
            RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) params;
            // Scenes 1 to 3 only make sure the root stays above the chat bar; the add-rule call
            // runs only when the rule is missing.
            if (scene == 1 || scene == 2 || scene == 3) {
                if (params1.getRules()[RelativeLayout.ABOVE] != R.id.taolive_chat_bar) {
                    params1.addRule(RelativeLayout.ABOVE, R.id.taolive_chat_bar);
                }
            } else {
                // getRules() is indexed by verb and holds 0 when a rule is unset, so bottom
                // alignment is added only once.
                if (params1.getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM] == 0) {
                    params1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                }
                int visibleHeight = rect.bottom - rect.top;
                // When the drag view's visible height is at most 123 dp, the bottom margin puts
                // the root 10 dp above the drag view's top. For example, activity height 2000 px,
                // rect.top 1700 and density 3 give 2000 - 1700 + 30 = 330 px. A taller drag view
                // hides the root.
                if (visibleHeight <= DisplayUtil.dipToPixel(123)) {
                    int bottom = DisplayUtil.getActivityHeight((Activity) mContext) - rect.top + DisplayUtil.dipToPixel(10);
                    // Layout params are set only when the margin changes. Each setLayoutParams
                    // call triggers another layout and another call here, and the comparison stops
                    // that cycle.
                    if (bottom != params1.bottomMargin) {
                        params1.bottomMargin = bottom;
                        mFrameRoot.setLayoutParams(params1);
                    }
                    if (mFrameRoot.getVisibility() != View.VISIBLE) {
                        mFrameRoot.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (mFrameRoot.getVisibility() != View.GONE) {
                        mFrameRoot.setVisibility(View.GONE);
                    }
                }

            }
        }
    }

    @Override
    public boolean acceptMessage(int type) {
        switch (type) {
            case 1011:
            case 1003:
            case 30003:
            case 30009:
            case 30001:
            case 1002:
            case 1013:
            case 30010:
            case 30017:
                return true;
            case 30002:
                return scene != 0;
            default:
                return false;
        }
    }

    @Override
    public void handleMessage(int type, Object msg) {
        switch (type) {
            case 1011:
                addInteractionItem(1011, msg);
                break;

            case 1003:
                // The payload is a list of avatars: only the last one is shown as a top message,
                // but every name in the list is reported.
                ArrayList<UserAvatar> userAvators = (ArrayList<UserAvatar>) msg;
                if (userAvators != null && userAvators.size() > 0) {
                    addInteractionItem(1003, userAvators.get(userAvators.size() - 1));

                    List<String> nicknames = new ArrayList<>();
                    for (UserAvatar u : userAvators) {
                        nicknames.add(u.name);
                    }
                    RealTimeReportHelper.reportAudienceEnter(nicknames);
                }
                break;
            case 30017:
                // A 30017 message goes to both the rocket and the top-message manager, keyed by
                // the message's own type field.
                PowerMessage speedMessage = (PowerMessage) msg;
                addRocketItem(speedMessage.type, msg);
                addInteractionItem(speedMessage.type, msg);
                break;
            case 30003:
            case 30009:
            case 30010:
                addInteractionItem(((PowerMessage) msg).type, msg);
                break;
            case 30001:

                // The data string is parsed as JSON. The card is not shown when the view is not
                // created, parsing gives null, the sender type is "asst_speed", or scene is not 1.
                // Otherwise the card is shown and event 5045 carries the model.
                MessageProviderExtend.OfferModel offerModel = JSON.parseObject(((PowerMessage) msg).data, MessageProviderExtend.OfferModel.class);
                if (mContainer == null || offerModel == null) {
                    return;
                }

                if ("asst_speed".equals(offerModel.senderType)) {
                    return;
                }

                if (scene != 1) {
                    return;
                }
                if (offerModel != null) {
                    showSingleGoods(offerModel);
                    LiveEventCenter.getDefault().post(new InteractiveEvent<>(5045, offerModel));
                }

                break;
            case 30002:
                // Coupon data is parsed the same way. acceptMessage already limits this case to
                // scenes other than 0.
                MessageProviderExtend.CouponsModel couponsModel = JSON.parseObject(((PowerMessage) msg).data, MessageProviderExtend.CouponsModel.class);
                if (couponsModel != null) {
                    showSingleCoupons(couponsModel);
                }
                break;

            case 1002:
                // 1002 carries a boxed Long count; 1013 carries a ChatRoomInfo whose favorNum
                // replaces the shown count.
                updateFavorCount((Long) msg);
                break;

            case 1013:
                ChatRoomInfo chatRoomInfo = (ChatRoomInfo) msg;
                updateFavorCount(chatRoomInfo.favorNum);
                break;
        }
    }

    @Override
    public void onCreateView(ViewGroup parent) {
        super.onCreateView(parent);
        if (parent == null) {
            return;
        }
        mContainer = parent;

        View root = LayoutInflater.from(mContext).inflate(R.layout.live_frame_message, null);
        parent.addView(root);

        ViewGroup bobo_anchor_offer_rank = (ViewGroup) root.findViewById(R.id.bobo_anchor_offer_rank);
        ViewGroup bobo_anchor_coupon_rocket = (ViewGroup) root.findViewById(R.id.bobo_anchor_coupon_rocket);
        // The offer-rank view is registered as the canvas for two missions; the coupon-rocket view
        // is registered for a third.
        BoBoRuntime.INSTANCE.registerCanvas(Mission.REFRESH_ANCHOR_OFFER_RANK_BOARD.getValue(), bobo_anchor_offer_rank);
        BoBoRuntime.INSTANCE.registerCanvas(Mission.DISMISS_ANCHOR_OFFER_RANK_BOARD.getValue(), bobo_anchor_offer_rank);
        BoBoRuntime.INSTANCE.registerCanvas(Mission.SHOW_ANCHOR_FLOW_COUPON_ROCKET.getValue(), bobo_anchor_coupon_rocket);

        mFrameRoot = root;
        // Must follow the mContainer assignment, because initFlyViews looks up the drag view
        // through mContainer and adds the layout listener to it.
        initFlyViews(root);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int marginBottom = 0;
        int marginTop = AndroidUtils.dipToPixel(12);
        // Scenes 1 to 3 sit above the chat bar and hide the chat entry and like button. Other
        // scenes align to the parent bottom with 136 dp, a margin that onGlobalLayout later
        // recomputes.
        if (scene == 1 || scene == 2 || scene == 3) {
            params.addRule(RelativeLayout.ABOVE, R.id.taolive_chat_bar);
            mChatLay.setVisibility(View.GONE);
            favour_switch.setVisibility(View.GONE);
        } else {
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            marginBottom = DisplayUtil.dipToPixel(136);
        }

        params.setMargins(0, marginTop, 0, marginBottom);
        root.setLayoutParams(params);

        mMsgRecyclerView = (TRecyclerView) root.findViewById(R.id.taolive_chat_message);
        ViewGroup.LayoutParams params1 = mMsgRecyclerView.getLayoutParams();
        // The message list takes 60% of the screen width; for example, 1080 px gives 648 px.
        params1.width = (int) (DisplayUtil.getScreenWidth() * 0.6);
        mMsgRecyclerView.setLayoutParams(params1);

        final LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        // Stacking from the end keeps a short list at the bottom of its area, next to the newest
        // message.
        layoutManager.setStackFromEnd(true);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mMsgRecyclerView.setLayoutManager(layoutManager);

        // Row alpha is recomputed whenever a row is attached, so a recycled view does not keep the
        // alpha it had in its old position.
        mAdapter = new ChatListAdapter(mContext) {
            @Override
            public void onViewAttachedToWindow(MsgItemViewHolder holder) {
                super.onViewAttachedToWindow(holder);
                changeItemAlpha(layoutManager);
            }
        };
        mMsgRecyclerView.setAdapter(mAdapter);
        mMsgRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                mRecyclerViewState = newState;
                changeItemAlpha(layoutManager);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                changeItemAlpha(layoutManager);
            }
        });

        mIsAttatched = true;

        // A touch-down hides the soft keyboard. Returning false lets the list still scroll on the
        // same gesture.
        mMsgRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    KeyboardUtils.hideKeyboard((Activity) mContext);
                }
                return false;
            }
        });

        // 1 一级消息
        topMessageManage = new TopMessageManage(parent);
        // Passes on the flag as it stands now; setAnchor forwards later changes to this manager.
        topMessageManage.setAnchor(isAnchor);

        // 2 火箭动效
        rocketMessageManage = new RocketMessageManage(parent);
        // 3 大买
        bigBuyMessageManage = new BigBuyMessageManage(parent);

        // Polling starts at once. The delays fetched by fetchConf reach the managers only when its
        // callback runs.
        startLooper();
        fetchConf();
    }

    private void fetchConf() {
        // The rocket manager gets all four values, including the big-buy delay and minimum price;
        // the big-buy manager gets three. It relies on both managers already existing.
        StreamerLiveroomUtil.getStreamerLiveroomConf(new StreamerLiveroomUtil.DataListener() {
            @Override
            public void onDataArrive(String rocketMsgDelay, String bigBuyMsgDelay, String bigBuyMinPrice, boolean areaEnable) {
                rocketMessageManage.setConf(rocketMsgDelay, bigBuyMsgDelay, bigBuyMinPrice, areaEnable);
                bigBuyMessageManage.setConf(bigBuyMsgDelay, bigBuyMinPrice, areaEnable);
            }
        });
    }

    // 列表较长时，将最上面两条可见消息淡化
    void changeItemAlpha(RecyclerView.LayoutManager lm) {
        // Works only with a LinearLayoutManager, and changes nothing while the adapter holds fewer
        // than four items. For attached rows, the first visible row gets 0.2, the second 0.6 and
        // the rest 1.0; for example, if positions 10 to 15 are visible, 10 is at 0.2, 11 at 0.6
        // and 12 to 15 are opaque.
        if (lm instanceof LinearLayoutManager) {

            LinearLayoutManager layoutManager = (LinearLayoutManager) lm;
            int start = layoutManager.findFirstVisibleItemPosition();

            if (mAdapter.getItemCount() >= 4) {
                for (int i = 0, count = layoutManager.getChildCount(); i < count; i++) {
                    View view = layoutManager.getChildAt(i);
                    View one = layoutManager.findViewByPosition(start);
                    View two = layoutManager.findViewByPosition(start + 1);
                    if (null != view) {
                        if (view == one) {
                            view.setAlpha(0.2f);
                        } else if (view == two) {
                            view.setAlpha(0.6f);
                        } else {
                            view.setAlpha(1.0f);
                        }
                    }
                }
            }
        }
    }

    /**
     * May be called before the views exist: the flag is stored for the top-message manager created
     * in onCreateView, and the null checks skip what is not built yet.
     */
    public void setAnchor(boolean anchor) {
        isAnchor = anchor;

        if (topMessageManage != null) {
            topMessageManage.setAnchor(anchor);
        }
        if (mAdapter != null) {
            mAdapter.setAnchor(anchor);
        }
    }

    /**
     * Binds the goods card, the coupon card and the bottom buttons, and starts both cards as GONE.
     * The drag view is looked up from the window's root view; if it is absent, onGlobalLayout does
     * nothing.
     */
    private void initFlyViews(View root) {
        mSingleGoodsRoot = root.findViewById(R.id.live_goods_container);
        mSingleGoodsImage = (ImageView) root.findViewById(R.id.live_goods_img);
        mSingleGoodsTitle = (TextView) root.findViewById(R.id.live_goods_des);
        mSingleGoodsPrice = (TextView) root.findViewById(R.id.live_goods_price);
        mSingleGoodsTag = (ImageView) root.findViewById(R.id.live_goods_label);
        root.findViewById(R.id.live_goods_close).setOnClickListener(this);
        mSingleGoodsRoot.setVisibility(View.GONE);

        mSingleCouponsRoot = root.findViewById(R.id.live_coupons_container);
        mSingleCouponsBg = root.findViewById(R.id.live_coupons_bg);
        mSingleCouponsName = (TextView) root.findViewById(R.id.live_coupons_name);
        mSingleCouponsDes = (TextView) root.findViewById(R.id.live_coupons_des);
        root.findViewById(R.id.live_coupons_close).setOnClickListener(this);
        mSingleCouponsRoot.setVisibility(View.GONE);

        mChatLay = root.findViewById(R.id.chat_lay);
        mChatTv = (TextView) root.findViewById(R.id.chat);
        mBtnBackToLive = (ImageView) root.findViewById(R.id.btn_back_to_live);
        mBtnBackToLive.setImageURI(Uri.parse("res://" + mContext.getPackageName() + "/" + R.drawable.live_back_to_live));
        mShopcart = root.findViewById(R.id.shopcart_btn);
        favour_switch = root.findViewById(R.id.favour_switch_btn);
        favorCountTv = root.findViewById(R.id.favor_count);

        liveShare = root.findViewById(R.id.taolive_share_btn);

        mDragView = mContainer.getRootView().findViewById(R.id.dragView);

        // Kept for the frame's lifetime; onDestroy removes it from the same container.
        mContainer.getViewTreeObserver().addOnGlobalLayoutListener(this);

        View taolive_share_btn = root.findViewById(R.id.taolive_share_btn);
        taolive_share_btn.setOnClickListener(this);
        // The share button is registered under the key "110001" only in scene 0.
        if (scene == 0) {
            RegistryManager.getInstance().register("110001", taolive_share_btn);
        }


        mChatTv.setOnClickListener(this);
        mBtnBackToLive.setOnClickListener(this);
        mShopcart.setOnClickListener(this);
        favour_switch.setOnClickListener(this);
        liveShare.setOnClickListener(this);
        mCybBtn = root.findViewById(R.id.taolive_cyb_btn);
        // When isCyb() is true the button is hidden for good, and 5008 events leave it alone.
        if (AndroidUtils.isCyb()) {
            mCybBtn.setVisibility(View.GONE);
        }

        mCybBtn.setOnClickListener(this);
    }

    @Override
    public void onDataArrive(int type) {
        if (1 != type) {
            mMsgRecyclerView.setVisibility(View.VISIBLE);
            startLooper();

            TBLiveDataModel liveDataModel = TBLiveVideoEngine.getInstance().getLiveDataModel();
            if (liveDataModel != null && liveDataModel.mVideoInfo != null) {
                // The count is applied in a posted runnable rather than inline, and it reads the
                // captured data model when it runs.
                Handler_.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        updateFavorCount(liveDataModel.mVideoInfo.praiseCount);
                    }
                });
            }

        } else {
            topMessageManage.reset();
            rocketMessageManage.reset();
            bigBuyMessageManage.reset();

            mMsgRecyclerView.setVisibility(View.INVISIBLE);
            dismissAll();
        }

    }

    /**
     * When the keyboard opens, the visible cards are remembered, both are hidden and 5031 is
     * posted. When it closes, 5032 is posted and the remembered cards come back without animation;
     * the goods card comes back only in scene 1.
     */
    private void keyboadChanged(boolean boardShow) {
        if (boardShow) {
            if (mSingleGoodsRoot.getVisibility() == View.VISIBLE) {
                goodsHide = true;
            }
            if (mSingleCouponsRoot.getVisibility() == View.VISIBLE) {
                couponsHide = true;
            }
            dismissAll();
            LiveEventCenter.getDefault().post(new InteractiveEvent<>(5031, null));
        } else {
            LiveEventCenter.getDefault().post(new InteractiveEvent<>(5032, null));
            if (goodsHide) {
                goodsHide = false;
                if (scene == 1) {
                    mSingleGoodsRoot.setVisibility(View.VISIBLE);
                }
            }
            if (couponsHide) {
                couponsHide = false;
                mSingleCouponsRoot.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Each typed push message reaches the top-message manager through this single entry point.
     */
    private void addInteractionItem(final int type, final Object msg) {
        topMessageManage.showTopMessage(type, msg);
    }

    private void addRocketItem(final int type, final Object msg) {
        rocketMessageManage.showRocketMessage(type, msg);
    }

    // 大买
    private void addBigBuyItem(ChatMessage chatMessage) {
        bigBuyMessageManage.showBigBuyMessage(chatMessage);
    }

    /**
     * Dismisses the current card first, then binds the new product to the click listener. A
     * missing picture falls back to a bundled drawable. A price of "9.9" shows as "￥9.9" and an
     * empty price clears the text. If the keyboard is open, the card stays hidden and goodsHide is
     * set so it appears once the keyboard closes.
     */
    private void showSingleGoods(final MessageProviderExtend.OfferModel product){
        dismissGoods();
        mSingleGoodsRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goodsClick(product);
            }
        });
        ImageService imageService = (ImageService) ServiceManager.get(ImageService.class);
        if (!TextUtils.isEmpty(product.picUrl)) {
            imageService.bindImage(mSingleGoodsImage, product.picUrl);
        } else {
            imageService.bindImage(mSingleGoodsImage, ("res://" + mContext.getPackageName() + "/" + R.drawable.live_miss));
        }
        mSingleGoodsTitle.setText(product.title);
        if (!TextUtils.isEmpty(product.price)) {
            mSingleGoodsPrice.setText(String.format("￥%s", product.price));
        } else {
            mSingleGoodsPrice.setText("");
        }

        if (!hasKeyBord) {
            // The show animation also involves the taolive_product view found in the container.
            AnimationUtils.startGoodsShowAnimation(mContainer.findViewById(R.id.taolive_product), mSingleGoodsRoot);
            goodsHide = false;
        } else {
            goodsHide = true;
        }

        if (!TextUtils.isEmpty(product.tagIconUrl)) {
            imageService.bindImage(mSingleGoodsTag, product.tagIconUrl);
            mSingleGoodsTag.setVisibility(View.VISIBLE);
        } else {
            mSingleGoodsTag.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the product's offerUrl, calls tradeMessage, then logs the click with the offer id plus
     * the shared tracking arguments. Subclasses may override it.
     */
    protected void goodsClick(final MessageProviderExtend.OfferModel product) {
        Nav.from(null).to(Uri.parse(product.offerUrl));
        LiveCoreBusiness.tradeMessage();
        HashMap<String, String> offerMap = new HashMap<>();
        offerMap.put("action", "open_offer_detail");
        offerMap.put("offerId", product.offerId);
        offerMap.putAll(UTCoreTypes.getUtArgs());
        UTLog.pageButtonClickExt("Live_LiveRoomPopOfferClick", offerMap);
    }

    /**
     * Types "0", "1" and "8" each choose a background; any other type keeps whatever background
     * was set before. The keyboard rule is the same as for the goods card.
     */
    private void showSingleCoupons(final MessageProviderExtend.CouponsModel coupons){
        dismissCoupons();
        mSingleCouponsRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                couponsClick(coupons);
            }
        });
        mSingleCouponsName.setText(coupons.couponName);
        mSingleCouponsDes.setText(coupons.couponDesc);
        if ("0".equals(coupons.type)) {
            mSingleCouponsBg.setBackgroundResource(R.drawable.live_coupons_shop_bg);
        } else if ("1".equals(coupons.type)) {
            mSingleCouponsBg.setBackgroundResource(R.drawable.live_coupons_offer_bg);
        } else if ("8".equals(coupons.type)) {
            mSingleCouponsBg.setBackgroundResource(R.drawable.live_coupons_default_bg);
        }
        if (!hasKeyBord) {
            AnimationUtils.startCouponsShowAnimation(mSingleCouponsRoot);
            couponsHide = false;
        } else {
            couponsHide = true;
        }

    }

    /**
     * The claim counts as failed when the result is null, unsuccessful at the network or API
     * level, or lacks data or a model; a failure shows a toast and logs status "0". Otherwise the
     * server's message is shown and status "1" is logged. Both paths add the coupon id.
     */
    protected void couponsClick(final MessageProviderExtend.CouponsModel coupons) {
        LiveCoreBusiness.getCoupons(coupons.userId, coupons.couponId, coupons.type, new NetDataListener() {

            @Override
            public void onProgress(String s, int i, int i1) {

            }

            @Override
            public void onDataArrive(NetResult netResult) {
                HashMap<String, String> utArgs = new HashMap<>();
                // The conditions short-circuit in order, so the cast and getData().model are
                // reached only once the earlier checks pass.
                if (netResult == null || !netResult.isSuccess() || !netResult.isApiSuccess() || netResult.getData() == null ||
                        ((LiveGetCouponsResponse) netResult.getData()).getData().model == null) {
                    ToastUtil.showToast("领取失败");
                    utArgs.put("CouponStatus", "0");
                } else {
                    LiveGetCouponsResponse liveGetCouponsResponse = (LiveGetCouponsResponse) netResult.getData();
                    ToastUtil.showToast(liveGetCouponsResponse.getData().model.message);
                    utArgs.put("CouponStatus", "1");
                }
                utArgs.put("CouponId", coupons.couponId);
                utArgs.putAll(UTCoreTypes.getUtArgs());
                UTLog.pageButtonClickExt("Live_LiveRoomCouponPopBtnClick", utArgs);
            }
        });
    }

    /**
     * clearAnimation runs before hiding, so a running show animation does not leave the card
     * drawn.
     */
    private void dismissGoods() {
        mSingleGoodsRoot.clearAnimation();
        mSingleGoodsRoot.setVisibility(View.GONE);
    }

    private void dismissCoupons() {
        mSingleCouponsRoot.clearAnimation();
        mSingleCouponsRoot.setVisibility(View.GONE);
    }

    private void dismissAll() {
        dismissGoods();
        dismissCoupons();
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_GET_CHAT_MESSAGES:
                ArrayList<ChatMessage> lstMessages = getMessages(mStartMessageId);
                if (lstMessages != null && lstMessages.size() > 0) {
                    onGetMessages(lstMessages);

                    Iterator<ChatMessage> iterator = lstMessages.iterator();

                    while (iterator.hasNext()) {
                        ChatMessage chatMessage = iterator.next();
                        addBigBuyItem(chatMessage);
                        // 监控UT数据
                        MessageMonitorManager.getInstance().analyzeMessage(chatMessage);
                    }


                }
                // The next tick is posted after every handled tick, so only
                // removeCallbacksAndMessages ends the loop.
                mHandler.sendEmptyMessageDelayed(MSG_GET_CHAT_MESSAGES, DEFAULT_GET_CHAT_MESSAGES_DELAY);
                break;
        }
    }

    /**
     * Asks the pool for up to five messages after the cursor. Content starting with a fixed
     * three-character prefix is typed FOLLOW and all other messages TXT. The cursor then moves to
     * the last returned message's id, so the next call continues from there; an empty or null
     * result leaves it unchanged.
     */
    private ArrayList<ChatMessage> getMessages(long messageStartId) {
        ArrayList<ChatMessage> lstMessages = TBLiveVideoEngine.getInstance().getMessagesFromPool(
                messageStartId, DEFAULT_GET_CHAT_MESSAGES_COUNT);
        if (lstMessages != null && lstMessages.size() > 0) {
            for (ChatMessage msg : lstMessages) {
                if (!TextUtils.isEmpty(msg.mContent) && msg.mContent.startsWith("\u2042\u2230\u23c7")) {
                    //标记关注消息
                    msg.mType = ChatMessage.MessageType.FOLLOW;
                } else {
                    msg.mType = ChatMessage.MessageType.TXT;
                }
            }

            mStartMessageId = lstMessages.get(lstMessages.size() - 1).mMessageId;
        }
        return lstMessages;
    }

    /**
     * Rows are appended at the end, and the list jumps to the newest only while it is idle.
     */
    private void onGetMessages(ArrayList<ChatMessage> lstMessages) {
        mAdapter.addItems(lstMessages);
        if (mRecyclerViewState == RecyclerView.SCROLL_STATE_IDLE) {
            mMsgRecyclerView.getLayoutManager().scrollToPosition(mAdapter.getItemCount() - 1);
        }
    }

    /**
     * Recreates the handler if onDestroy dropped it. Pending ticks are removed before the first is
     * posted, so calls from onCreateView, onDataArrive and onResume never run two loops at once.
     */
    private void startLooper() {
        if (mHandler == null) {
            mHandler = new WeakHandler(this);
        }
        mHandler.removeCallbacksAndMessages(null);

        mHandler.sendEmptyMessage(MSG_GET_CHAT_MESSAGES);
    }

    @Override
    public void onEvent(InteractiveEvent event) {
        if (event.getType() == 5001) {
            mAdapter.addItem((ChatMessage) event.getData());
            if (mRecyclerViewState == RecyclerView.SCROLL_STATE_IDLE) {
                mMsgRecyclerView.getLayoutManager().scrollToPosition(mAdapter.getItemCount() - 1);
            }
        } else if (event.getType() == 5002) {
            if (scene != 1) {
                return;
            }
            showSingleGoods((MessageProviderExtend.OfferModel) event.getData());
        } else if (event.getType() == 5035) {
            hasKeyBord = (boolean) event.getData();
            keyboadChanged(hasKeyBord);
        } else if (event.getType() == 5008) {
            if (mCybBtn == null || AndroidUtils.isCyb()) {
                return;
            }

            boolean hide = (boolean) event.getData();
            if (hide) {
                mCybBtn.setVisibility(View.VISIBLE);
            } else {
                mCybBtn.setVisibility(View.GONE);
            }
        } else if (event.getType() == 5018) {
            mChatTv.setVisibility(View.GONE);
            mBtnBackToLive.setVisibility(View.VISIBLE);
        } else if (event.getType() == 5019) {
            mBtnBackToLive.setVisibility(View.GONE);
            mChatTv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (mIsAttatched) {
            startLooper();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if (mIsAttatched && mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        topMessageManage.onDestroy();
        rocketMessageManage.onDestroy();
        bigBuyMessageManage.onDestroy();

        if (mIsAttatched && mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }

        if (mContainer != null) {
            mContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }

    @Override
    public void reset() {
        mStartMessageId = 0L;
        mMsgRecyclerView.setVisibility(View.VISIBLE);

        mAdapter.clear();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.live_goods_close) {
            AnimationUtils.startGoodsCloseAnimation(mSingleGoodsRoot, mContainer.findViewById(R.id.taolive_product));
            goodsHide = false;
        } else if (v.getId() == R.id.live_coupons_close) {
            AnimationUtils.startCouponsCloseAnimation(mSingleCouponsRoot);
            couponsHide = false;
        } else if (v.getId() == R.id.btn_back_to_live) {
            LiveEventCenter.getDefault().post(new InteractiveEvent<>(5019, null));
        } else if (v.getId() == R.id.chat) {
            LiveEventCenter.getDefault().post(new InteractiveEvent<>(5011, null));

            HashMap<String, String> data = new HashMap<>();
            data.put("action", "send_message");
            data.putAll(UTCoreTypes.getUtArgs());
            UTLog.pageButtonClickExt("Live_send_message", data);
        } else if (v.getId() == R.id.favour_switch_btn) {
            showAnimator(v);
            sendFavor();


            HashMap<String, String> data = new HashMap<>();
            data.put("action", "like");
            data.putAll(UTCoreTypes.getUtArgs());
            UTLog.pageButtonClickExt("Live_like", data);
        } else if (v.getId() == R.id.shopcart_btn) {
            Nav.from(null).to(Uri.parse("http://cart.shop.example/page/popCart.html"));
            HashMap<String, String> data = new HashMap<>();
            data.put("action", "open_shopcart");
            data.putAll(UTCoreTypes.getUtArgs());
            UTLog.pageButtonClickExt("Live_open_shopcart", data);
        } else if (v.getId() == R.id.taolive_cyb_btn) {
            showCybPackage();
            HashMap<String, String> data = new HashMap<>();
            data.put("action", "open_microsupply_qrcode");
            data.putAll(UTCoreTypes.getUtArgs());
            UTLog.pageButtonClickExt("Live_LiveRoomCybBtnClick", data);
        } else if (v.getId() == R.id.taolive_share_btn) {
            LiveEventCenter.getDefault().post(new InteractiveEvent<>(5017, null));
        }
    }

    /**
     * Each tap posts 5000 with 1 and raises the local count. Only the first tap in a window
     * schedules the request, which sends everything counted within the 6000 ms; for example, three
     * taps send one addFavor call with 3. If video info is missing when it runs, the count is kept
     * for the next batch.
     */
    private void sendFavor() {
        LiveEventCenter.getDefault().post(new InteractiveEvent<>(5000, 1));

        mMineFavoutCount++;
        if (mNeedSendFavor) {
            mNeedSendFavor = false;
            mContainer.postDelayed(new Runnable() {
                @Override
                public void run() {
                    TBLiveDataModel liveDataModel = TBLiveVideoEngine.getInstance().getLiveDataModel();
                    if (liveDataModel != null && liveDataModel.mVideoInfo != null) {
                        mInteractBusiness.addFavor(liveDataModel.mVideoInfo.topic, mMineFavoutCount, new IPowerMsgCallback() {
                            @Override
                            public void onResult(int i, Map<String, Object> map, Object... objects) {
                            }
                        });
                        mMineFavoutCount = 0;
                    }
                    mNeedSendFavor = true;
                }
            }, mFavorDelayTime);
        }

        if (favorCountTv != null) {
            Object tv = favorCountTv.getTag();
            // The tag holds the last positive count stored by updateFavorCount as a Long; without
            // one, counting starts from 0.
            long favorCount = tv != null ? (long) tv : 0;
            updateFavorCount(favorCount + 1);
        }
    }

    /**
     * A positive count shows the formatted text and stores the raw value in the tag for sendFavor.
     * Zero or less hides the view and leaves the tag as it was.
     */
    private void updateFavorCount(long favorCount) {
        if (favorCountTv == null) {
            return;
        }

        if (favorCount > 0) {
            favorCountTv.setVisibility(View.VISIBLE);
            favorCountTv.setTag(favorCount);
            favorCountTv.setText(NumberUtils.formatOnLineNumber(favorCount));
        } else {
            favorCountTv.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing unless the data model, its video info, the broadcaster and the extra data are
     * all present.
     */
    protected void showCybPackage() {
        TBLiveDataModel model = TBLiveVideoEngine.getInstance().getLiveDataModel();
        if (model != null && model.mVideoInfo != null && model.mVideoInfo.broadCaster != null) {
            String accountId = model.mVideoInfo.broadCaster.accountId;
            AliLiveDetailExtraData extraData = LiveDataManager.getInstance().getExtraData();
            if (extraData != null) {
                showSupplierQr(accountId, extraData.msQrcode, extraData.msRedirectUrl);
            }
        }
    }

    /**
     * The popup is created on first use and reused afterwards; each call passes fresh data before
     * showing it.
     */
    private void showSupplierQr(String accessId, String msQrcode, String msRedirectUrl) {
        if (mSupplierQrPopupWindow == null) {
            mSupplierQrPopupWindow = new SupplierQrPopupWindow(mContext);
        }
        mSupplierQrPopupWindow.setData(accessId, msQrcode, msRedirectUrl);
        mSupplierQrPopupWindow.show();
    }

    /**
     * Scales the tapped view from 1.0 down to 0.85 over the animator's default duration, then
     * resets it to 1 so repeated taps always start from full size.
     */
    private void showAnimator(final View v) {
        //添加点击小心心的动画
        ValueAnimator animator = ValueAnimator.ofFloat(100, 85);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                v.setScaleX(value / 100);
                v.setScaleY(value / 100);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                v.setScaleX(1);
                v.setScaleY(1);
            }
        });


        animator.start();
    }

}
