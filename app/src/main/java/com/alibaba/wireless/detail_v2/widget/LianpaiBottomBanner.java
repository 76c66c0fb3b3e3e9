/*
 * A horizontal bottom bar for an offer detail page, holding two icons and an action button.
 * bindData stores the offer model and styles the button from the first operate-bar entry, and each
 * click handler reads that stored model. The icons open URLs from the offer's temp activity model.
 * The button posts an add-to-manifest event when the selected SKUs pass the check, and otherwise
 * opens the SKU selection screen. Every handler checks the model for null, so taps before bindData
 * do nothing.
 */
package com.alibaba.wireless.detail_v2.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.sku.activity.SkuSelectActivity;
import com.alibaba.wireless.sku.event.AddToManifestEvent;
import com.alibaba.wireless.detail.netdata.offerdatanet.OfferOperateBar;
import com.alibaba.wireless.detail.netdata.offerdatanet.sku.SkuBOModel;
import com.alibaba.wireless.detail.util.SkuUtil;
import com.alibaba.wireless.detail_v2.netdata.offer.OfferModel;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;

public class LianpaiBottomBanner extends LinearLayout implements View.OnClickListener {

    private View mFirstView;
    private View mSecondView;
    private TextView mActionButton;
    /**
     * Set only by bindData; while it is null, every click is ignored.
     */
    private OfferModel mData;

    public LianpaiBottomBanner(Context context) {
        this(context, null);
    }

    public LianpaiBottomBanner(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LianpaiBottomBanner(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        // Inflation must come before the findViewById calls, or the child views would be null and
        // initView would throw.
        inflate(context, R.layout.qx_czlp_bottom_bar_layout, this);
        setBackgroundResource(R.color.white);
        mFirstView = findViewById(R.id.main_icon);
        mSecondView = findViewById(R.id.sub_icon);
        mActionButton = (TextView) findViewById(R.id.add_cart);
        initView();
    }

    private void initView() {
        mFirstView.setOnClickListener(this);
        mSecondView.setOnClickListener(this);
        mActionButton.setOnClickListener(this);
    }

    /**
     * offerModel must not be null, as it is dereferenced at once; a null or empty operate-bar list
     * leaves the button's look, text and enabled state as they were.
     */
    public void bindData(OfferModel offerModel) {
        mData = offerModel;
        List<OfferOperateBar> operateBars = mData.getOfferOperateBar();
        if (operateBars != null && operateBars.size() > 0) {
            OfferOperateBar bar = operateBars.get(0);
            if (bar.isGrey()) {
                mActionButton.setEnabled(false);
                mActionButton.setBackgroundColor(Color.parseColor("#A6A6A6"));
            } else {
                mActionButton.setEnabled(true);
                mActionButton.setBackgroundResource(R.drawable.czlp_add_cart_bg);
            }
            mActionButton.setText(bar.getName());
            // Names longer than five characters get 12sp, others 16sp; for example a six-character
            // name drops to 12, while a null or empty name keeps 16.
            if (!TextUtils.isEmpty(bar.getName()) && bar.getName().length() > 5) {
                mActionButton.setTextSize(12);
            } else {
                mActionButton.setTextSize(16);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Views are matched by identity against the three references captured in the constructor.
        if (v == mFirstView) {
            onFirstIconClick();
        } else if (v == mSecondView) {
            onSecondIconClick();
        } else if (v == mActionButton) {
            onActionButtonClick();
        }
    }

    private void onFirstIconClick() {
        // Navigation and tracking happen only when the hall URL is non-empty; otherwise the tap is
        // dropped without feedback.
        if (mData != null && mData.getTempActivityModel() != null
                && !TextUtils.isEmpty(mData.getTempActivityModel().getContinuousBuyHallUrl())) {
            Nav.from(getContext()).to(Uri.parse(mData.getTempActivityModel().getContinuousBuyHallUrl()));
            UTLog.pageButtonClick("czlp_bottom_main_btn");
        }
    }

    private void onSecondIconClick() {
        if (mData != null && mData.getTempActivityModel() != null
                && !TextUtils.isEmpty(mData.getTempActivityModel().getContinuousBuyListUrl())) {
            Nav.from(getContext()).to(Uri.parse(mData.getTempActivityModel().getContinuousBuyListUrl()));
            UTLog.pageButtonClick("czlp_bottom_orderlist_btn");
        }
    }

    private void onActionButtonClick() {
        if (mData != null && mData.getBaseDataModel() != null) {
            HashMap<String, String> args = new HashMap<>();
            args.put("offerId", String.valueOf(mData.getBaseDataModel().getOfferId()));
            // The click is logged with the offer id before the SKU check, so it is recorded
            // whichever branch follows.
            UTLog.pageButtonClickExt("czlp_bottom_add_cart", args);
            List<SkuBOModel> skus = mData.getSelectedSku();
            // cr stays null when there is no selected-SKU list, which sends the user to the
            // selection screen.
            SkuUtil.CheckResult cr = null;
            if (skus != null) {
                cr = SkuUtil.checkSku(skus, mData.getSkuOfferModel(), SkuUtil.ACTION_ADD);
            }
            if (cr != null && cr.result) {
                // A passing check can still carry a message, which is shown as a toast before the
                // event is posted.
                if (!TextUtils.isEmpty(cr.message)) {
                    ToastUtil.showToast(cr.message);
                }
                EventBus.getDefault().post(new AddToManifestEvent(mData.getBusinessKey(), skus));
            } else {
                // Opens the SKU picker with the offer's SKU model and the add action, passing sk
                // only when it is non-empty.
                Intent intent = new Intent(getContext(), SkuSelectActivity.class);
                intent.putExtra("sku_offer_info", mData.getSkuOfferModel());
                intent.putExtra("user_operate_action", SkuUtil.ACTION_ADD);
                String sk = mData.getBaseDataModel().getSk();
                if (!TextUtils.isEmpty(sk)) {
                    intent.putExtra("sk", sk);
                }
                getContext().startActivity(intent);
            }
        }
    }
}
