/*
 * Answers the page's getEditStatus call with JSON of the form {"status": ...}. The status is
 * "editable" when the third entry of the static PurchaseMainFragment.editStateArray is true, and
 * "normal" otherwise. handler and execute first defer to $surgeonFlag when InstrumentAPI supports
 * their id; otherwise handler returns null.
 */
package com.alibaba.wireless.divine_purchase.detail.jsbridge;

import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.divine_purchase.fragment.PurchaseMainFragment;
import com.alibaba.wireless.zenlarex.AliWvApiPlugin;
import com.alibaba.wireless.zenlarex.AliWvJsInterface;
import com.alibaba.wireless.zenlarex.core.AliWvContext;

import app.webview.WvResult;

import java.util.HashMap;
import java.util.Map;

import logging.GlobalFlags;

public class PurchaseDingJSBridge extends AliWvApiPlugin implements AliWvJsInterface {
    private static transient ISurgeon $surgeonFlag;

    public PurchaseDingJSBridge() {
        if (GlobalFlags.isDebuggable()) {
            Log.e("JS", "PurchaseDingJSBridge");
        }
    }

    @Override
    public WvResult handler(AliWvContext context, String... params) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (WvResult) $surgeonFlag.surgeon$dispatch("1", new Object[]{this, context, params});
        }
        return null;
    }

    /**
     * execute页面执行运行
     */
    @Override
    public boolean execute(String name, String accept,
                           WVCallBackContext ctx) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            return (Boolean) $surgeonFlag.surgeon$dispatch("2", new Object[]{this, name, accept, ctx});
        }
        // Only getEditStatus with a non-null argument gets a callback, and the argument's content
        // is never read. Other names return true without calling ctx.
        if (name.equals("getEditStatus")) {
            if (accept != null) {
                String status = "normal";
                // Reads shared static state owned by PurchaseMainFragment. The array must have at
                // least three entries, or this line throws.
                if(PurchaseMainFragment.editStateArray[2]){
                    status = "editable";
                }else {
                    status = "normal";
                }
                Map<String,String> map = new HashMap<String, String>();
                map.put("status",status);
                // fastjson turns the one-entry map into a string such as {"status":"editable"}.
                ctx.success(JSON.toJSONString(map));
            }
        }

        // Returns true whether or not the name matched.
        return true;
    }

}
