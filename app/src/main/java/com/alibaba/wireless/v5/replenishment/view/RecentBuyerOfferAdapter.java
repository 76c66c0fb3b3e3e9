/*
 * Binds each list row for a seller the user has bought from: the seller's logo, name and
 * purchase-date tag, up to three offer thumbnails, a new-offer count and an optional mix-batch
 * privilege block. getView caches child views in a RecentBuyerOfferViewHolder stored as the row's
 * tag. Because rows are recycled, every bind resets images, visibility, drawables and listeners
 * that an earlier row may have changed. Clicks either start an intent limited to this app's
 * package that carries the seller's member id, or log the offer id and navigate to the offer's
 * detail page.
 */
package com.alibaba.wireless.v5.replenishment.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.common.modules.ui.BaseListAdapter;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.v5.replenishment.mtop.model.BaseOfferData;
import com.alibaba.wireless.v5.replenishment.mtop.model.RecentBuyerOfferData;

import java.util.List;
import java.util.Locale;

import pnf.this_.object.does.not.Exist;

public class RecentBuyerOfferAdapter extends BaseListAdapter<RecentBuyerOfferData> {

    public RecentBuyerOfferAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        RecentBuyerOfferViewHolder viewHolder;
        if (convertView == null) {
            // Inflated without a parent, so the row's own root layout params come only from the
            // list when it is attached.
            convertView = mInflater.inflate(R.layout.v5_quick_replenishment_company_item, null);
            viewHolder = new RecentBuyerOfferViewHolder();
            viewHolder.companyNameTxt = (TextView) convertView.findViewById(R.id.tv_v5_quick_replenishment_company_name);
            viewHolder.boughtDateTxt = (TextView) convertView.findViewById(R.id.tv_v5_quick_replenishment_company_bought_date);
            viewHolder.specialRightTxt = (TextView) convertView.findViewById(R.id.tv_v5_quick_replenishment_company_special_right);
            viewHolder.specialRightDescTxt = (TextView) convertView.findViewById(R.id.tv_v5_quick_replenishment_company_special_right_desc);
            viewHolder.newProductCountTxt = (TextView) convertView.findViewById(R.id.tv_v5_quick_replenishment_new_product);
            viewHolder.layoutSeeMoreProducts = (LinearLayout) convertView.findViewById(R.id.layout_v5_quick_replenishment_see_more_products);
            viewHolder.layoutSpecialRight = (LinearLayout) convertView.findViewById(R.id.layout_v5_quick_replenishment_company_special_right);
            viewHolder.layoutSeeNew =  (RelativeLayout) convertView.findViewById(R.id.layout_v5_quick_replenishment_see_new_product);
            viewHolder.layoutSnapUpHot = (RelativeLayout) convertView.findViewById(R.id.layout_v5_quick_replenishment_snap_up_hot);
            viewHolder.companyIcon = (ImageView) convertView.findViewById(R.id.iv_v5_quick_replenishment_company_icon);
            // Keeps the placeholder drawable on the view under tag_default, next to the view
            // itself.
            viewHolder.companyIcon.setTag(R.id.tag_default, R.drawable.v5_miss);
            viewHolder.offerIcons[0] = (ImageView) convertView.findViewById(R.id.v5_quick_replenishment_offer1_image);
            viewHolder.offerIcons[0].setTag(R.id.tag_default, R.drawable.v5_replenishment_default);
            viewHolder.offerIcons[1] = (ImageView) convertView.findViewById(R.id.v5_quick_replenishment_offer2_image);
            viewHolder.offerIcons[1].setTag(R.id.tag_default, R.drawable.v5_replenishment_default);
            viewHolder.offerIcons[2] = (ImageView) convertView.findViewById(R.id.v5_quick_replenishment_offer3_image);
            viewHolder.offerIcons[2].setTag(R.id.tag_default, R.drawable.v5_replenishment_default);
            // Storing the holder as the tag lets the else branch below skip every findViewById
            // call on recycled rows.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (RecentBuyerOfferViewHolder) convertView.getTag();
        }

        final RecentBuyerOfferData model = getItem(pos);
        if (model != null) {
            String memberLogoUrl = model.getMemberLogoImgUrl();
            int imageSize = DisplayUtil.dipToPixel(60);
            // The placeholder is set before the async bind so a recycled row does not briefly show
            // the previous seller's logo; 60dp is used for both the width and height of the
            // request.
            viewHolder.companyIcon.setImageResource(R.drawable.v5_miss);
            imageService.bindImage(viewHolder.companyIcon, memberLogoUrl, imageSize, imageSize);

            viewHolder.companyNameTxt.setText(model.getCompanyName());

            handleShowOfferImages(viewHolder, model);

            // 查看更多、看新货、看爆款的点击处理
            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Exist.b(Exist.a() ? 1 : 0);
                    switch (v.getId()) {
                        case R.id.layout_v5_quick_replenishment_see_more_products:
                            UTLog.pageButtonClick("ksbh_more_click");
                            // Each case logs its own click event and then starts an intent whose
                            // action string selects the more, new or hot offer list.
                            toSeeOffer(model, "android.alibaba.wireless.action_replenishment_more");
                            break;
                        case R.id.layout_v5_quick_replenishment_see_new_product:
                            UTLog.pageButtonClick("ksbh_tab_new_click");
                            toSeeOffer(model, "android.alibaba.wireless.action_replenishment_new");
                            break;
                        case R.id.layout_v5_quick_replenishment_snap_up_hot:
                            UTLog.pageButtonClick("ksbh_tab_hot_click");
                            toSeeOffer(model, "android.alibaba.wireless.action_replenishment_hot");
                            break;
                        default:
                            break;

                    }
                }
            };
            // 本店购买
            viewHolder.boughtDateTxt.setText(model.getBoughtDateTag());
            viewHolder.layoutSeeMoreProducts.setOnClickListener(clickListener);
            //看新货
            viewHolder.layoutSeeNew.setOnClickListener(clickListener);

            // A count of 0 gives the plain label with no icon. A count of 5 gives the label
            // followed by "（5）" and the "new" tag drawable on its left. Both branches set the
            // drawable, so a recycled row never keeps a stale icon.
            if (model.getNewOfferCount() != 0) {
                viewHolder.newProductCountTxt.setText(String.format(Locale.getDefault(), "看新货（%d）", model.getNewOfferCount()));
                viewHolder.newProductCountTxt.setCompoundDrawablesWithIntrinsicBounds(R.drawable.v5_replenishment_tag_new, 0, 0, 0);
            } else {
                viewHolder.newProductCountTxt.setText("看新货");
                viewHolder.newProductCountTxt.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }

            //看爆款
            viewHolder.layoutSnapUpHot.setOnClickListener(clickListener);

            // Made visible again on each bind because the else branch below hides it for sellers
            // without a privilege, and the view may be reused.
            viewHolder.layoutSpecialRight.setVisibility(View.VISIBLE);
            //特权
            if (model.isOldBuyerHunpi() || model.isGeneralHunpi()) {
                viewHolder.specialRightDescTxt.setText(String.format(Locale.getDefault(),
                        "全店满%d元或%d件可混批采购",
                        model.getMixAmount(), model.getMixNumber()));
                String specialRight;
                specialRight = "尊敬的客户，您在本店享受";

                specialRight +=  model.isOldBuyerHunpi() ? "老买家补货特权" : "普通买家特权";
                if (model.isOldBuyerHunpi()) {
                    // 12 is the length of the fixed greeting prefix, so the blue span covers only
                    // the appended privilege label, from index 12 to the string's end.
                    viewHolder.specialRightTxt.setText(changeSizeAndColor(specialRight, 12, specialRight.length(),
                            1f, "#318dea"));
                } else {
                    viewHolder.specialRightTxt.setText(changeSizeAndColor(specialRight, 12, specialRight.length(),
                            1f, "#318dea"));
                }
            } else {
                viewHolder.layoutSpecialRight.setVisibility(View.GONE);
            }



        }


        return convertView;
    }

    /**
     * setPackage limits intent resolution to activities inside this app. The target reads the
     * seller under the "replenishment_seller_memberid" extra.
     */
    private void toSeeOffer(RecentBuyerOfferData model, String action) {
        Exist.b(Exist.a() ? 1 : 0);
        Intent i = new Intent(action);
        i.setPackage(mContext.getPackageName());
        i.putExtra("replenishment_seller_memberid", model.getMemberId());
        mContext.startActivity(i);
    }

    /**
     * 统一设置三个商品图片的尺寸和左边距，商品不足时隐藏掉多余的图片
     */
    private void handleShowOfferImages(RecentBuyerOfferViewHolder holder, RecentBuyerOfferData data) {

        // 按屏幕宽度计算图片的尺寸和左边距
        int margin = (int) (DisplayUtil.getScreenWidth() * 30 / 720.0f + 0.5f);
        int imageSize = DisplayUtil.dipToPixel(90);
        for (int i = 0; i < holder.offerIcons.length; i++) {
            ImageView offerImage = holder.offerIcons[i];
            // The 90dp value above is always replaced here. On a 1080px screen the side is
            // 1080*180/720 = 270px, and this value is also the size requested from the image
            // service below.
            imageSize = (int) (DisplayUtil.getScreenWidth() * 180 / 720.0f + 0.5f);

            // The cast requires each thumbnail's parent to be a LinearLayout; any other parent
            // throws ClassCastException.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) offerImage.getLayoutParams();
            layoutParams.width = imageSize;
            layoutParams.height = imageSize;
            layoutParams.leftMargin = margin;

            offerImage.setLayoutParams(layoutParams);
        }

        List<BaseOfferData> offers = data.getOfferList();
        // Always walks all three slots and makes each one visible first, so slots hidden on a
        // previous bind come back. With two offers, slots 0 and 1 are bound and slot 2 goes to the
        // else branch.
        for (int index = 0; index < holder.offerIcons.length; index++) {
            holder.offerIcons[index].setVisibility(View.VISIBLE);
            if (offers != null && index < offers.size()) {
                final BaseOfferData latestOffer = offers.get(index);
                if (latestOffer != null
                        && !TextUtils.isEmpty(latestOffer.getImgUrl())) {
                    String url = latestOffer.getImgUrl();
                    imageService.bindImage(holder.offerIcons[index], url, imageSize, imageSize);
                } else {
                    // An offer that is null or has an empty image URL shows the default drawable
                    // but still gets a click listener.
                    holder.offerIcons[index].setImageResource(R.drawable.v5_replenishment_default);
                }
                holder.offerIcons[index].setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Exist.b(Exist.a() ? 1 : 0);
                        UTLog.pageButtonClickExt("ksbh_product_latest_click", "offer_id=" + latestOffer.getOfferId());
                        Nav.from(mContext).to(Uri.parse(String.format("http://detail.m.marketplace.example/page/index.html?offerId=%s", latestOffer.getOfferId())));
                    }
                });
            } else {
                holder.offerIcons[index].setOnClickListener(null);
                // INVISIBLE rather than GONE keeps the empty slot's space, so the filled
                // thumbnails keep their positions. The listener is cleared so the slot cannot open
                // an offer left over from a recycled row.
                holder.offerIcons[index].setVisibility(View.INVISIBLE);
                holder.offerIcons[index].setImageResource(R.drawable.v5_replenishment_default);

            }
        }
    }


    /**
     * Holds the views found once per inflated row. It is reused across binds, so its fields always
     * point at the current row's views.
     */
    public static class RecentBuyerOfferViewHolder {
        public TextView companyNameTxt;
        public TextView boughtDateTxt;
        public TextView specialRightTxt;
        public TextView specialRightDescTxt;
        public TextView newProductCountTxt;

        public LinearLayout layoutSeeMoreProducts;
        public LinearLayout layoutSpecialRight;
        public RelativeLayout layoutSeeNew;
        public RelativeLayout layoutSnapUpHot;

        public ImageView companyIcon;
        /**
         * Fixed at three, one entry per thumbnail id looked up in getView. The image loops iterate
         * over this length.
         */
        public ImageView[] offerIcons = new ImageView[3];
    }

    /**
     * Applies both spans over the range [start, end), so callers must pass indexes within the
     * text. EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge unstyled. Color.parseColor
     * throws IllegalArgumentException for an unparsable color string. A SizeTimes of 1f leaves the
     * size unchanged, so only the color is visible.
     */
    public static SpannableString changeSizeAndColor(String text, int start,
                                                     int end, Float SizeTimes, String color) {
        Exist.b(Exist.a() ? 1 : 0);
        SpannableString mSpannableString = new SpannableString(text);
        // 设置字体大小（相对值） 参数表示为默认字体大小的 SizeTimes 倍
        RelativeSizeSpan sizeSpan = new RelativeSizeSpan(SizeTimes);
        mSpannableString.setSpan(sizeSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 设置字体前景色
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor(color));
        mSpannableString.setSpan(colorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return mSpannableString;
    }

}
