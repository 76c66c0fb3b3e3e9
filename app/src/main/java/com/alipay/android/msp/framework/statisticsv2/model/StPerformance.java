/*
 * Holds one performance record (type, code and message) and turns it into the string map used by
 * the statistics model, with reserved1 fixed to the grammar's default value. A static helper picks
 * the log threshold for each performance type.
 */
package com.alipay.android.msp.framework.statisticsv2.model;

import com.alipay.android.msp.framework.statisticsv2.Grammar;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.HashMap;
import java.util.Map;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-wallet-phonecashier")
public class StPerformance implements IModel {
    private String mPrefCode;
    private String mPrefMsg;
    private String mPrefType;
    private String mReserved1;

    public StPerformance(String str, String str2, String str3) {
        this.mPrefType = str;
        this.mPrefCode = str2;
        this.mPrefMsg = str3;
        this.mReserved1 = Grammar.ATTR_DEFAULT_VALUE;
    }

    /**
     * Null is treated as the empty string. "tplUpdate" gives -1, and any other type, null
     * included, gives 100.
     */
    public static long perfLogThresholdMillisOf(String str) {
        if (str == null) {
            str = "";
        }
        if (str.equals("tplUpdate")) {
            return -1;
        }
        return 100;
    }

    @Override
    public Map<String, String> toMap() {
        HashMap hashMap = new HashMap();
        hashMap.put("prefType", this.mPrefType);
        hashMap.put("prefCode", this.mPrefCode);
        hashMap.put("prefMsg", this.mPrefMsg);
        hashMap.put("reserved1", this.mReserved1);
        return hashMap;
    }
}
