/*
 * Shows a bottom sheet for taking a sample of one offer and places the sample order when the user
 * confirms. onCreate inflates the layout, wires the view holders in initView, and reads the
 * SkuOfferModel from the intent in handleIntent, which adds a one-value default spec when the
 * offer has none. Only then does init fill the card message, spec rows, stock, price and title.
 * Radio selections in up to two spec rows are stored in mCheckedSku and looked up in the sample
 * SKU map to update stock and the quantity range. The confirm button validates the choice and
 * sends it through OrderBO, closing the screen when the call succeeds.
 */
package com.alibaba.wireless.detail.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import androidx.annotation.IdRes;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.detail.R;
import com.alibaba.wireless.detail.netdata.OrderBO;
import com.alibaba.wireless.detail.netdata.SessionBO;
import com.alibaba.wireless.detail.netdata.offerdatanet.sku.SkuBOInfoMap;
import com.alibaba.wireless.detail.netdata.offerdatanet.sku.SkuBOModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.sku.SkuInfoModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.sku.SkuModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.sku.SkuOfferModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.sku.SkuValueModel;
import com.alibaba.wireless.detail.util.SkuUtil;
import com.alibaba.wireless.detail.widget.KeyboardStateHelper;
import com.alibaba.wireless.detail.widget.NumChangeView;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.photopicker.util.PhotoNav;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity is its own click, radio-selection and quantity listener. onClick tells senders
 * apart by view identity or id, and onCheckedChanged reads the row index from each radio button's
 * tag.
 */
public class SampleSkuSelectActivity extends AlibabaBaseLibActivity
        implements View.OnClickListener, RadioGroup.OnCheckedChangeListener
        , NumChangeView.NumChangeListener {
    public static final String EXTRA_OFFER_INFO = "sku_offer_info";
    public static final String EXTRA_CARD_RESULT = "card_result";
    private static final String TAG = SampleSkuSelectActivity.class.getSimpleName();
    private TitleViewHolder mTitleViewHolder;
    private TipsViewHolder mTipsViewHolder;
    private TextView mCardStatus;
    private SkuHolder mSkuHolder;
    private View mConfirm;
    /**
     * Holds the chosen value for each spec dimension, with slot 0 for the first row and slot 1 for
     * the second. It stays null until the first radio selection, and updateCheckedSku creates it
     * with two slots.
     */
    private SkuValueModel[] mCheckedSku;
    private View mRoot;
    private KeyboardStateHelper mKeyboardStateHelper;
    private Context mAppCtx;
    /**
     * Caches the preview image URLs. getSkuImages reuses the cache only when it is non-empty.
     */
    private ArrayList<String> mSkuImages;
    private SkuOfferModel mSkuOfferModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Turns off the system window transition, because the sheet runs its own slide-in
        // animation below.
        overridePendingTransition(R.anim.no_anim, R.anim.no_anim);
        mAppCtx = mActivity.getApplication();
        mRoot = LayoutInflater.from(mAppCtx)
                .inflate(R.layout.cbu_detail_activity_sample_sku_select, null);
        // The root stays invisible until the delayed runnable shows it, so the slide-in starts
        // from a hidden sheet rather than one that is already drawn.
        mRoot.setVisibility(View.INVISIBLE);
        setContentView(mRoot);
        mKeyboardStateHelper = new KeyboardStateHelper(mRoot);
        mKeyboardStateHelper.addListener(mKeyboardListener);
        initView();
        // When the intent has no usable model, init is skipped and the activity finishes, so no
        // later code reads a null mSkuOfferModel.
        if (!handleIntent()) {
            finish();
        } else {
            init();
            // After a 100 ms delay the sheet is made visible and slid in from the bottom over 200
            // ms.
            mRoot.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mRoot.setVisibility(View.VISIBLE);
                    mRoot.startAnimation(
                            AnimationUtils.loadAnimation(mAppCtx, R.anim.in_from_bottom_200ms));
                }
            }, 100);
        }
    }

    /**
     * Calls checkNum on the quantity view only when the soft keyboard closes, so a typed quantity
     * is checked once typing ends. A keyboard that opens is ignored.
     */
    private KeyboardStateHelper.SoftKeyboardStateListener mKeyboardListener
            = new KeyboardStateHelper.SoftKeyboardStateListener() {
        @Override
        public void onSoftKeyboardChange(boolean isShow, int keyboardHeight) {
            if (!isShow && mSkuHolder != null && mSkuHolder.nunChangeView != null) {
                mSkuHolder.nunChangeView.checkNum();
            }
        }
    };


    /**
     * Binds the spec rows from the offer's props, which handleIntent has already made non-empty.
     * It then sets a first quantity range and shows the sample amount as stock until a concrete
     * SKU is chosen.
     */
    private void initSkuButtons() {
        //初始化每一个sku条
        mSkuHolder.bindData(mSkuOfferModel.getSkuProps());
        // These are the first range values, 0, 1 and 1. onCheckedChanged replaces the second value
        // once a selected SKU is found in the sample map.
        mSkuHolder.nunChangeView.setNumRange(0, 1, 1,
                mSkuOfferModel.getOfferUnit(),
                mSkuOfferModel.getOfferUnit());
        //初始化库存数据
        mSkuHolder.updateStore(mSkuOfferModel.getTaoSampleModel().getAmount(),
                mSkuOfferModel.getOfferUnit());
    }

    /**
     * Holds the last quantity reported by the quantity view. updateTotalPrice shows it as the
     * total count.
     */
    private long mCurrentNum = 0;

    /**
     * Multiplies the sample unit price by the amount in float and formats it with two decimals.
     * For example, a price of 12.5 and an amount of 2 give "￥25.00".
     */
    private String getTotalPrice(long amount) {
        float price = mSkuOfferModel.getTaoSampleModel().getPrice() * amount;
        return String.format("￥%.2f", price);
    }


    /**
     * Resets the footer to zero, shows the card message, binds the spec rows and fills the title
     * bar. mImageService is first assigned here, and updateOfferCover depends on it.
     */
    private void init() {
        updateTotalPrice(0);
        //初始化卡券
        initCardMessage();
        //初始化数字
        initSkuButtons();
        mImageService = (ImageService) ServiceManager.get(ImageService.class);
        mTitleViewHolder.initData(mSkuOfferModel.getOfferImg(),
                mSkuOfferModel.getSubject(),
                String.format("￥%.2f", mSkuOfferModel.getTaoSampleModel().getPrice()));
        mTitleViewHolder.bindEvent(this);
    }

    /**
     * Joins the relation message and the card message with a newline. For example, "A" and "B"
     * give "A\nB". When the relation message is empty, only the card message is used. When the
     * result is empty, the message view is hidden.
     */
    private void initCardMessage() {
        String msg = mSkuOfferModel.getRelationMessage();
        if (!TextUtils.isEmpty(msg)) {
            msg += "\n";
            msg += mSkuOfferModel.getCardMessage();
        } else {
            msg = mSkuOfferModel.getCardMessage();
        }
        if (TextUtils.isEmpty(msg)) {
            mCardStatus.setVisibility(View.GONE);
        } else {
            mCardStatus.setVisibility(View.VISIBLE);
            // The card status flag picks the icon and background: an OK icon on green, or a fail
            // icon on yellow.
            if (mSkuOfferModel.isCardStatus()) {
                mCardStatus.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.card_message_ok, 0, 0, 0);
                mCardStatus.setBackgroundColor(Color.parseColor("#e9f8e5"));
            } else {
                mCardStatus.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.card_message_fail, 0, 0, 0);
                mCardStatus.setBackgroundColor(Color.parseColor("#f8f1da"));
            }
            mCardStatus.setText(msg);
        }
    }

    // Always null, so tapping the cover never opens the preview.
    private String getSkuCover(int position) {
        mSkuOfferModel.getSkuVectorCount();
        return null;
    }

    /**
     * Builds one spec dimension "默认" with a single value "默认" for offers that have no specs. It
     * also builds a sample map with the matching key "默认" and a bookable count equal to the sample
     * amount. That key is exactly what getCheckedSkuInfo builds for a one-dimension selection.
     */
    private void makeDefaultSku() {
        if (mSkuOfferModel.getSkuProps() == null
                || mSkuOfferModel.getSkuProps().size() == 0) {
            List<SkuModel> skuProps = new ArrayList<SkuModel>(1);
            SkuModel sm = new SkuModel();
            sm.setProp("默认");
            List<SkuValueModel> list = new ArrayList<SkuValueModel>(1);
            SkuValueModel svm = new SkuValueModel();
            svm.setName("默认");
            list.add(svm);
            sm.setValue(list);
            skuProps.add(sm);
            mSkuOfferModel.setSkuProps(skuProps);
            Map<String, SkuInfoModel> map = new HashMap<String, SkuInfoModel>(1);
            SkuInfoModel sim = new SkuInfoModel();
            sim.setCanBookCount(mSkuOfferModel.getTaoSampleModel().getAmount());
            map.put("默认", sim);
            mSkuOfferModel.setSampleSkuMap(map);
        }
    }

    /**
     * Makes sure the spec list is non-empty before SkuHolder.bindData runs, because that method
     * reads element 0.
     */
    private void parseData() {
        if (mSkuOfferModel.getSkuProps() == null
                || mSkuOfferModel.getSkuProps().size() == 0) {
            makeDefaultSku();
        }
    }

    /**
     * Returns false when the extra is missing or has the wrong type, or when the model has no
     * sample model. A wrong type throws a ClassCastException that is caught and printed. The
     * sample model is required because the price, amount and limit are all read from it.
     */
    private boolean handleIntent() {
        try {
            Serializable s = getIntent().getSerializableExtra(EXTRA_OFFER_INFO);
            mSkuOfferModel = (SkuOfferModel) s;
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mSkuOfferModel != null && mSkuOfferModel.getTaoSampleModel() != null) {
            parseData();
            return true;
        } else {
            return false;
        }
    }

    /**
     * 页面布局初始化
     */
    private void initView() {
        mTitleViewHolder = TitleViewHolder.getViewHolder((ViewGroup) findViewById(R.id.sku_title_bar));
        mTipsViewHolder = TipsViewHolder.getViewHolder((ViewGroup) findViewById(R.id.footer_bar));
        findViewById(R.id.empty_view).setOnClickListener(this);
        mSkuHolder = SkuHolder.getViewHolder(findViewById(R.id.sku_container));
        mSkuHolder.bindSkuEvent(this);
        mSkuHolder.bindNumberEvent(this);
        mCardStatus = (TextView) findViewById(R.id.message);
        mConfirm = findViewById(R.id.sku_confirm);
        mConfirm.setOnClickListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Strips a trailing "activity", compared case-insensitively, by cutting its 8 characters.
     * "OfferDetailActivity" (19 chars) becomes "OfferDetail".
     */
    @Override
    public String getSimpleActivityName() {
        String ret = "OfferDetailActivity";
        if (ret.toLowerCase().endsWith("activity")) {
            ret = ret.substring(0, ret.length() - 8);
        }
        return ret;
    }

    /**
     * Removes the keyboard listener before releasing the helper, so no callback reaches a
     * destroyed activity.
     */
    @Override
    protected void onDestroy() {
        if (mKeyboardStateHelper != null) {
            mKeyboardStateHelper.removeListener(mKeyboardListener);
            mKeyboardStateHelper.release();
        }
        super.onDestroy();
    }


    /**
     * Collects unique, non-empty image URLs. With one spec dimension they come from the items of
     * the first SkuBOModel, and with more dimensions from each SkuBOModel's own value. With zero
     * dimensions the result is an empty list, and an empty result is rebuilt on every call.
     */
    private ArrayList<String> getSkuImages() {
        if (mSkuImages != null && mSkuImages.size() > 0) {
            return mSkuImages;
        }
        mSkuImages = new ArrayList<String>();
        int vectors = mSkuOfferModel.getSkuVectorCount();
        if (vectors == 1) {
            for (SkuBOInfoMap sbim : mSkuOfferModel.getSkuBOModels().get(0).getSkuItems()) {
                String url = sbim.getSkuValueModel().getImageUrl();
                if (!TextUtils.isEmpty(url) && !mSkuImages.contains(url)) {
                    mSkuImages.add(url);
                }
            }
        } else if (vectors != 0) {
            for (SkuBOModel sbm : mSkuOfferModel.getSkuBOModels()) {
                String url = sbm.getSkuValueModel().getImageUrl();
                if (!TextUtils.isEmpty(url) && !mSkuImages.contains(url)) {
                    mSkuImages.add(url);
                }
            }
        }
        return mSkuImages;
    }

    private int getCurrentItem() {
        return 0;
    }

    /**
     * Both the close button and the empty area outside the sheet finish the activity. The cover
     * branch opens the photo preview only when getSkuCover returns a non-empty URL.
     */
    @Override
    public void onClick(View v) {
        if (v == mTitleViewHolder.close) {
            finish();
        } else if (v.getId() == R.id.empty_view) {
            finish();
        } else if (v == mTitleViewHolder.cover) {
            String url = getSkuCover(getCurrentItem());
            if (!TextUtils.isEmpty(url)) {
                ArrayList<String> bigUrls = getSkuImages();
                if (bigUrls == null || bigUrls.size() == 0) {
                    return;
                }
                int position = getCurrentItem();
                // Counts how many items before the current position have a cover. That count is
                // the preview start index into the URL list.
                int index = 0;
                for (int i = 0; i < position; ++i) {
                    if (!TextUtils.isEmpty(getSkuCover(i))) {
                        ++index;
                    }
                }
                PhotoNav.goPhotoPreViewActivity(mActivity, bigUrls, null, index, 2);
            }

        } else if (v == mConfirm) {
            sampleOrder();
        }
    }

    /**
     * Returns true only when the first dimension is chosen, the second is chosen when the offer
     * has more than one prop, and the quantity is exactly 1. Each failure shows its own toast. For
     * example, two props with only the first row chosen shows "请选择规格", and a quantity of 0 shows
     * "请选择数量".
     */
    private boolean checkSku() {
        boolean ret = false;
        if (mCheckedSku != null && mCheckedSku[0] != null) {
            if (mSkuOfferModel.getSkuProps().size() > 1 && mCheckedSku[1] == null) {
                ToastUtil.show(mActivity, "请选择规格");
            } else {
                long count = mSkuHolder.nunChangeView.getCurrentNum();
                if (count > 1) {
                    ToastUtil.show(mActivity, "限购一件");
                } else if (count == 0) {
                    ToastUtil.show(mActivity, "请选择数量");
                } else {
                    ret = true;
                }
            }
        } else {
            ToastUtil.show(mActivity, "请选择规格");
        }
        return ret;
    }

    /**
     * After validation, sends the selected SKU's specId, the current quantity, the offer id and
     * the two flow values from the order params. Success closes the sheet, and failure only shows
     * a toast, so the user can retry.
     */
    private void sampleOrder() {
        if (!checkSku()) {
            return;
        }
        SkuInfoModel sim = getCheckedSkuInfo();
        OrderBO.instance().sampleOrder(sim.getSpecId(), mSkuHolder.getCurrentNum(), mSkuOfferModel.getOfferId(),
                mSkuOfferModel.getOrderParamModel().getTaoFlow(),
                mSkuOfferModel.getOrderParamModel().getTaoSubFlow(),
                new SessionBO.ResponseCallback<OrderBO>() {
                    @Override
                    public void onDone(OrderBO session) {
                        mActivity.finish();
                    }

                    @Override
                    public void onFail(OrderBO session, int errCode, String reason) {
                        ToastUtil.show(mActivity, "拿样失败");
                    }
                });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * The update is posted through Handler_. The count text reads the mCurrentNum field, while the
     * price uses the argument. onNumChange sets the field first, so both show the same number.
     */
    private void updateTotalPrice(final long count) {
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                mTipsViewHolder.totalCount.setText("" + mCurrentNum);
                mTipsViewHolder.totalPrice.setText(getTotalPrice(count));
                mTipsViewHolder.root.requestLayout();
            }
        });
    }

    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        // The tag is the Object[]{index, value} pair that SkuItemHolder.bindData puts on each
        // button. Any other tag shape is ignored.
        RadioButton rb = (RadioButton) group.findViewById(checkedId);
        Object[] param = (Object[]) rb.getTag();
        if (param != null && param.length == 2 && param[0] instanceof Integer && param[1] instanceof SkuValueModel) {
            int index = (Integer) param[0];
            SkuValueModel svm = (SkuValueModel) param[1];
            //选中
            if (!TextUtils.isEmpty(svm.getImageUrl())) {
                updateOfferCover(svm.getImageUrl());
            }
            updateCheckedSku(index, svm);
            // The lookup gives null until every needed dimension is chosen. In that case the stock
            // and quantity range keep their previous values.
            SkuInfoModel sim = getCheckedSkuInfo();
            if (sim != null) {
                mSkuHolder.updateStore(sim.getCanBookCount(), mSkuOfferModel.getOfferUnit());
                // The upper value becomes the smaller of the sample limit and the SKU's bookable
                // count. For example, a limit of 1 and 5 bookable gives 1.
                mSkuHolder.nunChangeView.setNumRange(0,
                        Math.min(mSkuOfferModel.getTaoSampleModel().getLimit(),
                                sim.getCanBookCount()),
                        1,
                        mSkuOfferModel.getOfferUnit(), mSkuOfferModel.getOfferUnit());
            }
        }
    }

    /**
     * Records the value for its row and creates the two-slot array on first use. Ignores a null
     * value or an out-of-range index.
     */
    private void updateCheckedSku(int index, SkuValueModel svm) {
        if (index >= 0 && index <= 2 && svm != null) {
            if (mCheckedSku == null) {
                mCheckedSku = new SkuValueModel[2];
            }
            mCheckedSku[index] = svm;
        }
    }

    /**
     * Returns null until the first dimension is chosen, and also the second one when there are two
     * or more props. Otherwise it returns the sample map entry for the built key.
     */
    private SkuInfoModel getCheckedSkuInfo() {
        int n = mSkuOfferModel.getSkuProps().size();
        if (mCheckedSku == null || mCheckedSku[0] == null) {
            return null;
        }
        // With one dimension the key is the value's name alone, for example "默认" for the default
        // spec built in makeDefaultSku.
        String key = mCheckedSku[0].getName();
        if (n > 1) {
            if (mCheckedSku[1] == null) {
                return null;
            } else {
                // For two-dimension offers the sample map key is the first value's name, the
                // literal separator "&gt;", then the second value's name, so the map must be keyed
                // in exactly that form or the lookup returns null.
                key += "&gt;" + mCheckedSku[1].getName();
            }
        }
        return mSkuOfferModel.getSampleSkuMap().get(key);
    }

    private ImageService mImageService;

    /**
     * An empty URL shows the missing-image drawable. Otherwise the image is loaded at the cover's
     * measured size, with the same drawable as placeholder.
     */
    private void updateOfferCover(String url) {
        if (TextUtils.isEmpty(url)) {
            mTitleViewHolder.cover.setImageResource(R.drawable.v5_miss);
        } else {
            mImageService.bindImage(mTitleViewHolder.cover, url, R.drawable.v5_miss, mTitleViewHolder.cover.getMeasuredWidth(), mTitleViewHolder.cover.getMeasuredHeight());
        }
    }

    /**
     * The field is set before the footer update, because updateTotalPrice reads it for the count
     * text.
     */
    @Override
    public void onNumChange(long num) {
        mCurrentNum = num;
        updateTotalPrice(num);
    }

    /**
     * Overriding the transition after super.finish also removes the closing animation for every
     * path that finishes the activity.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.no_anim, R.anim.no_anim);
    }


    /**
     * Holds the title bar views. bindEvent routes clicks to the activity's onClick, which compares
     * against the close and cover fields.
     */
    private static class TitleViewHolder {
        public ImageView cover;
        public TextView title;
        public TextView price;
        public ViewGroup root;
        public ImageView close;

        public static TitleViewHolder getViewHolder(ViewGroup root) {
            TitleViewHolder holder = new TitleViewHolder();
            holder.root = root;
            holder.cover = (ImageView) root.findViewById(R.id.cover);
            holder.title = (TextView) root.findViewById(R.id.name);
            holder.price = (TextView) root.findViewById(R.id.price);
            holder.close = (ImageView) root.findViewById(R.id.close);
            return holder;
        }

        public void initData(String cover, String title, String price) {
            bindCover(cover);
            this.title.setText(title);
            this.price.setText(price);
        }

        /**
         * Looks up ImageService on each call instead of using the activity's field.
         */
        public void bindCover(String cover) {
            ImageService is = (ImageService) ServiceManager.get(ImageService.class);
            is.bindImage(this.cover, cover);
        }

        public void bindEvent(View.OnClickListener l) {
            close.setOnClickListener(l);
            cover.setOnClickListener(l);
        }
    }


    /**
     * Holds the footer that shows the quantity and total price.
     */
    private static class TipsViewHolder {
        public ViewGroup root;
        public TextView tips;
        public TextView totalCount;
        public TextView offerUnit;
        public TextView totalPrice;

        public static TipsViewHolder getViewHolder(ViewGroup root) {
            TipsViewHolder holder = new TipsViewHolder();
            holder.root = root;
            holder.tips = (TextView) root.findViewById(R.id.sku_select_tips);
            holder.totalCount = (TextView) root.findViewById(R.id.total_count);
            holder.offerUnit = (TextView) root.findViewById(R.id.offer_unit);
            holder.totalPrice = (TextView) root.findViewById(R.id.total_price);
            return holder;
        }

        /**
         * Hides the tips and shows the offer unit. An empty or null list shows zeros, and
         * otherwise the count and price come from SkuUtil totals over the list.
         */
        public void bindData(SkuOfferModel model, List<SkuBOModel> bos) {
            tips.setVisibility(View.GONE);
            offerUnit.setText(model.getOfferUnit());
            if (bos == null || bos.size() == 0) {
                totalCount.setText("0");
                totalPrice.setText("￥0");
            } else {
                totalCount.setText("" + SkuUtil.getTotalCount(bos));
                totalPrice.setText("" + SkuUtil.getSkuTotalPrice(bos));
            }
        }
    }

    /**
     * Holds one spec dimension: a label and a RadioGroup with one button per value.
     */
    private static class SkuItemHolder {
        public ViewGroup container;
        public TextView skuName;
        public RadioGroup skus;

        public static SkuItemHolder getViewHolder(View container) {
            SkuItemHolder holder = new SkuItemHolder();
            holder.container = (ViewGroup) container;
            holder.skuName = (TextView) container.findViewById(R.id.sku_name);
            holder.skus = (RadioGroup) container.findViewById(R.id.sku_group);
            return holder;
        }

        /**
         * A null model hides the whole row, which is how a one-dimension offer hides the second
         * row.
         */
        public void bindData(int index, SkuModel value) {
            if (value == null) {
                container.setVisibility(View.GONE);
            } else {
                // Clearing first lets the row be bound again without duplicating buttons.
                skus.removeAllViews();
                LayoutInflater li = LayoutInflater.from(container.getContext());
                skuName.setText(value.getProp() + ":");
                RadioButton checked = null;
                for (SkuValueModel svm : value.getValue()) {
                    RadioButton rb = (RadioButton) li.inflate(R.layout.cbu_single_sku_radio_button, skus, false);
                    rb.setText(svm.getName());
                    rb.setTag(new Object[]{index, svm});
                    // A value named "默认" is checked automatically. The group's listener is already
                    // attached from initView, so this check runs onCheckedChanged and selects the
                    // default SKU without a tap.
                    if ("默认".equals(svm.getName())) {
                        checked = rb;
                    }
                    skus.addView(rb);
                }
                if (checked != null) {
                    skus.check(checked.getId());
                }
            }
        }

        public void bindEvent(RadioGroup.OnCheckedChangeListener l) {
            skus.setOnCheckedChangeListener(l);
        }
    }

    /**
     * Holds both spec rows, the stock text and the quantity view.
     */
    private static class SkuHolder {
        public SkuItemHolder vector1;
        public SkuItemHolder vector2;
        public TextView storeCount;
        public NumChangeView nunChangeView;


        public static SkuHolder getViewHolder(View container) {
            SkuHolder holder = new SkuHolder();
            holder.vector1 = SkuItemHolder.getViewHolder(container.findViewById(R.id.sku_vector_1));
            holder.vector2 = SkuItemHolder.getViewHolder(container.findViewById(R.id.sku_vector_2));
            holder.storeCount = (TextView) container.findViewById(R.id.store_count);
            holder.nunChangeView = (NumChangeView) container.findViewById(R.id.sku_count);
            // The first two patterns take a count and a unit, and the third takes a unit and then
            // a count.
            holder.nunChangeView.setRangeTipMessage(
                    "最少采购%d%s",
                    "最多采购%d%s",
                    "本品按%s批发，数量必须是%d的整数倍");
            return holder;
        }

        /**
         * One prop shows the first row and hides the second. Otherwise only the first two props
         * are bound. The list must be non-empty, which makeDefaultSku ensures.
         */
        public void bindData(List<SkuModel> skus) {
            int n = skus.size();
            if (n == 1) {
                vector1.bindData(0, skus.get(0));
                vector2.bindData(1, null);
            } else {
                vector1.bindData(0, skus.get(0));
                vector2.bindData(1, skus.get(1));
            }
        }

        public void setCurrentNum(long currentNum) {
            nunChangeView.setNumber(currentNum);
        }

        public long getCurrentNum() {
            return nunChangeView.getCurrentNum();
        }

        /**
         * For example, a stock of 5 and the unit "件" give "库存5件".
         */
        public void updateStore(long store, String offerUnit) {
            storeCount.setText(String.format("库存%d%s", store, offerUnit));
        }

        public void bindSkuEvent(RadioGroup.OnCheckedChangeListener l) {
            vector1.bindEvent(l);
            vector2.bindEvent(l);
        }

        public void bindNumberEvent(NumChangeView.NumChangeListener l) {
            nunChangeView.setNumChangeListener(l);
        }
    }
}
