/*
 * Shows a shop's badge row. init inflates a fixed layout and caches the badge views. displayWNFlag
 * later switches badges on from one WNIcon, filling in the year text and binding remote logos
 * through the ImageService it is given. Visibility is only ever set to VISIBLE here, so each badge
 * keeps its layout state until its field is present.
 */
package com.alibaba.wireless.winport.uikit.widget.index;

import android.content.Context;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.winport.R;
import com.alibaba.wireless.mellerel.helper.WNImageUrlHelper;
import com.alibaba.wireless.mellerel.mtop.index.model.base.shop.WNIcon;

public class WNIndexIconFlagView extends LinearLayout {

    private ImageView mShiLi;
    private TextView mYear;
    private ImageView mHonesty;
    private AlibabaImageView mAuth;
    private AlibabaImageView mRate;
    /**
     * mOneLine and mTwoLine are shown together, and only when at least one of the auth or
     * import-seller logos exists.
     */
    private View mOneLine;
    private View mTwoLine;
    private AlibabaImageView mSeller;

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
        // attachToRoot is true, so the inflated views become children of this view. The
        // findViewById calls below rely on that and must run after this line.
        LayoutInflater.from(context).inflate(R.layout.widget_wn_index_icon_flag_layout, this, true);
        mOneLine = findViewById(R.id.widget_wn_index_flag_icon_one_line);
        mTwoLine = findViewById(R.id.widget_wn_index_flag_icon_two_line);

        mYear = (TextView) findViewById(R.id.widget_wn_index_flag_icon_year);
        mShiLi = (ImageView) findViewById(R.id.widget_wn_index_flag_icon_shi_li);
        mHonesty = (ImageView) findViewById(R.id.widget_wn_index_flag_icon_honesty);

        mAuth = (AlibabaImageView) findViewById(R.id.widget_wn_index_flag_icon_auth);
        mRate = (AlibabaImageView) findViewById(R.id.widget_wn_index_flag_icon_rate);
        mSeller = (AlibabaImageView) findViewById(R.id.widget_wn_index_flag_icon_seller);
    }

    /**
     * icon must be non-null because it is dereferenced at once. Calling this again with a
     * different icon can add badges but never hides ones turned on earlier.
     */
    public void displayWNFlag(ImageService imageService, WNIcon icon) {
        if (icon.isShili()) {
            mShiLi.setVisibility(VISIBLE);
        }
        // The year text and the honesty image go together: both appear only when the icon has a
        // year.
        if (!icon.isEmptyTpYear()) {
            mYear.setVisibility(VISIBLE);
            mHonesty.setVisibility(VISIBLE);
            String tpYear = getResources().getString(R.string.wn_year_tip);
            // The year is formatted into the wn_year_tip resource string. That string must hold a
            // format specifier that accepts getTpYear's value, or String.format throws.
            mYear.setText(String.format(tpYear, icon.getTpYear()));
        }
        if (!TextUtils.isEmpty(icon.getRateLogoUrl())) {
            mRate.setVisibility(VISIBLE);
            // Logo URLs go through WNImageUrlHelper with false before binding. An empty URL is
            // skipped, so no bind is made for it.
            imageService.bindImage(mRate, WNImageUrlHelper.createTargetUrlWithUrl(icon.getRateLogoUrl(), false));
        }

        // Example: auth logo set and seller logo empty gives both line views and mAuth shown,
        // while mSeller keeps its layout visibility.
        if (!TextUtils.isEmpty(icon.getFacAuthLogo()) || !TextUtils.isEmpty(icon.getImportSellerLogo())) {
            mOneLine.setVisibility(VISIBLE);
            mTwoLine.setVisibility(VISIBLE);
            if (!TextUtils.isEmpty(icon.getFacAuthLogo())) {
                mAuth.setVisibility(VISIBLE);
                imageService.bindImage(mAuth, WNImageUrlHelper.createTargetUrlWithUrl(icon.getFacAuthLogo(), false));
            }
            if (!TextUtils.isEmpty(icon.getImportSellerLogo())) {
                mSeller.setVisibility(VISIBLE);
                imageService.bindImage(mSeller, WNImageUrlHelper.createTargetUrlWithUrl(icon.getImportSellerLogo(), false));
            }
        }
    }
}
