/*
 * Carries the details of one ANR occurrence; buildBizErrorModule converts them into a report
 * module with business type ANR_CANARY and content aggregation. The Keep annotations stop code
 * shrinking from removing or renaming the class and its fields.
 */
package com.alibaba.wireless.landanor.anr;

import androidx.annotation.Keep;

import com.alibaba.android.dingtalk.landanor.data.ANRInfo;
import com.alibaba.ha.bizerrorreporter.module.AggregationType;
import com.alibaba.ha.bizerrorreporter.module.BizErrorModule;

import java.util.HashMap;

/**
 * Model for report.
 */
@Keep
public class LandaNorBizErrorModel {
    private static final String BUSINESS_TYPE = "ANR_CANARY";
    @Keep
    public int pid = -1;
    @Keep
    public ANRInfo anrInfo;
    @Keep
    public String anrSystemInfo;
    @Keep
    public String exceptionId;
    @Keep
    public String exceptionDetail;
    @Keep
    public String exceptionCode;
    @Keep
    public boolean isBackground;
    @Keep
    public long anrTime = 0;
    @Keep
    public boolean isSilent;
    @Keep
    public String appVersion;

    @SuppressWarnings("Deprecation")
    public BizErrorModule buildBizErrorModule() {
        BizErrorModule module = new BizErrorModule();
        module.businessType = BUSINESS_TYPE;
        module.aggregationType = AggregationType.CONTENT;
        module.exceptionId = this.exceptionId;
        module.exceptionCode = this.exceptionCode;
        module.exceptionVersion = "202406227";
        module.exceptionArg1 = this.isBackground ? BACKGROUND : FOREGROUND;
        module.exceptionArg3 = this.anrSystemInfo;
        module.exceptionDetail = this.exceptionDetail;
        module.exceptionArgs = new HashMap<>();
        module.exceptionArgs.put("isBackground", this.isBackground);
        return module;
    }

    /**
     * Labels written to exceptionArg1: isBackground true gives background, false gives foreground.
     */
    private static final String BACKGROUND = "background";
    private static final String FOREGROUND = "foreground";
}
