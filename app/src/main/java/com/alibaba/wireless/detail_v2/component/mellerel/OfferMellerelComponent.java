/*
 * Shows a store card on an offer detail page from the store model held by OfferMellerelVM.
 * createView inflates the layout and caches its child views, including a BSRHolder over three rate
 * slots. onDataChange then calls refreshUI, which fills brand, logo, name, badges, repurchase
 * rate, buyer count and rate slots, but only on its first run. Two text views act as buttons:
 * clicking either logs a tracking event with the offer id, then navigates to the store URL or the
 * all-offers URL. createView must run before refreshUI or onClick, since both use the cached
 * views.
 */
package com.alibaba.wireless.detail_v2.component.mellerel;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.detail.netdata.offerdatanet.OfferStoreModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.OfferStoreRate;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.DisplayUtil;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;

public class OfferMellerelComponent extends RocUIComponent<OfferMellerelVM> implements View.OnClickListener {
    private final LayoutInflater inflater;
    private final ImageService service;

    private TextView tvAgain;
    private TextView tvBuyer;
    private TextView tvBuyerTag;
    private TextView tvName;
    private TextView tvGrade;
    private TextView tvPinpai;
    private TextView tvEnterMellerel;//进入winport
    private TextView tvEnterMellerelOffer;//进入winportOffer列表
    private LinearLayout llGrades;
    private AlibabaImageView ivLogo;
    private ImageView ivSlsj;
    private LinearLayout llCompanyTag;
    /**
     * Set at the end of the first refreshUI pass. After that, refreshUI returns at once, so later
     * data changes do not re-render the card, and grade icons are added to llGrades only once.
     */
    private boolean refreshed = false;
    private BSRHolder mBsrHolder;

    public OfferMellerelComponent(Context context) {
        super(context);
        inflater = LayoutInflater.from(context);
        service = (ImageService) ServiceManager.get(ImageService.class);
    }

    @Override
    public Class<OfferMellerelVM> getTransferClass() {
        return OfferMellerelVM.class;
    }

    @Override
    protected View createView() {
        View view = inflater.inflate(R.layout.qx_detail_mellerel_component, null, false);
        // Each lookup below caches a child view for refreshUI and onClick. The ids must exist in
        // this layout, or the later setters fail.
        ivLogo = (AlibabaImageView) view.findViewById(R.id.icon);
        tvName = (TextView) view.findViewById(R.id.title);
        tvGrade = (TextView) view.findViewById(R.id.tv_tp_years);
        llGrades = (LinearLayout) view.findViewById(R.id.ll_grades);
        llCompanyTag = (LinearLayout) view.findViewById(R.id.ll_company_tag);
        tvBuyer = (TextView) view.findViewById(R.id.buyer);
        tvAgain = (TextView) view.findViewById(R.id.back_rate);
        ivSlsj = (ImageView) view.findViewById(R.id.iv_slsj);
        tvBuyerTag = (TextView) view.findViewById(R.id.buyer_label);
        tvPinpai = (TextView) view.findViewById(R.id.tv_pinpai);
        tvEnterMellerel = (TextView) view.findViewById(R.id.tv_enter_mellerel);
        tvEnterMellerelOffer = (TextView) view.findViewById(R.id.tv_enter_mellerel_offer);
        // Wraps three fixed label/value pairs found under the bsr_container view.
        mBsrHolder = BSRHolder.create(view.findViewById(R.id.bsr_container));
        // Both entry views share this component as their listener, and onClick tells them apart by
        // view id.
        tvEnterMellerel.setOnClickListener(this);
        tvEnterMellerelOffer.setOnClickListener(this);
        return view;
    }

    @Override
    protected void onDataChange() {
        super.onDataChange();
        refreshUI();
    }

    public void refreshUI() {
        if (refreshed) {
            return;
        }

        // The converter in this package only yields a VM whose store model is non-null and has a
        // non-empty company name.
        OfferStoreModel item = mData.getModel();
        DecimalFormat df = new DecimalFormat("0.00");

        //品牌
        if (!TextUtils.isEmpty(item.getGypBrandTxt())) {
            tvPinpai.setText(item.getGypBrandTxt());
            tvPinpai.setVisibility(View.VISIBLE);
        } else {
            tvPinpai.setVisibility(View.GONE);
        }

        service.bindImage(ivLogo, item.getMellerelLogoUrl());
        tvName.setText(item.getCompanyName());

        // The badge row is filled when the seller is flagged slsj or tp, or has a positive grade
        // count. Otherwise the whole company-tag row is hidden. Inside the branch each badge is
        // set on its own, so a badge not set here keeps its layout-defined visibility.
        if (item.isSlsj() || item.isTp() || item.getGradeSort() > 0) {
            if (!TextUtils.isEmpty(item.getSellerIcon())) {
                ivSlsj.setVisibility(View.VISIBLE);
                ImageService service = (ImageService) ServiceManager.get(ImageService.class);
                service.bindImage(ivSlsj, item.getSellerIcon());
            }

            // Example: with isTp true and tpYear 3, the grade view shows "3年" next to the tp icon.
            // A tpYear of 0 leaves the view untouched.
            if (item.isTp() && item.getTpYear() > 0) {
                tvGrade.setVisibility(View.VISIBLE);
                tvGrade.setText(item.getTpYear() + "年");
                tvGrade.setCompoundDrawablesWithIntrinsicBounds(R.drawable.detail_tp_icon, 0, 0, 0);
            }

            // Adds one icon per grade point. For gradeSort 3, three icons are added; genTpIcon
            // receives i != 0, so the second and third icons get a 2dp left margin.
            for (int i = 0; i < item.getGradeSort(); i++) {
                llGrades.addView(genTpIcon(i != 0));
            }

        } else {
            llCompanyTag.setVisibility(View.GONE);
        }
        // A null repurchase rate shows a no-data placeholder. Otherwise the value is followed by a
        // percent sign, so 35 becomes "35%".
        tvAgain.setText(item.getReBuyRate() == null ? "暂无数据" : item.getReBuyRate() + "%");
        tvBuyer.setText(item.getBuyerTotal() + "");
        // Without content text, the buyer label keeps the text from the layout.
        if (!TextUtils.isEmpty(item.getBuyerTotalContent())) {
            tvBuyerTag.setText(item.getBuyerTotalContent());
        }
        List<OfferStoreRate> bsrs = item.getRateDsrItems();
        // bindData ignores a null or empty list, which leaves all three slots as inflated.
        mBsrHolder.bindData(bsrs);
        refreshed = true;
    }

    @Override
    public void onClick(View v) {
        // Defaults to 0 when the offer has no base data model, so the tracking event still gets an
        // offerId value.
        long offerId = 0;
        if (mData.getOfferModel().getBaseDataModel() != null) {
            offerId = mData.getOfferModel().getBaseDataModel().getOfferId();
        }

        HashMap<String, String> arg = new HashMap<>();
        arg.put("offerId", String.valueOf(offerId));
        String offerUrl = mData.getModel().getAllOfferUrl();
        String storeUrl = mData.getModel().getMellerelUrl();
        // Each branch logs its own click event before navigating. Any exception from parsing the
        // URL or from navigation is printed and otherwise dropped, so the click then has no
        // further effect.
        if (v.getId() == R.id.tv_enter_mellerel) {
            try {
                UTLog.pageButtonClickExt("click_btn_mellerel", arg);
                Nav.from(null).to(Uri.parse(storeUrl));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (v.getId() == R.id.tv_enter_mellerel_offer) {
            try {
                UTLog.pageButtonClickExt("click_btn_mellerel_offers", arg);
                Nav.from(null).to(Uri.parse(offerUrl));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private View genLevelTag(OfferStoreRate rate, boolean isFirst) {
        View view = inflater.inflate(R.layout.cbu_detail_company_info_item, null, false);
        TextView tvName = (TextView) view.findViewById(R.id.tv_level_tag);
        TextView tvRate = (TextView) view.findViewById(R.id.tv_level_desc);
        TextView tvFlag = (TextView) view.findViewById(R.id.tv_level);
        tvName.setText(rate.getShortName());
        Integer rt = rate.getDiffRate();
        if (rt == null) {
            tvRate.setText("暂无数据");
            tvFlag.setVisibility(View.GONE);
        } else {
            String flag = null;
            String status = "";
            int has = 0;
            int color = 0;
            int resId = 0;
            if (rt > 0) {
                status = "高于行业均值";
                flag = rt + "%";
                color = Color.parseColor("#f43314");
                resId = R.drawable.detail_company_up_tag;
                has = 1;
            } else if (rt < 0) {
                status = "低于行业均值";
                has = 1;
                color = Color.parseColor("#1cb12d");
                flag = Math.abs(rt) + "%";
                resId = R.drawable.detail_company_down_tag;
            } else {
                status = "等于行业均值";
            }

            tvRate.setText(status);
            tvFlag.setVisibility(has != 0 ? View.VISIBLE : View.INVISIBLE);
            if (has != 0) {
                tvFlag.setText(flag);
                tvFlag.setBackgroundColor(color);
                tvFlag.setCompoundDrawablesWithIntrinsicBounds(0, 0, resId, 0);
            }
        }

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        if (isFirst) {
            lp.topMargin = DisplayUtil.dipToPixel(5);
        }
        view.setLayoutParams(lp);
        return view;
    }

    /**
     * Inflates one grade icon in a wrap-content box. When isFirst is true, the icon gets a 2dp
     * left margin; refreshUI passes true for every icon after index 0.
     */
    private View genTpIcon(boolean isFirst) {
        View view = inflater.inflate(R.layout.cbu_detail_company_info_tp_icon, null, false);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        if (isFirst) {
            lp.leftMargin = DisplayUtil.dipToPixel(2);
        }
        view.setLayoutParams(lp);
        return view;
    }

    /**
     * Holds one label/value pair of a rate slot. bind with a null rate makes both views INVISIBLE,
     * so the slot keeps its space in the row.
     */
    private static class BSRItemHolder {
        public TextView label;
        public TextView value;

        void bind(OfferStoreRate rate) {
            if (rate == null) {
                label.setVisibility(View.INVISIBLE);
                value.setVisibility(View.INVISIBLE);
                return;
            } else {
                label.setVisibility(View.VISIBLE);
                value.setVisibility(View.VISIBLE);
            }

            label.setText(rate.getShortName());
            // A null or zero diffRate shows "0%" with the equal icon. A positive 5 shows "5%" with
            // the up icon. A negative -7 shows "7%" with the down icon, so only the icon carries
            // the sign.
            if (rate.getDiffRate() == null || rate.getDiffRate() == 0) {
                value.setText("0%");
                value.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.cbu_detail_bsr_equal, 0);
            } else if (rate.getDiffRate() > 0) {
                value.setText(rate.getDiffRate() + "%");
                value.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.cbu_detail_bsr_up, 0);
            } else if (rate.getDiffRate() < 0){
                value.setText(Math.abs(rate.getDiffRate()) + "%");
                value.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.cbu_detail_bsr_down, 0);
            }
        }
    }

    /**
     * A fixed set of three rate slots, looked up by id under the parent view passed to create.
     */
    private static class BSRHolder {
        BSRItemHolder[] bsr;

        static BSRHolder create(View parent) {
            BSRHolder holder = new BSRHolder();
            holder.bsr = new BSRItemHolder[3];
            holder.bsr[0] = new BSRItemHolder();
            holder.bsr[0].label = (TextView) parent.findViewById(R.id.label_v1);
            holder.bsr[0].value = (TextView) parent.findViewById(R.id.value_v1);

            holder.bsr[1] = new BSRItemHolder();
            holder.bsr[1].label = (TextView) parent.findViewById(R.id.label_v2);
            holder.bsr[1].value = (TextView) parent.findViewById(R.id.value_v2);

            holder.bsr[2] = new BSRItemHolder();
            holder.bsr[2].label = (TextView) parent.findViewById(R.id.label_v3);
            holder.bsr[2].value = (TextView) parent.findViewById(R.id.value_v3);

            return holder;
        }

        void bindData(List<OfferStoreRate> bsrs) {
            if (bsrs == null || bsrs.size() == 0) {
                return;
            }

            // Slots beyond the list are hidden, and list entries beyond the third are ignored. For
            // example, two rates fill slots 0 and 1 and hide slot 2.
            for (int i = 0; i < bsr.length; i++) {
                if (i < bsrs.size()) {
                    bsr[i].bind(bsrs.get(i));
                } else {
                    bsr[i].bind(null);
                }
            }
        }
    }
}
