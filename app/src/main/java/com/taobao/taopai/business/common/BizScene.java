/*
 * Fixed names for business scenes. As interface fields they are implicitly public, static and
 * final, readable by direct reference or through any implementing class.
 */
package com.taobao.taopai.business.common;

public interface BizScene {
    String BIZ_SENCE_DEFAULT = "default";
    String ANDROID_TEST = "android_test";//安卓自己测试使用
    String BIZ_SENCE_IFASHION = "ifashion";
    String TB_IMAGINE = "tbImage";

    String AC_FACE = "acface";//表情数据
    String AI_GUANG_JIE = "aiguangjie";
    String V_TB_SOCIAL_BIZ_SCENE = "social";
    String V_TB_RATE_BIZ_SCENE = "rate";
    /**
     * This holds the same string as AI_GUANG_JIE, so either constant matches the same scene.
     */
    String V_TB_AIGUANGJIE_BIZ_SCENE = "aiguangjie";
    String V_TB_MESSAGE_BC = "tb_message_bc";
    String V_TB_MESSAGE_CC = "tb_message_cc";

    String QN_ICBU = "qnIcbu"; //国际站
    String BIZ_SCENE_QN_WEITAO = "qnWeitao"; //微淘
    String BIZ_SCENE_QN_DETAIL = "qnItem"; //商品详情
    String BIZ_SCENE_QN_SHOP_ALBUM = "qnShopAlbum"; //店铺相册
    String BIZ_SCENE_QN_MATERIAL = "qnMaterial"; //素材相关
    String BIZ_SCENE_PISSARRO = "pissarro"; //相册
    String BIZ_SCENE_IHOME = "iHome"; //首页
    String BIZ_SCENE_COMMUNITY = "community"; //社区
    String BIZ_SCENE_ONION = "tbonion"; //洋葱
    String BIZ_SCENE_ONION_RATE = "tbonion_rate"; //洋葱
    String BIZ_SCENE_ONION_FITTING_ROOM = "tbonion_fitting_room"; //洋葱
    /**
     * The prefix is joined in front of an upstream scene name to form the full bizScene string.
     */
    String PREFIX_UNIPUBLISH = "unipublish_";//所有unipublish上游bizscene统一拼接此前缀
    String BIZ_SCENE_MATERIAL_PREVIEW = "material_preview";//素材预览场景
}
