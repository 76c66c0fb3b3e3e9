/*
 * Reports one use of the "base_shoot" function to the charge service, tagged with the caller's
 * content type and a compose count of 1.
 */
package com.taobao.taopai.business.charge;

import com.taobao.android.taopai.charge.data.TpChargeBean;
import com.taobao.android.taopai.charge.impl.ChargeInstance;

public class TpBillingHelper {

    public static void chargeReport(String contentType) {
        TpChargeBean scriptLhdAigcData = new TpChargeBean.Builder()
                .setFunId("base_shoot")
                .setContentType(contentType)
                .setComposeCount(String.valueOf(1))
                .build();
        ChargeInstance.getInstance().sendCount(scriptLhdAigcData);
    }
}
