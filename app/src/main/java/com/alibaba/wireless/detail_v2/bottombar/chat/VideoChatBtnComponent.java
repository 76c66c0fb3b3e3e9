/*
 * Renders one text button for the detail page bottom bar and, on tap, opens the chat page for the
 * current offer. createView inflates the layout and caches the text and image views, and refreshUI
 * later fills them from mData. onClick logs the tap and uses the bar type to decide whether a
 * confirmation dialog comes first. Every path that reaches chat ends in goToWW, which packs offer
 * details into an Intent and navigates to the chat URL.
 */
package com.alibaba.wireless.detail_v2.bottombar.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.detail.core.component.BaseComponet;
import com.alibaba.wireless.detail.netdata.offerdatanet.OfferOperateBar;
import com.alibaba.wireless.detail.netdata.offerdatanet.price.OfferPriceModel;
import com.alibaba.wireless.detail_v2.netdata.offer.BaseDataModel;
import com.alibaba.wireless.detail_v2.netdata.offer.OfferModel;
import com.alibaba.wireless.detail_dx.bottombar.item.ChatPriceDialog;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.ut.UTLog;

import java.util.HashMap;

/**
 * 右耳展示旺旺聊一聊底部栏
 */
public class VideoChatBtnComponent extends BaseComponet<VideoChatBtnData> implements View.OnClickListener{

    /**
     * Guards refreshUI so only the first call binds data; later calls return at once, even if
     * mData has changed since.
     */
    private boolean refreshed = false;
    private LayoutInflater inflater;
    private ViewGroup mRoot;
    private AlibabaImageView mAddImg;
    private TextView tvBanner;
    /**
     * Base address of the chat page; goToWW appends its query parameters to it.
     */
    private static final String WW_URL = "http://chat.m.market.example/chat";


    public VideoChatBtnComponent(Context context) {
        super(context);

        inflater = LayoutInflater.from(context);
    }

    @Override
    protected View createView() {
        // Inflated with no parent, so the host must attach the returned root; the cached views
        // must exist before refreshUI runs.
        mRoot = (ViewGroup) inflater.inflate(R.layout.cbu_detail_main_bottom_button,null,false);
        tvBanner = (TextView) mRoot.findViewById(R.id.button_tv);
        mAddImg = (AlibabaImageView) mRoot.findViewById(R.id.button_img);
        return mRoot;
    }

    @Override
    public void refreshUI() {
        if(refreshed){
            return;
        }
        // Only the text view is used by this button; the layout's image view is always hidden.
        mAddImg.setVisibility(View.GONE);
        tvBanner.setVisibility(View.VISIBLE);
        tvBanner.setText(mData.text);
        // Clickable and enabled both follow mData.clickable, and the colors below mirror it: grey
        // fill with grey text when disabled, blue fill with white text otherwise.
        tvBanner.setClickable(mData.clickable);
        tvBanner.setEnabled(mData.clickable);
        if(!mData.clickable){
            tvBanner.setBackgroundColor(Color.parseColor("#e5e5e5"));
            tvBanner.setTextColor(Color.parseColor("#999999"));
        }else {
            tvBanner.setBackgroundColor(Color.parseColor("#477FFF"));
            tvBanner.setTextColor(Color.parseColor("#FFFFFF"));
        }
        tvBanner.setOnClickListener(this);
        // The label finally shown is the bar model's name, which replaces the mData.text set
        // above.
        tvBanner.setText(mData.getmBarModel().getName());


        refreshed = true;
    }

    @Override
    public void onClick(View view) {
        BaseDataModel baseDataModel = mData.getOfferModel().getBaseDataModel();
        OfferOperateBar bar = mData.getmBarModel();
        // Type "negotiate" logs bar_chat and any other type logs bar_chat_notify; both carry the
        // offer id.
        if(bar.getType().equals("negotiate")){
            UTLog.pageButtonClickExt("bar_chat","offerId="+mData.getOfferModel().getBaseDataModel().getOfferId());
        }else {
            UTLog.pageButtonClickExt("bar_chat_notify","offerId="+mData.getOfferModel().getBaseDataModel().getOfferId());
        }
        // A plain negotiate bar goes straight to chat and, through goToWW(true), asks the chat
        // page to show its own price dialog.
        if(bar.getType().equals("negotiate")) {//正常聊一聊
            HashMap<String, String> vcrateMap = new HashMap<>();
            vcrateMap.put("offerId", "" + baseDataModel.getOfferId());
            UTLog.pageButtonClickExt("bar_wangwang", vcrateMap);
            UTLog.pageProperties((Activity)this.mContext,vcrateMap);
            goToWW(true);
        }else if(mContext.getSharedPreferences("info",

                Context.MODE_PRIVATE).getBoolean(AliMemberHelper.getService().getLoginId(),  false)){
            // Reached only for non-negotiate bars when the "info" preferences hold true under the
            // current login id, that is, after this user ticked the dialog's checkbox; the notice
            // dialog is skipped.
            goToWW(false);
        }else {
            // First-time path: the bar's notify text is shown in a dialog, and chat opens only
            // when the user confirms.
            final ChatPriceDialog dialog = new ChatPriceDialog(mContext);
            dialog.setContent(bar.getNotifyText());
            dialog.setOnConfirmClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Ticking the checkbox stores true under the login id, so this user's next tap
                    // takes the branch above; commit writes synchronously.
                    if (dialog.checkBox.isChecked()) {
                        SharedPreferences preferences = mContext.getSharedPreferences(
                                "info",
                                Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putBoolean(AliMemberHelper.getService().getLoginId(), true);
                        editor.commit();
                    }
                    // Chat opens after confirm whether or not the box was ticked, and without the
                    // chat-page dialog.
                    dialog.dismiss();
                    goToWW(false);
                }
            });
            dialog.show();
        }
    }

    /**
     *
     * @param showPriceDialog 是否在聊天页展示弹层
     */
    private void goToWW(boolean showPriceDialog){
        // Offer details travel as Intent extras, while the client id and options go into the URL
        // query.
        OfferModel offerModel = mData.getOfferModel();
        BaseDataModel baseDataModel = offerModel.getBaseDataModel();
        Intent intent = new Intent();
        long offerId = baseDataModel.getOfferId();
        // The offer's login id from base data becomes the clientid parameter of the URL.
        String nick = baseDataModel.getLoginId();
        // The title stays an empty string when the offer has no title model.
        String offerTitle = "";
        if (offerModel != null && offerModel.getOfferTitleModel() != null) {
            offerTitle = offerModel.getOfferTitleModel().getSubject();
        }
        intent.putExtra("offerId", String.valueOf(offerId));
        intent.putExtra("offerTitle", offerTitle);
        if (offerModel.getOfferWindowImgModel() != null && offerModel.getOfferWindowImgModel().getOfferImgList() != null
                && !offerModel.getOfferWindowImgModel().getOfferImgList().isEmpty()) {
            // Only the first window image is sent, at its 310x310 size.
            intent.putExtra("offerPicUrl", offerModel.getOfferWindowImgModel().getOfferImgList().get(0).getSize310x310URL());
        }

        OfferPriceModel priceModel = offerModel.getCbuOfferPriceModel();
        // The price comes from the first current price and falls back to the first original price;
        // if both lists are null or empty, no offerPrice extra is set.
        if (priceModel.getCurrentPrices() != null && !priceModel.getCurrentPrices().isEmpty()) {
            intent.putExtra("offerPrice", priceModel.getCurrentPrices().get(0).getPrice());
        } else if (priceModel.getOriginalPrices() != null && !priceModel.getOriginalPrices().isEmpty()) {
            intent.putExtra("offerPrice", priceModel.getOriginalPrices().get(0).getPrice());
        }
        if (offerModel.getBaseDataModel() != null) {
            intent.putExtra("offerVolume", String.valueOf(offerModel.getBaseDataModel().getSaledCountStr()));
        }
        intent.putExtra("referrer", "Offerdetail");
        String url = WW_URL + "?siteid=cnalichn&clientid=" + nick;
        // Coupon and seller parameters are added only for a positive coupon id; for example, an id
        // of 0 leaves the URL as the base plus siteid and clientid.
        if(offerModel.getTempActivityModel() != null && offerModel.getTempActivityModel().getJzActivity() != null && offerModel.getTempActivityModel().getJzActivity().getJzCouponId() > 0){
            url += "&couponId=" + offerModel.getTempActivityModel().getJzActivity().getJzCouponId();
            String sellerId = offerModel.getBaseDataModel().getUserId();
            url += "&sellerId=" + sellerId;
        }
        if(showPriceDialog){
            // Asks the chat page to show its price dialog; only the negotiate path sets this.
            url += "&show_dialog=true";
        }
        // Nav receives the finished URL, and the Intent carries the extras built above.
        Nav.from(null).to(Uri.parse(url), intent);
    }
}
