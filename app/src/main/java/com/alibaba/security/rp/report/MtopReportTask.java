/*
 * Runnable that synchronously sends the parameter map given at construction to the
 * mtop.verifycenter.rp.rphit API, version 1.0, through MtopHelper with the RPSDK context.
 */
package com.alibaba.security.rp.report;

import com.alibaba.security.rp.RPSDK;
import com.alibaba.security.rp.utils.MtopHelper;

import java.util.HashMap;

final class MtopReportTask implements Runnable {
    final HashMap params;

    MtopReportTask(HashMap hashMap) {
        this.params = hashMap;
    }

    @Override
    public void run() {
        MtopHelper.callMtopSync(RPSDK.getContext(), "mtop.verifycenter.rp.rphit", "1.0", false, this.params);
    }

}
