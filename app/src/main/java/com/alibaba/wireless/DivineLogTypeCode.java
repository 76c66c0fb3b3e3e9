/*
 * Holds the string codes logged for ad events, one per pairing of ad format (text, picture,
 * carousel, full-screen) with action (click, effective show, delete).
 */
package com.alibaba.wireless;

/**
 * Values follow format_action; the show constants omit the action from their names. Carousel ads
 * define only click and show, with no delete code.
 */
public class DivineLogTypeCode {
    /** 文本广告点击 */
    public static final String AD_TEXT_CLICK = "text_click";
    /** 文本广告有效展现 */
    public static final String AD_TEXT = "text_show";
    /** 文本广告删除 */
    public static final String AD_TEXT_DEL = "text_del";
    
    /** 图片广告点击 */
    public static final String AD_PIC_CLICK = "pic_click";
    /** 图片广告有效展现 */
    public static final String AD_PIC = "pic_show";
    /** 图片广告删除 */
    public static final String AD_PIC_DEL = "pic_del";
    
    
    /** 大屏轮播广告点击 */
    public static final String AD_LUNBO_CLICK = "lunbo_click";
    /** 大屏轮播广告有效展现 */
    public static final String AD_LUNBO = "lunbo_show";
    
    
    /** 全屏广告点击 */
    public static final String AD_FULLPIC_CLICK = "fullpic_click";
    /** 全屏广告有效展现 */
    public static final String AD_FULLPIC = "fullpic_show";
    /** 全屏广告删除 */
    public static final String AD_FULLPIC_DEL = "fullpic_del";
}
