/*
 * Binds one search-result offer into a list row or grid cell by overriding the base holder's
 * per-field handlers. updateView lets the base class fill the shared fields first, then shows the
 * certificate logos. Each handler shows, hides or fills one view from V6SearchOfferModel fields,
 * and isListType picks the image size, which view carries the nearby-service line, and the width
 * rule for tags. handleShopService combines the device's last located city with the shop data, and
 * handleServiceTags adds tags until one no longer fits. Most handlers first check that their view
 * is not null.
 */
package com.alibaba.wireless.search.v6search.holder;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.locate.LocateManager;
import com.alibaba.wireless.search.request.search.PriceSegment;
import com.alibaba.wireless.search.request.search.WapShopDataVO;
import com.alibaba.wireless.search.util.PhoneUtils;
import com.alibaba.wireless.search.util.TextViewUtils;
import com.alibaba.wireless.search.v6search.listener.V6OnTongkuanBtnClickListener;
import com.alibaba.wireless.search.v6search.listener.V6OnTongkuanViewClickListener;
import com.alibaba.wireless.search.v6search.model.V6SearchItemModel;
import com.alibaba.wireless.search.v6search.model.V6SearchOfferModel;
import com.alibaba.wireless.search.v6search.style.SearchStyleManager;
import com.alibaba.wireless.search.v6search.util.SearchUtil;
import com.alibaba.wireless.search.v6search.view.MultiImgView;
import com.alibaba.wireless.util.CollectionUtil;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.MapUtil;
import com.alibaba.wireless.util.PriceUtil;
import com.alibaba.wireless.widget.showcase.ShowcaseTagModel;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class BucketBOfferViewHolder extends BaseOfferViewHolder {

    /**
     * Strip of qualification certificate images; it is looked up in initViews and filled from the
     * offer's IEC certificate URLs during updateView.
     */
    private MultiImgView logoView;

    static {
        ReportUtil.addClassCallTime(1633434024);
    }

    public BucketBOfferViewHolder(View itemView, int type, V6OnTongkuanBtnClickListener listener, V6OnTongkuanViewClickListener clickListener,
                                  View.OnClickListener offerClickListener) {
        super(itemView, type, listener, clickListener, offerClickListener);
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);
        logoView = itemView.findViewById(R.id.v6_search_offer_item_cetificate_logos);
    }

    @Override
    public void updateView(V6SearchItemModel model) {
        // The base class binds the shared fields first. Certificates are bound only when both the
        // item and its offer model exist; otherwise the strip keeps whatever the last bound item
        // showed.
        super.updateView(model);
        if (model == null || model.getSearchOfferModel() == null) {
            return;
        }
        handleIecCertificatesImg(model.getSearchOfferModel().getIecCertificates());
    }

    @Override
    public void handleCompanyProtections(V6SearchOfferModel model) {
        if (floatTextCompanyTagProtections != null) {
            // Factory inspection is checked first, so an offer with both flags shows only the
            // factory label. With neither flag, or with a null model, the label is removed.
            if (model != null && model.isFactoryInspection()) {
                floatTextCompanyTagProtections.setText("深度验厂");
                floatTextCompanyTagProtections.setVisibility(View.VISIBLE);
            } else if (model != null && model.isBusinessInspection()) {
                floatTextCompanyTagProtections.setText("深度验商");
                floatTextCompanyTagProtections.setVisibility(View.VISIBLE);
            } else {
                floatTextCompanyTagProtections.setVisibility(View.GONE);
            }
        }
    }

    public void handleIecCertificatesImg(List<String> imgUrls) {
        // A null or empty URL list removes the strip so that it takes no space.
        if (!CollectionUtil.isEmpty(imgUrls)) {
            logoView.setVisibility(View.VISIBLE);
            // 绑定资质图标信息
            logoView.setImgs(imgUrls);
        } else {
            logoView.setVisibility(View.GONE);
        }
    }

    @Override
    public void handleShopService(V6SearchOfferModel model) {
        TextView tv = null;
        // List rows put the nearby-service line in the business service view. Grid cells use
        // shopServiceTV itself, so the shop-data step below overwrites or hides whatever this step
        // sets there.
        if (isListType()) {
            tv = this.businessServiceTV;
        } else {
            tv = this.shopServiceTV;
        }

        if (tv != null && model != null) {
            WapShopDataVO shopData = model.getWapShopDataVO();

            Map<String, Integer> data = model.getLocalServiceInfo();//就近服务
            String cityName = "";
            // Without a last known location the city stays empty, no key can match, and the nearby
            // line is hidden.
            if (LocateManager.getLastLocation() != null) {
                cityName = LocateManager.getLastLocation().getCity();
            }

            boolean showReginal = false; //就近服务
            if (!MapUtil.isEmpty(data)) {
                Iterator<String> keys = data.keySet().iterator();
                while (keys.hasNext()) {
                    String cityKey = keys.next();
                    // Keys are city names without the 市 suffix, while the located city carries it:
                    // the key 杭州 matches 杭州市.
                    if ((cityKey + "市").equals(cityName)) {
                        int regionalCount = data.get(cityKey);
                        String region = regionalCount + "家企业";
                        // The count is capped for display: 1200 becomes 999+家企业, while 999 stays
                        // 999家企业.
                        if (regionalCount > 999) {
                            region = "999+家企业";
                        }
                        tv.setVisibility(View.VISIBLE);
                        // shopData may be null here even though only the nearby-service data
                        // matched; the count is not highlighted then.
                        SearchStyleManager.setStyle01(tv, R.drawable.search_service_location, "已服务您周边", region, shopData != null && shopData.highLight);
                        // Only the first matching key is used.
                        showReginal = true;
                        break;
                    }
                }

            }

            // With no map, no location or no matching key, the line is removed completely.
            if (!showReginal) {
                tv.setVisibility(View.GONE);
            }


            boolean show2Data = true;

            // All three shop-data strings are required. If any one is missing, the line is made
            // invisible but keeps its space in the layout.
            if (shopData == null || TextUtils.isEmpty(shopData.shopDataValue)
                    || TextUtils.isEmpty(shopData.shopDataTag) || TextUtils.isEmpty(shopData.shopDataFlag)) {
                show2Data = false;
                shopServiceTV.setVisibility(View.INVISIBLE);
            }

            if (show2Data) {
                String type = shopData.shopDataFlag;
                switch (type) {
                    // A repurchase rate shows a bar drawable for the band its percentage falls in.
                    case "shopRepurchaseRate":
                        shopServiceTV.setVisibility(View.VISIBLE);
                        int drawable = chooseReshopDrawable(shopData.shopDataValue);
                        // A zero drawable means the value was not a percentage, so the line is
                        // hidden but keeps its space.
                        if (drawable > 0) {
                            SearchStyleManager.setStyle02(shopServiceTV, shopData.shopDataTag, shopData.shopDataValue, drawable);
                        } else {
                            shopServiceTV.setVisibility(View.INVISIBLE);
                        }
                        break;
                    // Average send time uses the speed icon and may be highlighted.
                    case "averageSendTime":
                        if (shopServiceTV != null) {
                            shopServiceTV.setVisibility(View.VISIBLE);
                            SearchStyleManager.setStyle01(shopServiceTV, R.drawable.search_service_speed, shopData.shopDataTag, shopData.shopDataValue, shopData.highLight);
                        }
                        break;
                    // An unknown flag leaves the line invisible.
                    default:
                        if (shopServiceTV != null) {
                            shopServiceTV.setVisibility(View.INVISIBLE);
                        }
                        break;
                }
            }

        }

        // The extra repurchase container is hidden on every call, whatever the model holds.
        if (reShopMoreContaioner != null) {
            reShopMoreContaioner.setVisibility(View.GONE);
        }


    }

    /**
     * Maps a percentage string to a band drawable, or returns 0 unless the string has at least one
     * character before a trailing %. Example: 12.5% parses to 12.5, which is below 20 and gives
     * reshop_rate_5_20; 90% and above give the top band. A bare % fails the length check.
     */
    private int chooseReshopDrawable(String value) {
        int res = 0;
        if (value.length() > 1 && value.endsWith("%")) {
            String number = value.replace("%", "");
            double num = Double.parseDouble(number);
            if (num < 5) {
                res = R.drawable.reshop_rate_0_5;
            } else if (num < 20) {
                res = R.drawable.reshop_rate_5_20;
            } else if (num < 35) {
                res = R.drawable.reshop_rate_20_35;
            } else if (num < 50) {
                res = R.drawable.reshop_rate_35_50;
            } else if (num < 65) {
                res = R.drawable.reshop_rate_50_65;
            } else if (num < 90) {
                res = R.drawable.reshop_rate_65_90;
            } else {
                res = R.drawable.reshop_rate_90_100;
            }
        }

        return res;
    }

    @Override
    public void handleTitle(String title) {
        if (titleTV != null) {
            // An empty or null title removes the title view.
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
        // Tags are laid out by handleServiceTags, which also applies the width limit.
        this.handleServiceTags(tags);
    }

    @Override
    public void handleAdv(String advType) {
        // A bid offer shows both the champion image and the ad tag. The second block below then
        // also shows the tag for p4p offers and hides it for any other type.
        if (offerChampionImage != null) {
            if ("bid".equals(advType)) {
                offerChampionImage.setVisibility(View.VISIBLE);
                offerAdTagText.setVisibility(View.VISIBLE);
            } else {
                offerChampionImage.setVisibility(View.GONE);

            }
        }

        if (offerAdTagText != null) {
            if ("p4p".equals(advType) || "bid".equals(advType)) {
                offerAdTagText.setVisibility(View.VISIBLE);
            } else {
                offerAdTagText.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void handleImg(String imgUrl, boolean isBlocked) {
        if (offerImage != null) {
            if (isBlocked) {
                offerImage.setImageResource(R.drawable.search_pic);
            } else {
                if (!TextUtils.isEmpty(imgUrl)) {
                    // The image is requested square: 110dp in list rows, 180dp in grid cells.
                    // Blocked offers get the placeholder, and a missing URL clears the image so
                    // that a recycled view shows no old picture.
                    int width = DisplayUtil.dipToPixel(isListType() ? 110 : 180);
                    imageService.bindImage(offerImage, imgUrl, width, width);
                } else {
                    offerImage.setImageDrawable(null);
                }
            }
        }

    }

    @Override
    public void handlePrice(double price, boolean auth) {
        if (offerPriceText != null) {
            if (price > 0) {
                offerPriceText.setVisibility(View.VISIBLE);
                // The span shrinks only the first character to half size: the first character of
                // the PriceUtil.rmb prefix, or the ￥ of the authorization text. A price of zero or
                // less removes the view.
                String priceText = auth ? "￥授权可见" : PriceUtil.rmb + PriceUtil.format(price);
                SpannableString spannableString = new SpannableString(priceText);
                spannableString.setSpan(new RelativeSizeSpan(0.5f), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                offerPriceText.setText(spannableString);
            } else {
                offerPriceText.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void handlePromotionImg(ShowcaseTagModel model) {
        if (saleTagView != null) {
            if (model != null) {
                // 新标签样式
                saleTagView.getViewHolder().bindData(model);
            } else {
                // 无标签不进行数据设置
                saleTagView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void handleDealData(V6SearchOfferModel model) {
        // 成交额处理
        if (offerDealNumberText != null) {
            if (model != null) {
                PriceSegment gmv = model.getGmvValue30Days();
                String tip;

                // SearchUtil.adjustPriceTwo formats the 30-day amount with 5 as its second
                // argument. A missing amount, or one that formats to 成交0元, makes the view
                // invisible but keeps its space; a null model removes the view.
                if (gmv != null) {
                    tip = "成交" + SearchUtil.adjustPriceTwo(gmv, 5) + "元";
                } else {
                    tip = "成交0元";
                }
                if ("成交0元".equals(tip)) {
                    offerDealNumberText.setVisibility(View.INVISIBLE);
                } else {
                    offerDealNumberText.setText(tip);
                    offerDealNumberText.setVisibility(View.VISIBLE);
                }
            } else {
                offerDealNumberText.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void handleCity(String city) {
        if (this.offerCityText != null) {
            // An empty city removes the view.
            if (TextUtils.isEmpty(city)) {
                this.offerCityText.setVisibility(View.GONE);
            } else {
                offerCityText.setVisibility(View.VISIBLE);
                offerCityText.setText(city);
            }
        }
    }

    /**
     * Rebuilds the tag views on each bind. The layout is cleared first so that a recycled row
     * keeps none of its old tags.
     */
    private void handleServiceTags(List<String> tags) {
        if (tagLayout == null) {
            return;
        }

        tagLayout.removeAllViews();
        if (tags != null && tags.size() != 0) {
            // More than four tags are cut to the first three, while a list of exactly four keeps
            // all four.
            if (tags.size() > 4) {
                tags = tags.subList(0, 3);
            }
            int count = tags.size();

            for (int i = 0; i < count; i++) {
                if (!TextUtils.isEmpty(tags.get(i))) {

                    boolean tagRight = false;
                    TextView view = null;

                    String tag = tags.get(i);
                    // 实商 becomes the power image, and any tag containing 诚信通 becomes a faith view
                    // with that word removed; neither is width-checked. Every other tag becomes a
                    // text view, and the last index is passed as a flag.
                    if ("实商".equals(tag)) {
                        tagLayout.addPowerImage();
                    } else if (tag.contains("诚信通")) {
                        tag = tag.replace("诚信通", "");
                        tagLayout.addFaithView(tag);
                    } else {
                        view = tagLayout.addTagTextView(tag, i == count - 1);
                    }
                    // Only a newly added text view is checked. If the layout no longer fits, that
                    // view is removed and no later tags are added.
                    if (view != null) {
                        if (isListType()) {
                            tagRight = TextViewUtils.getIsTrueWeith(tagLayout);
                        } else {
                            // A view not yet laid out reports width 0. measure(0, 0) passes
                            // UNSPECIFIED specs, so its natural width is known before the space is
                            // computed.
                            if (offerChampionImage.getMeasuredWidth() == 0) {
                                offerChampionImage.measure(0, 0);
                            }

                            if (offerAdTagText.getMeasuredWidth() == 0) {
                                offerAdTagText.measure(0, 0);
                            }
                            // Grid space is half the screen width minus 38dp minus the champion
                            // image and ad tag widths. On a 1080px screen at 3x density, with
                            // those two views at 60px and 90px, that is 540 - 114 - 60 - 90 =
                            // 276px.
                            tagRight = TextViewUtils.getIsTrueBaseWeith(tagLayout,
                                    PhoneUtils.getScreen_width() / 2 - DisplayUtil.dipToPixel(38) - offerChampionImage.getMeasuredWidth() - offerAdTagText.getMeasuredWidth());
                        }
                        if (!tagRight) {
                            tagLayout.removeView(view);
                            break;
                        }

                    }
                }
            }

        }
    }

}
