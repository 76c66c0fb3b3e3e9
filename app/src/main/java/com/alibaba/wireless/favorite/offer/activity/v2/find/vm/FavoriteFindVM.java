/*
 * Backs a screen that lists offers similar to, or the same as, one source offer, with a header
 * describing that source offer. The constructor builds a FavoriteFindModel from the offer id and
 * mode, and the paging object asks for page numbers counting up from 1. Each data bind refreshes
 * the counted title, and initHeadInfo rebuilds every header field from attributeMap.sourceOffer.
 * Header values are @UIField strings and visibility ints, while favorite state lives in observable
 * fields that checkFav sets. fav() reads headData, so initHeadInfo must have stored a non-null
 * source offer before it is called.
 */
package com.alibaba.wireless.favorite.offer.activity.v2.find.vm;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.favorite.offer.activity.v2.find.FavoriteFindModel;
import com.alibaba.wireless.favorite.offer.activity.v2.main.FavoriteModel;
import com.alibaba.wireless.favorite.support.FavLeadingMarginSpan2;
import com.alibaba.wireless.favorite.support.databinding.DataBinding;
import com.alibaba.wireless.favorite.util.FavoriteToastUtil;
import com.alibaba.wireless.favorite.util.PriceUtil_v2;
import com.alibaba.wireless.mvvm.OBField;
import com.alibaba.wireless.mvvm.OBListField;
import com.alibaba.wireless.pick.publish.mvvm.viewmodel.APagingVM;
import com.alibaba.wireless.pick.publish.mvvm.viewmodel.paging.IPaging;
import com.alibaba.wireless.mvvm.util.UIField;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows arrive as JSONObject and item2ItemVM turns each one into a FavoriteFindItemVM that carries
 * the same similar/same mode.
 */
public class FavoriteFindVM extends APagingVM<JSONObject, JSONObject, FavoriteFindItemVM, FavoriteFindModel> {

    /**
     * Set once in the constructor and never changed by a data bind.
     */
    @UIField
    String typeText;

    @UIField
    String offerImg; // 商品图片

    @UIField
    String imgLabel; // 商品图片标签

    @UIField
    String titleLabel; // 商品标题标签

    @UIField
    public String city; // 城市

    @UIField
    CharSequence offerDesc; // 商品标题

    @UIField
    CharSequence offerPrice; // 商品价格

    @UIField
    String couponTagValue; // 特权原因

    @UIField
    String soldCount; // 已售

    @UIField
    String memberTagValue; // 特权原因

    @UIField
    String couponType; // 优惠券标志

    @UIField
    String couponMemberLevelImg; // 等级的图标

    @UIField
    String couponValue; // 优惠价

    @UIField
    String priceDownText;

    /**
     * Holds the scaled title-label size in pixels as "width_height", for example "135_45", without
     * the 3dp gap that initHeadInfo adds to the leading margin.
     */
    @UIField
    String width_height;

    /**
     * Mirrors the source offer's "expire" flag on each initHeadInfo call with a non-null model.
     */
    @UIField
    boolean isInValid = false;


    @UIField
    int showSoldCount = View.GONE;   // 已售不显示

    @UIField
    int showOfferImgLabel = View.GONE;  // 商品图片标签不显示

    @UIField
    int showOfferTitleLabel = View.GONE;  // 商品标题标签不显示

    @UIField
    int showCouponLayout = View.GONE;  // 优惠券信息条不显示

    @UIField
    int showCouponType = View.GONE;   // 普通券占位符不显示

    @UIField
    int showMemberTag = View.GONE;   // 等级标签不显示

    @UIField
    int showCouponTag = View.GONE;   // 优惠券元整标签不显示

    @UIField
    int showCouponMemberLevelImg = View.GONE;  // 等级的图标不显示

    @UIField
    int showCity = View.GONE;   // 城市

    @UIField
    int showBtnSimilar = View.GONE;   // 查看相似按钮

    @UIField
    int showBtnNoSimilar = View.GONE;   // 对于没有相似的，展示暂无相似的view

    @UIField
    int showInvalid = View.GONE;   // 显示已经失效的蒙层

    @UIField
    int showExpireText = View.GONE;  // 显示失效的文字

    @UIField
    int showPrice = View.VISIBLE;  // 显示价格

    /**
     * INVISIBLE rather than GONE, so the price-cut slot keeps its space when hidden.
     */
    @UIField
    int showPriceDownLayout = View.INVISIBLE; // 降价布局

    /**
     * fav() and checkFav read the "favorite" key here, and the fav callbacks write it back, so
     * this object is the local copy of the favorite state.
     */
    public JSONObject headData; // 保存头部bean类，用作关注和取消关注使用

    public OBField<Boolean> isFaved = new OBField<>(false); //收藏标记

    public OBField<String> recFavText = new OBField<>(); //收藏文案

    public OBField<String> find_title = new OBField<>();

    /**
     * Chooses the title texts, whether "hasSimilar" or "hasSame" decides the similar button, and
     * is passed to every item VM.
     */
    boolean isSimilarType = false; // 区分跳转过来的是相似 还是 同款  true: 相似  false: 同款

    //list for the adapter of the binding；
    protected OBListField list = new OBListField();

    public FavoriteFindVM(String offerId,boolean  isSimilar ) {
        //init model
        isSimilarType = isSimilar;
        FavoriteFindModel model = new FavoriteFindModel(offerId,isSimilar);
        setModel(model);
        typeText = isSimilar ? "为您找到以下相似货品:" : "为您找到以下同款货品:";
        find_title.set(isSimilar ? "相似货品" : "同款货品");
    }

    @Override
    protected IPaging newPaging() {
        // Page starts at 1 and processData increments it, so the first load-more after one
        // response requests "2"; refresh passes an empty page string.
        return new IPaging<JSONObject,JSONObject>(){
            boolean endPaging = false;
            int page=1;
            @Override
            public void processData(JSONObject reulst) {
                // The counter advances before the null check, so even a null or hasMore-less
                // response moves to the next page.
                page++;
                endPaging = false;
                DataBinding dataBindArgs = new DataBinding(AppUtil.getApplication(), reulst);

                // On a null result or a missing or empty "hasMore", endPaging stays false and
                // paging continues.
                if(reulst == null || TextUtils.isEmpty(dataBindArgs.getString("hasMore"))){
                    return;
                }

                // Boolean.parseBoolean is true only for "true" in any case, so "true" keeps paging
                // and any other non-empty text, such as "false" or "1", ends it.
                endPaging = !Boolean.parseBoolean(dataBindArgs.getString("hasMore"));
            }

            @Override
            public boolean endPaging() {
                return endPaging;
            }

            @Override
            public String getRefreshPage() {
                return "";
            }

            @Override
            public String getLoadMorePage() {
                return ""+page;
            }

            @Override
            public void processItem(JSONObject jsonObject, JSONObject jsonObject2) {

            }
        };
    }


    @Override
    public OBListField getOBListField() {
        return list;
    }

    @Override
    public void onDataBind(Mode mode, JSONObject result) {
        super.onDataBind(mode, result);
        // With a similar search and total 12 this yields "相似货品(12)"; fastjson's getIntValue gives
        // 0 when "total" is missing.
        String title = isSimilarType ? "相似货品(%d)" : "同款货品(%d)";
        find_title.set(String.format(title, result.getIntValue("total")));
        // The header comes from attributeMap.sourceOffer of the same response that carried the
        // list.
        JSONObject sourceOffer = result.getJSONObject("attributeMap").getJSONObject("sourceOffer");
        initHeadInfo(sourceOffer);
    }

    @Override
    public FavoriteFindItemVM item2ItemVM(JSONObject item) {
        return new FavoriteFindItemVM(item,isSimilarType);
    }

    // 初始化头部信息
    public void initHeadInfo(JSONObject model){
        // headData is assigned even when null, but the null check then skips every update, so the
        // header fields keep their previous values.
        headData = model;
        if(model != null){
            this.offerImg = model.getString("imgUrl"); // 商品图片

            // 商品图片标签
            this.imgLabel = headData.getString("imgLabel");
            if(!TextUtils.isEmpty(this.imgLabel)){
                this.showOfferImgLabel = View.VISIBLE;
            }else {
                this.showOfferImgLabel = View.GONE;
            }

            // 商品标题
            String offerTitle = headData.getString("title");

            // 标题标签
            this.titleLabel = headData.getString("titleLabel");
            // The label is drawn 15dp tall; its width is scaled to keep the server's aspect ratio.
            int labelHeight = DisplayUtil.dipToPixel(15);

            int labelWidth = getTitleLabelWidth(headData.getIntValue("titleLabelWidth"));
            int titleLabelHeight = getTitleLabelHeight(headData.getIntValue("titleLabelHeight"));

            // Reset first, so the title label is shown only when a title, label text and both
            // positive dimensions are present.
            this.showOfferTitleLabel = View.GONE;
            if(!TextUtils.isEmpty(offerTitle)) {

                SpannableStringBuilder builder = new SpannableStringBuilder(offerTitle);
                if(!TextUtils.isEmpty(this.titleLabel) && labelWidth > 0  && titleLabelHeight>0){


                    // Example at 3x density: labelHeight is 45px, so a server label of 120x40
                    // becomes round(45/40*120) = 135px wide.
                    labelWidth = Math.round((labelHeight/(titleLabelHeight*1.0f))*labelWidth);
                    width_height = labelWidth +"_"+labelHeight;
                    showOfferTitleLabel = View.VISIBLE;

                    // Adds a 3dp gap between label and text to the margin width only.
                    labelWidth = labelWidth+ DisplayUtil.dipToPixel(3);
                    FavLeadingMarginSpan2 leadingMarginSpan2 = new FavLeadingMarginSpan2(1,labelWidth);
                    // The span covers the whole title so the first line is indented past the label
                    // drawn over it.
                    builder.setSpan(leadingMarginSpan2,0,offerTitle.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                }
                // offerDesc changes only when the title is non-empty, otherwise the earlier value
                // remains.
                this.offerDesc = builder;
            }

            // 价格
            this.offerPrice = PriceUtil_v2.formatPriceWithRelativeSize(0.8f, headData.getString("price"));

            // 已售数量
            this.soldCount = headData.getString("salesVolume");

            // 是否显示失效货品
            if(headData.getBooleanValue("expire")){
                this.showInvalid = View.VISIBLE; // 显示背景蒙层
                this.showExpireText = View.VISIBLE;  // 显示失效的文字

                this.showPrice = View.GONE;  // 隐藏价格

                isInValid = true;

            }else {
                this.showInvalid = View.GONE; // 隐藏背景蒙层
                this.showExpireText = View.GONE;  // 隐藏失效的文字

                this.showPrice = View.VISIBLE;  // 显示价格

                isInValid = false;
            }

            // Expired offers, empty counts and "0" hide the sold count; otherwise the unit
            // defaults to "件".
            if(!headData.getBooleanValue("expire") && !TextUtils.isEmpty(soldCount) && !"0".equals(soldCount)){
                this.showSoldCount = View.VISIBLE;
                String unit = headData.getString("unit");
                if(TextUtils.isEmpty(unit)){
                    unit = "件";
                }
                try{
                    long soldCountNum = Long.parseLong(soldCount);
                    // Example: "25300" becomes 2.53 and prints as "已售2.5万件"; "9999" becomes
                    // "已售9999件".
                    if(soldCountNum >= 10000){
                        float soldCountFloat = Float.valueOf(soldCountNum)/10000.0f;
                        soldCount = "已售"+String.format("%.1f", soldCountFloat)+"万"+unit;

                    }else{
                        soldCount = "已售"+soldCount+unit;
                    }
                }catch (Exception ex){

                }

            }else{
                this.showSoldCount = View.GONE;
            }

            // 是否显示有优惠券的 整体布局
            if(!headData.getBooleanValue("expire") && headData.getBooleanValue("hasExtraBenefits")){
                showCouponLayout = View.VISIBLE;
                JSONArray couponArray = headData.getJSONArray("favoriteBenefitModels");

                if(couponArray != null && couponArray.size() > 0){
                    int length = couponArray.size();
                    int maxLength = 2;
                    // Only the first two benefit entries are read; a later entry of the same kind
                    // overwrites the earlier one's value.
                    length = length > maxLength ? maxLength :length;
                    for (int i = 0; i < length; i++) {
                        JSONObject itemJSON = couponArray.getJSONObject(i);
                        String key = itemJSON.getString("benefitIcon");
                        String value = itemJSON.getString("benefitValue");
                        // Icons starting with "member" feed the member tag, with ";" appended to
                        // the value, and any other icon feeds the coupon tag.
                        if(key.startsWith("member")){
                            this.showMemberTag = View.VISIBLE;
                            this.memberTagValue = value +";";
                            this.showCouponMemberLevelImg = View.VISIBLE;
                            if("member-1".equals(key)){
                                // The image value is "local" followed by the drawable resource id
                                // as a decimal number; member keys other than member-1 to member-4
                                // hide the image.
                                couponMemberLevelImg = "local"+R.drawable.fav2018_coupon_member_level1;
                            }else if("member-2".equals(key)){
                                couponMemberLevelImg = "local"+R.drawable.fav2018_coupon_member_level2;
                            }else if("member-3".equals(key)){
                                couponMemberLevelImg = "local"+R.drawable.fav2018_coupon_member_level3;
                            }else if("member-4".equals(key)){
                                couponMemberLevelImg = "local"+R.drawable.fav2018_coupon_member_level4;
                            }else{
                                this.showCouponMemberLevelImg = View.GONE;
                            }
                        }else {
                            this.showCouponTag = View.VISIBLE;
                            this.couponTagValue = value;
                        }


                    }
                }

            }else{
                showCouponLayout = View.GONE;
                // 显示城市
                String city = headData.getString("city");
                // The city is shown only when non-empty.
                if(!TextUtils.isEmpty(city)){
                    this.showCity = View.VISIBLE;
                    this.city = headData.getString("city");
                }else {
                    showCity = View.GONE;
                }
            }

            //是否降价
            if(!headData.getBooleanValue("expire") && headData.getBooleanValue("priceCut")){
                priceDownText = headData.getString("priceCutValue");
                showPriceDownLayout = View.VISIBLE;
            }else{
                showPriceDownLayout = View.INVISIBLE;
            }




            // 有没有找相似按钮
            if((isSimilarType && headData.getBooleanValue("hasSimilar")) ||
                    (!isSimilarType && headData.getBooleanValue("hasSame"))){
                this.showBtnSimilar = View.VISIBLE;
                this.showBtnNoSimilar = View.GONE;
            }else {
                this.showBtnSimilar = View.GONE;
                this.showBtnNoSimilar = View.VISIBLE;
            }

            // Keeps the favorite button in step with the freshly loaded source offer.
            checkFav();


        }

    }

    private void checkFav(){

        // fastjson's getBooleanValue reads a missing "favorite" key as false, so the button then
        // shows "收藏".
        if (!headData.getBooleanValue("favorite")){
            isFaved.set(false);
            recFavText.set("收藏");
        }else{
            isFaved.set(true);
            recFavText.set("已收藏");
        }
    }


    // 收藏
    public void  fav(){
        // Toggles by the locally stored state: not favorite adds the offer, favorite cancels it.
        if(!headData.getBooleanValue("favorite")){
            FavoriteModel.addFavorite(headData.getString("id"), new FavoriteModel.OnFollowCallback() {
                @Override
                public void onSuccess() {
                    // Updating headData before checkFav lets the button flip without reloading the
                    // page.
                    headData.put("favorite",true);//修改本地缓存
                    checkFav();
                    FavoriteToastUtil.showToast("收藏成功");
                }

                @Override
                public void onFaild(String msg) {
                    // On failure headData is left unchanged and only the server message is shown.
                    FavoriteToastUtil.showToast(msg);
                }
            });
        }else{

            List<String> offerIdList = new ArrayList<>();
            offerIdList.add(headData.getString("id"));
            // Cancel takes a list; here it holds the one source offer id.
            FavoriteModel.cancelFavorites(new ArrayList<>(offerIdList), new FavoriteModel.OnFollowCallback() {
                @Override
                public void onSuccess() {
                    headData.put("favorite",false);//修改本地缓存
                    checkFav();
                    FavoriteToastUtil.showToast("取消收藏成功");
                }

                @Override
                public void onFaild(String msg) {
                    FavoriteToastUtil.showToast(msg);
                }
            });
        }

    }

    private int getTitleLabelWidth(int titleLabelWidth){
        // A zero or missing width falls back to 60dp, so with both dimensions missing the label
        // becomes 15dp tall and 60dp wide.
        return titleLabelWidth == 0 ? DisplayUtil.dipToPixel(60):titleLabelWidth;
    }

    private int getTitleLabelHeight( int titleLabelHeight){
        // A zero or missing height falls back to 15dp, matching the drawn height so no scaling
        // occurs.
        return titleLabelHeight == 0 ? DisplayUtil.dipToPixel(15):titleLabelHeight;
    }



}
