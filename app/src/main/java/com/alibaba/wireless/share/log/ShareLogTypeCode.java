package com.alibaba.wireless.share.log;

/**
 * String constants naming share channels and user actions in the share, token-recognition and
 * QR-code flows. The class holds only static final values, grouped by flow below.
 */
public final class ShareLogTypeCode {

    /**
     * Share destination channels, one plain lowercase code per target.
     */
    public final static String SHARE_WECHAT = "wechat";
    public final static String SHARE_WECHAT_TIMELINE = "wechattimeline";
    public final static String SHARE_MESSAGE = "message";
    public final static String SHARE_QQ = "qq";
    public final static String SHARE_DINGDING = "dingding";
    public final static String SHARE_XHS = "redbook";
    public final static String SHARE_SINA_MICROBLOG = "sinamicroblog";

    /**
     * Copying the link and saving to the album.
     */
    public final static String SHARE_COPY_URL = "copyurl";
    public final static String SHARE_SAVE = "savealbum";

    /**
     * Poster generation and the shop logo and promotion background actions.
     */
    public final static String GENERATE_POSTER = "generatePoster";
    public final static String SHARE_SHOP_LOGO = "share_shop_logo";
    public final static String SHARE_SHOP_PROMOTION_BG = "share_shop_promotion_bg";
    /**
     * WeChat image-share actions; like most codes below, these end with an underscore, unlike the
     * channel codes above.
     */
    public final static String SHARE_WECHAT_PIC = "share_wechat_pic_";
    public final static String SHARE_WECHAT_PIC_CLOSE = "share_wechat_picclose_";
    public final static String SHARE_WECHAT_PIC_PASTE = "share_wechat_picpaste_";
    /** The token dialog closed without going to WeChat, and its paste button. */
    public final static String SHARE_WECHAT_CANCLE = "share_wechat_cancle";
    public final static String SHARE_WECHAT_PASTE = "share_wechat_paste";

    /**
     * Same three image actions as the WeChat group, for the WeChat timeline.
     */
    public final static String SHARE_WECHAT_TIMELINE_PIC = "share_wechattimeline_pic_";
    public final static String SHARE_WECHAT_TIMELINE_PIC_CLOSE = "share_wechattimeline_picclose_";
    public final static String SHARE_WECHAT_TIMELINE_PIC_PASTE = "share_wechattimeline_picpaste_";
    /**
     * General share cancel code.
     */
    public final static String SHARE_CANCLE = "share_cancle_1688_android_";

    /**
     * Key name for the token value, not an action code.
     */
    public final static String SHARE_REC_ALI_TOKEN_KEY = "ali_token";

    /**
     * Token recognition dialog: shown, then success with cancel, go-to or hide-code, or failure
     * with cancel or retry.
     */
    public final static String SHARE_REC_SHOW = "alicode_rec_show_1688_android_";
    public final static String SHARE_REC_SUCCESS_CANCLE = "alicode_susccess_cancle_1688_android_";
    public final static String SHARE_REC_SUCCESS_GOTO = "alicode_susccess_goto_1688_android_";
    public final static String SHARE_REC_SUCCESS_HIDECODE = "alicode_susccess_hidecode_1688_android_";
    public final static String SHARE_REC_FAILED_CANCLE = "alicode_failed_cancle_1688_android_";
    public final static String SHARE_FAILED_RETRY = "alicode_failed_retry_1688_android_";
    /**
     * Code for the token card appearing.
     */
    public final static String SHARE_REC_ALI_TOKEN_DIA = "alicode_card_appear";

    /**
     * Recognition background shown and clicked.
     */
    public final static String SHARE_REC_BKG_SHOW = "alicode_rec_bkg_show";
    public final static String SHARE_REC_BKG_CLICK = "alicode_rec_bkg_click";


    /**
     * Picture-based recognition counterpart of the token group above, without a hide-code action.
     */
    public final static String SHARE_PIC_REC_SHOW = "alicodepic_rec_show_1688_android_";
    public final static String SHARE_PIC_REC_SUCCESS_CANCLE = "alicodepic_susccess_cancle_1688_android_";
    public final static String SHARE_PIC_REC_SUCCESS_GOTO = "alicodepic_susccess_goto_1688_android_";
    public final static String SHARE_PIC_REC_FAILED_CANCLE = "alicodepic_failed_cancle_1688_android_";
    public final static String SHARE_PIC_FAILED_RETRY = "alicodepic_failed_retry_1688_android_";

    /**
     * QR code share, save and close.
     */
    public final static String SHARE_QR_CODE_NEW = "share_qrcode_";
    public final static String SHARE_QR_CODE_SAVE_NEW = "share_qrcode_save_";
    public final static String SHARE_QR_CODE_CLOSE_NEW = "share_qrcode_close_";

    /**
     * Page name, written in a different pattern from the action codes.
     */
    public final static String PAGE_SHARE_TOKEN_REC_DIALOG = "Page_ShareTokenRecDialog";
}
