/*
 * Plain holder of vendor access identifiers and keys as public mutable fields, without validation.
 */
package com.ali.user.mobile.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class AliVendorConfig {
    public String vendorAccessId;

    public String vendorAccessSecret;

    public String vendorKey;
    public String aesKey;

    static {
        ReportUtil.addClassCallTime(1157089338);
    }
}
