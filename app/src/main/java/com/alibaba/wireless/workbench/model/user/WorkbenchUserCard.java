package com.alibaba.wireless.workbench.model.user;

import android.text.TextUtils;

import com.alibaba.wireless.mvvm.OBField;
import com.alibaba.wireless.v5.myali.MyAliTools;
import com.alibaba.wireless.workbench.R;
import com.alibaba.wireless.workbench.request.BuyInfoModel;
import com.alibaba.wireless.workbench.request.V5MyAliUNCardResponseModel;

/**
 * Observable state for the workbench header card; build fills it from the card response,
 * setLoginState resets it to the logged-out look.
 */
public class WorkbenchUserCard {

    private OBField<String> userIcon = new OBField<>();
    private OBField<Boolean> login = new OBField<>();
    private OBField<Boolean> information = new OBField<>();
    private OBField<String> buyerName = new OBField<>();
    private OBField<String> sellerName = new OBField<>();
    private OBField<String> userIdentity = new OBField<>();
    private OBField<Boolean> newBuyer = new OBField<>();
    private OBField<Boolean> qeCode = new OBField<>();
    private OBField<Boolean> isShowBuyerInterests = new OBField<>();
    private OBField<Integer> ratingBar = new OBField<>();
    private OBField<Boolean> myShop = new OBField<>();
    private String memberId;
    private OBField<Integer> buyerBg = new OBField<>();
    private OBField<Integer> buyerIdentityIcon = new OBField<>();
    private OBField<Boolean> showBuyerIdentityIcon = new OBField<>();
    public OBField<String> buyerLv = new OBField<>();

    public void build(V5MyAliUNCardResponseModel mV5MyAliUNCardResponseModel) {
        // A null response or an empty member id counts as logged out: only the visibility flags
        // are reset, so name, icon and rating keep whatever they held before.
        if (mV5MyAliUNCardResponseModel == null || TextUtils.isEmpty(mV5MyAliUNCardResponseModel.getMemberId())) {
            login.set(true);
            information.set(false);
            qeCode.set(false);
            myShop.set(false);
            isShowBuyerInterests.set(false);
            return;
        }
        login.set(false);
        information.set(true);
        qeCode.set(true);
        isShowBuyerInterests.set(true);
        // myShop is only ever set true here; a non-seller keeps the previous value unless the
        // logged-out branch or setLoginState cleared it.
        if(MyAliTools.isSeller()){
            myShop.set(true);
        }
        //设置sellerLv
        if(MyAliTools.isSeller()){
            // memberId is stored only for sellers, so getMemberId returns null or a stale id for
            // buyers.
            memberId = mV5MyAliUNCardResponseModel.getMemberId();
            String tmpSellerLv = mV5MyAliUNCardResponseModel.getSellerMedalRateLevel();
            // isDigitsOnly rules out signs, so parseInt can only fail on overflow, e.g.
            // "99999999999"; that and any non-numeric level give a rating of 0.
            if (!TextUtils.isEmpty(tmpSellerLv) && TextUtils.isDigitsOnly(tmpSellerLv)) {
                try {
                    int lv = Integer.parseInt(tmpSellerLv);
                    ratingBar.set(lv);
                } catch (Exception e) {
                    e.printStackTrace();
                    ratingBar.set(0);
                }
            } else {
                ratingBar.set(0);
            }
        }
        //设置头像
        if (!TextUtils.isEmpty(mV5MyAliUNCardResponseModel.getMemberImg())) {
            userIcon.set(mV5MyAliUNCardResponseModel.getMemberImg());
        }
        //设置买家等级
        buyerLv.set(mV5MyAliUNCardResponseModel.getBuyerMedalRateLevel());
        //设置买家姓名
        buyerName.set(TextUtils.isEmpty(mV5MyAliUNCardResponseModel.getMemberName())
                ? "未知"
                : mV5MyAliUNCardResponseModel.getMemberName());

        //设置卖家姓名
        if (!TextUtils.isEmpty(mV5MyAliUNCardResponseModel.getCompanyName())) {
            sellerName.set(mV5MyAliUNCardResponseModel.getCompanyName());
        } else {
            sellerName.set(TextUtils.isEmpty(mV5MyAliUNCardResponseModel.getMemberName())
                    ? "未知"
                    : mV5MyAliUNCardResponseModel.getMemberName());
        }
        BuyInfoModel buyInfoModel = mV5MyAliUNCardResponseModel.getBuyInfoModel();
        if (buyInfoModel != null && !TextUtils.isEmpty(buyInfoModel.getIdentity())) {
            userIdentity.set(mV5MyAliUNCardResponseModel.getBuyInfoModel().getIdentity());
        } else {
            userIdentity.set("领取采购名片");
        }
        //买家身份标识
        if (buyInfoModel != null) {
            String identity = mV5MyAliUNCardResponseModel.getBuyInfoModel().getIdentity();
            String shopTag = mV5MyAliUNCardResponseModel.getBuyInfoModel().getShopTag();
            // identity is tried first; shopTag only sets the icon when identity matched no
            // keyword. The check below depends on setBuyerIdentity having set
            // showBuyerIdentityIcon.
            if(!TextUtils.isEmpty(identity) || !TextUtils.isEmpty(shopTag)){
                setBuyerIdentity(identity);
                //如果identity没有匹配到图标，再用shopTag
                if(!Boolean.TRUE.equals(showBuyerIdentityIcon.get())){
                    setBuyerIdentity(shopTag);
                }
            }
        }
        newBuyer.set(false);
    }

    /**
     * Picks header background and badge by the first keyword found, in the order listed; an
     * identity matching several keywords takes the earliest branch. Empty input changes nothing.
     */
    private void setBuyerIdentity(String identity){
        if(TextUtils.isEmpty(identity)){
            return;
        }
        //按身份关键字选择头部背景和小图标
        int buyerHeadBg = 0;
        int buyerIdentity = 0;
        // Lowercasing lets the Latin keywords match any case, e.g. "eBay Store" matches "ebay".
        String tmpIdentityName = identity.toLowerCase();
        if(tmpIdentityName.indexOf("微商") != -1){
            buyerHeadBg = R.drawable.buyer_head_weishang_bg;
            buyerIdentity = R.drawable.buyer_head_weishang_icon;
        }else if(tmpIdentityName.indexOf("实体店") != -1){
            buyerHeadBg = R.drawable.buyer_head_shiti_bg;
            buyerIdentity = R.drawable.buyer_head_shiti_icon;
        }else if(tmpIdentityName.indexOf("淘宝") != -1){
            buyerHeadBg = R.drawable.buyer_head_taomai_bg;
            buyerIdentity = R.drawable.buyer_head_taomai_icon;
        }else if(tmpIdentityName.indexOf("跨境") != -1 || tmpIdentityName.indexOf("速卖通") != -1
                || tmpIdentityName.indexOf("lazada") != -1 || tmpIdentityName.indexOf("wish") != -1
                || tmpIdentityName.indexOf("ebay") != -1 || tmpIdentityName.indexOf("亚马逊") != -1){
            buyerHeadBg = R.drawable.buyer_head_kajing_bg;
            buyerIdentity = R.drawable.buyer_head_kajing_icon;
        }
        // A non-match still writes: badge hidden, icon 0, default background, which is what lets
        // the shopTag retry in build run.
        showBuyerIdentityIcon.set(buyerIdentity != 0);
        buyerIdentityIcon.set(buyerIdentity);
        buyerBg.set(buyerHeadBg != 0 ? buyerHeadBg : R.drawable.buyer_head_bg);
    }

    public void setLoginState() {
        // The "local" prefix plus a drawable id marks the icon as a bundled resource rather than a
        // URL.
        userIcon.set("local"+ R.drawable.workbench_head_icon);
        login.set(true);
        information.set(false);
        qeCode.set(false);
        myShop.set(false);
        showBuyerIdentityIcon.set(false);
        isShowBuyerInterests.set(false);
        buyerBg.set(R.drawable.buyer_head_bg);
    }

    public String getMemberId(){
        return memberId;
    }

    public String getHeadIcon(){
        return userIcon.get();
    }

    /**
     * Name choice follows the current seller flag at call time, not the flag seen when build ran.
     */
    public String getName(){
        return MyAliTools.isSeller() ? sellerName.get() : buyerName.get();
    }

}
