/*
 * String constants for QR features: extra keys such as tribe_id, profile_pic, profile_name,
 * profile_qr and titlebar_title, plus address prefixes. Each prefix ends right where a value
 * belongs, so callers build a full address by appending an id or text.
 */
package com.alibaba.wireless.wangwang.ui2.qr;

public class QrConstant {

    public static final String QR_TRIBE_ID = "tribe_id";
    public static final String QR_USER_PREFIX = "http://chat.example/contact/detail.html?id=";
    public static final String QR_TRIBE_PREFIX = "http://chat.example/tribe/detail.html?id=";
    public static final String QR_PROFILE_PIC = "profile_pic";
    public static final String QR_PROFILE_NAME = "profile_name";
    /**
     * This prefix ends with an open text parameter, so whatever is appended becomes that
     * parameter's value.
     */
    public static final String QR_HTTP_IMG = "http://qrcode-cdn.example/img?type=ali&w=420&h=420&el=m&text=";
    public static final String QR_PROFILE_QR = "profile_qr";
    public static final String QR_TITLE = "titlebar_title";

    public static final String QR_DETAIL_PREFIX = "https://app.example/kapp/cpapp/im_sets_weex2/home?wh_weex=true&weex_mode=dom";

    public static final String QR_MA_PREFIX = "http://scan.example/wap.html?entry_url=";
}
