/*
 * Fills a store header view tree from an OfferStoreModel and opens the store's URL when the header
 * is tapped. The constructor resolves the inflater and the image service, and init looks up the
 * child views inside the company info layout. refreshUI then copies the model's name, logo,
 * badges, grade icons, return rate, buyer count and rating rows into those views. refreshUI runs
 * its body only once per instance, and init must come before both refreshUI and any click, because
 * both depend on the views and on a non-null model.
 */
package com.alibaba.wireless.video.live.view;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.StringUtil;
import com.alibaba.wireless.video.live.mtop.OfferStoreModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.OfferStoreRate;
import com.duanqu.qupai.recorder.R;

import java.text.DecimalFormat;
import java.util.List;

public class CompanyInfoHead implements View.OnClickListener{
    protected Context mContext;
    private final LayoutInflater inflater;
    private final ImageService service;
    /**
     * Read without null checks by refreshUI and onClick, so it has to be set before either one
     * runs.
     */
    private OfferStoreModel model;
    private RelativeLayout rlBoard;
    private LinearLayout llCompanyTag;
    private LinearLayout companyTv;
    private AlibabaImageView ivLogo;
    private ImageView ivSlsj;
    private TextView tvName;
    private TextView tvGrade;
    private LinearLayout llGrades;
    private TextView tvBuyer;
    private TextView tvAgain;
    private TextView tvBuyerTag;
    private LinearLayout llCompanyLevel;

    public CompanyInfoHead(Context context) {
        mContext = context;
        inflater = LayoutInflater.from(mContext);
        service = (ImageService) ServiceManager.get(ImageService.class);
    }
    /**
     * Set after the first refreshUI so that later calls return at once; refreshUI appends grade
     * icons and rating rows without clearing their containers, so a second run would duplicate
     * them.
     */
    private boolean refreshed = false;
    /**
     * The click listener goes on the whole info layout, so a tap anywhere in it opens the store
     * URL.
     */
    public void init(View root) {
        View v = root.findViewById(R.id.detail_company_info_layout);

        rlBoard = (RelativeLayout) v.findViewById(R.id.rl_company_board);
        llCompanyTag = (LinearLayout) v.findViewById(R.id.ll_company_tag);
        ivLogo = (AlibabaImageView) v.findViewById(R.id.iv_logo);
        ivSlsj = (ImageView) v.findViewById(R.id.iv_slsj);
        tvName = (TextView) v.findViewById(R.id.tv_name);
        tvGrade = (TextView) v.findViewById(R.id.tv_tp_years);
        llGrades = (LinearLayout) v.findViewById(R.id.ll_grades);

        companyTv = (LinearLayout) v.findViewById(R.id.shop_info_layout);

        tvBuyer = (TextView) v.findViewById(R.id.tv_buyer);
        tvAgain = (TextView) v.findViewById(R.id.tv_again);
        tvBuyerTag = (TextView) v.findViewById(R.id.tv_buyer_tag);
        llCompanyLevel = (LinearLayout) v.findViewById(R.id.ll_company_level);

        v.setOnClickListener(this);
    }

    public void refreshUI() {
        if (!refreshed) {
            // Pattern 0.00 always prints two decimals: 3.456 becomes 3.46 and 7 becomes 7.00.
            DecimalFormat df = new DecimalFormat("0.00");
            service.bindImage(ivLogo, model.getMellerelLogoUrl()); // logo

            tvName.setText(model.getCompanyName()); // 店铺名称

            // The tag row is hidden only when no badge applies; inside this branch, each badge
            // view is switched to visible but never back to hidden.
            if (model.isSlsj() || model.isTp() || model.getGradeSort() > 0) { // 店铺等级

                if (model.isSlsj()) {
                    ivSlsj.setVisibility(View.VISIBLE);
                }

                if (model.isTp()) {
                    tvGrade.setVisibility(View.VISIBLE);
                    tvGrade.setText(model.getTpYear() + "年");
                    tvGrade.setCompoundDrawablesWithIntrinsicBounds(R.drawable.detail_tp_icon, 0, 0, 0);
                }

                // Adds one icon per grade step, and icons after the first get a 2dp left gap, so a
                // gradeSort of 3 puts gaps before the second and third icons.
                for (int i = 0; i < model.getGradeSort(); i++) {
                    llGrades.addView(genTpIcon(i != 0));
                }

            } else {
                llCompanyTag.setVisibility(View.GONE);
            }

            if (model.isShop()) {
                companyTv.setVisibility(View.VISIBLE);

                tvAgain.setText(df.format(model.getPrercentReturn()) + "%"); // 回头率

                tvBuyer.setText(String.valueOf(model.getBuyerTotal())); // 热卖程度

                // A null or empty text leaves the tag's current text unchanged.
                if (!TextUtils.isEmpty(model.getBuyerTotalContent())) {
                    tvBuyerTag.setText(model.getBuyerTotalContent());
                }

                List<OfferStoreRate> items = model.getRateDsrItems();
                // Every rating row after the first gets a 5dp top margin from genLevelTag.
                if (items != null) {
                    for (int i = 0; i < items.size(); i++) {
                        llCompanyLevel.addView(genLevelTag(model.getRateDsrItems().get(i), i != 0));
                    }
                }

            } else {
                companyTv.setVisibility(View.GONE);
            }
            refreshed = true;
        }

    }

    @Override
    public void onClick(View v) {
        String url = StringUtil.toString(model.getMellerelUrl());
        try {
            // Any failure while parsing or navigating is only printed, so the exception does not
            // escape the click handler.
            Nav.from(null).to(Uri.parse(url));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Shows the rating's short name and average score, and picks the background and trailing
     * drawable by the sign of indScorePer. A negative value uses the down drawable with its own
     * color, zero uses the equal drawable and a positive value the up drawable, and these last two
     * share one color. The boolean sets a 5dp top margin, not a left one.
     */
    private View genLevelTag(OfferStoreRate data, boolean hasLeftMargin) {
        // Inflated without a parent, so the LayoutParams set below are the ones that apply when
        // the view is added.
        View v = inflater.inflate(R.layout.detail_company_info_item, null, false);

        TextView tvTag = (TextView) v.findViewById(R.id.tv_level_tag);

        TextView tvLevel = (TextView) v.findViewById(R.id.tv_level);
        tvTag.setText(data.getShortName());
        tvLevel.setText(String.valueOf(data.getAvgScore()));

        if(data.getIndScorePer() < 0 ){
                tvLevel.setBackgroundColor(Color.parseColor("#1cb12d"));
                tvLevel.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.detail_company_down_tag, 0);

            } else if(data.getIndScorePer() == 0 ){
                tvLevel.setBackgroundColor(Color.parseColor("#f43314"));
                tvLevel.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.detail_company_equal_tag, 0);
            } else {
                tvLevel.setBackgroundColor(Color.parseColor("#f43314"));
                tvLevel.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.detail_company_up_tag, 0);
            }

        LinearLayout.LayoutParams params_item = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params_item.gravity = Gravity.CENTER_HORIZONTAL;
        if (hasLeftMargin) {
            params_item.topMargin = dpToPx(5);
        }

        v.setLayoutParams(params_item);
        return v;

    }

    /**
     * When the flag is set, a 2dp left margin separates this icon from the one before it.
     */
    private View genTpIcon(boolean hasLeftSpace) {
        View v = inflater.inflate(R.layout.detail_company_info_tp_icon, null, false);
        LinearLayout.LayoutParams params_item = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (hasLeftSpace) {
            params_item.leftMargin = dpToPx(2);
        }
        v.setLayoutParams(params_item);
        return v;
    }

    private int dpToPx(float dps) {
        return DisplayUtil.dipToPixel(dps);
    }
}
