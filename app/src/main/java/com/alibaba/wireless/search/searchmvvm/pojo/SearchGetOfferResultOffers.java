/*
 * Holds one offer from an offer search response and acts as its view model: UIField getters supply
 * bound values computed from setter-filled fields each time they are read. Titles are cut by a
 * weighted character count, where digits and ASCII letters cost 2, a space 1 and anything else 4,
 * with an ellipsis once the limit is reached. Two OBField holders and an OBListField are pushed to
 * rather than computed: setOfferFloatIsVis writes a visibility and an animation from isOfferFloat,
 * and build fills the nested list with buyer-protection tags that fit the row width. Visibility
 * getters map the supplier type and the strength tag to View constants.
 */
package com.alibaba.wireless.search.searchmvvm.pojo;

import com.alibaba.wireless.v5.request.search.Mtop1688OfferServiceGetOffersResponseDataWapOfferResultOffersSimilarDesign;
import com.alibaba.wireless.v5.request.search.Mtop1688OfferServiceGetOffersResponseDataWapOfferResultOffersShiliTag;
import com.alibaba.wireless.v5.request.search.Mtop1688OfferServiceGetOffersResponseDataWapOfferResultOffersSameDesign;
import com.alibaba.wireless.v5.request.search.Mtop1688OfferServiceGetOffersResponseDataWapOfferResultOffersOfferTags;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.alibaba.wireless.R;
import com.alibaba.wireless.mvvm.OBField;
import com.alibaba.wireless.mvvm.OBListField;
import com.alibaba.wireless.mvvm.util.POJOBuilder;
import com.alibaba.wireless.mvvm.util.UIField;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.widget.showcase.ShowcaseTagModel;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class SearchGetOfferResultOffers implements IMTOPDataObject{

    /**
     * Pattern ##0.00 prints two decimals and at least one integer digit, so 5 becomes 5.00 and 0.5
     * becomes 0.50; rounding uses DecimalFormat's default half-even mode.
     */
    protected DecimalFormat fnum = new DecimalFormat("##0.00");

    private long bookedCount = 0;

    /**
     * Chooses which state setOfferFloatIsVis writes; changing it alone does not update offerFloat
     * or offerAnim.
     */
    private boolean isOfferFloat = false;

    public boolean priceLocked;
    public boolean picLocked;

    static {
        // Runs once when the class loads, reporting two fixed ids through ReportUtil.
        ReportUtil.addClassCallTime(294326621);
        ReportUtil.addClassCallTime(-350052935);
    }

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

    public void setShowcaseTagModel(ShowcaseTagModel showcaseTagModel) {
        this.showcaseTagModel = showcaseTagModel;
    }

    public ShowcaseTagModel getShowcaseTagModel() {
        return showcaseTagModel;
    }

    private ShowcaseTagModel showcaseTagModel;

    private String individualText;

    public String getIndividualText() {
        // Null and empty both become an empty string, so callers never receive null and
        // getTitleName adds no prefix for either.
        if (TextUtils.isEmpty(individualText)){
            return "";
        }
        return individualText;
    }

    public void setIndividualText(String individualText) {
        this.individualText = individualText;
    }

    private String memberId;

    public void setMemberId(String memberId){
        this.memberId = memberId;
    }

    public String getMemberId() {
        return memberId;
    }

    private String postCategory;

    public void setPostCategory(String postCategory) {
        this.postCategory = postCategory;
    }

    public String getPostCategory() {
        return postCategory;
    }

    public void setBookedCount(long bookedCount) {
        this.bookedCount = bookedCount;
    }

    private String city = null;

    private String distance = null;

    private String eurl = null;

    private long id = 0;

    private String latitude = null;

    private String longitude = null;

    private String offerPicUrl = null;

    /**
     * Observable holders written by setOfferFloatIsVis: one gets a View visibility constant, the
     * other an animation resource id.
     */
    private OBField offerFloat = new OBField();
    private OBField offerAnim = new OBField();

    private List<Mtop1688OfferServiceGetOffersResponseDataWapOfferResultOffersOfferTags> offerTags = new ArrayList<Mtop1688OfferServiceGetOffersResponseDataWapOfferResultOffersOfferTags>();

    private double price = 0;

    private long privateInfo = 0;

    private String province = null;

    private long quantityBegin = 0;

    /** 实力商家标签，没有时为null **/
    private Mtop1688OfferServiceGetOffersResponseDataWapOfferResultOffersShiliTag shiliTag;

    private String picTagURL = null;

    private Mtop1688OfferServiceGetOffersResponseDataWapOfferResultOffersSameDesign sameDesign;
    private Mtop1688OfferServiceGetOffersResponseDataWapOfferResultOffersSimilarDesign similarDesign;

    /**
     * Observable list that only build sets, and only when the protection list is non-empty; it
     * then holds at most three tag models.
     */
    private OBListField nestlist = new OBListField();

    private boolean showPicTag = false;

    private String simpleSubject = null;

    /** 供应商类型，可能是p4p或bid **/
    private String type = null;

    private String unit = null;

    public String getPicTagURL() {
        return picTagURL;
    }
    public void setPicTagURL(String picTagURL) {
        this.picTagURL = picTagURL;
    }
    public void setCity(String city) {
        this.city = city;
    }
    public String getDistance() {
        return distance;
    }
    public void setDistance(String distance) {
        this.distance = distance;
    }
    public String getEurl() {
        return eurl;
    }
    public void setEurl(String eurl) {
        this.eurl = eurl;
    }
    public long getId() {
        return id;
    }
    public void setId(long id) {
        this.id = id;
    }
    public String getLatitude() {
        return latitude;
    }
    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }
    public String getLongitude() {
        return longitude;
    }
    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    /************
     * viewModel
     **************/

    @UIField(bindKey = "offerImage")
    public Object getOfferPicUrl() {
        // Returns either an int drawable resource or the URL string, so the offerImage binding
        // must accept both types; null and empty URLs both fall back to the placeholder drawable.
        if (TextUtils.isEmpty(offerPicUrl)) {
            return R.drawable.v5_miss;
        }else {
            return offerPicUrl;
        }
    }
    public void setOfferPicUrl(String offerPicUrl) {
        this.offerPicUrl = offerPicUrl;
    }
    public List<Mtop1688OfferServiceGetOffersResponseDataWapOfferResultOffersOfferTags> getOfferTags() {
        return offerTags;
    }
    public void setOfferTags(List<Mtop1688OfferServiceGetOffersResponseDataWapOfferResultOffersOfferTags> offerTags) {
        this.offerTags = offerTags;
    }

    @UIField(bindKey = "offerPrice")
    public Object getPrice() {
        // Below 10000 the price is formatted as is, so 99.5 gives 99.50; from 10000 up it is
        // divided by 10000 and a fixed suffix added, so 12345.6 gives 1.23 plus the suffix, both
        // after a fixed prefix.
        if (price < 10000){
            return "\uffe5" + fnum.format(price);
        }else {
            return "\uffe5" + fnum.format(price / 10000) + "\u4e07";
        }
    }
    public void setPrice(double price) {
        this.price = price;
    }

    public long getPrivateInfo() {
        return privateInfo;
    }
    public void setPrivateInfo(long privateInfo) {
        this.privateInfo = privateInfo;
    }
    public String getProvince() {
        return province;
    }
    public void setProvince(String province) {
        this.province = province;
    }

    public void setQuantityBegin(long quantityBegin) {
        this.quantityBegin = quantityBegin;
    }

    public Mtop1688OfferServiceGetOffersResponseDataWapOfferResultOffersShiliTag getShiliTag() {
        return shiliTag;
    }
    public void setShiliTag(Mtop1688OfferServiceGetOffersResponseDataWapOfferResultOffersShiliTag shiliTag) {
        this.shiliTag = shiliTag;
    }

    public boolean isShowPicTag() {
        return this.showPicTag;
    }

    public void setShowPicTag(final boolean showPicTag) {
        this.showPicTag = showPicTag;
    }

    @UIField(bindKey = "offerTitle")
    public String getSimpleSubject() {

        // Cut at the weighted limit of 80 by getShortTitle; a null subject yields an empty string,
        // not null.
        return getShortTitle(this.simpleSubject);
    }

    public void setSimpleSubject(String simpleSubject) {
        this.simpleSubject = simpleSubject;
    }

    public String getType() {
        return type;
    }

    @UIField(bindKey = "offerBigMTitle")
    public Object getOfferBigTitle(){

        // 90 is the weighted length limit passed to getTitleName; it also counts the bracketed
        // prefix.
        return getTitleName(90);
    }

    @UIField(bindKey = "offerGridBigMTitle")
    public Object getOfferGridTitle(){

        // Same as getOfferBigTitle but with the shorter limit of 64.
        return getTitleName(64);
    }

    /**
     * Builds a title from an optional bracketed prefix taken from getIndividualText, followed by
     * the subject cut once its weighted count reaches shotSize. Returning the builder instead of a
     * String keeps the color span on the prefix.
     */
    private SpannableStringBuilder getTitleName(int shotSize) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if(!TextUtils.isEmpty(getIndividualText())) {
            String toAdd = String.format("[%s]", getIndividualText());
            builder.append(toAdd);
            // The span covers only the bracketed text, colored with #FF0017, so the subject
            // appended later keeps the default color; exclusive bounds keep the color from
            // spreading to text inserted at either edge.
            builder.setSpan(new ForegroundColorSpan(Color.parseColor("#FF0017")), 0, toAdd.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // 标题字数计算
        int titleLen = 0;
        String s = null;
        if (simpleSubject != null) {
            // Starts the count at four points per prefix character minus one: a prefix [ab] of
            // length 4 gives 12, while no prefix leaves the builder empty and gives -4, which lets
            // two more letters through.
            titleLen = 4 * (builder.length() - 1);
            for (int i = 0; i < simpleSubject.length(); i++) {
                char c = simpleSubject.charAt(i);
                if ((c >= '0' && c <= '9') || (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
                    titleLen += 2;
                } else if (c == ' ') { // 空格
                    titleLen += 1;
                } else {
                    titleLen += 4;
                }
                // Checked after adding each character, and substring(0, i) drops the character
                // that reached the limit: with no prefix and shotSize 90, an all-letter subject
                // reaches 90 at index 46, keeping 46 letters plus the ellipsis.
                if (titleLen >= shotSize) {
                    s = simpleSubject.substring(0, i) + ELLIPSIS;
                    break;
                }
            }
            // A subject that never reaches the limit is kept whole with no ellipsis; an empty
            // subject appends nothing.
            if (s == null) {
                s = simpleSubject;
            }
        }
        if (s != null) {
            builder.append(s);
        }
        return builder;
    }

    @UIField(bindKey = "offerbiaow")
    public int isOfferBiaow() {
        // Only bid shows this mark, whereas isOfferGuanGao below shows for both p4p and bid; any
        // other or null type hides both.
        if ("bid".equals(getType())){
            return View.VISIBLE;
        }else{
            return View.GONE;
        }
    }

    @UIField(bindKey = "offerGuanGao")
    public int isOfferGuanGao(){
        if ("p4p".equals(getType())){
            return View.VISIBLE;
        }
        if ("bid".equals(getType())){
            return View.VISIBLE;
        }
        return View.GONE;
    }

    @UIField(bindKey = "offerCity")
    public String getCity(){
        return city;
    }

    @UIField(bindKey = "offerbdCount")
    public String getBigMBookedCount(){
        // Both this and getBookedCount render the same bookedCount, each between its own fixed
        // prefix and suffix.
        return "\u6210\u4ea4" + bookedCount + "\u7b14";
    }

    @UIField(bindKey = "offerShili")
    public int isOfferShiLiImage(){
        // Every strength-tag getter uses this same test, a non-null tag whose isEnable is true;
        // otherwise the visibility getters give GONE and the text getters an empty string.
        if (getShiliTag() != null && getShiliTag().isEnable()){
            return View.VISIBLE;
        }else {
            return View.GONE;
        }
    }

    @UIField(bindKey = "offerCount")
    public Object getBookedCount() {
        return "\u6708\u9500\u91cf"+bookedCount + "\u7b14";
    }

    @UIField(bindKey = "offerShileText")
    public String getOfferShiLiTag(){
        if (getShiliTag() != null && getShiliTag().isEnable()){
            return getShiliTag().getName();
        }else{
            return "";
        }
    }

    @UIField(bindKey = "offerShileTag")
    public int getOfferShiLiVis(){
        if (getShiliTag() != null && getShiliTag().isEnable()){
            return View.VISIBLE;
        }else{
            return View.GONE;
        }
    }

    @UIField(bindKey = "offerShileType")
    public String getOfferShiLiType(){
        if (getShiliTag() != null && getShiliTag().isEnable()){
            return getShiliTag().getTypeText();
        }else{
            return "";
        }
    }

    @UIField(bindKey = "offerShileTypeText")
    public int getOfferShiLiTypeVis(){
        if (getShiliTag() != null && getShiliTag().isEnable()){
            return View.VISIBLE;
        }else{
            return View.GONE;
        }
    }


    @UIField(bindKey = "offerQuanBegin")
    public String getQuanTityStr() {
        // Zero or negative quantities give an empty string; otherwise quantity, unit and a fixed
        // suffix are joined, and a null unit is appended as the text null.
        if(quantityBegin > 0){
            return "" + quantityBegin + getUnit() + "\u8d77\u6279";
        }else{
            return "";
        }
    }

    private String companyName;

    @UIField(bindKey = "companName")
    public String getCompanyName() {
        return companyName;
    }

    private boolean tpMember;

    @UIField(bindKey = "companCxtVis")
    public int getCompanCxtVis(){
        // tpMember gates both this badge and the year text in getCompanCxtYear, so the two always
        // show or hide together.
        if (tpMember){
            return View.VISIBLE;
        }else {
            return View.GONE;
        }
    }

    private String tpYear;

    @UIField(bindKey = "companCxtYear")
    public String getCompanCxtYear(){
        if (tpMember){
            // tpYear is a String joined as is, so a null year gives the text null followed by the
            // fixed suffix.
            return getTpYear() + "\u5e74";
        }else {
            return "";
        }
    }

    /**
     * Must follow setOfferFloat, since it reads isOfferFloat once and writes both holders: true
     * hides offerFloat and sets the right-in animation, false shows it with the left-out one.
     */
    public void setOfferFloatIsVis(){
        if (isOfferFloat) {
            offerFloat.set(View.GONE);
            offerAnim.set(R.anim.anim_right_in);
        }else {
            offerFloat.set(View.VISIBLE);
            offerAnim.set(R.anim.anim_left_out);
        }
    }

    /********************
     * Getter and Setter
     ********************/
    public long getQuantityBegin() {
        return quantityBegin;
    }
    public void setType(String type) {
        this.type = type;
    }
    public String getUnit() {
        return unit;
    }
    public void setUnit(String unit) {
        this.unit = unit;
    }
    public Mtop1688OfferServiceGetOffersResponseDataWapOfferResultOffersSameDesign getSameDesign() {
        return this.sameDesign;
    }

    public void setSameDesign(final Mtop1688OfferServiceGetOffersResponseDataWapOfferResultOffersSameDesign sameDesign) {
        this.sameDesign = sameDesign;
    }

    public Mtop1688OfferServiceGetOffersResponseDataWapOfferResultOffersSimilarDesign getSimilarDesign() {
        return this.similarDesign;
    }

    public void setSimilarDesign(final Mtop1688OfferServiceGetOffersResponseDataWapOfferResultOffersSimilarDesign similarDesign) {
        this.similarDesign = similarDesign;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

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

    private List<String> buyerProtections;

    public List<String> getBuyerProtections() {
        return buyerProtections;
    }

    public void setBuyerProtections(List<String> buyerProtections) {
        this.buyerProtections = buyerProtections;
    }

    // 利润
    private String tbProfit;

    public String getTbProfit() {
        return tbProfit;
    }

    public void setTbProfit(String tbProfit) {
        this.tbProfit = tbProfit;
    }

    private int tbProfitColor;

    public int getTbProfitColor() {
        return tbProfitColor;
    }

    public void setTbProfitColor(int tbProfitColor) {
        this.tbProfitColor = tbProfitColor;
    }



    // 工厂验厂
    private boolean factoryInspection;

    public boolean isFactoryInspection() {
        return factoryInspection;
    }

    public void setFactoryInspection(boolean factoryInspection) {
        this.factoryInspection = factoryInspection;
    }

    // 验商
    private boolean businessInspection;

    public boolean isBusinessInspection() {
        return businessInspection;
    }

    public void setBusinessInspection(boolean businessInspection) {
        this.businessInspection = businessInspection;
    }

    /**
     * Fills nestlist with buyer-protection tags that fit in the remaining width, each measured
     * with a Paint at 10dp text size. A null or empty list returns early and leaves nestlist as it
     * was.
     */
    public void build(String srpBigPic){
        if (getBuyerProtections() == null || getBuyerProtections().size() <= 0){
            return;
        }
        List zitabList = new ArrayList<>();
        Paint paint = new Paint();
        paint.setTextSize(DisplayUtil.dipToPixel(10f));
        int maxSize = 0;
        // The shopwindow layout budgets half the screen width minus 46dp; any other value, null
        // included, uses the full width minus 174dp.
        if ("shopwindow".equals(srpBigPic)) {
            maxSize = DisplayUtil.getScreenWidth() / 2 - DisplayUtil.dipToPixel((32 + 7 + 7));
        }else{
            maxSize = DisplayUtil.getScreenWidth() - DisplayUtil.dipToPixel(174);
        }
        List<String> s = getBuyerProtections();
        for (int i = 0; i < s.size(); i++) {
            float length;
            length = paint.measureText(s.get(i));
            // Each tag must be strictly narrower than the width left, which then shrinks by its
            // width: with 300px left, tags of 120 and 100 fit leaving 80, and a third of 90 ends
            // the loop. Later tags are not tried once one fails, even if shorter.
            if (length < maxSize){
                // The cast truncates toward zero, so 300 minus a 120.6 wide tag leaves 179.
                maxSize = (int) (maxSize - length);
                SearchPronTab prontab = new SearchPronTab();
                prontab.setName(s.get(i));
                // Each SearchPronTab is wrapped by POJOBuilder and given a nestLayout field
                // holding a layout resource id.
                zitabList.add(POJOBuilder.build(prontab)
                        .addField("nestLayout", R.layout.search_user_comment_textview));
                // Caps the list at three tags even when more would fit.
                if (zitabList.size() >= 3){
                    break;
                }
            }else {
                break;
            }
        }
        nestlist.set(zitabList);
    }

    public boolean isOfferFloat() {
        return isOfferFloat;
    }

    public void setOfferFloat(boolean offerFloat) {
        isOfferFloat = offerFloat;
    }

    /**
     * Appended after a cut title by both title methods.
     */
    static final String ELLIPSIS = "...";
    /**
     * Cuts mainTitle by the same weighted count as getTitleName, with a fixed limit of 80 and no
     * prefix; the builder is always empty at that point, so the count begins at -4. An all-CJK
     * title, at 4 points per character, reaches 80 at index 20 and keeps 20 characters plus the
     * ellipsis.
     */
    private String getShortTitle(String mainTitle) {

        String s = null;
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // 标题字数计算
        int titleLen = 0;
        if (mainTitle != null) {
            titleLen = 4 * (builder.length() - 1);
            for (int i = 0; i < mainTitle.length(); i++) {
                char c = mainTitle.charAt(i);
                if ((c >= '0' && c <= '9') || (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
                    titleLen += 2;
                } else if (c == ' ') { // 空格
                    titleLen += 1;
                } else {
                    titleLen += 4;
                }
                if (titleLen >= 80) {
                    s = mainTitle.substring(0, i) + ELLIPSIS;
                    break;
                }
            }
            if (s == null) {
                s = mainTitle;
            }
        }
        if (s != null) {
            builder.append(s);
        }

        return builder.toString();
    }
}
