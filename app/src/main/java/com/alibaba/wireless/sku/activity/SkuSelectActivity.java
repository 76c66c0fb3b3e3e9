/*
 * Shows a panel where the user picks SKU quantities for one offer, then adds them to the cart,
 * places an order or confirms, depending on Intent extras and server button data. onCreate binds
 * views in initView, reads and checks the Intent in handleIntent (which calls parseData), builds
 * title, footer, buttons and the SkuAdapter pages in init, then slides the panel in. The adapter
 * reports changes through updateTotal and updateSkuIcon, which refresh tab badges, totals,
 * freight, remote price and installment data. mSkuBOs is the one selection list that the adapter
 * edits and every total, check and submit reads. Results leave as EventBus events or direct cart
 * or order submissions.
 */
package com.alibaba.wireless.sku.activity;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.R;
import com.alibaba.wireless.common.util.diagnose.base.DiagnoseKey;
import com.alibaba.wireless.detail.activity.IUserActionHandler;
import com.alibaba.wireless.detail.model.ContextInfo;
import com.alibaba.wireless.detail.netdata.offerdatanet.OrderParamModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.book.BookPeriodModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.book.PeriodRangeModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.reserve.ReserveParam;
import com.alibaba.wireless.detail.netdata.offerdatanet.sku.SkuBOInfoMap;
import com.alibaba.wireless.detail.netdata.offerdatanet.sku.SkuBOModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.sku.SkuButtonInfo;
import com.alibaba.wireless.detail.netdata.offerdatanet.sku.SkuOfferModel;
import com.alibaba.wireless.detail.widget.KeyboardStateHelper;
import com.alibaba.wireless.detail_dx.gateway.Gateway;
import com.alibaba.wireless.detail_dx.model.CouponInfo;
import com.alibaba.wireless.detail_dx.model.PromotionItem;
import com.alibaba.wireless.detail_dx.uikit.UrlImageSpan;
import com.alibaba.wireless.dpl.component.tab.biz.DPLTabLayout;
import com.alibaba.wireless.dpl.component.tab.listener.DPLTabLayoutEdgeCallback;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopResponseData;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.photopicker.util.PhotoPickLauncher;
import com.alibaba.wireless.sku.adapter.SkuAdapter;
import com.alibaba.wireless.sku.mtop.CalSkuPriceResponse;
import com.alibaba.wireless.sku.mtop.CalSkuPriceResponseData;
import com.alibaba.wireless.sku.mtop.QueryCreditInstallmentInfoRequest;
import com.alibaba.wireless.sku.mtop.QueryCreditInstallmentInfoResponse;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.ut.spm.SpmDataCenter;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.DensityUtil2;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtils;
import com.taobao.android.almelor.AlmeLor;
import com.taobao.tao.log.TLog;

import de.greenrobot.event.EventBus;

import skuevent.SkuCheckEvent;
import skuevent.SkuPlacedEvent;
import skuevent.SkuSelectedEvent;
import skuevent.SkuSessionHolder;

import animation.FlyAnimationBuilder;
import app.cart.CartSubmitter;
import app.nav2.NavRouter;
import app.netdata.CouponApi;
import app.rentabex.NetDebouncer;
import app.sellevio.PriceFormatter;
import app.sellevio.SkuOrderCalc;
import app.sellevio.ImageLoadHelper;
import service.ServiceLocator;
import surgeon.flag.SurgeonFlagHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own click listener for every button and arrow, as the IUserActionHandler passed to
 * SkuAdapter, and as the tab layout's edge callback that toggles the scroll arrows.
 */
public class SkuSelectActivity extends AlibabaBaseLibActivity implements View.OnClickListener,
        IUserActionHandler,
        DPLTabLayoutEdgeCallback,
        DiagnoseKey {
    private static final String TAG = "SkuSelectActivity";
    /**
     * Intent extra keys read in handleIntent; a caller must supply a SkuOfferModel under
     * EXTRA_OFFER_INFO whose order param model is non-null, or the activity finishes at once.
     */
    public static final String EXTRA_CONTEXT_INFO = "context_info";
    public static final String EXTRA_OFFER_INFO = "sku_offer_info";
    public static final String EXTRA_OPERATE_ACTION = "user_operate_action";
    public static final String EXTRA_OPERATE_ORDER_TYPE = "user_operate_order_type";
    public static final String EXTRA_JUST_DO_ACTION = "just_do_action";
    public static final String EXTRA_SCENE = "offer_scene";
    public static final String EXTRA_SK = "sk";
    public static final String EXTRA_TRACK_INFO = "track_info";
    /**
     * Any value other than 0 makes updateButtons hide the regular buttons and show only the
     * confirm button; onClick acts on confirm only for 1 and 2.
     */
    private int mOperateAction = 0;   // 0-默认  1-确定并加入购物车  2-确定并下单
    /**
     * 确认按钮的类型：CONFIRM_TYPE_NORMAL 或 CONFIRM_TYPE_DX
     */
    public static final String EXTRA_CONFIRM_TYPE = "confirm_type";
    /**
     * mConfirmType is compared with CONFIRM_TYPE_DX only in onClick, where it adds one extra
     * tracking event before ordering; it does not change the flow.
     */
    public static int CONFIRM_TYPE_NORMAL = 0;
    public static int CONFIRM_TYPE_DX = 1;
    private int mOrderType;
    private int mConfirmType = CONFIRM_TYPE_NORMAL;//确认按钮的类型
    private ContextInfo mContextInfo;
    /**
     * Every value other than "reserve" takes the order path; handleIntent replaces an empty or
     * missing value with "order".
     */
    private String mScene;//场景，默认 order，预订为 reserve
    private InputMethodManager mInputMethodManager;
    private ViewGroup titleBar;
    private ViewGroup liveTitleBar;
    /**
     * Bound in init to the plain or live title bar; only the live holder binds index, labels,
     * summaries, coupon and cart views, so those fields stay null for plain offers.
     */
    private TitleViewHolder mTitleViewHolder;
    /**
     * Given its layout in init, reserve footer or order footer, and inflated once; footer_bar,
     * which both tips holders bind to, exists only after that inflate.
     */
    private ViewStub mFootStub;
    private ActionViewHolder mActionViewHolder;
    private Context mAppCtx;
    private View mRoot;
    /**
     * Deserialized from the Intent; it stays null when the extra is missing or reading it threw,
     * and onCreate then finishes before init.
     */
    private SkuOfferModel mSkuOfferModel;
    private DPLTabLayout mIndicator;
    private ViewPager mViewPager;
    private SkuAdapter mSkuAdapter;
    private boolean mJustDoAction;//为 true 时直接加车/下单并关闭，不回传事件
    private ImageView mSkuArrowLeft;
    private ImageView mSkuArrowRight;
    private View mSkuDividerLeft;
    private View mSkuDividerRight;
    // 预定模式需要的
    private BookTipsViewHolder mBookTipsViewHolder;
    /**
     * Derived in init as a reserve ratio strictly between 0 and 1; 0.3 qualifies, while 0, 1 or a
     * missing ReserveParam do not.
     */
    private boolean mSupportRatePrice;//true支持按比例支付，否则不支持
    private ImageService mImageService;
    /**
     * URL last bound to the title cover; the preview opens at this URL's index in the image list,
     * or at 0 when it is not there.
     */
    private String lastCoverUrl;
    /**
     * Extra tracking properties from EXTRA_TRACK_INFO, pushed as page properties on every
     * onResume.
     */
    private HashMap<String, String> pvArgs;

    /**
     * Starts as an empty list so loops over it work when the offer has no SKU groups; parseData
     * swaps in the offer model's own list, and init passes that same reference to SkuAdapter.
     */
    private List<SkuBOModel> mSkuBOs = new ArrayList<>();
    /**
     * Set only by CalPriceSuccess when the price service asks for an automatic coupon;
     * autoTakeCoupon applies it before each add-cart or order action.
     */
    private CalSkuPriceResponseData.CouponApplyModel mCouponApplyModel;
    /**
     * Last selected ViewPager page, kept current by the page change listener and read through
     * getPagePosition.
     */
    private int mPagePosition;
    /**
     * Once true, finish no longer posts the SkuSessionHolder event with the current selections.
     */
    private boolean isConfirm;
    private TipsViewHolder mTipsViewHolder;
    private KeyboardStateHelper mKeyboardStateHelper;
    /**
     * Optional value from EXTRA_SK, added to the add-cart click tracking arguments when non-empty.
     */
    private String mSk;

    /**
     * Preview URL list cached by getSkuImages; a cached empty list is rebuilt on the next call.
     */
    private ArrayList<String> mSkuImages;

    /**
     * Static ISurgeon hook checked at the start of nearly every method: when InstrumentAPI.support
     * accepts it for that method's key, the receiver and arguments go to surgeon$dispatch and the
     * normal body is skipped.
     */
    private static transient ISurgeon $surgeonFlag;

    public SkuSelectActivity() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // When dispatched, even super.onCreate is skipped, so the whole setup below runs only on
        // the normal path.
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        // Disables the system transition because the root view plays its own slide-in after a
        // short delay.
        overridePendingTransition(R.anim.no_anim, R.anim.no_anim);
        diagnosePath("phase_oncreate");
        mAppCtx = mActivity.getApplication();
        // Inflated without a parent and kept invisible, so the content first appears through the
        // delayed slide-in animation.
        mRoot = LayoutInflater.from(mAppCtx).inflate(R.layout.cbu_detail_activity_sku_select, null);
        mRoot.setVisibility(View.INVISIBLE);
        setContentView(mRoot);
        // Watches the root for soft-keyboard changes; pages register through
        // add/removeKeyboardStateListener, and onDestroy releases it.
        mKeyboardStateHelper = new KeyboardStateHelper(mRoot);
        // initView must come first: parseData, called from handleIntent, sets mIndicator's
        // visibility, and init uses every view bound there.
        initView();
        if (handleIntent()) {
            init();
        } else {
            // With no usable offer model the activity closes without running init, and the return
            // also skips the slide-in below.
            finish();
            return;
        }
        // Reveals the root 100 ms after creation and plays the 200 ms in-from-bottom animation;
        // reached only after init ran.
        mRoot.postDelayed(new Runnable() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public final void run() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "1")) {
                    iSurgeon.surgeon$dispatch("1", new Object[]{this});
                    return;
                }
                mRoot.setVisibility(View.VISIBLE);
                mRoot.startAnimation(AnimationUtils.loadAnimation(mAppCtx, R.anim.in_from_bottom_200ms));
            }
        }, 100);

    }

    /**
     * Writes a debug-level trace under a fixed module tag; marks the onCreate, intent handling and
     * data parsing phases.
     */
    private void diagnosePath(String message) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "16")) {
            iSurgeon.surgeon$dispatch("16", new Object[]{this, message});
            return;
        }
        TLog.logd("DIAGNOSE", "module_sku_select", message);
    }

    /**
     * Error-level variant with the throwable attached; the message is the log body and no module
     * tag is passed.
     */
    private void diagnosePath(String message, Throwable tr) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "17")) {
            iSurgeon.surgeon$dispatch("17", new Object[]{this, message, tr});
            return;
        }
        TLog.loge("DIAGNOSE", message, tr);
    }

    /**
     * Binds views that exist in the activity layout in every scene; footer and title holders are
     * bound later in init because they depend on offer data.
     */
    private void initView() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "18")) {
            iSurgeon.surgeon$dispatch("18", new Object[]{this});
            return;
        }
        titleBar = (ViewGroup) findViewById(R.id.sku_title_bar);
        liveTitleBar = (ViewGroup) findViewById(R.id.sku_live_title_bar);

        // Only the stub reference is taken here; init sets its layout by scene before inflating
        // it.
        mFootStub = (ViewStub) findViewById(R.id.sku_footer_container);
        mActionViewHolder = ActionViewHolder.bind((ViewGroup) findViewById(R.id.user_action_bar));

        mIndicator = (DPLTabLayout) findViewById(R.id.tab_layout);
        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        // Tapping the empty area above the panel closes the screen through onClick's empty_view
        // branch.
        findViewById(R.id.empty_view).setOnClickListener(this);
        mSkuArrowLeft = (ImageView) findViewById(R.id.sku_arrow_left);
        mSkuArrowRight = (ImageView) findViewById(R.id.sku_arrow_right);
        mSkuDividerLeft = findViewById(R.id.sku_divider_left);
        mSkuDividerRight = findViewById(R.id.sku_divider_right);

        mIndicator.setRedDotOffX(3);
        mIndicator.setTabGravity(1);
        // The edge callback lets arrow and divider visibility follow whether the tab strip is
        // scrolled to either end.
        mIndicator.setTabLayoutEdgeCallback(this);
        // Page changes keep mPagePosition, the adapter's selected page and the title cover in
        // step; starting a drag hides the soft keyboard so quantity input does not stay open
        // across pages.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public final void onPageSelected(int position) {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "2")) {
                    iSurgeon.surgeon$dispatch("2", new Object[]{this, position});
                    return;
                }
                mPagePosition = position;
                if (mSkuAdapter != null) {
                    mSkuAdapter.selectPage(position);
                }
                // With one SKU dimension the position picks an item of the first group, otherwise
                // a group; see getSkuCover.
                updateOfferCover(position);
            }

            @Override
            public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "1")) {
                    iSurgeon.surgeon$dispatch("1", new Object[]{this, position, Float.valueOf(positionOffset), positionOffsetPixels});
                }
            }

            @Override
            public final void onPageScrollStateChanged(int state) {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "3")) {
                    iSurgeon.surgeon$dispatch("3", new Object[]{this, state});
                } else if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    hideSoftKeyboardIfNeed();
                }
            }
        });
    }

    /**
     * Builds everything that needs the offer model in a fixed order: footer inflate, title holder
     * and content, scene tips holders, action buttons, listeners, adapter and tabs, first cover,
     * totals, then page SPM. Returns early, with footer and holders unset, when the order param
     * model is null, a case handleIntent already refuses.
     */
    @SuppressLint("WrongConstant")
    private void init() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "5")) {
            iSurgeon.surgeon$dispatch("5", new Object[]{this});
            return;
        }
        // Must be set before initTitlebar and updateOfferCover(0), which bind images through it.
        mImageService = ServiceLocator.get(ImageService.class);
        OrderParamModel orderParamModel = mSkuOfferModel.getOrderParamModel();
        if (orderParamModel == null) {
            return;
        }
        ReserveParam param = orderParamModel.getReserveParam();
        // Example: ratio 0.3 gives true and the reserve footer shows the deposit row; ratio 1
        // gives false and hides it.
        mSupportRatePrice = (param != null && param.getReserveRatio() > 0 && param.getReserveRatio() < 1);
        if ("reserve".equals(mScene)) {
            mFootStub.setLayoutResource(R.layout.cbu_detail_sku_book_footer_bar);
        } else {
            mFootStub.setLayoutResource(R.layout.cbu_detail_sku_footer_bar);
        }
        // Must run before the tips holders are bound below, since both look up footer_bar inside
        // the inflated layout.
        mFootStub.inflate();

        // A live offer model switches to the live title bar, whose holder binds the extra views
        // that initTitlebar fills for live offers only.
        if (mSkuOfferModel.getLiveOfferModel() == null) {
            titleBar.setVisibility(View.VISIBLE);
            liveTitleBar.setVisibility(View.GONE);
            mTitleViewHolder = TitleViewHolder.bind(titleBar);
        } else {
            liveTitleBar.setVisibility(View.VISIBLE);
            titleBar.setVisibility(View.GONE);
            mTitleViewHolder = LiveTitleViewHolder.bind(liveTitleBar);
        }

        initTitlebar();

        // Exactly one of mBookTipsViewHolder and mTipsViewHolder is bound; updateTotalPrice
        // branches on mScene the same way, so each update path uses the holder that exists.
        if ("reserve".equals(mScene)) {
            mBookTipsViewHolder = BookTipsViewHolder.bind((ViewGroup) findViewById(R.id.footer_bar));
            initReserveHeaderAndFooter();
        } else {
            mTipsViewHolder = TipsViewHolder.bind((ViewGroup) findViewById(R.id.footer_bar));
            initOrderHeaderAndFooter();
        }

        // Buttons are laid out before listeners are attached; checkSkuButtons substitutes one grey
        // add-cart entry when the offer provides none.
        mActionViewHolder.updateButtons(mOperateAction, checkSkuButtons());

        mTitleViewHolder.setClickListener(this);
        mActionViewHolder.setClickListener(this);

        mSkuArrowLeft.setOnClickListener(this);
        mSkuArrowRight.setOnClickListener(this);

        // The adapter gets this activity as both context and IUserActionHandler, plus the shared
        // mSkuBOs list; setupWithViewPager then makes one tab per adapter page.
        mSkuAdapter = new SkuAdapter(this, this, mSkuBOs, mSkuOfferModel);
        mViewPager.setAdapter(mSkuAdapter);
        mIndicator.setupWithViewPager(mViewPager);
        // Shows the first page's cover before any page change event fires.
        updateOfferCover(0);

        // Runs after the adapter is set so the tabs exist for setNum.
        initTabAndTotalCount();

        // A non-null SPM string marks the live variant: its second dot-separated segment is
        // registered for the live page, so "a.b.c" registers "b"; otherwise segment "0" is used
        // for the regular page.
        String spm = mSkuOfferModel.getSpmInfo();
        if (spm != null) {
            String[] s = spm.split("\\.");
            SpmDataCenter.getInstance().addSpm("Page_LiveSkuSelect", s[1], "native", "page");
        } else {
            SpmDataCenter.getInstance().addSpm("Page_SkuSelect", "0", "native", "page");
        }
    }

    /**
     * Returns the server list unchanged when it has entries; for null or empty it returns a new
     * one-element list with a grey add-cart button labelled as not supporting mobile ordering,
     * which updateButtons shows disabled.
     */
    private List<SkuButtonInfo> checkSkuButtons() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "10")) {
            return (List) iSurgeon.surgeon$dispatch("10", new Object[]{this});
        }
        List<SkuButtonInfo> buttons = mSkuOfferModel.getSkuButtonList();
        if (buttons == null || buttons.size() == 0) {
            SkuButtonInfo skuButtonInfo = new SkuButtonInfo();
            skuButtonInfo.setType("addCart");
            skuButtonInfo.setName("暂不支持手机下单");
            skuButtonInfo.setGrey(true);
            buttons = new ArrayList<>();
            buttons.add(skuButtonInfo);
        }
        return buttons;
    }

    /**
     * Sets the price for every offer; a plain offer gets only its subject, while a live offer also
     * gets an activity icon in the subject, a tag image, an index, coupon state and up to two
     * promotion rows.
     */
    private void initTitlebar() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            iSurgeon.surgeon$dispatch("4", new Object[]{this});
            return;
        }

        // The price text comes from PriceFormatter, using the order params, range price and price
        // scale.
        mTitleViewHolder.price.setText(PriceFormatter.formatPrice(mSkuOfferModel.getOrderParamModel(),
                mSkuOfferModel.getSkuRangePrice(),
                mSkuOfferModel.getSkuPriceScale()
        ));

        if (mSkuOfferModel.getLiveOfferModel() == null) {
            mTitleViewHolder.name.setText(mSkuOfferModel.getSubject());
        } else {
            //直播页面隐藏关闭按钮
            mTitleViewHolder.close.setVisibility(View.GONE);

            // The icon span covers the subject's final character, so a 20 dp image is drawn in its
            // place once loaded.
            if (mSkuOfferModel.getLiveOfferModel().getActivityIconUrl() != null) {
                String subjectString = mSkuOfferModel.getSubject();
                SpannableStringBuilder builder = new SpannableStringBuilder(subjectString);
                String activityIconUrl = mSkuOfferModel.getLiveOfferModel().getActivityIconUrl();
                UrlImageSpan span = new UrlImageSpan(AppUtil.getApplication().getApplicationContext(), activityIconUrl,
                        DensityUtil2.dipToPixel(20.0F), new ImageLoadListener());
                builder.setSpan(span, builder.length() - 1, builder.length(), 1);
                mTitleViewHolder.name.setText(builder);
            } else {
                mTitleViewHolder.name.setText(mSkuOfferModel.getSubject());
            }

            if (mSkuOfferModel.getLiveOfferModel().getTagIconUrl() != null) {
                mTitleViewHolder.promotionImage.setVisibility(View.VISIBLE);
                ImageLoadHelper.loadImage(mImageService, mSkuOfferModel.getLiveOfferModel().getTagIconUrl(), mTitleViewHolder.promotionImage);
            }

            StringBuilder indexBuilder = android.taobao.zenlarex.jsbridge.b_2.d(" ");
            // The appended parts give index, slash, count and a space, e.g. index 2 and count 8
            // append "2/8 ".
            indexBuilder.append(mSkuOfferModel.getLiveOfferModel().getIndex());
            indexBuilder.append("/");
            indexBuilder.append(mSkuOfferModel.getLiveOfferModel().getCount());
            indexBuilder.append(" ");
            mTitleViewHolder.index.setText(indexBuilder);

            //平台发券
            if (mSkuOfferModel.getCouponInfo() != null) {
                mTitleViewHolder.couponView.setVisibility(View.VISIBLE);
                CouponInfo couponInfo = mSkuOfferModel.getCouponInfo();
                if (mTitleViewHolder.couponText != null) {
                    mTitleViewHolder.couponText.setText(couponInfo.getCouponText());
                }
                // An error message carried by the coupon info is toasted as soon as the panel
                // opens.
                if (couponInfo.getErrorToast() != null) {
                    ToastUtils.showToastSafe(Toast.LENGTH_SHORT, couponInfo.getErrorToast(), false);
                }
                // The receive label switches between "已领" (received) and "领取" (receive) from the
                // coupon's received flag.
                if (couponInfo.getReceived()) {
                    mTitleViewHolder.receiveText.setText("已领");
                } else {
                    mTitleViewHolder.receiveText.setText("领取");
                }

                List<PromotionItem> promotionItems = mSkuOfferModel.getPromotionItems();
                if (promotionItems.size() > 0) {
                    mTitleViewHolder.label2.setVisibility(View.VISIBLE);
                    mTitleViewHolder.label2.setText(" " + promotionItems.get(0).getLabel() + " ");
                    mTitleViewHolder.summary2.setVisibility(View.VISIBLE);
                    mTitleViewHolder.summary2.setText(promotionItems.get(0).getSummary());
                }
            } else {
                List<PromotionItem> promotionItems = mSkuOfferModel.getPromotionItems();
                if (promotionItems.size() > 0) {
                    mTitleViewHolder.label1.setVisibility(View.VISIBLE);
                    mTitleViewHolder.summary1.setVisibility(View.VISIBLE);
                    mTitleViewHolder.label1.setText(" " + promotionItems.get(0).getLabel() + " ");
                    mTitleViewHolder.summary1.setText(promotionItems.get(0).getSummary());
                    if (promotionItems.size() > 1) {
                        mTitleViewHolder.label2.setVisibility(View.VISIBLE);
                        mTitleViewHolder.label2.setText(" " + promotionItems.get(1).getLabel() + " ");
                        mTitleViewHolder.summary2.setVisibility(View.VISIBLE);
                        mTitleViewHolder.summary2.setText(promotionItems.get(1).getSummary());
                    }
                }
            }
        }
    }

    /**
     * Example: sell unit "箱", scale 12 and offer unit "件" give "本品按箱批发，一箱=12件"; a zero scale or
     * null params leave the tip empty.
     */
    private void initOrderHeaderAndFooter() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        StringBuilder sb = new StringBuilder();
        OrderParamModel paramModel = mSkuOfferModel.getOrderParamModel();
        if (paramModel != null && paramModel.getScale() > 0) {
            sb.append("本品按").append(paramModel.getSellUnit());
            sb.append("批发，一").append(paramModel.getSellUnit());
            sb.append("=").append(paramModel.getScale()).append(mSkuOfferModel.getOfferUnit());
        }
        mTipsViewHolder.selectTips.setText(sb.toString());
        mTipsViewHolder.offerUnit.setText(mSkuOfferModel.getOfferUnit());
        // These zero placeholders are replaced by updateOrderTips once initTabAndTotalCount runs
        // with SKU groups present.
        mTipsViewHolder.totalCount.setText("0");   // zero default
        mTipsViewHolder.totalPrice.setText("￥0"); // zero default price

        //显示促销文案
        if (!TextUtils.isEmpty(mSkuOfferModel.getSkuPromotionText())) {
            mTipsViewHolder.promotionTipsContainer.setVisibility(View.VISIBLE);
            mTipsViewHolder.promotionTips.setText(mSkuOfferModel.getSkuPromotionText());
        }
    }

    /**
     * Shows the allowed booking range in the title, a bracketed unit tip such as "(按箱订货，一箱=12件)",
     * zero placeholders, and a deposit label when rate pricing is supported.
     */
    private void initReserveHeaderAndFooter() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            iSurgeon.surgeon$dispatch("3", new Object[]{this});
            return;
        }

        BookPeriodModel bookPeriod = mSkuOfferModel.getBookPeriodModel();
        if (bookPeriod != null) {
            mTitleViewHolder.period.setVisibility(View.VISIBLE);
            mTitleViewHolder.period.setText(String.format("预订范围：%s ≤ 数量 ≤ %s",
                    bookPeriod.getMinAmount(),
                    bookPeriod.getMaxAmount()));
        }

        // builder is the same StringBuilder as sb once appended; it stays null without a positive
        // scale, and the step tip is then hidden.
        StringBuilder sb = new StringBuilder();
        sb.append("(按");
        OrderParamModel paramModel = mSkuOfferModel.getOrderParamModel();
        StringBuilder builder = null;
        if (paramModel != null && paramModel.getScale() > 0) {
            builder = sb.append(paramModel.getSellUnit()).append("订货，一")
                    .append(paramModel.getSellUnit()).append("=")
                    .append(paramModel.getScale())
                    .append(mSkuOfferModel.getOfferUnit())
                    .append(")");
            mBookTipsViewHolder.stepTips.setVisibility(View.VISIBLE);
            mBookTipsViewHolder.stepTips.setText(builder.toString());
        } else {
            mBookTipsViewHolder.stepTips.setVisibility(View.GONE);
        }

        // zero defaults
        mBookTipsViewHolder.amount.setText("0" + mSkuOfferModel.getOfferUnit());
        mBookTipsViewHolder.totalCountPrice.setText("￥0");
        mBookTipsViewHolder.period.setText("0天");
        // paramModel is non-null here because mSupportRatePrice was derived from it. Ratio 0.3
        // gives "订金(总额x30%)"; the int cast truncates, so 0.255 shows 25%.
        if (mSupportRatePrice) {
            String text = String.format("订金(总额x%d%%)", (int) (paramModel.getReserveParam().getReserveRatio() * 100));
            mBookTipsViewHolder.labelPeriodAmount.setVisibility(View.VISIBLE);
            mBookTipsViewHolder.labelPeriodAmount.setText(text.toString());
            mBookTipsViewHolder.periodAmount.setVisibility(View.VISIBLE);
            mBookTipsViewHolder.periodAmount.setText("￥0");
        } else {
            mBookTipsViewHolder.labelPeriodAmount.setVisibility(View.INVISIBLE);
            mBookTipsViewHolder.periodAmount.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Sets each tab's badge to its group's selected total, then refreshes totals with refresh
     * false, so the installment query does not run on first display. With no SKU groups it returns
     * and the zero placeholders stay.
     */
    private void initTabAndTotalCount() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "11")) {
            iSurgeon.surgeon$dispatch("11", new Object[]{this});
            return;
        }
        if (mSkuOfferModel.getSkuBOModels() == null || mSkuOfferModel.getSkuBOModels().size() == 0) {
            return;
        }
        for (int i = 0; i < mSkuBOs.size(); i++) {
            mIndicator.setNum(i, mSkuBOs.get(i).getTotalSelectedCount(), false);
        }
        updateTotalPrice(false);
    }

    /**
     * Matches the clicked view by identity against bound views; live-only fields such as
     * shopcartButton are null on the plain title bar, so those branches never match there.
     * Add-cart paths call chechSku with state 1 and order paths with state 2.
     */
    @Override
    public void onClick(View v) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "24")) {
            iSurgeon.surgeon$dispatch("24", new Object[]{this, v});
            return;
        }
        if (v == mTitleViewHolder.close) {
            onCloseClick();
        } else if (v == mActionViewHolder.addOfferHolder.addOfferButton ||
                v == mActionViewHolder.addOfferHolder.addOfferImage) {
            // The text and image add-cart variants share this branch; sk is tracked only when
            // present.
            HashMap<String, String> args = new HashMap<>();
            args.put("offerId", mSkuOfferModel.getOfferId() + "");
            if (!TextUtils.isEmpty(mSk)) {
                args.put("sk", mSk);
            }
            UTLog.pageButtonClickExt("spec_purchase_list", args);
            if (chechSku(1)) {
                addToManifest();
            }
        } else if (v == mActionViewHolder.buyButton) {//购买
            HashMap<String, String> args = new HashMap<>();
            args.put("offerId", mSkuOfferModel.getOfferId() + "");
            UTLog.pageButtonClickExt("spec_order", args);
            // buyButton's tag is the server button type set in updateButtons; a "dxOrder" tag adds
            // a second tracking event.
            if (v.getTag() != null) {
                if ("dxOrder".equals(v.getTag())) {
                    UTLog.pageButtonClickExt("spec_dxorder", args);
                }
            }
            // For live offers the placed event is posted before validation, so it is sent even
            // when chechSku rejects the selection.
            if (mSkuOfferModel.getLiveOfferModel() != null) {
                EventBus bus = EventBus.getDefault();
                mSkuOfferModel.getBusinessKey();
                bus.post(new SkuPlacedEvent());
            }
            if (chechSku(2)) {
                buyNow();
            }
        } else if (v == mActionViewHolder.confirmButton) {
            // Set before validation, so closing the panel after a failed check still skips the
            // session event in finish.
            isConfirm = true;
            // mOperateAction 1 adds to cart and 2 orders; for any other value this branch only
            // sets isConfirm.
            if (mOperateAction == 1) {
                HashMap<String, String> args = new HashMap<>();
                args.put("offerId", mSkuOfferModel.getOfferId() + "");
                if (chechSku(1)) {
                    UTLog.pageButtonClickExt("bar_purchase_confirm", args);
                    addToManifest();
                }
            } else if (mOperateAction == 2) {//确定并下单
                HashMap<String, String> args = new HashMap<>();
                args.put("offerId", mSkuOfferModel.getOfferId() + "");
                if (mConfirmType == CONFIRM_TYPE_DX) {
                    UTLog.pageButtonClickExt("bar_dxorder_confirm", args);
                }
                if (mSkuOfferModel.getLiveOfferModel() != null) {
                    EventBus bus = EventBus.getDefault();
                    mSkuOfferModel.getBusinessKey();
                    bus.post(new SkuPlacedEvent());
                }
                if (chechSku(2)) {
                    UTLog.pageButtonClickExt("bar_order_confirm", args);
                    buyNow();
                }
            }
        } else if (v == mActionViewHolder.preSaleButton) { //预售价的购买
            if (mSkuOfferModel.getLiveOfferModel() != null) {
                EventBus bus = EventBus.getDefault();
                mSkuOfferModel.getBusinessKey();
                bus.post(new SkuPlacedEvent());
            }
            if (chechSku(2)) {
                buyNow();
            }
        } else if (v == mActionViewHolder.remindButton) { //预售提醒我
            if (mSkuOfferModel.getLiveOfferModel() != null) {
                EventBus bus = EventBus.getDefault();
                mSkuOfferModel.getBusinessKey();
                bus.post(new SkuPlacedEvent());
            }
            EventBus bus = EventBus.getDefault();
            mSkuOfferModel.getBusinessKey();
            bus.post(new SurgeonFlagHolder());
            finish();
        } else if (v.getId() == R.id.empty_view) {
            onCloseClick();
        } else if (v == mTitleViewHolder.cover) {
            ArrayList<String> imageUrls = getSkuImages();
            if (imageUrls == null || imageUrls.size() == 0) {
                return;
            }
            int defaultIdx = imageUrls.indexOf(lastCoverUrl);
            PhotoPickLauncher.showPreview(mActivity, imageUrls, defaultIdx < 0 ? 0 : defaultIdx, 2);
        } else if (v == mSkuArrowLeft) {
            int index = mViewPager.getCurrentItem() - 1;
            if (index >= 0) {
                mIndicator.selectTab(index);
            }
        } else if (v == mSkuArrowRight) {
            int index = mViewPager.getCurrentItem() + 1;
            if (index < mSkuAdapter.getCount()) {
                mIndicator.selectTab(index);
            }
        } else if (v == mTitleViewHolder.shopcartButton) {
            String url = "http://cart.m.shop.example/page/popCart.html";
            NavRouter.create(null).navigate(Uri.parse(url));
            HashMap<String, String> attrs = new HashMap<>();
            attrs.put("action", "open_shopcart");
            attrs.put("actionScene", "liveRoomSKU");
            UTLog.pageButtonClickExt("sku_open_shopcart", attrs);
        }
    }

    /**
     * Every exit path ends here, including close, the empty area, buyNow and the animation end.
     * Unless confirm was tapped, it posts a SkuSessionHolder carrying the current selections; the
     * null check covers finishing from onCreate before the model was read.
     */
    @Override
    public void finish() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "45")) {
            iSurgeon.surgeon$dispatch("45", new Object[]{this});
            return;
        }
        super.finish();
        // Called after super.finish so the panel leaves without a system animation.
        overridePendingTransition(R.anim.no_anim, R.anim.no_anim);
        if (mSkuOfferModel != null && !isConfirm) {
            EventBus bus = EventBus.getDefault();
            mSkuOfferModel.getBusinessKey();
            mSkuOfferModel.getSkuCreditInstallmentModel();
            bus.post(new SkuSessionHolder(mSkuBOs));
        }
    }

    /**
     * Shared close entry for the close icon and the empty area.
     */
    private void onCloseClick() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "46")) {
            iSurgeon.surgeon$dispatch("46", new Object[]{this});
            return;
        }
        finish();
    }

    /**
     * 确定加购物车动画
     */
    private void addToManifest() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "42")) {
            iSurgeon.surgeon$dispatch("42", new Object[]{this});
            return;
        }
        // The coupon request is sent first and not awaited. With mJustDoAction the cart is
        // submitted directly with seller, offer id, cart type and selections, then the panel
        // closes; otherwise a SkuSelectedEvent carries the selections and the cover flies toward
        // the target rect over 500 ms before closing.
        autoTakeCoupon();

        if (mJustDoAction) {
            CartSubmitter.submitCart(mSkuOfferModel.getSellerUserId(), "" + mSkuOfferModel.getOfferId(),
                    mSkuOfferModel.getOrderParamModel().getAddCartParam().getCartType(), mSkuBOs);
            finish();
        } else {
            EventBus.getDefault().post(new SkuSelectedEvent(mSkuOfferModel.getBusinessKey(), mSkuBOs));
            startAnimation(mTitleViewHolder.cover, 500);
        }
    }

    /**
     * Validation is delegated to SkuOrderCalc.checkOrder with the caller's state; any message is
     * toasted whether or not the check passed, and only the passed flag gates the action.
     */
    private boolean chechSku(int state) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "28")) {
            return ((Boolean) iSurgeon.surgeon$dispatch("28", new Object[]{this, Integer.valueOf(state)})).booleanValue();
        }

        SkuOrderCalc.CheckResult checkResult = SkuOrderCalc.checkOrder(mSkuBOs, mSkuOfferModel, state);
        if (!TextUtils.isEmpty(checkResult.message)) {
            showToast(checkResult.message);
        }
        return checkResult.passed;
    }

    /**
     * Order counterpart of addToManifest: with mJustDoAction it places the order using the flow,
     * offer id, selections and the adapter's installment info (null without an adapter); otherwise
     * it posts a SkuCheckEvent with the business key and selections. Both paths close at once,
     * with no fly animation.
     */
    private void buyNow() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "43")) {
            iSurgeon.surgeon$dispatch("43", new Object[]{this});
            return;
        }
        autoTakeCoupon();
        if (mJustDoAction) {
            String flow = mSkuOfferModel.getOrderParamModel().getFlow();
            String offerId = "" + mSkuOfferModel.getOfferId();
            CartSubmitter.placeOrder(flow, offerId, mSkuBOs, mSkuAdapter == null ? null : mSkuAdapter.getCreditInstallmentInfo());
            finish();
        } else {
            EventBus bus = EventBus.getDefault();
            String businessKey = mSkuOfferModel.getBusinessKey();
            if (mSkuAdapter != null) {
                mSkuAdapter.getCreditInstallmentInfo();
            }
            bus.post(new SkuCheckEvent(businessKey, mSkuBOs));
            finish();
        }
    }

    /**
     * 自动领取
     */
    private void autoTakeCoupon() {
        // Does nothing until a price calculation has supplied a coupon model; the result goes to
        // CouponCallback without blocking the caller.
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "44")) {
            iSurgeon.surgeon$dispatch("44", new Object[]{this});
        } else if (mCouponApplyModel != null) {
            new CouponApi().applyCoupon(mSkuOfferModel.getSellerLoginId(), mCouponApplyModel, new CouponCallback());
        }
    }

    /**
     * 显示Toast
     */
    private void showToast(String message) {
        // Short toast through ToastUtils.showToastSafe, used for validation messages.
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "29")) {
            iSurgeon.surgeon$dispatch("29", new Object[]{this, message});
            return;
        }
        ToastUtils.showToastSafe(Toast.LENGTH_SHORT, message, false);
    }

    /**
     * On each resume it sets the offer id page property, then each pvArgs entry with a non-empty
     * key; values are concatenated with "", so a null value becomes "null". Then it reports the
     * SKU panel as shown.
     */
    @Override
    public void onResume() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "21")) {
            iSurgeon.surgeon$dispatch("21", new Object[]{this});
            return;
        }
        super.onResume();
        if (mSkuOfferModel != null) {
            DataTrack.getInstance().updatePageProperty(this, "offerId", mSkuOfferModel.getOfferId() + "");
        }
        if (pvArgs != null && pvArgs.size() > 0) {
            Iterator<Map.Entry<String, String>> iterator = pvArgs.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                if (TextUtils.isEmpty(entry.getKey())) {
                    continue;
                }
                DataTrack.getInstance().updatePageProperty(this, entry.getKey(), entry.getValue() + "");
            }
        }
        AlmeLor.getInstance().trackAppear("Page_Detail", "show_SKU", "", null, "");
    }

    /**
     * Pairs with the appear tracking in onResume by reporting the panel as hidden.
     */
    @Override
    public void onPause() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "20")) {
            iSurgeon.surgeon$dispatch("20", new Object[]{this});
            return;
        }
        super.onPause();
        AlmeLor.getInstance().trackDisAppear("Page_Detail", "show_SKU", "", null, "");
    }

    /**
     * Releases the keyboard helper before super.onDestroy; the null check covers an onCreate whose
     * body did not run.
     */
    @Override
    public void onDestroy() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "23")) {
            iSurgeon.surgeon$dispatch("23", new Object[]{this});
            return;
        }
        if (mKeyboardStateHelper != null) {
            mKeyboardStateHelper.release();
        }
        super.onDestroy();
    }

    /**
     * 初始化全局变量
     *
     * @return true初始化满足条件， false退出不满足条件
     */
    private boolean handleIntent() {
        // All extras are read in one try block: if a read throws, the error is logged and later
        // fields stay unset, and the null check below decides. Returns true only with an offer
        // model and order param model present, after parseData has loaded the SKU groups.
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "15")) {
            return ((Boolean) iSurgeon.surgeon$dispatch("15", new Object[]{this})).booleanValue();
        }
        try {
            diagnosePath("phase_handleintent");
            mJustDoAction = getIntent().getBooleanExtra(EXTRA_JUST_DO_ACTION, false);
            mSkuOfferModel = (SkuOfferModel) getIntent().getSerializableExtra(EXTRA_OFFER_INFO);
            mOperateAction = getIntent().getIntExtra(EXTRA_OPERATE_ACTION, 0);
            mOrderType = getIntent().getIntExtra(EXTRA_OPERATE_ORDER_TYPE, 2);
            mConfirmType = getIntent().getIntExtra(EXTRA_CONFIRM_TYPE, CONFIRM_TYPE_NORMAL);
            mContextInfo = (ContextInfo) getIntent().getSerializableExtra(EXTRA_CONTEXT_INFO);
            mScene = getIntent().getStringExtra(EXTRA_SCENE);
            mSk = getIntent().getStringExtra(EXTRA_SK);
            pvArgs = (HashMap<String, String>) getIntent().getSerializableExtra(EXTRA_TRACK_INFO);
            if (TextUtils.isEmpty(mScene)) {
                mScene = "order";
            }
        } catch (Exception e) {
            diagnosePath("phase_handleintent", e);
        }
        if (mSkuOfferModel == null || mSkuOfferModel.getOrderParamModel() == null) {
            return false;
        }
        parseData();
        return true;

    }

    /**
     * 处理业务数据
     */
    private void parseData() {
        // Leaves mSkuBOs as the initial empty list when the offer has no SKU groups. A single
        // group named "默认" (default) offers no real choice, so the tab strip is hidden; otherwise
        // it is shown.
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "14")) {
            iSurgeon.surgeon$dispatch("14", new Object[]{this});
            return;
        }
        diagnosePath("phase_parse_data");
        List<SkuBOModel> temp = mSkuOfferModel.getSkuBOModels();
        if (temp == null || temp.size() <= 0) {
            diagnosePath("phase_handleintent mSkuOfferModel.getSkuBOModels is empty");
            return;
        }
        mSkuBOs = mSkuOfferModel.getSkuBOModels();
        diagnosePath("phase_parse_data skuBOs'size: " + mSkuBOs.size());
        if (mSkuBOs.size() == 1 && mSkuBOs.get(0).getSkuName().equals("默认")) {
            mIndicator.setVisibility(View.GONE);
        } else {
            mIndicator.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs when the fly animation ends or is cancelled; it schedules AddSuccessTask 500 ms later
     * and finishes unless already finishing, so an end that follows a cancel does not finish
     * twice.
     */
    private void onAnimEnd() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "25")) {
            iSurgeon.surgeon$dispatch("25", new Object[]{this});
            return;
        }
        Handler_.getHandler().postDelayed(new AddSuccessTask(), 500);
        if (mActivity != null && !mActivity.isFinishing()) {
            mActivity.finish();
        }
    }

    private class AddSuccessTask implements Runnable {
        private static transient ISurgeon $surgeonFlag;

        private AddSuccessTask() {
        }

        @Override
        public void run() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "1")) {
                iSurgeon.surgeon$dispatch("1", new Object[]{this});
            }
        }
    }

    /*
     * 开始动画
     * */
    private void startAnimation(View v, long duration) {
        // With no context info or anim info it just finishes; otherwise it flies the view toward
        // the anim info's rect, offset by -20 dp and -5 dp, for the given duration, and onAnimEnd
        // closes the panel.
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "26")) {
            iSurgeon.surgeon$dispatch("26", new Object[]{this, v, Long.valueOf(duration)});
        } else if (mContextInfo == null || mContextInfo.getAnimInfo() == null) {
            finish();
        } else {
            FlyAnimationBuilder.create(
                    mActivity).from(v).to(mContextInfo.getAnimInfo().getRect()).setOffset(-DensityUtil2.dipToPixel(20.0F), -DensityUtil2.dipToPixel(5.0F)).setDuration(duration).setListener(new Animator.AnimatorListener() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public final void onAnimationRepeat(Animator animation) {
                    ISurgeon iSurgeon = $surgeonFlag;
                    if (InstrumentAPI.support(iSurgeon, "4")) {
                        iSurgeon.surgeon$dispatch("4", new Object[]{this, animation});
                    }
                }

                @Override
                public final void onAnimationCancel(Animator animation) {
                    ISurgeon iSurgeon = $surgeonFlag;
                    if (InstrumentAPI.support(iSurgeon, "3")) {
                        iSurgeon.surgeon$dispatch("3", new Object[]{this, animation});
                    } else {
                        onAnimEnd();
                    }
                }

                @Override
                public final void onAnimationStart(Animator animation) {
                    ISurgeon iSurgeon = $surgeonFlag;
                    if (InstrumentAPI.support(iSurgeon, "1")) {
                        iSurgeon.surgeon$dispatch("1", new Object[]{this, animation});
                    }
                }

                @Override
                public final void onAnimationEnd(Animator animation) {
                    ISurgeon iSurgeon = $surgeonFlag;
                    if (InstrumentAPI.support(iSurgeon, "2")) {
                        iSurgeon.surgeon$dispatch("2", new Object[]{this, animation});
                    } else {
                        onAnimEnd();
                    }
                }
            }).start();
        }
    }

    /**
     * 获取供图片预览的集合
     */
    private ArrayList<String> getSkuImages() {
        // Returns the cached list when non-empty. Zero SKU dimensions give an empty list; one
        // dimension collects item images of the first group, more collect one image per group.
        // Empty URLs and repeats are dropped in first-seen order, e.g. A, B, A gives [A, B].
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "27")) {
            return (ArrayList) iSurgeon.surgeon$dispatch("27", new Object[]{this});
        }
        if (mSkuImages != null && mSkuImages.size() > 0) {
            return mSkuImages;
        }
        mSkuImages = new ArrayList<String>();
        int vectorCount = mSkuOfferModel.getSkuVectorCount();
        if (vectorCount == 0) {
            return mSkuImages;
        }
        if (vectorCount == 1) {
            for (SkuBOInfoMap im : mSkuOfferModel.getSkuBOModels().get(0).getSkuItems()) {
                String url = im.getSkuValueModel().getImageUrl();
                if (!TextUtils.isEmpty(url) && !mSkuImages.contains(url)) {
                    mSkuImages.add(url);
                }
            }
        } else {
            for (SkuBOModel bo : mSkuOfferModel.getSkuBOModels()) {
                String url = bo.getSkuValueModel().getImageUrl();
                if (!TextUtils.isEmpty(url) && !mSkuImages.contains(url)) {
                    mSkuImages.add(url);
                }
            }
        }
        return mSkuImages;
    }

    /**
     * 获取指定位置对应的sku图片url
     *
     * @return 商品图片url
     */
    private String getSkuCover(int index) {
        // Uses the same indexing as getSkuImages: with one dimension the index picks an item of
        // the first group, with more it picks a group. Out-of-range indexes, missing value models
        // and zero dimensions return null.
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "13")) {
            return (String) iSurgeon.surgeon$dispatch("13", new Object[]{this, Integer.valueOf(index)});
        }
        String cover = null;
        int skuVCount = mSkuOfferModel.getSkuVectorCount();
        if (skuVCount == 1) {
            // 属性在 mSkuBOs 的第一个上
            if (mSkuBOs.size() > 0 && mSkuBOs.get(0).getSkuItems() != null &&
                    index >= 0 &&
                    index < mSkuBOs.get(0).getSkuItems().size() && mSkuBOs.get(0).getSkuItems().get(index).getSkuValueModel() != null) {
                cover = mSkuBOs.get(0).getSkuItems().get(index).getSkuValueModel().getImageUrl();
            }
        } else if (skuVCount > 1) {
            if (index >= 0 && index < mSkuBOs.size() && mSkuBOs.get(index).getSkuValueModel() != null) {
                cover = mSkuBOs.get(index).getSkuValueModel().getImageUrl();
            }
        }
        return cover;
    }

    /**
     * 更新最上面商品的图片
     */
    private void updateOfferCover(int index) {
        // Without a SKU image it falls back to the offer image, and with neither it shows the
        // placeholder drawable; lastCoverUrl changes only when a URL is bound, so it keeps its old
        // value in the placeholder case.
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "12")) {
            iSurgeon.surgeon$dispatch("12", new Object[]{this, Integer.valueOf(index)});
            return;
        }
        String url = getSkuCover(index);
        if (TextUtils.isEmpty(url)) {
            if (!TextUtils.isEmpty(mSkuOfferModel.getOfferImg())) {
                url = mSkuOfferModel.getOfferImg();
                lastCoverUrl = url;
                mImageService.bindImage(mTitleViewHolder.cover, url, R.drawable.v5_miss, mTitleViewHolder.cover.getMeasuredWidth(),
                        mTitleViewHolder.cover.getMeasuredHeight());
            } else {
                mTitleViewHolder.cover.setImageResource(R.drawable.v5_miss);
            }
        } else {
            lastCoverUrl = url;
            mImageService.bindImage(mTitleViewHolder.cover, url, R.drawable.v5_miss, mTitleViewHolder.cover.getMeasuredWidth(),
                    mTitleViewHolder.cover.getMeasuredHeight());
        }

    }

    /**
     * 更新总额、共选择件等滚动tip文本区域
     */
    private void updateTotalPrice(final boolean refresh) {
        // Posts the work to the Handler_ handler so it runs after the current call, then branches
        // on scene: reserve refreshes the booking footer, order refreshes count, price and
        // freight. refresh reaches only updateOrderTips, where it enables the installment query.
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "32")) {
            iSurgeon.surgeon$dispatch("32", new Object[]{this, Boolean.valueOf(refresh)});
        } else {
            Handler_.getHandler().post(new Runnable() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public final void run() {
                    ISurgeon iSurgeon = $surgeonFlag;
                    if (InstrumentAPI.support(iSurgeon, "1")) {
                        iSurgeon.surgeon$dispatch("1", new Object[]{this});
                    } else if ("reserve".equals(mScene)) {
                        updateReserveTips();
                    } else {
                        updateOrderTips(refresh);
                        updateFreightInfo();
                    }
                }
            });
        }
    }

    /**
     * 异步更新运费
     */
    private void updateFreightInfo() {
        // Needs both receive and send address codes, or the freight text is left as is.
        // freeEndAmount becomes an integer threshold, with -1 for empty, the literal "null" or
        // unparsable text.
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "36")) {
            iSurgeon.surgeon$dispatch("36", new Object[]{this});
            return;
        }
        if (TextUtils.isEmpty(mSkuOfferModel.getReceiveAddressCode())) {
            return;
        }
        if (TextUtils.isEmpty(mSkuOfferModel.getSendAddressCode())) {
            return;
        }
        int postFreeCount;
        if (!TextUtils.isEmpty(mSkuOfferModel.getFreeEndAmount()) && !"null".equals(mSkuOfferModel.getFreeEndAmount())) {
            try {
                postFreeCount = Integer.parseInt(mSkuOfferModel.getFreeEndAmount());
            } catch (NumberFormatException e) {
                postFreeCount = -1;
            }
        } else {
            postFreeCount = -1;
        }

        List<JSONObject> skus = getFormatSkuParam();

        // Free shipping is shown locally when nothing is selected or the number of selected SKU
        // entries is within a positive threshold, e.g. threshold 3 with 2 entries; it counts
        // entries, not summed quantity, so 4 entries go to the server.
        if (skus.isEmpty() || skus != null && postFreeCount > 0 && skus.size() <= postFreeCount) {
            if (TextUtils.isEmpty(mSkuOfferModel.getPostFreeText())) {
                mTipsViewHolder.freightInfo.setText("包邮");
            } else {
                mTipsViewHolder.freightInfo.setText(mSkuOfferModel.getPostFreeText());
            }
        } else {
            // Otherwise the freight service gets the threshold, seller, addresses, offer and
            // selected SKUs as a JSON string; the request goes through NetDebouncer.fetchDebounced
            // and PostFeeListener handles the reply.
            MtopApi api = new MtopApi();
            api.API_NAME = "mtop.1688.freightInfoService.getFreightInfoWithScene";
            api.VERSION = "1.0";
            api.put("freeEndAmount", mSkuOfferModel.getFreeEndAmount());
            api.put("sellerUserId", mSkuOfferModel.getSellerUserId());
            api.put("receiveAddressCode", mSkuOfferModel.getReceiveAddressCode());
            api.put("sendAddressCode", mSkuOfferModel.getSendAddressCode());
            api.put("offerId", mSkuOfferModel.getOfferId());
            api.put("skuCalParams", JSON.toJSONString(skus));
            NetRequest newRequest = com.ali.user.mobile.data.a_2.a(api, "pageScene", mScene, api, MtopResponseData.class);
            NetDebouncer.getInstance().fetchDebounced(newRequest, new PostFeeListener(this));
        }

    }

    /**
     * Flattens all groups into one JSON object per item with a positive selected count, holding
     * skuId, number and price; price is the discount price when present and positive, else the
     * regular price. Example: price 10, discount 8, count 3 gives number 3, price 8. Returns an
     * empty list, not null, when nothing is selected.
     */
    private List<JSONObject> getFormatSkuParam() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "37")) {
            return (List) iSurgeon.surgeon$dispatch("37", new Object[]{this});
        }
        List<JSONObject> skus = new ArrayList<JSONObject>();
        for (SkuBOModel model : mSkuBOs) {
            for (SkuBOInfoMap map : model.getSkuItems()) {
                if (map.getSkuInfo().getSelectCount() > 0) {
                    JSONObject sku = new JSONObject();
                    sku.put("skuId", map.getSkuInfo().getSkuId());
                    sku.put("number", map.getSkuInfo().getSelectCount());
                    sku.put("price",
                            map.getSkuInfo().getDiscountPrice() != null && map.getSkuInfo().getDiscountPrice() > 0 ?
                                    map.getSkuInfo().getDiscountPrice() :
                                    map.getSkuInfo().getPrice());
                    skus.add(sku);
                }
            }
        }
        return skus;
    }

    /**
     * 异步更新线上实付金额
     */
    private void updatePriceFromRemote() {
        // With at least one selected item, calls the price calculation gateway; CalPriceSuccess
        // then replaces the local total. With nothing selected it restores the offer's static
        // promotion text, or hides the promotion row if there is none.
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "35")) {
            iSurgeon.surgeon$dispatch("35", new Object[]{this});
            return;
        }
        List<JSONObject> skus = getFormatSkuParam();

        if (skus.size() > 0) {
            JSONObject params = new JSONObject();
            params.put("sellerLoginId", mSkuOfferModel.getSellerLoginId());
            params.put("offerId", mSkuOfferModel.getOfferId());
            params.put("beginAmount", mSkuOfferModel.getOrderParamModel().getBeginNum());
            params.put("skuCalParams", skus);
            params.put("skuRangePrice", mSkuOfferModel.getSkuRangePrice());
            String skuPriceType = mSkuOfferModel.getOrderParamModel().getSkuPriceType();
            // The price type defaults to "skuPrice" when the order params give none; limits are
            // sent only when the seller param exists.
            params.put("priceType", TextUtils.isEmpty(skuPriceType) ? "skuPrice" : skuPriceType);
            if (mSkuOfferModel.getSelleVioParam() != null) {
                params.put("personalLimit", mSkuOfferModel.getSelleVioParam().getPersonalLimit());
                params.put("promotionLimit", mSkuOfferModel.getSelleVioParam().getPromotionLimit());
            }

            new Gateway.Builder<CalSkuPriceResponse>()
                    .forOfferCbu()
                    .forOfferDetailService()
                    .forHandPriceCalService()
                    .useCalSkuPriceResponse()
                    .params(params)
                    .success2(new CalPriceSuccess())
                    .fail2(new CalculateFailListener())
                    .build()
                    .execute();

        } else {
            if (!TextUtils.isEmpty(mSkuOfferModel.getSkuPromotionText())) {
                mTipsViewHolder.promotionTipsContainer.setVisibility(View.VISIBLE);
                mTipsViewHolder.promotionTips.setText(mSkuOfferModel.getSkuPromotionText());
            } else {
                mTipsViewHolder.promotionTipsContainer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 订单模式下，实时计算差异商品的价格和数量
     */
    private void updateOrderTips(boolean refresh) {
        // Writes the local count and two-decimal total first, e.g. 12.5 shows "¥12.50", so the
        // footer is current even if no remote reply arrives. Remote recalculation runs only when
        // the seller param allows SKU calculation, and the installment query only when refresh is
        // true, i.e. after a user change.
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "33")) {
            iSurgeon.surgeon$dispatch("33", new Object[]{this, Boolean.valueOf(refresh)});
            return;
        }
        int count = SkuOrderCalc.countSelected(mSkuBOs);
        mTipsViewHolder.totalCount.setText("" + count);

        double total = SkuOrderCalc.calcTotalPrice(mSkuBOs, mSkuOfferModel.getSkuRangePrice(), mSkuOfferModel.getOrderParamModel());
        String formatPrice = String.format("%.2f", total);
        mTipsViewHolder.totalPrice.setText("¥" + formatPrice);
        if (mSkuOfferModel.getSelleVioParam() != null && mSkuOfferModel.getSelleVioParam().isCanSkuCalculate()) {
            updatePriceFromRemote();
        }

        //更新分期付款的数据
        if (refresh) {
            updateStagesInfoIdNeeded(formatPrice);
        }
        mTipsViewHolder.container.requestLayout();
    }

    /**
     * 更新分期付款请求
     */
    private void updateStagesInfoIdNeeded(String formatPrice) {
        // Queries installment info only when the offer's installment model exists and is open,
        // sending the two-decimal total string as the price amount; InstallmentListener handles
        // the reply through NetDebouncer.
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "34")) {
            iSurgeon.surgeon$dispatch("34", new Object[]{this, formatPrice});
            return;
        }
        if (mSkuOfferModel.getSkuCreditInstallmentModel() != null
                && mSkuOfferModel.getSkuCreditInstallmentModel().isOpenCreditInstallment()) {
            QueryCreditInstallmentInfoRequest request = new QueryCreditInstallmentInfoRequest();
            request.offerId = mSkuOfferModel.getOfferId();
            request.priceAmount = formatPrice;
            request.sellerUserId = mSkuOfferModel.getSellerUserId();
            request.topCategoryId = mSkuOfferModel.getCategoryId();
            NetRequest request1 = new NetRequest(request, QueryCreditInstallmentInfoResponse.class);
            NetDebouncer.getInstance().fetchDebounced(request1, new InstallmentListener(this));
        }
    }

    /**
     * 预定模式下，实时计算差异商品的价格和数量
     */
    private void updateReserveTips() {
        // Reserve counterpart of updateOrderTips with no remote calls: count with offer unit,
        // total, the period whose range holds the count, and the deposit. Example: 50 selected
        // with ranges 1-20 → 7 and 21-100 → 15 shows "15天"; ratio 0.3 on 200.00 shows "￥60.00".
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "38")) {
            iSurgeon.surgeon$dispatch("38", new Object[]{this});
            return;
        }
        int count = SkuOrderCalc.countSelected(mSkuBOs);
        double total = SkuOrderCalc.calcTotalPrice(mSkuBOs, mSkuOfferModel.getSkuRangePrice(), mSkuOfferModel.getOrderParamModel());

        mBookTipsViewHolder.amount.setText(count + mSkuOfferModel.getOfferUnit());
        mBookTipsViewHolder.totalCountPrice.setText(String.format("￥%.2f", total));

        BookPeriodModel bookPeriodModel = mSkuOfferModel.getBookPeriodModel();
        if (bookPeriodModel == null || bookPeriodModel.getPeriodList() == null || bookPeriodModel.getPeriodList().size() == 0) {
            mBookTipsViewHolder.period.setVisibility(View.GONE);
        } else {
            // When no range holds the count, the period view keeps its previous visibility and
            // text.
            PeriodRangeModel range = findRange(bookPeriodModel.getPeriodList(), count);
            if (range != null) {
                mBookTipsViewHolder.period.setVisibility(View.VISIBLE);
                mBookTipsViewHolder.period.setText(range.getPeriod() + "天");
            }
        }

        if (mSupportRatePrice) {
            ReserveParam reserveParam = mSkuOfferModel.getOrderParamModel().getReserveParam();
            double finalAmount;
            if (reserveParam != null && reserveParam.getReserveRatio() > 0) {
                finalAmount = total * reserveParam.getReserveRatio();
            } else {
                finalAmount = total;
            }
            mBookTipsViewHolder.periodAmount.setText(String.format("￥%.2f", finalAmount));
        }
    }

    /**
     * Accessors for the adapter, current page, order footer holder and offer model;
     * getTipsViewHolder returns null in the reserve scene.
     */
    public SkuAdapter getSkuAdapter() {
        return mSkuAdapter;
    }

    public int getPagePosition() {
        return mPagePosition;
    }

    public TipsViewHolder getTipsViewHolder() {
        return mTipsViewHolder;
    }

    public SkuOfferModel getSkuOfferModel() {
        return mSkuOfferModel;
    }

    /**
     * A non-null SPM string marks the live variant, matching the SPM registration at the end of
     * init.
     */
    @Override
    public String getSimpleActivityName() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "22")) {
            return (String) iSurgeon.surgeon$dispatch("22", new Object[]{this});
        }
        String spm = mSkuOfferModel != null ? mSkuOfferModel.getSpmInfo() : null;
        if (spm != null) {
            return "LiveSkuSelect";
        }
        return "SkuSelect";
    }

    /**
     * 预定模式查找时间段工具方法
     */
    private static PeriodRangeModel findRange(List<PeriodRangeModel> periodList, int value) {
        // Linear scan returning the first range whose inclusive bounds hold value; value 20
        // matches both 1-20 and 20-50, but only the earlier one is returned. Null when none
        // matches.
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "39")) {
            return (PeriodRangeModel) iSurgeon.surgeon$dispatch("39", new Object[]{periodList, Integer.valueOf(value)});
        }
        for (PeriodRangeModel bean : periodList) {
            if (value >= bean.getBeginNum() && value <= bean.getEndNum()) {
                return bean;
            }
        }
        return null;
    }

    /* tab 边缘回调 */
    @Override
    public void arriveLeftEdge() {
        // Each edge callback toggles one side's arrow and divider together; INVISIBLE keeps their
        // space, so the tabs do not shift when the strip reaches an edge.
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "6")) {
            iSurgeon.surgeon$dispatch("6", new Object[]{this});
            return;
        }
        mSkuArrowLeft.setVisibility(View.INVISIBLE);
        mSkuDividerLeft.setVisibility(View.INVISIBLE);
    }

    @Override
    public void arriveRightEdge() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "8")) {
            iSurgeon.surgeon$dispatch("8", new Object[]{this});
            return;
        }
        mSkuArrowRight.setVisibility(View.INVISIBLE);
        mSkuDividerRight.setVisibility(View.INVISIBLE);
    }

    @Override
    public void leaveLeftEdge() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "7")) {
            iSurgeon.surgeon$dispatch("7", new Object[]{this});
            return;
        }
        mSkuArrowLeft.setVisibility(View.VISIBLE);
        mSkuDividerLeft.setVisibility(View.VISIBLE);
    }

    @Override
    public void leaveRightEdge() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "9")) {
            iSurgeon.surgeon$dispatch("9", new Object[]{this});
            return;
        }
        mSkuArrowRight.setVisibility(View.VISIBLE);
        mSkuDividerRight.setVisibility(View.VISIBLE);
    }

    /**
     * Gets the input method manager lazily from the application context and hides the keyboard for
     * the root window; any exception is printed and ignored. Called on page drags and through
     * IUserActionHandler.
     */
    @Override
    public void hideSoftKeyboardIfNeed() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "19")) {
            iSurgeon.surgeon$dispatch("19", new Object[]{this});
            return;
        }
        if (mInputMethodManager == null) {
            mInputMethodManager = (InputMethodManager) mAppCtx.getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        try {
            mInputMethodManager.hideSoftInputFromWindow(mRoot.getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keyboard listener calls are forwarded to the helper created in onCreate, and ignored while
     * it is null.
     */
    @Override
    public void removeKeyboardStateListener(KeyboardStateHelper.SoftKeyboardStateListener listener) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "41")) {
            iSurgeon.surgeon$dispatch("41", new Object[]{this, listener});
        } else if (mKeyboardStateHelper != null) {
            mKeyboardStateHelper.removeListener(listener);
        }
    }

    @Override
    public void addKeyboardStateListener(KeyboardStateHelper.SoftKeyboardStateListener listener) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "40")) {
            iSurgeon.surgeon$dispatch("40", new Object[]{this, listener});
        } else if (mKeyboardStateHelper != null) {
            mKeyboardStateHelper.addListener(listener);
        }
    }

    /**
     * Called when a group's selection changes: updates that group's tab badge if indexOf finds it
     * in mSkuBOs, then refreshes totals with refresh true, so the installment query runs too.
     */
    @Override
    public void updateTotal(SkuBOModel skuBO) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "30")) {
            iSurgeon.surgeon$dispatch("30", new Object[]{this, skuBO});
            return;
        }
        if (mIndicator != null) {
            int index = mSkuBOs.indexOf(skuBO);
            if (index >= 0) {
                mIndicator.setNum(index, skuBO.getTotalSelectedCount(), false);
            }
        }
        updateTotalPrice(true);
    }

    /**
     * Shows the tapped item's image on the cover and records it in lastCoverUrl; a null item or
     * value model leaves the cover unchanged, and unlike updateOfferCover there is no fallback for
     * an empty URL.
     */
    @Override
    public void updateSkuIcon(SkuBOInfoMap skuBO) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "31")) {
            iSurgeon.surgeon$dispatch("31", new Object[]{this, skuBO});
            return;
        }
        if (skuBO != null && skuBO.getSkuValueModel() != null) {
            lastCoverUrl = skuBO.getSkuValueModel().getImageUrl();
            mImageService.bindImage(mTitleViewHolder.cover, skuBO.getSkuValueModel().getImageUrl(), R.drawable.v5_miss, mTitleViewHolder.cover.getMeasuredWidth(),
                    mTitleViewHolder.cover.getMeasuredHeight());
        }
    }

    /**
     * Add-cart area with a text variant and an image variant; after showImageButton or
     * showTextButton exactly one is visible, and both share the tag and click listener, so onClick
     * treats them alike.
     */
    public static final class AddOfferViewHolder {
        private static transient ISurgeon $surgeonFlag;
        public Button addOfferButton;
        public AlibabaImageView addOfferImage;
        public ViewGroup container;

        public static AddOfferViewHolder bind(ViewGroup viewGroup) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "1")) {
                return (AddOfferViewHolder) iSurgeon.surgeon$dispatch("1", new Object[]{viewGroup});
            }
            AddOfferViewHolder holder = new AddOfferViewHolder();
            holder.container = viewGroup;
            holder.addOfferButton = (Button) viewGroup.findViewById(R.id.add_offer);
            holder.addOfferImage = (AlibabaImageView) viewGroup.findViewById(R.id.add_offer_img);
            return holder;
        }

        /**
         * Image variant: hides the text button, sets the enabled state and background, and loads
         * the image through a located ImageService because this static holder has no activity
         * fields.
         */
        public final void showImageButton(int backGroundColor, String imageUrl, boolean enabled) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "3")) {
                iSurgeon.surgeon$dispatch("3", new Object[]{this, Boolean.valueOf(enabled), imageUrl, Integer.valueOf(backGroundColor)});
                return;
            }
            container.setVisibility(View.VISIBLE);
            addOfferButton.setVisibility(View.GONE);
            addOfferImage.setVisibility(View.VISIBLE);
            addOfferImage.setEnabled(enabled);
            addOfferImage.setBackgroundColor(backGroundColor);
            ImageService service = ServiceLocator.get(ImageService.class);
            service.bindImage(addOfferImage, imageUrl);
        }

        /**
         * Text variant: hides the image button and applies the enabled state, text and both
         * colours.
         */
        public final void showTextButton(int textColor, int backGroundColor, boolean enabled, String text) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "2")) {
                iSurgeon.surgeon$dispatch("2", new Object[]{this, Boolean.valueOf(enabled), text, Integer.valueOf(textColor), Integer.valueOf(backGroundColor)});
                return;
            }
            container.setVisibility(View.VISIBLE);
            addOfferImage.setVisibility(View.GONE);
            addOfferButton.setVisibility(View.VISIBLE);
            addOfferButton.setEnabled(enabled);
            addOfferButton.setText(text);
            addOfferButton.setTextColor(textColor);
            addOfferButton.setBackgroundColor(backGroundColor);
        }

        /**
         * Stores the button type on both variants so either can be identified the same way.
         */
        public final void setTag(String type) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "5")) {
                iSurgeon.surgeon$dispatch("5", new Object[]{this, type});
                return;
            }
            addOfferButton.setTag(type);
            addOfferImage.setTag(type);
        }

        public final void setClickListener(View.OnClickListener listener) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "6")) {
                iSurgeon.surgeon$dispatch("6", new Object[]{this, listener});
                return;
            }
            addOfferImage.setOnClickListener(listener);
            addOfferButton.setOnClickListener(listener);
        }

        public final void hide() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "4")) {
                iSurgeon.surgeon$dispatch("4", new Object[]{this, 8});
                return;
            }
            container.setVisibility(View.GONE);
        }
    }

    /**
     * Plain title bar binding only cover, name, price, close and period; the remaining fields stay
     * null unless LiveTitleViewHolder.bind fills them.
     */
    public static class TitleViewHolder {
        private static transient ISurgeon $surgeonFlag;
        public TextView couponText;
        public AlibabaImageView cover;
        public ImageView close;
        public TextView index;
        public TextView label1;
        public TextView label2;
        public TextView name;
        public TextView period;
        public TextView price;
        public AlibabaImageView promotionImage;
        public TextView summary1;
        public TextView summary2;
        public ConstraintLayout couponView;
        public TextView receiveText;
        public ImageView shopcartButton;

        public static TitleViewHolder bind(ViewGroup viewGroup) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "1")) {
                return (TitleViewHolder) iSurgeon.surgeon$dispatch("1", new Object[]{viewGroup});
            }
            TitleViewHolder holder = new TitleViewHolder();
            holder.cover = (AlibabaImageView) viewGroup.findViewById(R.id.cover);
            holder.name = (TextView) viewGroup.findViewById(R.id.name);
            holder.price = (TextView) viewGroup.findViewById(R.id.price);
            holder.close = (ImageView) viewGroup.findViewById(R.id.close);
            holder.period = (TextView) viewGroup.findViewById(R.id.period);
            return holder;
        }

        /**
         * Only close and cover get the listener here; the live variant also wires the cart button.
         */
        public void setClickListener(View.OnClickListener listener) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "2")) {
                iSurgeon.surgeon$dispatch("2", new Object[]{this, listener});
                return;
            }
            close.setOnClickListener(listener);
            cover.setOnClickListener(listener);
        }
    }

    private class CalPriceSuccess implements Gateway.Success<CalSkuPriceResponse> {
        private static transient ISurgeon $surgeonFlag;

        /**
         * Applies the server's on-hand price and promotion text only while the activity is alive
         * and the order footer exists. The promotion row is visible with server text, INVISIBLE
         * when only the offer's static text exists, and GONE with neither. An auto-apply coupon
         * model is kept for the next add-cart or order.
         */
        @Override
        public final void success(CalSkuPriceResponse dto) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "1")) {
                iSurgeon.surgeon$dispatch("1", new Object[]{this, dto});
                return;
            }
            CalSkuPriceResponseData result = dto.getData();
            if (result != null && result.result != null &&
                    !isFinishing() && mTipsViewHolder != null && mTipsViewHolder.totalPrice != null) {
                mTipsViewHolder.totalPrice.setText("¥" + result.result.onHandPriceAmount);
                mTipsViewHolder.promotionTipsContainer.setVisibility(TextUtils.isEmpty(result.result.promotionText) ?
                        (TextUtils.isEmpty(mSkuOfferModel.getSkuPromotionText()) ? View.GONE : View.INVISIBLE) :
                        View.VISIBLE);
                mTipsViewHolder.promotionTips.setText(result.result.promotionText);

                if (result.result.autoApplyCoupon && result.result.couponApplyModel != null) {
                    mCouponApplyModel = result.result.couponApplyModel;
                }
            }
        }
    }

    /**
     * Bottom action bar with the add-cart area and the buy, confirm, pre-sale and remind buttons;
     * updateButtons decides which are shown.
     */
    public static final class ActionViewHolder {
        private static transient ISurgeon $surgeonFlag;
        public AddOfferViewHolder addOfferHolder;
        public Button buyButton;
        public Button confirmButton;
        public Button preSaleButton;
        public Button remindButton;

        public static ActionViewHolder bind(ViewGroup viewGroup) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "1")) {
                return (ActionViewHolder) iSurgeon.surgeon$dispatch("1", new Object[]{viewGroup});
            }
            ActionViewHolder holder = new ActionViewHolder();
            holder.addOfferHolder = AddOfferViewHolder.bind((ViewGroup) viewGroup.findViewById(R.id.add_offer_bar));
            holder.buyButton = (Button) viewGroup.findViewById(R.id.buy_offer);
            holder.confirmButton = (Button) viewGroup.findViewById(R.id.sku_confirm);
            holder.preSaleButton = (Button) viewGroup.findViewById(R.id.sku_pre_sale);
            holder.remindButton = (Button) viewGroup.findViewById(R.id.sku_remind);
            return holder;
        }

        /**
         * Every action control gets the same listener; onClick tells them apart by identity.
         */
        public final void setClickListener(View.OnClickListener listener) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "3")) {
                iSurgeon.surgeon$dispatch("3", new Object[]{this, listener});
                return;
            }
            addOfferHolder.setClickListener(listener);
            buyButton.setOnClickListener(listener);
            confirmButton.setOnClickListener(listener);
            preSaleButton.setOnClickListener(listener);
            remindButton.setOnClickListener(listener);

        }

        /**
         * In mode 0 each server button maps by type: addCart or continuousbuy to the add-cart
         * area, order, dxOrder or collect to buy, noOperate to confirm, presale to pre-sale,
         * remind to remind; other types toast an upgrade prompt. Grey entries are disabled with
         * grey colours. Other modes show only the confirm button.
         */
        public final void updateButtons(int mOperateAction, List<SkuButtonInfo> skuButtonInfoList) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "2")) {
                iSurgeon.surgeon$dispatch("2", new Object[]{this, Integer.valueOf(mOperateAction), skuButtonInfoList});
                return;
            }
            if (mOperateAction == 0) {
                for (int i = 0; i < skuButtonInfoList.size(); i++) {
                    SkuButtonInfo skuButtonInfo = skuButtonInfoList.get(i);
                    if (skuButtonInfo.getType().equals("addCart") || skuButtonInfo.getType().equals("continuousbuy")) {//加车
                        if ("img".equals(skuButtonInfo.getDisplayType())) {
                            int buttonColor;
                            // An unparsable back colour falls back to a fixed default instead of
                            // throwing.
                            try {
                                buttonColor = Color.parseColor(skuButtonInfo.getBackColor());
                            } catch (Exception e) {
                                buttonColor = Color.parseColor("#ffdd7c");
                            }
                            addOfferHolder.showImageButton(buttonColor, skuButtonInfo.getImgUrl(), !skuButtonInfo.isGrey());
                        } else {
                            // Text colour follows the grey flag; a server back colour wins when it
                            // parses, else a grey or active default is used.
                            int textColor = skuButtonInfo.isGrey() ? Color.parseColor("#999999") : Color.parseColor("#ff7300");
                            int backGroundColor;
                            try {
                                backGroundColor = Color.parseColor(skuButtonInfo.getBackColor());
                            } catch (Exception e) {
                                backGroundColor = Color.parseColor(skuButtonInfo.isGrey() ? "#e5e5e5" : "#ffe9d7");
                            }
                            addOfferHolder.showTextButton(textColor, backGroundColor, !skuButtonInfo.isGrey(), skuButtonInfo.getName());
                        }
                        addOfferHolder.setTag(skuButtonInfo.getType());
                    } else if (skuButtonInfo.getType().equals("order") || skuButtonInfo.getType().equals("dxOrder") || skuButtonInfo.getType().equals("collect")) {//购买
                        buyButton.setText(skuButtonInfo.getName());
                        buyButton.setEnabled(!skuButtonInfo.isGrey());
                        if (skuButtonInfo.isGrey()) {
                            buyButton.setBackgroundColor(Color.parseColor("#999999"));
                            buyButton.setTextColor(Color.parseColor("#ffffff"));
                        } else {
                            buyButton.setBackgroundColor(Color.parseColor("#ff7300"));
                            buyButton.setTextColor(Color.parseColor("#ffffff"));
                        }
                        buyButton.setVisibility(View.VISIBLE);
                        buyButton.setTag(skuButtonInfo.getType());
                    } else if (skuButtonInfo.getType().equals("noOperate")) {
                        confirmButton.setVisibility(View.VISIBLE);
                        confirmButton.setText(skuButtonInfo.getName());
                        confirmButton.setEnabled(!skuButtonInfo.isGrey());
                        if (skuButtonInfo.isGrey()) {
                            confirmButton.setBackgroundColor(Color.parseColor("#999999"));
                            confirmButton.setTextColor(Color.parseColor("#ffffff"));
                        } else {
                            confirmButton.setBackgroundColor(Color.parseColor("#ff7300"));
                            confirmButton.setTextColor(Color.parseColor("#ffffff"));
                        }
                        buyButton.setTag(skuButtonInfo.getType());
                    } else if (skuButtonInfo.getType().equals("presale")) { //预售时的购买
                        preSaleButton.setVisibility(View.VISIBLE);
                        preSaleButton.setText(skuButtonInfo.getName());
                        preSaleButton.setEnabled(!skuButtonInfo.isGrey());
                        if (skuButtonInfo.isGrey()) {
                            preSaleButton.setBackgroundColor(Color.parseColor("#999999"));
                            preSaleButton.setTextColor(Color.parseColor("#ffffff"));
                        } else {
                            preSaleButton.setBackgroundColor(Color.parseColor("#ff7300"));
                            preSaleButton.setTextColor(Color.parseColor("#ffffff"));
                        }
                    } else if (skuButtonInfo.getType().equals("remind")) { //预售时的提醒我
                        // The remind button does not read the grey flag and always gets the active
                        // colours.
                        remindButton.setText(skuButtonInfo.getName());
                        remindButton.setBackgroundColor(Color.parseColor("#ff7300"));
                        remindButton.setTextColor(Color.parseColor("#ffffff"));
                        remindButton.setVisibility(View.VISIBLE);
                        remindButton.setTag(skuButtonInfo.getType());
                    } else { // 其他未知类型
                        ToastUtils.showToastSafe(Toast.LENGTH_SHORT, "不支持的类型，请升级", false);
                    }
                }
            } else {
                // Confirm-only mode: add-cart, buy and pre-sale are hidden, and remind keeps
                // whatever visibility the layout gives it.
                addOfferHolder.hide();
                buyButton.setVisibility(View.GONE);
                preSaleButton.setVisibility(View.GONE);
                confirmButton.setVisibility(View.VISIBLE);
                confirmButton.setBackgroundColor(Color.parseColor("#ff7300"));
            }
        }
    }

    /**
     * Reserve-scene footer views, bound from footer_bar after the book footer layout is inflated.
     */
    public static final class BookTipsViewHolder {
        private static transient ISurgeon $surgeonFlag;
        public TextView amount;
        public TextView stepTips;
        public TextView totalCountPrice;
        public TextView period;
        public TextView labelPeriodAmount;
        public TextView periodAmount;

        public static BookTipsViewHolder bind(ViewGroup viewGroup) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "1")) {
                return (BookTipsViewHolder) iSurgeon.surgeon$dispatch("1", new Object[]{viewGroup});
            }
            BookTipsViewHolder holder = new BookTipsViewHolder();
            holder.amount = (TextView) viewGroup.findViewById(R.id.amount);
            holder.stepTips = (TextView) viewGroup.findViewById(R.id.step_tips);
            holder.totalCountPrice = (TextView) viewGroup.findViewById(R.id.total_count_price);
            holder.period = (TextView) viewGroup.findViewById(R.id.period);
            holder.labelPeriodAmount = (TextView) viewGroup.findViewById(R.id.label_period_amount);
            holder.periodAmount = (TextView) viewGroup.findViewById(R.id.period_amount);
            return holder;
        }

    }

    /**
     * Binds the same base views plus the live-only promotion image, cart button, index, two label
     * and summary rows, and coupon views; the object returned is a LiveTitleViewHolder, so
     * setClickListener resolves to the override below.
     */
    public static final class LiveTitleViewHolder extends TitleViewHolder {
        private static transient ISurgeon $surgeonFlag;

        public static TitleViewHolder bind(ViewGroup viewGroup) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "1")) {
                return (TitleViewHolder) iSurgeon.surgeon$dispatch("1", new Object[]{viewGroup});
            }
            TitleViewHolder holder = new LiveTitleViewHolder();
            holder.cover = (AlibabaImageView) viewGroup.findViewById(R.id.cover);
            holder.name = (TextView) viewGroup.findViewById(R.id.name);
            holder.price = (TextView) viewGroup.findViewById(R.id.price);
            holder.close = (ImageView) viewGroup.findViewById(R.id.close);
            holder.period = (TextView) viewGroup.findViewById(R.id.period);
            holder.promotionImage = (AlibabaImageView) viewGroup.findViewById(R.id.promotion);
            holder.shopcartButton = (ImageView) viewGroup.findViewById(R.id.btn_shopcart);
            holder.index = (TextView) viewGroup.findViewById(R.id.index);
            holder.label1 = (TextView) viewGroup.findViewById(R.id.label1);
            holder.label2 = (TextView) viewGroup.findViewById(R.id.label2);
            holder.summary1 = (TextView) viewGroup.findViewById(R.id.summary1);
            holder.summary2 = (TextView) viewGroup.findViewById(R.id.summary2);
            holder.couponView = (ConstraintLayout) viewGroup.findViewById(R.id.coupon_view);
            holder.couponText = (TextView) viewGroup.findViewById(R.id.text);
            holder.receiveText = (TextView) viewGroup.findViewById(R.id.receive);
            return holder;
        }

        /**
         * Adds the cart button to the listener set so onClick's shopcartButton branch can fire.
         */
        @Override
        public final void setClickListener(View.OnClickListener listener) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "2")) {
                iSurgeon.surgeon$dispatch("2", new Object[]{this, listener});
                return;
            }
            close.setOnClickListener(listener);
            cover.setOnClickListener(listener);
            shopcartButton.setOnClickListener(listener);
        }
    }

    /**
     * Order-scene footer views; container is footer_bar itself, which updateOrderTips re-lays out
     * after each change.
     */
    public static final class TipsViewHolder {
        private static transient ISurgeon $surgeonFlag;
        public ViewGroup container;
        public TextView freightInfo;
        public TextView offerUnit;
        public TextView promotionTips;
        public ViewGroup promotionTipsContainer;
        public TextView selectTips;
        public TextView totalCount;
        public TextView totalPrice;

        public static TipsViewHolder bind(ViewGroup viewGroup) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "1")) {
                return (TipsViewHolder) iSurgeon.surgeon$dispatch("1", new Object[]{viewGroup});
            }
            TipsViewHolder holder = new TipsViewHolder();
            holder.container = viewGroup;
            holder.selectTips = (TextView) viewGroup.findViewById(R.id.sku_select_tips);
            holder.totalCount = (TextView) viewGroup.findViewById(R.id.total_count);
            holder.offerUnit = (TextView) viewGroup.findViewById(R.id.offer_unit);
            holder.totalPrice = (TextView) viewGroup.findViewById(R.id.total_price);
            holder.freightInfo = (TextView) viewGroup.findViewById(R.id.freight_info);
            holder.promotionTips = (TextView) viewGroup.findViewById(R.id.tv_promotion_tips);
            holder.promotionTipsContainer = (ViewGroup) viewGroup.findViewById(R.id.promotion_tips_container);
            return holder;
        }
    }
}
