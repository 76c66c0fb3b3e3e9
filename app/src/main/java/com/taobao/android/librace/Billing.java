/*
 * Bridges billing calls to the Taopai charge module. It can set module parameters, and it can
 * build a charge record from a function id, an optional template id and selected argument keys,
 * then send that record.
 */
package com.taobao.android.librace;

import android.content.Context;

import com.taobao.android.taopai.charge.data.TpChargeBean;
import com.taobao.android.taopai.charge.impl.ChargeInstance;
import com.taobao.android.taopai.common.TaopaiModule;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class Billing {

    public static void BillSetParam(Context context, String key, String value) {
        TaopaiModule.setParams(context, key, value);
    }

    public static void BillReportArgs(String functionId, String templateId, HashMap<String, String> args) {

        TpChargeBean.Builder builder = new TpChargeBean.Builder();
        builder.setFunId(functionId);
        // An empty template id is not added. A null templateId throws here, because length() is
        // called on it.
        if (templateId.length() > 0) {
            builder.addTemplateId(templateId);
        }
        // Only three keys are recognised and all others are ignored. For example,
        // {"contentType":"video","toolCount":"2"} sets the content type and tool-use count but
        // leaves the compose count unset. Note that "compositeAmount" maps to setComposeCount.
        Iterator it = args.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, String> entry = (Map.Entry<String, String>) it.next();
            if (entry.getKey().equals("contentType")) {
                builder.setContentType(entry.getValue());
            } else if (entry.getKey().equals("compositeAmount")) {
                builder.setComposeCount(entry.getValue());
            } else if (entry.getKey().equals("toolCount")) {
                builder.setToolUseCount(entry.getValue());
            }

        }
        TpChargeBean build = builder.build();

        ChargeInstance.getInstance().sendCount(build);
    }
}
