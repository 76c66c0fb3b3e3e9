package com.alibaba.wireless.scan.common

/**
 * 扫码类型
 */
enum class ScancodeType {
    /**
     * 识货检测一条码
     */
    PRODUCT,

    /**
     * 二维码
     */
    QR,

    /**
     * 快递条码
     */
    EXPRESS,

    /**
     * 药品条码
     */
    MEDICINE,

    /**
     * 品牌识别商标
     */
    LOGO,

    /**
     * 拍图搜
     */
    IMAGE_SEARCH,

    /**
     * 溯源码
     */
    ANTI_FAKE,

    /**
     * 溯源场景三期
     */
    GEN3,

    /**
     * 人脸
     */
    FACE,

    /**
     * 天猫扫码
     */
    TB_4G,

    /**
     * DM码
     */
    DM,

    /**
     * PDF417码
     */
    PDF417,

    /**
     * 返回结果有误
     */
    ERROR,

    /**
     * 物体识别
     */
    OBJECT
}
