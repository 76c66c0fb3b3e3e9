/*
 * Handles the modify button on a lower-price reminder card by opening an edit page. handleEvent
 * reads the offer id and reminder id from the parameter list before the base class calls onEvent.
 * onEvent checks login, keeps the host activity and navigates to the edit URL built from both ids.
 */
package com.alibaba.wireless.favorite.offer.activity.v2.lowerprice.eventCenter;

import android.app.Activity;
import android.net.Uri;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.favorite.FavoriteUTConstants;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.roc.component.ComponentContext;
import com.alibaba.wireless.roc.pelrito.DinamicContext;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.util.Handler_;
import com.taobao.android.dinamic.Dinamic;

import java.util.List;

public class EditLowerPriceEvent extends FavBaseEvent {

    private String offerId;
    /**
     * Parsed from the second list element. It stays null until a tap supplies it, and
     * String.format then writes "null" into the URL.
     */
    private Long id;
    private Activity activity;
    private DinamicContext context;

    @Override
    protected void onEvent(View view, JSONObject params, Object context) {
        super.onEvent(view, params, context);
        if (AliMemberHelper.getService().isLogin()) {
            if (context instanceof DinamicContext) {
                this.context = (DinamicContext) context;
                // If the base context is not an Activity, activity keeps its earlier value, which
                // may still be null when Nav.from is called.
                if (((ComponentContext) (this.context).getUiComponent().mContext).getPageContext().getBaseContext() instanceof Activity) {
                    activity = (Activity) ((ComponentContext) (this.context).getUiComponent().mContext).getPageContext().getBaseContext();
                }
                editLowerPrice();
            }
        } else {
            AliMemberHelper.getService().login(true);
        }
    }


    private void editLowerPrice() {
        FavoriteUTConstants.utClickWithViewSpmCnt("SameParagraphLowerPriceList_CardBtn_Modify");
        // With offerId "123" and id 45, the URL ends in ?offerId=123&id=45.
        Nav.from(activity).to(Uri.parse(String.format("http://reminder.example/edit.html?offerId=%s&id=%s", offerId, id)));
    }

    @Override
    public void handleEvent(View view, String type, Object params, Object fields, Object context) {
        // parameters carry the offer id followed by the reminder id
        if (params instanceof List) {
            List<Object> tempList = (List<Object>) params;
            if (tempList.get(0) instanceof String) {
                offerId = (String) tempList.get(0);
                // The second element must also be a String holding a decimal number; otherwise the
                // cast or Long.valueOf throws before the base handler runs, and onEvent never
                // fires.
                id = Long.valueOf((String) tempList.get(1));
            }
        }
        super.handleEvent(view, type, params, fields, context);

    }

    private void updateData(final Object fields, final Object context) {
        // Posts a bind of fields onto the Dinamic root view, applied only for a DinamicContext.
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (context != null && context instanceof DinamicContext) {
                    DinamicContext dContext = (DinamicContext) context;
                    Dinamic.bindData(dContext.getRootView(), fields, context);
                }
            }
        });
    }

}
