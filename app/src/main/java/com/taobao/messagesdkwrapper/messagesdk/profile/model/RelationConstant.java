/*
 * Groups the string codes used for relation data: relation types, business types for contact
 * groups, direct, temporary, shop and account relations, one shop sub-parameter key, verification
 * error codes and group error codes. Every code is a String, not a number, so comparisons must use
 * equals rather than ==. The same text can appear in more than one family, so a bare value cannot
 * be mapped back to a single constant without knowing which field it came from.
 */
package com.taobao.messagesdkwrapper.messagesdk.profile.model;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * Reused values to watch when matching codes: "0" is both RELATION_TYPE_FRIEND and
 * RELATION_BIZ_TYPE_VALUE_GROUP_COMMON. "10" is both RELATION_TYPE_BLACK and
 * RELATION_BIZ_TYPE_VALUE_GROUP_FIGHTING. "11" is both RELATION_TYPE_MUTE and
 * RELATION_BIZ_TYPE_VALUE_GROUP_PIG. For example, a switch over all of these strings in one
 * statement would fail to compile with duplicate case labels, and a lookup map keyed by value
 * would keep only one of each pair. The class has no instance fields, so creating or serializing
 * an instance carries nothing beyond its type.
 */
@Keep
public final class RelationConstant implements Serializable {

    /**
     * 关系类型： 好友
     */
    public static final String RELATION_TYPE_FRIEND = "0";

    /**
     * 关系类型： 黑名单
     */
    public static final String RELATION_TYPE_BLACK = "10";

    /**
     * 关系类型： 免打扰
     */
    public static final String RELATION_TYPE_MUTE = "11";

    /**
     * 关系类型： 店铺关注
     */
    public static final String RELATION_TYPE_SHOP = "100";

    /**
     * 关系类型： 店铺订阅
     */
    public static final String RELATION_TYPE_SUBSCRIBE = "101";

    /**
     * 关系的业务类型： 默认值
     */
    public static final String RELATION_BIZ_TYPE_VALUE_NONE = "-1";

    /**
     * 关系的业务类型： 联系人分组：其它
     */
    public static final String RELATION_BIZ_TYPE_VALUE_GROUP_COMMON = "0";

    /**
     * 关系的业务类型： 联系人分组：店铺
     */
    public static final String RELATION_BIZ_TYPE_VALUE_GROUP_SHOP = "1";

    /**
     * 关系的业务类型： 联系人分组：粉丝
     */
    public static final String RELATION_BIZ_TYPE_VALUE_GROUP_FUNS = "2";

    /**
     * 关系的业务类型： 联系人分组：同事
     */
    public static final String RELATION_BIZ_TYPE_VALUE_GROUP_SAME = "3";

    /**
     * 关系的业务类型： 联系人分组：群聊列表
     */
    public static final String RELATION_BIZ_TYPE_VALUE_GROUP_QDLIST = "4";

    /**
     * 关系的业务类型： 联系人分组：外卖
     */
    public static final String RELATION_BIZ_TYPE_VALUE_GROUP_WAIMAIN = "6";

    /**
     * 关系的业务类型： 联系人分组：战旗
     */
    public static final String RELATION_BIZ_TYPE_VALUE_GROUP_FIGHTING = "10";

    /**
     * 关系的业务类型：联系人分组： 阿猪
     */
    public static final String RELATION_BIZ_TYPE_VALUE_GROUP_PIG = "11";

    /**
     * 关系的业务类型： 联系人分组：基于LBS
     */
    public static final String RELATION_BIZ_TYPE_VALUE_GROUP_LBS = "12";

    /**
     * 关系的业务类型： 联系人分组：淘客
     */
    public static final String RELATION_BIZ_TYPE_VALUE_GROUP_TAOKE = "13";

    /**
     * 关系的业务类型：联系人分组： 扫货
     */
    public static final String RELATION_BIZ_TYPE_VALUE_GROUP_SAOHUO = "14";

    /**
     * 关系的业务类型：直接联系人：淘友、白名单
     */
    public static final String RELATION_BIZ_TYPE_VALUE_TAO_FRIEND = "10001";

    /**
     * 关系的业务类型：私有分组：淘亲
     */
    public static final String RELATION_BIZ_TYPE_VALUE_TAO_FAMILY = "10002";

    /**
     * 关系的业务类型：临时联系人：网店家
     */
    public static final String RELATION_BIZ_TYPE_VALUE_TEMP_WDJ = "10003";

    /**
     * 关系的业务类型：临时联系人：超级分享
     */
    public static final String RELATION_BIZ_TYPE_VALUE_TEMP_SHARE = "10004";

    /**
     * 关系的业务类型：临时联系人：同家
     */
    public static final String RELATION_BIZ_TYPE_VALUE_TEMP_FAMILY = "10005";

    /**
     * 关系的业务类型：公共分组：基于生活圈
     */
    public static final String RELATION_BIZ_TYPE_VALUE_LIFE_CIRCLE = "10006";

    /**
     * 关系的业务类型：店铺关系：轻店
     */
    public static final String RELATION_BIZ_TYPE_VALUE_LIGHT_SHOP = "10007";

    /**
     * 关系的业务类型：代付
     */
    public static final String RELATION_BIZ_TYPE_VALUE_DAI_FU = "10008";

    /**
     * 关系的业务类型：直接联系人：旺信店铺
     */
    public static final String RELATION_BIZ_TYPE_VALUE_WANGXIN_SHOP = "11001";

    /**
     * 关系的业务类型：直接联系人：钉钉店铺
     */
    public static final String RELATION_BIZ_TYPE_VALUE_DINGDING_SHOP = "12001";

    /**
     * 店铺关系subParam类型: 店铺url
     */
    public static final String LIGHT_SHOP_VALUE_SHOP_URL = "shopUrl";

    /**
     * 公众号关系：其它
     */
    public static final String RELATION_BIZ_TYPE_VALUE_ACCOUNT_OTHER = "20000";

    /**
     * 公众号关系：个人 / 达人
     */
    public static final String RELATION_BIZ_TYPE_VALUE_ACCOUNT_DAREN = "20003";

    /**
     * 公众号关系：品牌号
     */
    public static final String RELATION_BIZ_TYPE_VALUE_ACCOUNT_PINGPAI = "20004";

    /**
     * 公众号关系：平台
     */
    public static final String RELATION_BIZ_TYPE_VALUE_ACCOUNT_PINGTAI = "20007";

    /**
     * 公众号关系：官方
     */
    public static final String RELATION_BIZ_TYPE_VALUE_ACCOUNT_GUANFANG = "20001";

    /**
     * 关系的验证错误码： 需要验证信息
     */
    public static final String RELATION_VERIFY_ERROR_NEED_VERIFYMSG = "8001";

    /**
     * 关系的验证错误码：禁止所有陌生人
     */
    public static final String RELATION_VERIFY_ERROR_DISABLE_ALL = "8002";

    /**
     * 关系的验证错误码：陌生人验证信息不安全
     */
    public static final String RELATION_VERIFY_ERROR_UNSAFE_VERIFYMSG = "8003";

    /**
     * B C服务黑名单禁止加好友
     */
    public static final String BLACKLIST_ESERVICE_B2C_NO_PERMISSION = "8004";

    /**
     * 参数错误
     */
    public static final String PARAMS_INVALID = "2";

    /**
     * 关系分组的错误码：分组深度超限制
     */
    public static final String RELATION_GROUP_DEPTH_MAX_LIMIT = "21";

    /**
     * 关系分组的错误码：特殊分组下不允许创建子分组
     */
    public static final String RELATION_GROUP_SPECIAL_GROUP_NO_CHILD = "22";

    /**
     * 关系分组的错误码：分组不存在
     */
    public static final String RELATION_GROUP_GROUP_NOT_EXISTS = "23";

    /**
     * 关系分组的错误码：循环创建分组
     */
    public static final String RELATION_GROUP_CIRCLE_GROUP = "24";

    /**
     * 关系分组的错误码：删除分组前需清空组内关系
     */
    public static final String RELATION_GROUP_REMOVE_CHILD_BEFORE_DELETE = "25";

    /**
     * Lists none of the constants; since the class has no instance fields, every instance prints
     * the same fixed text.
     */
    @Override
    public String toString() {
        // Always yields exactly "RelationConstant{}".
        return "RelationConstant{" +
                "}";
    }
}
