/*
 * Models one offer from the search results and turns its raw fields into values a data-bound view
 * reads through @UIField bind keys. These include the formatted price, titles cut to a width
 * budget with an optional red personalised prefix, sales counts, strength-tag texts and visibility
 * codes 0 or 8 (View.VISIBLE or View.GONE). Two methods push state into observable fields instead
 * of returning it. build(scene) fills nestlist with at most three buyer-protection labels that fit
 * the available width. setOfferFloatIsVis sets offerFloat and offerAnim from the isOfferFloat
 * flag. Both read the fields when called, so they reflect only values set before the call.
 */
package com.alibaba.wireless.v5.search.searchmvvm.pojo;

import android.graphics.Color;
import android.graphics.Paint;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.alibaba.wireless.R;
import com.alibaba.wireless.v5.request.search.Mtop1688OfferServiceGetOffersResponseDataWapOfferResultOffersOfferTags;
import com.alibaba.wireless.v5.request.search.Mtop1688OfferServiceGetOffersResponseDataWapOfferResultOffersSimilarDesign;
import com.alibaba.wireless.v5.request.search.Mtop1688OfferServiceGetOffersResponseDataWapOfferResultOffersShiliTag;
import com.alibaba.wireless.v5.request.search.Mtop1688OfferServiceGetOffersResponseDataWapOfferResultOffersSameDesign;
import com.alibaba.wireless.search.searchmvvm.pojo.SearchPronTab;
import com.alibaba.wireless.mvvm.OBField;
import com.alibaba.wireless.mvvm.OBListField;
import com.alibaba.wireless.mvvm.util.POJOBuilder;
import com.alibaba.wireless.mvvm.util.UIField;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.widget.showcase.ShowcaseTagModel;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * SearchGetOfferResultOffers
 */

public class SearchGetOfferResultOffers implements IMTOPDataObject {
    /**
     * The pattern always gives exactly two decimals and at least one integer digit: 5 becomes
     * "5.00" and 0.5 becomes "0.50".
     */
    protected DecimalFormat fnum = new DecimalFormat("##0.00");


    public boolean priceLocked;// 价格锁定
    public boolean picLocked;// 图片锁定


    /**
     * 浮层可见性
     */
    private boolean isOfferFloat = false;

    public boolean isPriceLocked() {
        return priceLocked;
    }

    public void setPriceLocked(boolean priceLocked) {
        this.priceLocked = priceLocked;
    }

    public boolean isPicLocked() {
        return picLocked;
    }

    public void setPicLocked(boolean picLocked) {
        this.picLocked = picLocked;
    }

    private ShowcaseTagModel showcaseTagModel;

    public void setShowcaseTagModel(ShowcaseTagModel showcaseTagModel) {
        this.showcaseTagModel = showcaseTagModel;
    }

    public ShowcaseTagModel getShowcaseTagModel() {
        return showcaseTagModel;
    }

    private String individualText;

    public String getIndividualText() {
        // Null and empty both become "", so getTitleName needs only one emptiness test before
        // adding the prefix.
        return TextUtils.isEmpty(individualText)?"":individualText;
    }

    public void setIndividualText(String individualText) {
        this.individualText = individualText;
    }

    private String postCategory;
    private String memberId;

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setPostCategory(String postCategory) {
        this.postCategory = postCategory;
    }

    public String getPostCategory() {
        return postCategory;

    }

    private long bookedCount = 0;


    public void setBookedCount(long bookedCount) {
        this.bookedCount = bookedCount;
    }

    private String city = null;


    public void setCity(String city) {
        this.city = city;
    }

    private String distance = null;

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    private String eurl = null;

    public String getEurl() {
        return eurl;
    }

    public void setEurl(String eurl) {
        this.eurl = eurl;
    }

    private long id = 0;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    private String latitude = null;

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    private String longitude = null;

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    private String offerPicUrl = null;

    /**
     * 大M模式/小M模式 获取图片路径
     */
    @UIField(bindKey = "offerImage")
    public Object getOfferPicUrl() {
        // The return is either a drawable resource id (an Integer placeholder) when no URL is set,
        // or the URL string. That is why the type is Object, and the image binder has to accept
        // both.
        return TextUtils.isEmpty(offerPicUrl) ? R.drawable.v5_miss : offerPicUrl;
    }

    public void setOfferPicUrl(String offerPicUrl) {
        this.offerPicUrl = offerPicUrl;

    }

    /**
     * Observable visibility for the float layer; only setOfferFloatIsVis writes it.
     */
    private OBField offerFloat = new OBField();

    /**
     * Observable animation resource id, written together with offerFloat in setOfferFloatIsVis.
     */
    private OBField offerAnim = new OBField();


    private List<Mtop1688OfferServiceGetOffersResponseDataWapOfferResultOffersOfferTags> offerTags = new ArrayList<Mtop1688OfferServiceGetOffersResponseDataWapOfferResultOffersOfferTags>();

    public List<Mtop1688OfferServiceGetOffersResponseDataWapOfferResultOffersOfferTags> getOfferTags() {
        return offerTags;
    }

    public void setOfferTags(List<Mtop1688OfferServiceGetOffersResponseDataWapOfferResultOffersOfferTags> offerTags) {
        this.offerTags = offerTags;
    }


    private double price = 0;

    @UIField(bindKey = "offerPrice")
    public Object getPrice() {
        // Below 10000 the price is shown in yuan: 12.5 gives "￥12.50". From 10000 up it is shown
        // in ten-thousands: 25000 gives "￥2.50万", and exactly 10000 gives "￥1.00万".
        String priceString = "￥" + fnum.format(price);// 单位元
        if (price >= 10000) {
            // 单位万
            priceString = "￥" + fnum.format(price / 10000) + "万";
        }

        return priceString;

    }

    public void setPrice(double price) {
        this.price = price;
    }

    private long privateInfo = 0;


    public long getPrivateInfo() {
        return privateInfo;
    }

    public void setPrivateInfo(long privateInfo) {
        this.privateInfo = privateInfo;
    }

    private String province = null;

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setQuantityBegin(long quantityBegin) {
        this.quantityBegin = quantityBegin;
    }

    private Mtop1688OfferServiceGetOffersResponseDataWapOfferResultOffersShiliTag shiliTag;

    public Mtop1688OfferServiceGetOffersResponseDataWapOfferResultOffersShiliTag getShiliTag() {
        return shiliTag;
    }

    public void setShiliTag(Mtop1688OfferServiceGetOffersResponseDataWapOfferResultOffersShiliTag shiliTag) {
        this.shiliTag = shiliTag;
    }


    private boolean showPicTag = false;

    public boolean isShowPicTag() {
        return showPicTag;
    }

    public void setShowPicTag(boolean showPicTag) {
        this.showPicTag = showPicTag;
    }


    private String simpleSubject = null;

    /**
     * 截取字符串，大M，小M模式 通用
     */
    @UIField(bindKey = "offerTitle")
    public String getSimpleSubject() {

        return getShortTitle(simpleSubject);
    }

    /**
     * Measures the title in weight units: 2 per digit or ASCII letter, 1 per space and 4 per other
     * character, such as Chinese. It cuts before the character that brings the total to 80 and
     * appends "...". A null title gives "".
     */
    private String getShortTitle(String titleStr) {
        final int num = 80;

        SpannableStringBuilder ssb = new SpannableStringBuilder();
        // 开始加上来 标题
        String subsimple = null;
        if (titleStr != null) {
            // The builder is still empty here, so the count starts at -4. That lets 20 Chinese
            // characters (76 units) pass whole, while a 21st reaches 80 and leaves 20 characters
            // plus "...".
            int total = (ssb.length() - 1) * 4;

            for (int i = 0; i < titleStr.length(); i++) {
                char c = titleStr.charAt(i);
                if (c >= '0' && c <= '9') {
                    total += 2;
                } else if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
                    total += 2;
                } else if (c == ' ') {
                    total += 1;
                } else {
                    total += 4;
                }
                if (total >= num) {
                    subsimple = titleStr.substring(0, i) + "...";
                    break;
                }
            }
            if (subsimple == null) {
                subsimple = titleStr;
            }

        }
        // A null title appends nothing, leaving the builder empty.
        ssb.append(subsimple == null ? "" : subsimple);

        return ssb.toString();
    }

    public void setSimpleSubject(String simpleSubject) {
        this.simpleSubject = simpleSubject;

    }

    private String type = null;

    public String getType() {
        return type;
    }

    /**
     * 大M模式，获取标题
     */
    @UIField(bindKey = "offerBigMTitle")
    public Object getOfferBigTitle() {
        // Budget in the same weight units; with no prefix, a Chinese title keeps 23 characters
        // before "...".
        int bigMlength = 90;

        return getTitleName(bigMlength);
    }

    /**
     * 小m模式，获取标题和 个性化
     */
    @UIField(bindKey = "offerGridBigMTitle")
    public Object getOfferGridTitle() {
        // Smaller budget for the grid layout; with no prefix, a Chinese title keeps 16 characters
        // before "...".
        int bigMlength = 64;

        return getTitleName(bigMlength);
    }

    /**
     * Builds the title with the personalised prefix first. The prefix length counts 4 units per
     * character (less one character's allowance) against maxLength, so a longer prefix leaves less
     * room for the subject. Unlike getShortTitle, it returns the builder itself, so the colour
     * span survives.
     */
    private SpannableStringBuilder getTitleName(int maxLength) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        // 把个性化加上来
        if (!TextUtils.isEmpty(getIndividualText())) {
            String s = String.format("[%s]", getIndividualText());
            ssb.append(s);
            // The red span covers the whole bracketed prefix, brackets included.
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#FF0017"));
            ssb.setSpan(colorSpan, 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }


        // 开始加上来 标题
        String subsimple = null;
        if (simpleSubject != null) {
            // With the prefix "[新品]" (4 characters) the count starts at 12. Under a 64 budget, a
            // Chinese subject is then cut to 12 characters, against 16 with no prefix.
            int total = (ssb.length() - 1) * 4;

            for (int i = 0; i < simpleSubject.length(); i++) {
                char c = simpleSubject.charAt(i);
                if (c >= '0' && c <= '9') {
                    total += 2;
                } else if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
                    total += 2;
                } else if (c == ' ') {
                    total += 1;
                } else {
                    total += 4;
                }
                if (total >= maxLength) {
                    subsimple = simpleSubject.substring(0, i) + "...";
                    break;
                }
            }
            if (subsimple == null) {
                subsimple = simpleSubject;
            }


        }
        ssb.append(subsimple == null ? "" : subsimple);

        return ssb;
    }

    public void setType(String type) {
        this.type = type;
    }

    private String unit = null;

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    /**
     * 是否是标王
     */
    @UIField(bindKey = "offerbiaow")
    public int isOfferBiaow() {
        // Only "bid" offers show this marker; a null type compares false and hides it.
        return "bid".equals(getType()) ? 0 : 8;
    }

    /**
     * 是否是广告
     */
    @UIField(bindKey = "offerGuanGao")
    public int isOfferGuanGao() {
        // The ad marker shows for both "p4p" and "bid", so a "bid" offer shows this marker as well
        // as the one above.
        return "p4p".equals(getType()) || "bid".equals(getType()) ? 0 : 8;
    }

    /**
     * 城市
     */
    @UIField(bindKey = "offerCity")
    public String getCity() {
        return city;
    }

    /**
     * 大M模式下,销售量
     */
    @UIField(bindKey = "offerbdCount")
    public String getBigMBookedCount() {
        // Same bookedCount as getBookedCount, with the wording used in the big layout.
        return "成交" + bookedCount + "笔";
    }

    /**
     * 是不是实力图片是展示
     */
    @UIField(bindKey = "offerShili")
    public int isOfferShiLiImage() {

        // The four shili getters below use this same null-and-enabled test, so the tag texts are
        // read only from an enabled tag, and their visibility matches this image.
        return getShiliTag() != null && getShiliTag().isEnable() ? 0 : 8;

    }

    /**
     * 小M模式下，月销售额
     */
    @UIField(bindKey = "offerCount")
    public Object getBookedCount() {
        return "月销量" + bookedCount + "笔";
    }

    @UIField(bindKey = "offerShileText")
    public String getOfferShiLiTag() {
        return getShiliTag() != null && getShiliTag().isEnable() ? getShiliTag().getName() : "";
    }

    @UIField(bindKey = "offerShileTag")
    public int getOfferShiLiVis() {
        return getShiliTag() != null && getShiliTag().isEnable() ? 0 : 8;
    }

    @UIField(bindKey = "offerShileType")
    public String getOfferShiLiType() {
        return getShiliTag() != null && getShiliTag().isEnable() ? getShiliTag().getTypeText() : "";
    }

    @UIField(bindKey = "offerShileTypeText")
    public int getOfferShiLiTypeVis() {
        return getShiliTag() != null && getShiliTag().isEnable() ? 0 : 8;
    }

    public long getQuantityBegin() {
        return quantityBegin;
    }

    /**
     * 起批量
     */
    private long quantityBegin = 0;
    @UIField(bindKey = "offerQuanBegin")
    public String getQuanTityStr() {
        // Shown only for a positive begin quantity: 10 with the unit "件" gives "10件起批". Zero hides
        // the text as an empty string.
        return quantityBegin > 0 ? (quantityBegin + this.getUnit() + "起批") : "";
    }

    private String companyName;

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    @UIField(bindKey = "companName")
    public String getCompanyName() {
        return companyName;
    }

    private String picTagURL = null;

    public String getPicTagURL() {
        return picTagURL;
    }

    public void setPicTagURL(String picTagURL) {
        this.picTagURL = picTagURL;
    }

    private Mtop1688OfferServiceGetOffersResponseDataWapOfferResultOffersSameDesign sameDesign;

    public Mtop1688OfferServiceGetOffersResponseDataWapOfferResultOffersSameDesign getSameDesign() {
        return sameDesign;
    }

    public void setSameDesign(Mtop1688OfferServiceGetOffersResponseDataWapOfferResultOffersSameDesign sameDesign) {
        this.sameDesign = sameDesign;
    }


    private Mtop1688OfferServiceGetOffersResponseDataWapOfferResultOffersSimilarDesign similarDesign;

    public Mtop1688OfferServiceGetOffersResponseDataWapOfferResultOffersSimilarDesign getSimilarDesign() {
        return similarDesign;
    }

    public void setSimilarDesign(Mtop1688OfferServiceGetOffersResponseDataWapOfferResultOffersSimilarDesign similarDesign) {
        this.similarDesign = similarDesign;
    }

    @UIField(bindKey = "companCxtVis")
    public int getCompanCxtVis() {
        // Driven by the tpMember flag alone; the year string is not checked here.
        return tpMember ? 0 : 8;
    }

    @UIField(bindKey = "companCxtYear")
    public String getCompanCxtYear() {
        // When the flag is set, the year string is shown as it is, so "3" gives "3年".
        return tpMember ? getTpYear() + "年" : "";
    }

    private boolean tpMember;
    private String tpYear;

    public boolean getTpMember() {
        return tpMember;
    }

    public void setTpMember(boolean tpMember) {
        this.tpMember = tpMember;
    }

    public String getTpYear() {
        return tpYear;
    }

    public void setTpYear(String tpYear) {
        this.tpYear = tpYear;
    }

    /**
     * Buyer-protection labels; build turns them into the tabs held in nestlist.
     */
    private List<String> buyerProtections;
    private String tbProfit;
    private int tbProfitColor;
    private boolean factoryInspection;
    private boolean businessInspection;

    public List<String> getBuyerProtections() {
        return buyerProtections;
    }

    public void setBuyerProtections(List<String> buyerProtections) {
        this.buyerProtections = buyerProtections;
    }

    public String getTbProfit() {
        return tbProfit;
    }

    public void setTbProfit(String tbProfit) {
        this.tbProfit = tbProfit;
    }

    public int getTbProfitColor() {
        return tbProfitColor;
    }

    public void setTbProfitColor(int tbProfitColor) {
        this.tbProfitColor = tbProfitColor;
    }

    public boolean isFactoryInspection() {
        return factoryInspection;
    }

    public void setFactoryInspection(boolean factoryInspection) {
        this.factoryInspection = factoryInspection;
    }

    public boolean isBusinessInspection() {
        return businessInspection;
    }

    public void setBusinessInspection(boolean businessInspection) {
        this.businessInspection = businessInspection;
    }

    /**
     * Fits buyer-protection labels into a width budget for the given scene. For "shopwindow" the
     * budget is half the screen width minus 46dp; otherwise it is the full width minus 174dp. Each
     * label is measured at 10dp and is kept only if it is strictly narrower than what remains. Its
     * width is then subtracted. The loop stops at the first label that does not fit, even if later
     * ones are shorter.
     */
    public void build(String scene) {
        if (getBuyerProtections() != null && getBuyerProtections().size() > 0) {
            List subs = new ArrayList<>();
            //宽度不够的处理
            Paint textPaint = new Paint();
            textPaint.setTextSize(DisplayUtil.dipToPixel(10));
            int width;
            if ("shopwindow".equals(scene)) {
                width = DisplayUtil.getScreenWidth() / 2 - DisplayUtil.dipToPixel(46);
            } else {
                width = DisplayUtil.getScreenWidth() - DisplayUtil.dipToPixel(174);
            }
            List<String> labels = getBuyerProtections();
            for (int i = 0; i < labels.size(); i++) {
                float stringWidth = textPaint.measureText(labels.get(i));
                if (stringWidth < width) {
                    // With 200px left and labels of 80, 90 and 50px, the first two fit (30px
                    // left), and the third stops the loop, giving two tabs.
                    width -= stringWidth;
                } else {
                    break;
                }
                SearchPronTab pBuyer = new SearchPronTab();
                pBuyer.setName(labels.get(i));
                // Each tab carries its layout resource under the key "nestLayout", together with
                // the label name.
                subs.add(POJOBuilder.build(pBuyer).addField("nestLayout", R.layout.search_user_comment_textview));

                // The check comes after the add, so a fourth label is never measured once three
                // tabs exist.
                if (subs.size() >= 3) {
                    //最多展示3个保障
                    break;
                }
            }
            // Replaces the whole list, so tabs from an earlier build are dropped. When no label
            // fits, an empty list is set. A null or empty protection list skips this, leaving
            // nestlist as it was.
            nestlist.set(subs);

        }
    }

    /**
     * Observable list of protection tabs; only build writes it.
     */
    private OBListField nestlist = new OBListField();

    public boolean isOfferFloat() {
        return isOfferFloat;
    }

    public void setOfferFloat(boolean offerFloat) {
        isOfferFloat = offerFloat;
    }

    /**
     * A true flag hides the layer with anim_right_in; a false flag shows it with anim_left_out.
     * The flag itself is not changed here.
     */
    public void setOfferFloatIsVis() {
        if (isOfferFloat) {
            offerFloat.set(View.GONE);
            offerAnim.set(R.anim.anim_right_in);
        } else {
            offerFloat.set(View.VISIBLE);
            offerAnim.set(R.anim.anim_left_out);
        }
    }

}
