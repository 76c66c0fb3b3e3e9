/*
 * Fills one search-result offer card from a V6SearchItemModel by overriding the per-field handlers
 * of BaseOfferViewHolder, setting text, images and visibility on views that the base class holds,
 * and adds a row of certificate logos. updateView lets the base class bind first, then shows the
 * offer's IEC certificate images. Most handlers choose between VISIBLE, INVISIBLE and GONE, so
 * empty data either keeps its space or gives it up. isListType() picks list or grid sizing for the
 * offer image and for the width check that decides how many tags fit. The shop service line
 * prefers a local-service count for the device's last known city over the shop data flag.
 */
package com.alibaba.wireless.v5.v6search.holder;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.locate.LocateManager;
import com.alibaba.wireless.util.CollectionUtil;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.MapUtil;
import com.alibaba.wireless.util.PriceUtil;
import com.alibaba.wireless.widget.showcase.ShowcaseTagModel;
import com.alibaba.wireless.v5.request.search.PriceSegment;
import com.alibaba.wireless.v5.request.search.WapShopDataVO;
import com.alibaba.wireless.divine_purchase.util.PhoneUtils;
import com.alibaba.wireless.search.util.TextViewUtils;
import com.alibaba.wireless.v5.v6search.listener.V6OnTongkuanBtnClickListener;
import com.alibaba.wireless.v5.v6search.listener.V6OnTongkuanViewClickListener;
import com.alibaba.wireless.v5.v6search.model.V6SearchItemModel;
import com.alibaba.wireless.v5.v6search.model.V6SearchOfferModel;
import com.alibaba.wireless.v5.v6search.style.SearchStyleManager;
import com.alibaba.wireless.v5.v6search.util.SearchUtil;
import com.alibaba.wireless.v5.v6search.view.MultiImgView;

import java.util.List;
import java.util.Map;

public class BucketBOfferViewHolder extends BaseOfferViewHolder {

    private MultiImgView logoView;

    public BucketBOfferViewHolder(View itemView, int styleType, V6OnTongkuanBtnClickListener onTongkuanClickListener, V6OnTongkuanViewClickListener tongkuanViewClickListener, View.OnClickListener logClickListener) {
        super(itemView, styleType, onTongkuanClickListener, tongkuanViewClickListener, logClickListener);
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);
        // handleIecCertificatesImg uses logoView without a null check, so every layout bound by
        // this holder needs this id; super.initViews runs first so the base views exist as well.
        logoView = (MultiImgView) itemView.findViewById(R.id.v6_search_offer_item_cetificate_logos);
    }


    @Override
    public void updateView(V6SearchItemModel entity) {
        // Base binding runs first. A null entity or offer model leaves the certificate logos as
        // the previous bind set them.
        super.updateView(entity);
        if (entity != null && entity.getSearchOfferModel() != null) {
            handleIecCertificatesImg(entity.getSearchOfferModel().getIecCertificates());
        }
    }

    @Override
    public void handleCompanyProtections(V6SearchOfferModel offerModel) {
        if (floatTextCompanyTagProtections != null) {
            // Factory inspection wins when both flags are set. With neither flag, or a null model,
            // the badge is removed from layout.
            if (offerModel != null && offerModel.isFactoryInspection()) {
                floatTextCompanyTagProtections.setText("深度验厂");
                floatTextCompanyTagProtections.setVisibility(View.VISIBLE);
            } else if (offerModel != null && offerModel.isBusinessInspection()) {
                floatTextCompanyTagProtections.setText("深度验商");
                floatTextCompanyTagProtections.setVisibility(View.VISIBLE);
            } else {
                floatTextCompanyTagProtections.setVisibility(View.GONE);
            }
        }
    }

    public void handleIecCertificatesImg(List<String> imgList) {
        // An empty or null list removes the logo row from layout; otherwise MultiImgView gets the
        // whole list.
        if(!CollectionUtil.isEmpty(imgList)){
            logoView.setVisibility(View.VISIBLE);
            logoView.setImgs(imgList);
        }else {
            logoView.setVisibility(View.GONE);
        }
    }

    @Override
    public void handleShopService(V6SearchOfferModel v6SearchOfferModel) {
        // Stays empty when no location is known, so no local-service key can match and the shop
        // data flag decides.
        String location = "";
        if (shopServiceTV != null && v6SearchOfferModel != null) {
            WapShopDataVO wapShopDataVO = v6SearchOfferModel.getWapShopDataVO();
            Map<String,Integer> localServiceInfo=v6SearchOfferModel.getLocalServiceInfo();
            if (LocateManager.getLastLocation() != null) {
                location = LocateManager.getLastLocation().getCity();
            }

            if(!MapUtil.isEmpty(localServiceInfo)){
                for(String key:localServiceInfo.keySet()){
                    // Keys are city names without the 市 suffix: key 杭州 matches a last known city
                    // of 杭州市.
                    if((key+"市").equals(location)){
                        int number=localServiceInfo.get(key);
                        String numStr=number+"家企业";
                        // The label caps the count: 1200 becomes 999+家企业, while 999 stays 999家企业.
                        if(number>999){
                            numStr="999+家企业";
                        }
                        shopServiceTV.setVisibility(View.VISIBLE);
                        // wapShopDataVO may be null when only the local service count matches; the
                        // count is not highlighted then.
                        SearchStyleManager.setStyle01(shopServiceTV, R.drawable.search_service_location, "已服务您周边", numStr, wapShopDataVO != null && wapShopDataVO.highLight);
                        // Returning here skips the shop data branch and also the
                        // reShopMoreContaioner hiding at the end of the method.
                        return;
                    }
                }
            }
            // Value, tag and flag must all be non-empty; otherwise the line is hidden but keeps
            // its space.
            if (wapShopDataVO != null && !TextUtils.isEmpty(wapShopDataVO.shopDataValue) && !TextUtils.isEmpty(wapShopDataVO.shopDataTag) && !TextUtils.isEmpty(wapShopDataVO.shopDataFlag)) {
                // Only the two known flags draw the line; any other flag leaves it INVISIBLE.
                switch (wapShopDataVO.shopDataFlag) {
                    case "shopRepurchaseRate":
                        shopServiceTV.setVisibility(View.VISIBLE);
                        int drawableId = chooseReshopDrawable(wapShopDataVO.shopDataValue);
                        // A zero id means the value was not a percentage, so the line is hidden
                        // but keeps its space.
                        if (drawableId > 0) {
                            SearchStyleManager.setStyle02(shopServiceTV, wapShopDataVO.shopDataTag, wapShopDataVO.shopDataValue, drawableId);
                        } else {
                            shopServiceTV.setVisibility(View.INVISIBLE);
                        }
                        break;
                    case "averageSendTime":
                        if (shopServiceTV != null) {
                            shopServiceTV.setVisibility(View.VISIBLE);
                            // averageSendTime uses the speed icon and honours highLight, unlike
                            // the repurchase style, which takes a drawable chosen from the rate.
                            SearchStyleManager.setStyle01(shopServiceTV, R.drawable.search_service_speed, wapShopDataVO.shopDataTag, wapShopDataVO.shopDataValue, wapShopDataVO.highLight);
                        }
                        break;
                    default:
                        if (shopServiceTV != null) {
                            shopServiceTV.setVisibility(View.INVISIBLE);
                        }
                        break;
                }
            } else {
                shopServiceTV.setVisibility(View.INVISIBLE);
            }
        }
        // Runs on every path except the local-service early return, even when shopServiceTV or the
        // model is null.
        if (reShopMoreContaioner != null) {
            reShopMoreContaioner.setVisibility(View.GONE);
        }

    }

    /**
     * Maps a percentage string to one of seven rate-band drawables with inclusive lower bounds,
     * e.g. "20%" gives reshop_rate_20_35 and "4.9%" gives reshop_rate_0_5. Returns 0 for a string
     * of length one or without a trailing %, which the caller treats as not drawable. A
     * non-numeric prefix such as "a%" makes parseDouble throw NumberFormatException, which is not
     * caught here.
     */
    private int chooseReshopDrawable(String shopDataValue) {
        int drawableId = 0;
        //一定有数字一定以%结尾
        if (shopDataValue.length() > 1 && shopDataValue.endsWith("%")) {
            // Every % is removed, so "12.5%" parses as 12.5; negative values fall into the lowest
            // band.
            double rate = Double.parseDouble(shopDataValue.replace("%", ""));
            if (rate < 5) {
                drawableId = R.drawable.reshop_rate_0_5;
            } else if (rate < 20) {
                drawableId = R.drawable.reshop_rate_5_20;
            } else if (rate < 35) {
                drawableId = R.drawable.reshop_rate_20_35;
            } else if (rate < 50) {
                drawableId = R.drawable.reshop_rate_35_50;
            } else if (rate < 65) {
                drawableId = R.drawable.reshop_rate_50_65;
            } else if (rate < 90) {
                drawableId = R.drawable.reshop_rate_65_90;
            } else {
                drawableId = R.drawable.reshop_rate_90_100;
            }
        }

        return drawableId;
    }

    @Override
    public void handleTitle(String title) {
        if (titleTV != null) {
            if (!TextUtils.isEmpty(title)) {
                titleTV.setVisibility(View.VISIBLE);
                titleTV.setText(title);
            } else {
                titleTV.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void handleTags(List<String> tags) {
        // There are three fixed slots. All of them are hidden first, so tags from a previous bind
        // do not linger.
        int[] tagResId = new int[]{R.id.v6_search_offer_item_tag_1, R.id.v6_search_offer_item_tag_2, R.id.v6_search_offer_item_tag_3};
        for (int resId : tagResId) {
            if (itemView.findViewById(resId) != null) {
                itemView.findViewById(resId).setVisibility(View.GONE);
            }
        }
        if (!CollectionUtil.isEmpty(tags)) {
            // showNumber ends as min(tags.size(), 3): five tags fill three slots, two tags fill
            // two.
            int showNumber = tagResId.length;
            if (tags.size() > tagResId.length) {
                showNumber = tagResId.length;
            } else {
                showNumber = tags.size();
            }
            for (int i = 0, size = showNumber; i < size; i++) {
                // Stops at the first tag that does not fit or whose slot is missing, so later tags
                // stay hidden even if they are shorter.
                if (!handleTags((TextView) itemView.findViewById(tagResId[i]), tags.get(i))) {
                    break;
                }
            }
        }
    }

    /**
     * @return 是否绘制
     */
    private boolean handleTags(TextView tagTextView, String tagString) {
        // A missing slot returns false, which ends the caller's loop.
        if (tagTextView != null) {
            tagTextView.setVisibility(View.VISIBLE);
            // 实商 gets v6_search_new_tag_shili as its left drawable. Text containing 诚信通 drops that
            // word and gets v6_search_new_tag_cheng.
            if (!TextUtils.isEmpty(tagString) && "实商".equals(tagString)) {
                tagTextView.setText(tagString);
                tagTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.v6_search_new_tag_shili, 0, 0, 0);
            } else if (!TextUtils.isEmpty(tagString) && tagString.contains("诚信通")) {
                tagTextView.setText(tagString.replace("诚信通", ""));
                tagTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.v6_search_new_tag_cheng, 0, 0, 0);
            } else {
                // An empty tag hides its slot, so the width check below is skipped and true is
                // returned, which lets the next tag still be tried.
                if (TextUtils.isEmpty(tagString)) {
                    tagTextView.setText("");
                    tagTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    tagTextView.setVisibility(View.GONE);
                } else {
                    tagTextView.setText(tagString);
                    tagTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }
            }
            boolean isTrue = true;
            // Only a visible tag is width-checked. A tag that does not fit is hidden, and false
            // stops the loop.
            if (tagTextView.getVisibility() == View.VISIBLE) {
                if (isListType()) {// 列表模式
                    isTrue = TextViewUtils.getIsTrueWeith(tagLayout);
                } else {// 网格模式
                    // A city text that reports width 0, as before its first layout, is measured
                    // with unspecified specs so its width can be subtracted.
                    if (offerCityText.getMeasuredWidth()==0) {
                        offerCityText.measure(0, 0);
                    }
                    // The grid width allowed is half the screen minus 34dp minus the city text.
                    // With a 1080px screen, 3x density and a 150px city, that is 540 - 102 - 150 =
                    // 288px.
                    isTrue = TextViewUtils.getIsTrueBaseWeith(tagLayout,
                            PhoneUtils.getScreen_width() / 2 - DisplayUtil.dipToPixel(34) - offerCityText.getMeasuredWidth());
                }

                if (!isTrue) {
                    tagTextView.setVisibility(View.GONE);
                }
            }
            return isTrue;
        }
        return false;
    }

    @Override
    public void handleAdv(String os) {
        if (offerChampionImage != null) {
            // bid shows both the champion image and the ad tag, p4p shows only the ad tag, and
            // anything else, including null, hides both.
            if ("bid".equals(os)) {
                offerChampionImage.setVisibility(View.VISIBLE);
                offerAdTagText.setVisibility(View.VISIBLE);
            } else {
                offerChampionImage.setVisibility(View.GONE);
            }
        }
        if (offerAdTagText != null) {
            if ("p4p".equals(os) || "bid".equals(os)) {
                offerAdTagText.setVisibility(View.VISIBLE);
            } else {
                offerAdTagText.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void handleImg(String containerImg2, boolean hasPower) {
        if (offerImage != null) {
            // hasPower replaces the picture with the search_pic placeholder, whatever
            // containerImg2 holds.
            if (hasPower) {
                offerImage.setImageResource(R.drawable.search_pic);
            } else {
                if (!TextUtils.isEmpty(containerImg2)) { // 图片
                    // The bitmap size asked for is square: 110dp in list mode, 180dp in grid mode.
                    final int size = DisplayUtil.dipToPixel(isListType() ? 110 : 180);
                    imageService.bindImage(offerImage, containerImg2, size, size);
                } else {
                    // Clears the recycled image so an offer without a picture shows none.
                    offerImage.setImageDrawable(null);
                }
            }

        }
    }

    @Override
    public void handlePrice(double p, boolean hasPower) {
        if (offerPriceText != null) {
            // A price of zero or less hides the field even when hasPower is set.
            if (p > 0) {
                offerPriceText.setVisibility(View.VISIBLE);
                String priceText = hasPower ? "￥授权可见" : PriceUtil.rmb + PriceUtil.format(p);
                Spannable spannable = new SpannableString(priceText);
                // Shrinks only the first character to half size; in the hasPower text ￥授权可见 that
                // character is the currency sign.
                spannable.setSpan(new RelativeSizeSpan(0.5f), 0, 1,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                offerPriceText.setText(spannable);
            } else {
                offerPriceText.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void handlePromotionImg(ShowcaseTagModel model) {
        if (saleTagView != null) {
            // A null model removes the sale tag from layout; a non-null one is handed to the tag
            // view's own holder.
            if (model != null) {
                saleTagView.getViewHolder().bindData(model);
            } else {
                saleTagView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void handleDealData(V6SearchOfferModel offerModel) {
        if (offerDealNumberText != null) {
            if(offerModel!=null){
                PriceSegment mGmvValue30Days = offerModel.getGmvValue30Days();

                String dealNumText = "";
                if (mGmvValue30Days != null) {
                    dealNumText = "成交" + SearchUtil.adjustPriceTwo(mGmvValue30Days, 5) + "元";
                } else {
                    dealNumText = "成交0元";
                }
                // Text equal to 成交0元, from a missing segment or a zero formatted value, hides the
                // line but keeps its space. A null model removes it with GONE instead.
                if("成交0元".equals(dealNumText)){
                    offerDealNumberText.setVisibility(View.INVISIBLE);
                }else {
                    offerDealNumberText.setText(dealNumText);
                    offerDealNumberText.setVisibility(View.VISIBLE);
                }
            }else {
                offerDealNumberText.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public void handleCity(String city) {
        if (offerCityText != null) {
            // An empty or null city removes the view from layout.
            if (TextUtils.isEmpty(city)) {
                offerCityText.setVisibility(View.GONE);
            } else {
                offerCityText.setVisibility(View.VISIBLE);
                offerCityText.setText(city);
            }
        }
    }

}
