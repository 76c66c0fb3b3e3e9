package com.alibaba.wireless.mellerel.mtop;

/**
 * Constants shared by the shop data requests; the module names select which section of the shop
 * page one call returns.
 */
public final class WNDataType {
    /**
     * Matches the API_NAME field inside WNCategoryMTopRequest; change both together.
     */
    public static final String API_NAME = "mtop.1688.shop.data.get";
    public static final String API_VERSION = "1.0";
    //分类
    public static final String WN_DATA = "moduleData";

    public static final String WN_HEAD = "MellerelHead";                             //首页头部图片 + 公司名 + 粉丝数量
    public static final String WN_STATUS = "MellerelStatus";                         //签到 + 状态栏
    public static final String WN_MENU = "MellerelMenu";                             //底部menu或者滑动菜单
    public static final String WN_ICON = "MellerelIcon";                             //商品导航 + 拍货单 + 采购车 + 消息
    public static final String WN_PRIVATE = "MellerelCustomerPrivate";               //专属等级 + 定价 + 包邮 + 小额
    public static final String WN_PRIVATE_UPGRADE = "MellerelCustomerPrivateUpgrade"; //定制升级

}
