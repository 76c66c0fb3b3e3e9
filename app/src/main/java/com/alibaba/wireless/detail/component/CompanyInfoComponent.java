/*
 * Builds a company header card from the shared header layout and fills it once from the
 * OfferStoreModel in CompanyInfoData. The card shows logo, name, badges, tier icons, buyer count
 * and rebuy rate. createView inflates the layout, caches its child views and wires clicks;
 * refreshUI must run after it, because it writes into those cached views. A nested BSRHolder owns
 * three fixed label/value slots for the store's rating items. A click on either the card or its
 * more view logs the offer id and navigates to the model's URL.
 */
package com.alibaba.wireless.detail.component;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.detail.R;
import com.alibaba.wireless.detail.component.componentdata.CompanyInfoData;
import com.alibaba.wireless.detail.core.component.BaseComponet;
import com.alibaba.wireless.detail.netdata.offerdatanet.OfferStoreModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.OfferStoreRate;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.ut.UTLog;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Company header card. Tapping the card or its "more" view opens the store's mellerel URL.
 */
public class CompanyInfoComponent extends BaseComponet<CompanyInfoData> implements View.OnClickListener {

    private TextView tvName;
    private AlibabaImageView ivLogo;
    private View mMore;

    private LinearLayout llCompanyLevel;
    private ImageView ivSlsj;

    private TextView tvGrade;
    private LinearLayout llGrades;

    private TextView tvBuyer;
    private TextView tvAgain;

    private TextView tvBuyerTag;
    private TextView tvAgainTag;
    private LinearLayout llCompanyTag;

    private final LayoutInflater inflater;
    private final ImageService service;

    private ImageView mComponyTag;
    private RelativeLayout rlBoard;

    private BSRHolder mBsrHolder;

    /**
     * refreshUI fills the views only once. Later calls do nothing, even if mData changes, which
     * also stops tier icons from being appended to llGrades a second time.
     */
    private boolean refreshed = false;

    public CompanyInfoComponent(Context context) {
        super(context);

        inflater =  LayoutInflater.from(context);
        // The image service is looked up once per component and used for the logo binding in
        // refreshUI.
        service =  (ImageService) ServiceManager.get(ImageService.class);
    }


    @Override
    protected View createView() {
        View contentView = inflater.inflate(R.layout.cbu_detail_header_mellerel, null, false);

        ivLogo = (AlibabaImageView) contentView.findViewById(R.id.icon);
        tvName = (TextView) contentView.findViewById(R.id.title);
        tvGrade = (TextView) contentView.findViewById(R.id.tv_tp_years);
        llGrades = (LinearLayout) contentView.findViewById(R.id.ll_grades);
        llCompanyTag = (LinearLayout) contentView.findViewById(R.id.ll_company_tag);

        tvBuyer = (TextView) contentView.findViewById(R.id.buyer);
        tvAgain = (TextView) contentView.findViewById(R.id.back_rate);
        ivSlsj = (ImageView) contentView.findViewById(R.id.iv_slsj);


        tvBuyerTag = (TextView) contentView.findViewById(R.id.buyer_label);
        tvAgainTag = (TextView) contentView.findViewById(R.id.back_rate_label);

        mComponyTag = (ImageView) contentView.findViewById(R.id.company_tag);
        mMore = contentView.findViewById(R.id.more);

        // The holder looks up the three rating slots inside the bsr_container child, not in the
        // whole layout.
        mBsrHolder = BSRHolder.create(contentView.findViewById(R.id.bsr_container));

        // The card and the more view share one listener, so onClick does not tell them apart.
        contentView.setOnClickListener(this);
        mMore.setOnClickListener(this);
        return contentView;
    }


    @Override
    public void refreshUI() {
        if (!refreshed) {
            OfferStoreModel data = mData.getModel();
            DecimalFormat df = new DecimalFormat("0.00");
            service.bindImage(ivLogo, data.getMellerelLogoUrl());
            tvName.setText(data.getCompanyName());
            // The company tag row is hidden only when all three checks fail. Example: not slsj,
            // not tp and gradeSort 0 gives GONE; any one of them keeps the row, and each badge is
            // shown individually below.
            if (data.isSlsj() || data.isTp() || data.getGradeSort() > 0) {
                if (data.isSlsj()) {
                    ivSlsj.setVisibility(View.VISIBLE);
                }
                if (data.isTp()) {
                    tvGrade.setVisibility(View.VISIBLE);
                    tvGrade.setText(data.getTpYear() + "年");
                    tvGrade.setCompoundDrawablesWithIntrinsicBounds(R.drawable.detail_tp_icon, 0, 0, 0);
                }
                // Adds one icon per grade step. Example: gradeSort 3 adds three icons, the first
                // with no margin and the next two with a 2dp left margin.
                for (int i = 0; i < data.getGradeSort(); i++) {
                    llGrades.addView(genTpIcon(i != 0));
                }
            } else {
                llCompanyTag.setVisibility(View.GONE);
            }
            // A null rebuy rate shows a placeholder text instead of a percentage. Example: 35
            // becomes "35%".
            tvAgain.setText(data.getReBuyRate() == null ? "暂无数据" : data.getReBuyRate() + "%");
            // Concatenating with an empty string turns the total into a String, so setText always
            // receives text.
            tvBuyer.setText("" + data.getBuyerTotal());
            // An empty content string keeps whatever label the layout already defines.
            if (!TextUtils.isEmpty(data.getBuyerTotalContent())) {
                tvBuyerTag.setText(data.getBuyerTotalContent());
            }

            List<OfferStoreRate> rates = data.getRateDsrItems();
            // Bound on every first refresh. A null or empty list leaves the three slots exactly as
            // inflated.
            mBsrHolder.bindData(rates);

            // Set only after every field has been written, so the guard above skips all later
            // refreshes.
            refreshed = true;
        }

    }

    @Override
    public void onClick(View v) {
        // The click is logged with the offer id before navigation is attempted.
        UTLog.pageButtonClickExt("mellerel", "offerId=" + mData.getOfferModel().getOfferId());
        String uri = mData.getModel().getMellerelUrl();
        // Any exception from parsing the URL or navigating is printed, and the click then has no
        // other effect; for example, a null URL makes Uri.parse throw.
        try {
            Nav.from(null).to(Uri.parse(uri));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private View genLevelTag(OfferStoreRate model, boolean margin) {
        View view = inflater.inflate(R.layout.cbu_detail_company_info_item, null, false);
        TextView tvTag = (TextView) view.findViewById(R.id.tv_level_tag);
        TextView tvDesc = (TextView) view.findViewById(R.id.tv_level_desc);
        TextView tvLevel = (TextView) view.findViewById(R.id.tv_level);
        tvTag.setText(model.getShortName());
        Integer level = model.getDiffRate();
        if(level == null) { // 没有数据时只显示描述
            tvDesc.setText("暂无数据");
            tvLevel.setVisibility(View.GONE);
        } else {
            String tag = null;
            String desc;
            boolean visible = true;
            int color = 0;
            int bgDrawable = 0;
            if(level > 0) {
                desc = "高于行业均值";
                color =  Color.parseColor("#f43314");
                tag = level + "%";
                bgDrawable = R.drawable.detail_company_up_tag;
            } else if(level < 0) {
                desc = "低于行业均值";
                color = Color.parseColor("#1cb12d");
                tag = Math.abs(level) + "%";
                bgDrawable = R.drawable.detail_company_down_tag;
            } else {
                visible = false;
                desc = "等于行业均值";
            }
            tvDesc.setText(desc);
            tvLevel.setVisibility(visible ? View.VISIBLE :View.INVISIBLE);
            if(visible) {
                tvLevel.setText(tag);
                tvLevel.setBackgroundColor(color);
                tvLevel.setCompoundDrawablesWithIntrinsicBounds(0, 0, bgDrawable, 0);
            }
        }

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        if(margin) {
            params.topMargin = dpToPx(5);
        }
        view.setLayoutParams(params);
        return view;
    }

    /**
     * Creates one tier icon view. The margin flag adds left spacing so icons after the first are
     * separated within the horizontal row.
     */
    private View genTpIcon(boolean margin) {
        View view = inflater.inflate(R.layout.cbu_detail_company_info_tp_icon, null, false);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        if(margin) {
            params.leftMargin = dpToPx(2);
        }
        view.setLayoutParams(params);
        return view;
    }

    private int dpToPx(int dps) {
        // Scales by screen density and rounds. Example: density 2.75 and 5dp gives 13.75, which
        // becomes 14px.
        return Math.round(mContext.getResources().getDisplayMetrics().density * dps);
    }


    /**
     * Holds exactly three rating slots whose ids are fixed in the layout; bindData fills them in
     * list order.
     */
    private static class BSRHolder {
        BSRItemHolder[] bsr;

        static BSRHolder create(View container) {
            BSRHolder holder = new BSRHolder();
            holder.bsr = new BSRItemHolder[3];

            holder.bsr[0] = new BSRItemHolder();
            holder.bsr[0].label = (TextView)container.findViewById(R.id.label_v1);
            holder.bsr[0].value = (TextView)container.findViewById(R.id.value_v1);

            holder.bsr[1] = new BSRItemHolder();
            holder.bsr[1].label = (TextView)container.findViewById(R.id.label_v2);
            holder.bsr[1].value = (TextView)container.findViewById(R.id.value_v2);

            holder.bsr[2] = new BSRItemHolder();
            holder.bsr[2].label = (TextView)container.findViewById(R.id.label_v3);
            holder.bsr[2].value = (TextView)container.findViewById(R.id.value_v3);

            return holder;
        }


        void bindData(List<OfferStoreRate> datas) {
            // A null or empty list returns early, so the slots keep their previous state instead
            // of being hidden.
            if (datas == null || datas.size() == 0)
                return;

            for (int i = 0; i < bsr.length; i++) {
                // Items beyond the third are ignored. Slots without an item are cleared, for
                // example a two-item list hides the third slot.
                if (i < datas.size()) {
                    bsr[i].bind(datas.get(i));
                } else {
                    bsr[i].bind(null);
                }
            }
        }
    }

    private static class BSRItemHolder {
        public TextView label;
        public TextView value;

        /**
         * Fills one slot, or hides it when rate is null. INVISIBLE keeps the slot's space, so the
         * other slots do not shift.
         */
        void bind(OfferStoreRate rate) {
            if(rate == null) {
                label.setVisibility(View.INVISIBLE);
                value.setVisibility(View.INVISIBLE);
            }  else {
                label.setVisibility(View.VISIBLE);
                value.setVisibility(View.VISIBLE);
                label.setText(rate.getShortName());
                // A missing or zero difference is shown as "0%" with the equal icon. Otherwise the
                // absolute value is shown with an up or down icon; for example, -12 shows "12%"
                // with the down arrow.
                if(rate.getDiffRate() == null || rate.getDiffRate() == 0) {
                    value.setText("0%");
                    value.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.cbu_detail_bsr_equal, 0);
                } else {
                    if(rate.getDiffRate() > 0) {
                        value.setText(rate.getDiffRate() + "%");
                        value.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.cbu_detail_bsr_up, 0);
                    } else if(rate.getDiffRate() < 0) {
                        value.setText(Math.abs(rate.getDiffRate()) + "%");
                        value.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.cbu_detail_bsr_down, 0);
                    }
                }
            }
        }
    }
}
