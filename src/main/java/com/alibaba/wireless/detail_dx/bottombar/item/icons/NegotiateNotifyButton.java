/*
 * Bottom-bar entry that either opens a chat for price negotiation or, for the notify type, opens
 * the same chat after a confirmation dialog. createIconView draws a fixed-size ButtonView when the
 * item is marked as a button and has data, and otherwise defers to the base icon. onItemClick logs
 * the click, then routes to goToWW, which builds the chat URL and offer extras from the bar model
 * and navigates. The dialog's checkbox choice is stored per login ID in the "info" preferences, so
 * later notify clicks for that account skip the dialog.
 */
package com.alibaba.wireless.detail_dx.bottombar.item.icons;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alibaba.wireless.detail_dx.bottombar.model.BottomBarModel;
import com.alibaba.wireless.detail_dx.bottombar.model.ButtonItem;
import com.alibaba.wireless.detail_dx.bottombar.model.IconItemModel;
import com.alibaba.wireless.detail_dx.bottombar.view.ButtonView;
import com.alibaba.wireless.detail_dx.model.DXOfferDetailData;
import com.alibaba.wireless.detail_dx.model.DXTempModel;
import com.alibaba.wireless.detail_dx.bottombar.item.ChatPriceDialog;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.DisplayUtil;

import java.util.HashMap;

/**
 * 协商与到货通知按钮
 */

public class NegotiateNotifyButton extends BaseIconItem {

    public NegotiateNotifyButton(DXOfferDetailData dataObject) {
        super(dataObject);
    }

    @Override
    public View createIconView(Context context, int position, BottomBarModel componentData, IconItemModel iconItemModel, ViewGroup container) {
        // Only items whose display type is "button" and that carry button data get the custom
        // view; all others use the base icon view.
        if ("button".equals(iconItemModel.displayType) && iconItemModel.data != null) {
            ButtonView buttonView = new ButtonView(context);
            // Fixed size of 90 by 38 dp, with a 9 dp right margin after each button.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DisplayUtil.dipToPixel(90), DisplayUtil.dipToPixel(38));
            layoutParams.rightMargin = DisplayUtil.dipToPixel(9);

            // A radius of zero or less keeps the ButtonView's own default corner.
            if (iconItemModel.data.radius > 0) {
                buttonView.setRadius(iconItemModel.data.radius);
            }

            // Only the entry at position 1 takes the configured operation gap as its left margin.
            if (position == 1 && componentData.operationGap > 0) {
                layoutParams.leftMargin = DisplayUtil.dipToPixel(componentData.operationGap);
            }

            buttonView.setLayoutParams(layoutParams);
            buttonView.bindData(iconItemModel.data);
            return buttonView;
        }
        return super.createIconView(context, position, componentData, iconItemModel, container);
    }

    @Override
    public void onItemClick(View v, Context context, DXOfferDetailData dataObject, BottomBarModel componentData, IconItemModel iconItemModel) {
        super.onItemClick(v, context, dataObject, componentData, iconItemModel);
        final ButtonItem data = iconItemModel.data;
        DXTempModel tempModel = dataObject.getTempModel();
        // Any type other than "negotiate" takes the notify path, with its own click log and the
        // dialog.
        if (data.type.equals("negotiate")) {
            UTLog.pageButtonClickExt("bar_chat", "offerId=" + tempModel.getOfferId());
        } else {
            UTLog.pageButtonClickExt("bar_chat_notify", "offerId=" + tempModel.getOfferId());
        }
        if (data.type.equals("negotiate")) {
            HashMap<String, String> args = new HashMap<String, String>();
            args.put("offerId", tempModel.getOfferId() + "");
            UTLog.pageButtonClickExt("bar_wangwang", args);
            // The cast requires the click context to be an Activity.
            UTLog.pageProperties((Activity) context, args);
            // Negotiation opens the chat with the show_dialog flag added to the URL.
            goToWW(true, componentData);
        } else {
            // The flag is keyed by the current login ID, so each account keeps its own choice;
            // true means the box was ticked on an earlier confirm.
            final SharedPreferences sp = context.getSharedPreferences("info", Context.MODE_PRIVATE);
            boolean isCheck = sp.getBoolean(AliMemberHelper.getService().getLoginId(), false);
            if (isCheck) {
                goToWW(false, componentData);
                return;
            }
            // The dialog shows the button's notifyText, and confirming it always leads to the
            // chat.
            final ChatPriceDialog dialog = new ChatPriceDialog(context);
            dialog.setContent(data.notifyText);
            dialog.setOnConfirmClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The choice is saved only when the box is checked. commit writes it
                    // synchronously before the chat opens.
                    if (dialog.checkBox.isChecked()) {
                        SharedPreferences.Editor e = sp.edit();
                        e.putBoolean(AliMemberHelper.getService().getLoginId(), true);
                        e.commit();
                    }
                    dialog.dismiss();
                    goToWW(false, componentData);
                }
            });

            dialog.show();
        }

    }

    /**
     * Base chat address; goToWW appends the query parameters.
     */
    private static final String WW_URL = "http://wangwang.m.1688.com/chat";

    /**
     * Offer details travel as intent extras, while site, client login ID and the optional coupon
     * and seller go in the URL query. For example, loginId "abc" with coupon "c1" and user "u1"
     * gives the query siteid=cnalichn&clientid=abc&couponId=c1&sellerId=u1, and negotiation
     * appends &show_dialog=true.
     */
    private void goToWW(boolean isNegotiatePrice, BottomBarModel componentData) {
        Uri uri;
        Intent intent = new Intent();
        String offerId = componentData.offerId;
        String loginId = componentData.loginId;
        String subject = componentData.offerTitle;
        intent.putExtra("referrer", "Offerdetail");// 添加一个referrer参数
        // String.valueOf sends a null offer ID as the text "null".
        intent.putExtra("offerId", String.valueOf(offerId));
        intent.putExtra("offerTitle", subject);
        // The picture extra is left out when there is no default image.
        if (!TextUtils.isEmpty(componentData.defaultOfferImg)) {
            intent.putExtra("offerPicUrl", componentData.defaultOfferImg);
        }
        intent.putExtra("offerPrice", componentData.price);
        intent.putExtra("offerVolume", componentData.saledCount);

        String wwUrl = WW_URL + "?siteid=cnalichn&clientid=" + loginId;
        // The seller ID is added only together with a coupon ID.
        if (!TextUtils.isEmpty(componentData.jzCouponId)) {
            wwUrl += "&couponId=" + componentData.jzCouponId;
            wwUrl += "&sellerId=" + componentData.userId;
        }

        if (isNegotiatePrice) {
            uri = Uri.parse(wwUrl + "&show_dialog=true");
        } else {
            uri = Uri.parse(wwUrl);
        }
        // Navigation goes through Nav with no source context, and the extras intent travels along
        // with the URI.
        Nav.from(null).to(uri, intent);
    }

}
