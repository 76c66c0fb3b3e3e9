/*
 * Shared business code strings; BIZ_CODE_TAOBAO_MESSAGE has the same value, tao-msg, as
 * BizType.BIZ_TYPE_TAOBAO_MESSAGE.
 */
package com.taobao.taopai.business.common;

public interface BizCode {
    String BIZ_CODE_TAOBAO_MESSAGE = "tao-msg";
    String BIZ_CODE_UPLOAD_IMAGE = "m_tb_svideo_preimg";
    String BIZ_CODE_WANTU_BUSINESS = "wantu_business";
    String BIZ_CODE_WANTU_VIDEO = "wantu_video";
    String BIZ_CODE_WANTU_HUICHANG = "wantu_huichang";
    String BIZ_CODE_WEITAO_SELLER = "wantu_weitao_seller";
}
