/*
 * Handles three web-page actions by name and parses their params as JSON objects. updateSkuCount
 * posts the count on the default EventBus and refreshes the bar's red dot. changeSelectedTab
 * clicks a tab on the host activity's bar. getEditStatus answers through the callback with the
 * current fragment's edit status. Unknown actions, null params or a host that is not the expected
 * activity return false. The host activity comes either straight from the context or from a
 * PageContext's base context.
 */
package com.alibaba.wireless.privatedomain.purchase.evnet;

import android.app.Activity;
import android.content.Context;
import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.privatedomain.home.MomentsActivity;
import com.alibaba.wireless.privatedomain.purchase.PurchaseOrderFragment;
import com.alibaba.wireless.privatedomain.purchase.PurchaseSkuCount;
import com.alibaba.wireless.roc.component.page.PageContext;
import com.alibaba.wireless.zenlarex.AliWvApiPlugin;
import com.alibaba.wireless.zenlarex.jsapi.JSAPIUtil;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

/**
 * ZenlaRex bridge that lets web pages update the cart count, switch tabs, and read the edit
 * status.
 */
public class GetPurchaseToolJSBridge extends AliWvApiPlugin {

    static {
        Dog.watch(172, "com.alibaba.wireless:divine_private_domain");
    }

    @Override
    public boolean execute(String action, String params, WVCallBackContext callbackContext) {
        // The event is posted even when no bar view is present, so other subscribers still get the
        // count; a missing skuCount key reads as 0.
        if (action.equals("updateSkuCount") && params != null) { //web页面调用单纯更新购物车购物小计
            JSONObject updateSkuCount = JSON.parseObject(params);
            int skuCount = updateSkuCount.getIntValue("skuCount");
            EventBus.getDefault().post(new PurchaseSkuCount(skuCount));
            if (getActivity() instanceof MomentsActivity && ((MomentsActivity) getActivity()).mV5HomeBarView != null) {
                ((MomentsActivity) getActivity()).mV5HomeBarView.updatePurchaseRedDot(skuCount);
            }
            return true;
        } else if (action.equals("changeSelectedTab") && params != null && getActivity() instanceof MomentsActivity) {//web页面调用原生
            JSONObject changeSelectedTab = JSON.parseObject(params);
            int selectedIndex = changeSelectedTab.getIntValue("selectedIndex");
            // Only indices 0 to 2 click a tab; any other value is ignored but still returns true.
            switch (selectedIndex) {
                case 0:
                    ((MomentsActivity) getActivity()).mV5HomeBarView.handleTabClickEvent(0);
                    break;
                case 1:
                    ((MomentsActivity) getActivity()).mV5HomeBarView.handleTabClickEvent(1);
                    break;
                case 2:
                    ((MomentsActivity) getActivity()).mV5HomeBarView.handleTabClickEvent(2);
                    break;
                default:
                    break;
            }
            return true;
        } else if (action.equals("getEditStatus") && params != null && getContext() instanceof MomentsActivity) {//web页面获取原生状态
            try {
                // A current fragment that is null or not a PurchaseOrderFragment throws inside the
                // try. The exception is caught, and the method returns false without calling back.
                final PurchaseOrderFragment fragment = (PurchaseOrderFragment) ((MomentsActivity) getContext()).getViewManager().getCurrentFragment();
                final String status = fragment.getEditStatus();
                JSAPIUtil.callbackSucess(callbackContext, new HashMap<String, Object>() {{
                    put("status", status);
                }});
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
            return true;
        } else {
            return false;
        }

    }

    /**
     * Returns null when the context is neither an Activity nor a PageContext wrapping one.
     */
    private Activity getActivity() {
        if (mContext instanceof Activity) {
            return (Activity) mContext;
        } else if (mContext instanceof PageContext) {
            Context baseActivity = ((PageContext) mContext).getBaseContext();
            if (baseActivity instanceof Activity) {
                return (Activity) baseActivity;
            }
        }
        return null;
    }
}
