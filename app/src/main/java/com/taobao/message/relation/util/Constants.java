/*
 * Shared constants for the relation module: a page size for batched profile requests, reserved
 * negative ids for special tribe and contact groups, and an ext key name.
 */
package com.taobao.message.relation.util;

public class Constants {

    /**
     * Utils.fullFillProfiles puts at most this many relations into each profile request.
     */
    public static final int PAGE_SIZE = 30;
    /**
     * 默认给CBU使用的账号密码
     */
    public static final String CBU_ACCS_KEY = "YOUR_ACCS_KEY";
    public static final String CBU_ACCS_SECRET = "YOUR_ACCS_SECRET";

    /**
     * 群ID
     */
    //群管理
    public static final String TRIBE_GROUP_ID_MANGER = "-100";
    //选中的群组
    public static final String TRIBE_GROUP_ID_JOIN = "-200";
    public static final String CHAT_ROUTE_HOST = "http://im-route.example/n/im/dynamic/chat.html";

    /**
     * ww联系人排序
     */

    public static final String WW_GROUP_ID_RECENT = "-2001";
    public static final String WW_GROUP_ID_CONTACT = "-2002";
    /**
     * Same value as the first id that Utils.convertContactToGroup gives its letter groups.
     */
    public static final String WW_GROUP_ID_CONTACT_PY = "-20001";
    public static final String WW_GROUP_ID_TEAM = "-2003";
    public static final String WW_GROUP_ID_TRIBE = "-2004";


    public static final String WW_GROUP_ID_BLACK = "9999999";
    public static final String SHOP_GROUP_ID_BLACK = "99999999";


    /**
     * ext参数支持
     */
    public static final String IDENTITYTYPE = "identityType";
}
