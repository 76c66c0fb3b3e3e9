/*
 * Shows a block of seller badges for one WNIcon: a year text with an honesty image, a fixed image,
 * and three remote images for auth, rate and seller. Each badge is shown or hidden by whether its
 * field in the model is set, and remote URLs are normalized before they are bound through the
 * given ImageService. The auth and seller images sit in two row containers that are hidden
 * together when neither image is present.
 */
package com.alibaba.wireless.mellerel.uikit.widget.index;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.wireless.R;
import com.alibaba.wireless.R;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.mellerel.mtop.index.model.base.shop.WNIcon;

import app.mellerel.ImageUrlUtil2;

/**
 * WN图标组件，包括一行的和2行的
 */
public class WNIndexIconFlagView extends LinearLayout {

    private TextView mYear;

    private ImageView mShiLi;

    private ImageView mHonesty;

    private AlibabaImageView mAuth;

    private AlibabaImageView mRate;

    private AlibabaImageView mSeller;

    /**
     * Row containers for the auth and seller badges; displayWNFlag always sets both to the same
     * visibility.
     */
    private View mOneLine, mTwoLine;

    public WNIndexIconFlagView(Context context) {
        super(context);
        init(context);
    }

    public WNIndexIconFlagView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WNIndexIconFlagView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.widget_wn_index_icon_flag_layout, this, true);

        mOneLine = findViewById(R.id.widget_wn_index_flag_icon_one_line);
        mTwoLine = findViewById(R.id.widget_wn_index_flag_icon_two_line);

        // Each lookup must match an id in widget_wn_index_icon_flag_layout; displayWNFlag uses
        // these fields without null checks.
        mYear      = findViewById(R.id.widget_wn_index_flag_icon_year);
        mShiLi     = findViewById(R.id.widget_wn_index_flag_icon_shi_li);
        mHonesty   = findViewById(R.id.widget_wn_index_flag_icon_honesty);
        mAuth      = findViewById(R.id.widget_wn_index_flag_icon_auth);
        mRate      = findViewById(R.id.widget_wn_index_flag_icon_rate);
        mSeller    = findViewById(R.id.widget_wn_index_flag_icon_seller);


    }

    /**
     * 设置WN图标展示
     */
    public void displayWNFlag(ImageService imageService, WNIcon icon) {
        // This method shows the flags present in icon and hides the ones it lacks, so a reused
        // view does not keep flags from an earlier call. icon and imageService must be non-null;
        // WNIndexLogoView.setWnFlagIcon checks both before calling.
        if (icon.isShili()) {
            mShiLi.setVisibility(View.VISIBLE);
        } else {
            mShiLi.setVisibility(View.GONE);
        }
        // The year text and the honesty image share one condition, so they always appear or
        // disappear together.
        if (!icon.isEmptyTpYear()) {
            mYear.setVisibility(View.VISIBLE);
            mHonesty.setVisibility(View.VISIBLE);
            // The resource string is used as a String.format pattern, with the tp year as its only
            // argument.
            String yearTip = getResources().getString(R.string.wn_year_tip);
            mYear.setText(String.format(yearTip, icon.getTpYear()));
        } else {
            mYear.setVisibility(View.GONE);
            mHonesty.setVisibility(View.GONE);
        }

        // The rate badge does not depend on the two rows; it can show even when both rows are
        // hidden.
        if (!TextUtils.isEmpty(icon.getRateLogoUrl())) {
            mRate.setVisibility(View.VISIBLE);
            imageService.bindImage(mRate, ImageUrlUtil2.normalizeImageUrl(icon.getRateLogoUrl(), false));
        } else {
            mRate.setVisibility(View.GONE);
        }

        // Example: an auth URL with an empty seller URL shows both rows, shows mAuth and hides
        // mSeller. If both URLs are empty, only the rows are hidden, and mAuth and mSeller keep
        // whatever visibility an earlier call gave them.
        if (!TextUtils.isEmpty(icon.getFacAuthLogo()) || !TextUtils.isEmpty(icon.getImportSellerLogo())) {
            mOneLine.setVisibility(View.VISIBLE);
            mTwoLine.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(icon.getFacAuthLogo())) {
                mAuth.setVisibility(View.VISIBLE);
                imageService.bindImage(mAuth, ImageUrlUtil2.normalizeImageUrl(icon.getFacAuthLogo(), false));
            } else {
                mAuth.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(icon.getImportSellerLogo())) {
                mSeller.setVisibility(View.VISIBLE);
                imageService.bindImage(mSeller, ImageUrlUtil2.normalizeImageUrl(icon.getImportSellerLogo(), false));
            } else {
                mSeller.setVisibility(View.GONE);
            }
        } else {
            mOneLine.setVisibility(View.GONE);
            mTwoLine.setVisibility(View.GONE);
        }
    }

}
