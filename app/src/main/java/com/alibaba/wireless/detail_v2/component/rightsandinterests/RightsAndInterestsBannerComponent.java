/*
 * Renders the promotion benefit banner: createView inflates the layout and keeps references to its
 * child views, and onDataChange then fills them from the view model. The VIP flag chooses the
 * background and which of the two description views is shown. benefitType chooses between the
 * three-part price text and a single promotion text. Both description views get the same text, so
 * whichever one the VIP flag shows holds the current content. The leading picture is loaded
 * through the ImageService fetched in the constructor.
 */
package com.alibaba.wireless.detail_v2.component.rightsandinterests;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.roc.component.RocUIComponent;

public class RightsAndInterestsBannerComponent extends RocUIComponent<RightsAndInterestsBannerDataVM> {
    /**
     * Only this value of benefitType selects the three-part price row; any other value, including
     * null, gets the promotion text.
     */
    private final String TYPE_PRICE = "price";
    private final String TYPE_PROMOTION = "promotion";
    private ImageView rightsAndInterestsIv;
    private TextView benefitPrefixTv;
    private TextView benefitContentTv;
    private TextView benefitSuffixTv;
    private TextView benefitFullDescriptionTv;
    private TextView benefitPromotionTv;
    private LinearLayout benefitLl;
    private LinearLayout benefitAllLl;
    private TextView benefitTimeTv;
    private TextView benefitBottomDescriptionTv;
    /**
     * Image loader obtained in the constructor; onDataChange uses it to load prefixPic into the
     * leading icon.
     */
    private ImageService is;

    public RightsAndInterestsBannerComponent(Context c) {
        super(c);
        is = ServiceManager.get(ImageService.class);
    }

    @Override
    public View createView() {
        // The child views are cached in fields here, and onDataChange dereferences them without
        // checks, so it must only run after createView.
        View view = LayoutInflater.from(mContext).inflate(R.layout.rights_and_interests_banner_layout, null);
        rightsAndInterestsIv = (ImageView) view.findViewById(R.id.rights_and_interests_iv);
        benefitPrefixTv = (TextView) view.findViewById(R.id.benefit_prefix_tv);
        benefitContentTv = (TextView) view.findViewById(R.id.benefit_content_tv);
        benefitSuffixTv = (TextView) view.findViewById(R.id.benefit_suffix_tv);
        benefitFullDescriptionTv = (TextView) view.findViewById(R.id.benefit_full_description_tv);
        benefitPromotionTv = (TextView) view.findViewById(R.id.benefit_promotion_tv);
        benefitLl = (LinearLayout) view.findViewById(R.id.benefit_ll);
        benefitAllLl = (LinearLayout) view.findViewById(R.id.benefit_all_ll);
        benefitTimeTv = (TextView) view.findViewById(R.id.benefit_time_tv);
        benefitBottomDescriptionTv = (TextView) view.findViewById(R.id.benefit_bottom_full_description_tv);
        return view;
    }

    @Override
    protected void onDataChange() {
        super.onDataChange();
        if (mData != null) {
            if (mData.haveVipComponent) {
                // With a VIP component the larger background is used and the description moves to
                // the bottom view; the upper one is INVISIBLE rather than GONE, so it still takes
                // up its space in the row.
                benefitAllLl.setBackgroundResource(R.drawable.bg_promotion_banner_large);
                benefitBottomDescriptionTv.setVisibility(View.VISIBLE);
                benefitFullDescriptionTv.setVisibility(View.INVISIBLE);
            } else {
                benefitAllLl.setBackgroundResource(R.drawable.bg_promotion_banner);
                benefitBottomDescriptionTv.setVisibility(View.GONE);
                benefitFullDescriptionTv.setVisibility(View.VISIBLE);
            }
            is.bindImage(rightsAndInterestsIv, mData.prefixPic);
            // The constant is on the left, so a null benefitType falls through to the promotion
            // text instead of throwing.
            if (TYPE_PRICE.equals(mData.benefitType)) {
                benefitPrefixTv.setText(mData.benefitPrefix);
                benefitContentTv.setText(mData.benefitContent);
                benefitSuffixTv.setText(mData.benefitSuffix);
                benefitPrefixTv.setVisibility(View.VISIBLE);
                benefitContentTv.setVisibility(View.VISIBLE);
                benefitSuffixTv.setVisibility(View.VISIBLE);
                benefitPromotionTv.setVisibility(View.GONE);
                // The price row is hidden only when all three parts are empty; one non-empty part,
                // for example only a suffix, keeps the row visible.
                if (TextUtils.isEmpty(mData.benefitPrefix) && TextUtils.isEmpty(mData.benefitContent) && TextUtils.isEmpty(mData.benefitSuffix)) {
                    benefitLl.setVisibility(View.GONE);
                } else {
                    benefitLl.setVisibility(View.VISIBLE);
                }
            } else {
                benefitPrefixTv.setVisibility(View.GONE);
                benefitContentTv.setVisibility(View.GONE);
                benefitSuffixTv.setVisibility(View.GONE);
                // This VISIBLE is overridden just below, where a null or empty benefitContent
                // hides the promotion text again.
                benefitPromotionTv.setVisibility(View.VISIBLE);
                benefitPromotionTv.setText(mData.benefitContent);
                if (TextUtils.isEmpty(mData.benefitContent)) {
                    benefitPromotionTv.setVisibility(View.GONE);
                } else {
                    benefitPromotionTv.setVisibility(View.VISIBLE);
                }
            }

            // Both description views get the text whatever the VIP flag is; the visibility set
            // above decides which one is seen.
            benefitFullDescriptionTv.setText(mData.benefitFullDescription);
            benefitBottomDescriptionTv.setText(mData.benefitFullDescription);
            benefitTimeTv.setText(mData.benefitTime);
        }
    }

    @Override
    public Class<RightsAndInterestsBannerDataVM> getTransferClass() {
        return RightsAndInterestsBannerDataVM.class;
    }
}
