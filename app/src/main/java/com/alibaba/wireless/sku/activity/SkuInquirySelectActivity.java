/*
 * Android activity where the user picks quantities across SKU groups, shown as tabs over a
 * ViewPager, and then sends an inquiry card. onCreate inflates a hidden root and binds views
 * (initView). It then reads the offer JSON and extras from the intent (handleIntent, then
 * parseData), wires the pager adapter and tab badges (init), and shows the root after 100 ms; if
 * no offer is parsed it finishes at once. The pager adapter reports quantity changes through
 * updateTotal, which updates that group's tab badge and the summary line computed by SkuOrderCalc.
 * The send button builds an H5 template model from the selected items, posts it asynchronously
 * through NetService with SendCardListener, logs the click and finishes. Each method first checks
 * the static surgeon hook and, when it supports that method's key, delegates to it and skips its
 * own body.
 */
package com.alibaba.wireless.sku.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.R;
import com.alibaba.wireless.detail.activity.IUserActionHandler;
import com.alibaba.wireless.detail.netdata.offerdatanet.OfferInquiryH5ItemModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.OfferInquiryH5Model;
import com.alibaba.wireless.detail.netdata.offerdatanet.sku.SkuBOInfoMap;
import com.alibaba.wireless.detail.netdata.offerdatanet.sku.SkuBOModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.sku.SkuOfferModel;
import com.alibaba.wireless.detail.widget.KeyboardStateHelper;
import com.alibaba.wireless.dpl.component.tab.biz.DPLTabLayout;
import com.alibaba.wireless.dpl.component.tab.listener.DPLTabLayoutEdgeCallback;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopResponseData;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.sku.adapter.SkuPagerAdapter;
import com.alibaba.wireless.user.MemberServiceHolder;
import com.alibaba.wireless.ut.UTLog;

import app.sellevio.SkuOrderCalc;
import app.util2.CommonUtils;
import service.ServiceLocator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Passed twice to SkuPagerAdapter and registered as the tab layout's edge callback, so quantity
 * changes from the pages and scroll edges of the tab strip both call back into this activity.
 */
public class SkuInquirySelectActivity extends AlibabaBaseLibActivity implements View.OnClickListener, IUserActionHandler, DPLTabLayoutEdgeCallback {
    /**
     * Patch hook shared by all methods below; each one passes it to InstrumentAPI.support with its
     * own string key before running local code.
     */
    private static transient ISurgeon $surgeonFlag;
    public static final String EXTRA_AUTO_SHOW = "autoShow";
    public static final String EXTRA_CATEGORY_ID = "categoryId";
    /**
     * Read with a default of 1001; in this class it is only sent as the bucket tracking argument.
     */
    public static final String EXTRA_INQUIRY_BUCKET = "inquiryBucket";
    /**
     * Holds the offer as a JSON string; handleIntent parses it into SkuOfferModel, and onCreate
     * finishes when that yields null.
     */
    public static final String EXTRA_OFFER_INFO = "sku_offer_info";
    public static final String EXTRA_RECEIVER_LOGIN_ID = "receiverLoginId";
    /**
     * Chooses which of the two close-button labels init sets.
     */
    private boolean mAutoShow;
    private DPLTabLayout mIndicator;
    private InputMethodManager mInputMethodManager;
    private int mInquiryBucket;
    private TextView mInquiryClose;
    private TextView mInquirySend;
    private TextView mInquiryTotal;
    private KeyboardStateHelper mKeyboardStateHelper;
    private String mReceiverLoginId;
    private View mRoot;
    private SkuPagerAdapter mSkuAdapter;
    private ImageView mSkuArrowLeft;
    private ImageView mSkuArrowRight;
    private View mSkuDividerLeft;
    private View mSkuDividerRight;
    private SkuOfferModel mSkuOfferModel;
    private ViewPager mViewPager;
    /**
     * Starts empty, so the badge loop and the adapter see zero groups when the offer has none;
     * parseData assigns the offer's list only when it is non-empty.
     */
    private List<SkuBOModel> mSkuBOs = new ArrayList();

    /**
     * Any exception while reading the extras is printed and swallowed, so success is judged only
     * by whether mSkuOfferModel ended up non-null. On success parseData runs and true is returned.
     */
    private boolean handleIntent() {
        ISurgeon surgeon = $surgeonFlag;
        // A registered patch takes over the call here, and its boxed Boolean result is returned
        // instead.
        if (InstrumentAPI.support(surgeon, "2")) {
            return ((Boolean) surgeon.surgeon$dispatch("2", new Object[]{this})).booleanValue();
        }
        try {
            this.mSkuOfferModel = JSON.parseObject(getIntent().getStringExtra(EXTRA_OFFER_INFO), SkuOfferModel.class);
            this.mInquiryBucket = getIntent().getIntExtra(EXTRA_INQUIRY_BUCKET, 1001);
            this.mReceiverLoginId = getIntent().getStringExtra(EXTRA_RECEIVER_LOGIN_ID);
            this.mAutoShow = getIntent().getBooleanExtra(EXTRA_AUTO_SHOW, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Also reached when parsing threw; returning false makes onCreate close the activity.
        if (this.mSkuOfferModel == null) {
            return false;
        }
        // Must run after initView, because parseData changes the tab layout's visibility.
        parseData();
        return true;
    }

    /**
     * Dereferences views from initView and the offer from handleIntent, so it must follow both; it
     * wires clicks, sets the close label, attaches the adapter and seeds badges and summary.
     */
    private void init() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this});
            return;
        }
        this.mSkuArrowLeft.setOnClickListener(this);
        this.mSkuArrowRight.setOnClickListener(this);
        this.mInquiryClose.setOnClickListener(this);
        this.mInquirySend.setOnClickListener(this);
        if (this.mAutoShow) {
            this.mInquiryClose.setText("跳过");
        } else {
            this.mInquiryClose.setText("取消");
        }
        this.mSkuAdapter = new SkuPagerAdapter(this, this, this.mSkuBOs, this.mSkuOfferModel);
        this.mViewPager.setAdapter(this.mSkuAdapter);
        // Linked after setAdapter and before initTabAndTotalCount, which addresses tabs by index.
        this.mIndicator.setupWithViewPager(this.mViewPager);
        initTabAndTotalCount();
    }

    /**
     * Does nothing when the offer has no SKU groups, so the summary keeps its layout text.
     * Otherwise parseData has assigned that same list to mSkuBOs, so badge i shows the selected
     * count of group i.
     */
    private void initTabAndTotalCount() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this});
            return;
        }
        if (this.mSkuOfferModel.getSkuBOModels() != null && this.mSkuOfferModel.getSkuBOModels().size() != 0) {
            for (int i = 0; i < this.mSkuBOs.size(); i++) {
                this.mIndicator.setNum(i, this.mSkuBOs.get(i).getTotalSelectedCount(), false);
            }
            updateTotalPrice(false);
        }
    }

    /**
     * Binds every view field and configures the tab strip and pager listener; onCreate calls it
     * before handleIntent.
     */
    private void initView() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this});
            return;
        }
        this.mIndicator = (DPLTabLayout) findViewById(R.id.tab_layout);
        this.mViewPager = (ViewPager) findViewById(R.id.view_pager);
        this.mSkuArrowLeft = (ImageView) findViewById(R.id.sku_arrow_left);
        this.mSkuArrowRight = (ImageView) findViewById(R.id.sku_arrow_right);
        this.mSkuDividerLeft = findViewById(R.id.sku_divider_left);
        this.mSkuDividerRight = findViewById(R.id.sku_divider_right);
        // A second close control with its own handler; like mInquiryClose in onClick, it finishes
        // and then logs a close click.
        findViewById(R.id.inquiry_close).setOnClickListener(new View.OnClickListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onClick(View view) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this, view});
                    return;
                }
                SkuInquirySelectActivity.this.finish();
                HashMap<String, String> utArgs = SkuInquirySelectActivity.this.getUTArgs();
                utArgs.put("click_type", "close");
                UTLog.pageButtonClickExt("inquirySkuClick", utArgs);
            }
        });
        this.mInquiryTotal = (TextView) findViewById(R.id.inquiry_total);
        this.mInquiryClose = (TextView) findViewById(R.id.inquiry_btn_close);
        this.mInquirySend = (TextView) findViewById(R.id.inquiry_btn_send);
        this.mIndicator.setRedDotOffX(3);
        this.mIndicator.setTabGravity(1);
        // Edge callbacks drive arrow and divider visibility through arriveLeftEdge, leaveLeftEdge,
        // arriveRightEdge and leaveRightEdge.
        this.mIndicator.setTabLayoutEdgeCallback(this);
        this.mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public final void onPageScrolled(int i, float f, int i2) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this, i, f, i2});
                }
            }

            @Override
            public final void onPageSelected(int i) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "2")) {
                    surgeon.surgeon$dispatch("2", new Object[]{this, i});
                } else if (SkuInquirySelectActivity.this.mSkuAdapter != null) {
                    SkuInquirySelectActivity.this.mSkuAdapter.refreshPage(i);
                }
            }

            @Override
            public final void onPageScrollStateChanged(int i) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "3")) {
                    surgeon.surgeon$dispatch("3", new Object[]{this, i});
                } else if (i == 1) {
                    SkuInquirySelectActivity.this.hideSoftKeyboardIfNeed();
                }
            }
        });
    }

    /**
     * Example: a single group named 默认 hides the tab strip (GONE); a single group with another
     * name, or two or more groups, shows it. A null or empty list leaves mSkuBOs as the initial
     * empty list and the visibility untouched.
     */
    private void parseData() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this});
            return;
        }
        if (this.mSkuOfferModel.getSkuBOModels() != null && this.mSkuOfferModel.getSkuBOModels().size() > 0) {
            this.mSkuBOs = this.mSkuOfferModel.getSkuBOModels();
            if (this.mSkuBOs.size() == 1 && this.mSkuBOs.get(0).getSkuName().equals("默认")) {
                this.mIndicator.setVisibility(View.GONE);
            } else {
                this.mIndicator.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Builds an mtop request whose params wrap a sendCard component call: fnComponentParam carries
     * receiver and sender login ids, template id and the H5 model. The request is sent
     * asynchronously, so this returns before any response arrives; onClick finishes the activity
     * right after.
     */
    private void sendH5Card() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this});
            return;
        }
        MtopApi mtopApi = new MtopApi();
        mtopApi.API_NAME = "mtop.taobao.widgetService.getJsonComponent";
        mtopApi.VERSION = "1.0";
        mtopApi.put("cid", "mboxFnService:mboxFnService");
        mtopApi.put("methodName", "execute");
        JSONObject jSONObject = new JSONObject();
        jSONObject.put("fnComponentId", "sendCard");
        JSONObject jSONObject2 = new JSONObject();
        jSONObject2.put("bizName", "test_send_card");
        jSONObject2.put("receiverLoginId", this.mReceiverLoginId);
        jSONObject2.put("senderLoginId", MemberServiceHolder.getInstance().getLoginId());
        jSONObject2.put("templateId", "cbu_im_gyp_ksxp_h5");
        // Built once and reused for tracking, so the logged items, count and price are the ones
        // sent in the card.
        OfferInquiryH5Model h5TemplateDataModel = getH5TemplateDataModel();
        jSONObject2.put("templateData", h5TemplateDataModel);
        jSONObject.put("fnComponentParam", jSONObject2);
        mtopApi.put("params", jSONObject);
        NetRequest netRequest = new NetRequest(mtopApi, MtopResponseData.class);
        ServiceLocator.get(NetService.class).asynConnect(netRequest, new SendCardListener());
        HashMap<String, String> uTArgs = getUTArgs();
        uTArgs.put("click_type", "send");
        // The selected items are logged as a JSON array string.
        uTArgs.put("sku_info", JSON.toJSONString(h5TemplateDataModel.getSkus()));
        uTArgs.put("total_count", h5TemplateDataModel.getWantBuy());
        uTArgs.put("total_price", h5TemplateDataModel.getTotalPrice());
        UTLog.pageButtonClickExt("inquirySkuClick", uTArgs);
    }

    /**
     * Example: 3 units and a total of 45.5 give 共3个，参考价¥45.50. The first span runs from
     * indexOf("3") = 1 up to the 个 at index 2, coloring only the count. The second starts one
     * character before the formatted price, on the ¥, and runs to the end. The flag argument is
     * not read here.
     */
    private void updateOrderTips(boolean z) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, z});
            return;
        }
        String format = String.format("%.2f", Double.valueOf(SkuOrderCalc.calcTotalPrice(this.mSkuBOs, this.mSkuOfferModel.getSkuRangePrice(), this.mSkuOfferModel.getOrderParamModel())));
        String valueOf = String.valueOf(SkuOrderCalc.countSelected(this.mSkuBOs));
        String concatStrings = CommonUtils.concatStrings("共", valueOf, "个，参考价¥", format);
        SpannableString spannableString = new SpannableString(concatStrings);
        // Flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE; indexOf finds the count right after 共,
        // since the text starts with it.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF4000")), concatStrings.indexOf(valueOf), concatStrings.indexOf("个"), 33);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF4000")), concatStrings.indexOf(format) - 1, concatStrings.length(), 33);
        this.mInquiryTotal.setText(spannableString);
    }

    /**
     * Forwards to updateOrderTips; init passes false and updateTotal passes true.
     */
    private void updateTotalPrice(boolean z) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, z});
            return;
        }
        updateOrderTips(z);
    }

    @Override // com.alibaba.wireless.detail.activity.IUserActionHandler
    public void addKeyboardStateListener(KeyboardStateHelper.SoftKeyboardStateListener softKeyboardStateListener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "15")) {
            surgeon.surgeon$dispatch("15", new Object[]{this, softKeyboardStateListener});
            return;
        }
        KeyboardStateHelper keyboardStateHelper = this.mKeyboardStateHelper;
        if (keyboardStateHelper != null) {
            keyboardStateHelper.addListener(softKeyboardStateListener);
        }
    }

    @Override // com.alibaba.wireless.dpl.component.tab.listener.DPLTabLayoutEdgeCallback
    public void arriveLeftEdge() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "18")) {
            surgeon.surgeon$dispatch("18", new Object[]{this});
            return;
        }
        this.mSkuArrowLeft.setVisibility(View.INVISIBLE);
        this.mSkuDividerLeft.setVisibility(View.INVISIBLE);
    }

    @Override // com.alibaba.wireless.dpl.component.tab.listener.DPLTabLayoutEdgeCallback
    public void arriveRightEdge() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "21")) {
            surgeon.surgeon$dispatch("21", new Object[]{this});
            return;
        }
        this.mSkuArrowRight.setVisibility(View.INVISIBLE);
        this.mSkuDividerRight.setVisibility(View.INVISIBLE);
    }

    @Override
    public void finish() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "22")) {
            surgeon.surgeon$dispatch("22", new Object[]{this});
            return;
        }
        super.finish();
        // Called after super.finish() so the exit uses no_anim, matching the entry set in
        // onCreate.
        overridePendingTransition(R.anim.no_anim, R.anim.no_anim);
    }

    @Override // com.alibaba.wireless.detail.activity.IUserActionHandler
    public void hideSoftKeyboardIfNeed() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "17")) {
            surgeon.surgeon$dispatch("17", new Object[]{this});
            return;
        }
        if (this.mInputMethodManager == null) {
            this.mInputMethodManager = (InputMethodManager) getSystemService("input_method");
        }
        try {
            this.mInputMethodManager.hideSoftInputFromWindow(this.mRoot.getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override // com.alibaba.wireless.dpl.component.tab.listener.DPLTabLayoutEdgeCallback
    public void leaveLeftEdge() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "19")) {
            surgeon.surgeon$dispatch("19", new Object[]{this});
            return;
        }
        this.mSkuArrowLeft.setVisibility(View.VISIBLE);
        this.mSkuDividerLeft.setVisibility(View.VISIBLE);
    }

    @Override // com.alibaba.wireless.dpl.component.tab.listener.DPLTabLayoutEdgeCallback
    public void leaveRightEdge() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "20")) {
            surgeon.surgeon$dispatch("20", new Object[]{this});
            return;
        }
        this.mSkuArrowRight.setVisibility(View.VISIBLE);
        this.mSkuDividerRight.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon.surgeon$dispatch("12", new Object[]{this, view});
        } else if (view == this.mSkuArrowLeft) {
            int currentItem = this.mViewPager.getCurrentItem() - 1;
            if (currentItem >= 0) {
                this.mIndicator.selectTab(currentItem);
            }
        } else if (view == this.mSkuArrowRight) {
            int currentItem2 = this.mViewPager.getCurrentItem() + 1;
            if (currentItem2 < this.mSkuAdapter.getCount()) {
                this.mIndicator.selectTab(currentItem2);
            }
        } else if (view == this.mInquiryClose) {
            finish();
            HashMap<String, String> uTArgs = getUTArgs();
            uTArgs.put("click_type", "close");
            UTLog.pageButtonClickExt("inquirySkuClick", uTArgs);
        } else if (view == this.mInquirySend) {
            // The card is sent before finishing; the request is already queued when the activity
            // closes.
            sendH5Card();
            finish();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, bundle});
            return;
        }
        super.onCreate(bundle);
        overridePendingTransition(R.anim.no_anim, R.anim.no_anim);
        this.mRoot = LayoutInflater.from(this).inflate(R.layout.cbu_detail_activity_sku_inquiry_select, null);
        // Kept invisible until the delayed runnable reveals it with the in_from_bottom_200ms
        // animation.
        this.mRoot.setVisibility(View.INVISIBLE);
        setContentView(this.mRoot);
        this.mKeyboardStateHelper = new KeyboardStateHelper(this.mRoot);
        initView();
        if (handleIntent()) {
            init();
            // Reveal the root with a slide-in once the layout is ready
            this.mRoot.postDelayed(new Runnable() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public final void run() {
                    ISurgeon surgeon = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon, "1")) {
                        surgeon.surgeon$dispatch("1", new Object[]{this});
                        return;
                    }
                    SkuInquirySelectActivity.this.mRoot.setVisibility(View.VISIBLE);
                    SkuInquirySelectActivity.this.mRoot.startAnimation(AnimationUtils.loadAnimation(SkuInquirySelectActivity.this, R.anim.in_from_bottom_200ms));
                }
            }, 100);
            // Logged only after an offer is parsed, since getUTArgs reads mSkuOfferModel.
            UTLog.viewExpose("inquirySku", getUTArgs());
            return;
        }
        // With no parsed offer, the activity closes while still hidden.
        finish();
    }

    @Override // com.alibaba.wireless.detail.activity.IUserActionHandler
    public void removeKeyboardStateListener(KeyboardStateHelper.SoftKeyboardStateListener softKeyboardStateListener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "16")) {
            surgeon.surgeon$dispatch("16", new Object[]{this, softKeyboardStateListener});
            return;
        }
        KeyboardStateHelper keyboardStateHelper = this.mKeyboardStateHelper;
        if (keyboardStateHelper != null) {
            keyboardStateHelper.removeListener(softKeyboardStateListener);
        }
    }

    @Override // com.alibaba.wireless.detail.activity.IUserActionHandler
    public void updateSkuIcon(SkuBOInfoMap skuBOInfoMap) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            surgeon.surgeon$dispatch("14", new Object[]{this, skuBOInfoMap});
        }
    }

    @Override // com.alibaba.wireless.detail.activity.IUserActionHandler
    public void updateTotal(SkuBOModel skuBOModel) {
        int indexOf;
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            surgeon.surgeon$dispatch("13", new Object[]{this, skuBOModel});
            return;
        }
        if (!(this.mIndicator == null || (indexOf = this.mSkuBOs.indexOf(skuBOModel)) < 0)) {
            this.mIndicator.setNum(indexOf, skuBOModel.getTotalSelectedCount(), false);
        }
        updateTotalPrice(true);
    }

    /**
     * Returns a new map on each call, so callers can add click_type and other keys without
     * affecting each other; the receiver id is reported as seller_id.
     */
    private HashMap<String, String> getUTArgs() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            return (HashMap) surgeon.surgeon$dispatch("11", new Object[]{this});
        }
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("buyer_id", MemberServiceHolder.getInstance().getLoginId());
        hashMap.put("seller_id", this.mReceiverLoginId);
        hashMap.put("item_id", String.valueOf(this.mSkuOfferModel.getOfferId()));
        hashMap.put("category_id", this.mSkuOfferModel.getCategoryId());
        hashMap.put("bucket", String.valueOf(this.mInquiryBucket));
        return hashMap;
    }

    /**
     * Builds the card payload. wantBuy is like 5件 and totalPrice like ¥45.50, and the title
     * includes the price only when something is selected. Each SKU item with a positive count
     * becomes an entry with its count and unit price; for example, items A (3) and B (2) give two
     * entries, and countSelected is 5.
     */
    private OfferInquiryH5Model getH5TemplateDataModel() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            return (OfferInquiryH5Model) surgeon.surgeon$dispatch("10", new Object[]{this});
        }
        OfferInquiryH5Model offerInquiryH5Model = new OfferInquiryH5Model();
        int countSelected = SkuOrderCalc.countSelected(this.mSkuBOs);
        // True when at least one unit is selected across all groups.
        boolean z = countSelected > 0;
        offerInquiryH5Model.setHasSku(z);
        offerInquiryH5Model.setOfferTitle(this.mSkuOfferModel.getSubject());
        offerInquiryH5Model.setPrice(this.mSkuOfferModel.getSkuPriceScale());
        offerInquiryH5Model.setPicUrl(this.mSkuOfferModel.getOfferImg());
        offerInquiryH5Model.setWantBuy(countSelected + "件");
        offerInquiryH5Model.setDetailUrl("http://m.shop.example/offer/" + this.mSkuOfferModel.getOfferId() + ".html");
        double calcTotalPrice = SkuOrderCalc.calcTotalPrice(this.mSkuBOs, this.mSkuOfferModel.getSkuRangePrice(), this.mSkuOfferModel.getOrderParamModel());
        String format = String.format("%.2f", Double.valueOf(calcTotalPrice));
        offerInquiryH5Model.setTotalPrice("¥" + format);
        // Left empty when nothing is selected, so skus is set to an empty list rather than null.
        ArrayList arrayList = new ArrayList();
        if (z) {
            offerInquiryH5Model.setTitle("买家向您发送了" + format + "元的询盘");
            Iterator<SkuBOModel> it = this.mSkuBOs.iterator();
            while (it.hasNext()) {
                for (SkuBOInfoMap skuBOInfoMap : it.next().getSkuItems()) {
                    long selectCount = skuBOInfoMap.getSkuInfo().getSelectCount();
                    if (selectCount > 0) {
                        OfferInquiryH5ItemModel offerInquiryH5ItemModel = new OfferInquiryH5ItemModel();
                        offerInquiryH5ItemModel.setSkuId(skuBOInfoMap.getSkuInfo().getSkuId());
                        offerInquiryH5ItemModel.setTitle(skuBOInfoMap.getSkuItemName());
                        offerInquiryH5ItemModel.setCount(selectCount + "件");
                        Double discountPrice = skuBOInfoMap.getSkuInfo().getDiscountPrice();
                        // When the item has no discount price, the range tier is chosen by the
                        // total count across all groups (5 in the example), not by this item's own
                        // count.
                        if (discountPrice == null) {
                            discountPrice = SkuOrderCalc.findPriceModel(countSelected, this.mSkuOfferModel.getSkuRangePrice()).getDoublePrice();
                        }
                        // Formats unit prices with the fullwidth ￥ and a 件 suffix, unlike
                        // totalPrice's ¥.
                        offerInquiryH5ItemModel.setPrice(String.format("￥%.2f", discountPrice) + "/件");
                        arrayList.add(offerInquiryH5ItemModel);
                    }
                }
            }
        } else {
            offerInquiryH5Model.setTitle("买家向您发送了询盘");
        }
        offerInquiryH5Model.setSkus(arrayList);
        return offerInquiryH5Model;
    }
}
