/*
 * Maps a LiveHouseModel into the flat LiveHousePOJO fields that the live card displays. It fills
 * texts and images, derives a View visibility for each optional image or price, picks colours and
 * drawables from the status title and activity type, and sets the countdown duration.
 */
package com.alibaba.wireless.detail_v2.component.live2.binding;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.wireless.R;
import com.alibaba.wireless.detail_v2.netdata.offer.LiveHouseModel;
import com.alibaba.wireless.mvvm.support.model.BaseModelSupport;

public class LiveHouseDomainModel extends BaseModelSupport {

    /**
     * 将组件数据转换为VM数据
     */
    @Override
    public Object transferData(Object delegateModel) {

        // The argument must be a LiveHouseDelegateModel. When its data is null, an empty POJO with
        // default field values is returned.
        LiveHouseModel model = ((LiveHouseDelegateModel)delegateModel).data;

        LiveHousePOJO livePOJO = new LiveHousePOJO();

        if(model == null) return livePOJO;

        livePOJO.coverImg = model.coverImg;
        livePOJO.coverCornerImg = model.livingIcon;
        livePOJO.coverBottomImg = model.liveActivityImg;
        if( TextUtils.isEmpty(livePOJO.coverBottomImg)){
            livePOJO.corverBottomImgVisible = View.GONE;
        }else{
            livePOJO.corverBottomImgVisible = View.VISIBLE;
        }

        livePOJO.title = model.title;
        livePOJO.cardBg = model.streamerLevelBkImg;
        livePOJO.linkUrl = model.linkUrl;

        if(model.curOffer != null){

            LiveHouseModel.CurOffer curOffer = model.curOffer;
            livePOJO.statusTitle = curOffer.marketingTitle;
            livePOJO.statusLeftIcon = curOffer.zdzbImg;
            if(TextUtils.isEmpty(livePOJO.statusLeftIcon)){
                livePOJO.statusLeftIconVisible = View.GONE;
            }else{
                livePOJO.statusLeftIconVisible = View.VISIBLE;

            }

            // The price stays text with a prefix added; for example, "12.5" becomes "¥ 12.5".
            livePOJO.price = "¥ " + curOffer.price;

            //价格-字体大小
            if( ! TextUtils.isEmpty(curOffer.price) && Float.valueOf(curOffer.price) > 1000){
                livePOJO.priceTextSize = "14sp";
            }else{
                livePOJO.priceTextSize = "19sp";
            }


            // Only the exact title "直播中" selects the living style, with a blue title and a dark
            // price. Any other title, null included, gets the red style.
            if ("直播中".equals(livePOJO.statusTitle)) {
                livePOJO.statusTitleColour = "#6476FF";
                livePOJO.statusBgRes = R.drawable.bg_status_living;
                livePOJO.priceColour = "#333333";

            } else{
                livePOJO.statusTitleColour = "#FF3C00";
                livePOJO.statusBgRes = R.drawable.bg_status_none_living;
                livePOJO.priceColour = "#FF1E00";

            }

        }


        // One image hides slot 1 and fills slot 2 from image 0. Two or more images fill slots 1
        // and 2 from the first two images. An empty list fills neither, so offer2Visible below
        // becomes GONE.
        if(model.offerImgList != null){

            if( model.offerImgList.size() == 1){
                livePOJO.offer1Visible = View.GONE;

                livePOJO.offerImg2 = model.offerImgList.get(0).mainPic;

                //缺省背景图
                livePOJO.offerImg2Bg = model.offerImgList.get(0).offerMarketingAtmosphereImg;

            }else if( model.offerImgList.size() > 1){
                livePOJO.offer1Visible = View.VISIBLE;

                livePOJO.offerImg1 = model.offerImgList.get(0).mainPic;

                livePOJO.offerImg2 = model.offerImgList.get(1).mainPic;

                //缺省背景图
                livePOJO.offerImg2Bg = model.offerImgList.get(1).offerMarketingAtmosphereImg;

            }

            livePOJO.offer2Visible = TextUtils.isEmpty(livePOJO.offerImg2) ? View.GONE : View.VISIBLE;


        }


        if(model.marketingActivity != null){

            LiveHouseModel.MarketingActivity activity = model.marketingActivity;
            // The money text is set even when it is empty; marketingPriceVisible alone decides
            // whether it shows.
            livePOJO.marketingPrice = "¥" + activity.money;
            livePOJO.marketingPriceVisible = TextUtils.isEmpty(activity.money) ? View.GONE : View.VISIBLE;
            livePOJO.marketingDesc = activity.title;
            livePOJO.marketingBgRes = getMarketingBgRes(activity);

            //倒计时
            if( ! "coupon".equals(activity.type)){
                livePOJO.countDown = activity.endTime - activity.startTime;
                livePOJO.countDownVisible = View.VISIBLE;
            }else{
                livePOJO.countDownVisible = View.GONE;

            }

        }

        return livePOJO;
    }

    /**
     * Picks the activity background drawable from the type. A coupon titled "优惠券" gets the first
     * coupon background and other coupons get the second. An unknown or null type returns 0.
     */
    private int getMarketingBgRes(LiveHouseModel.MarketingActivity marketingActivity){

        String type = marketingActivity.type;

        int bgRes = 0;
        if("coupon".equals(type)){

            if("优惠券".equals(marketingActivity.title)){
                bgRes = R.drawable.bg_status_coupon_1;
            }else{
                bgRes = R.drawable.bg_status_coupon_2;
            }

        }else if("lottery".equals(type)){
            bgRes = R.drawable.bg_status_lottery;
        }else if("groupPurchase".equals(type)){
            bgRes = R.drawable.bg_status_group;
        }else if("seckill".equals(type)){
            bgRes = R.drawable.bg_status_seckill;
        }

        return bgRes;

    }

}
