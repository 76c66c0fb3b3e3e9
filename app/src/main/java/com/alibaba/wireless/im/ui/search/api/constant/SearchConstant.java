/*
 * Holds the shared string keys and integer flags of the search module. These include keys for
 * result and parameter maps, names of highlighted and profile fields, and two parallel sets of
 * search and scope types, one as names and one as bit flags. Each bit flag is a distinct power of
 * two, so several can be combined in one int and tested with a mask.
 */
package com.alibaba.wireless.im.ui.search.api.constant;

public class SearchConstant {

    //返回值
    public static final String GROUP_EXT = "groupExt";//群扩展
    public static final String PROFILE_EXT = "profileExt";//用户扩展
    public static final String GOODS_EXT = "goodsExt";//商品扩展

    public static final String TAG = "searchAPI";

    /**
     * Key for the id of a search task; ISearchService.cancelSearch takes such an int id.
     */
    public static final String TASK_ID = "searchTaskId";

    public static final String  CURRENT_PAGE = "currentPage";
    //页面长度
    public static final String  PAGE_SIZE    = "pageSize";
    //拼音检索标志
    public static final String IS_SUPPORT_PINGYIN = "isPingYinSearch";

    public static final String HIGH_LIGHT_START  = "highLightStartIndex";
    public static final String HIGH_LIGHT_END  = "highLightEndIndex";
    /**
     * Field names that a highlight can refer to, paired with the start and end index keys above.
     */
    public static class HighLightKey{
        public static final String CONVERSATIO_NNAME = "conversationName";
        public static final String DISPLAYNAME = "displayName";
        public static final String NICK = "nick";
        public static final String SEARCHTEXT = "searchText";
    }

    /**
     * Keys that SearchConfig writes into a matched message's ext values when a sender profile is
     * found; NICK is filled with the display name as well.
     */
    public static class ViewMapConstant{
        public static final String DISPLAYNAME = "displayName";
        public static final String NICK = "nick";
        public static final String AVATORURL = "avatorUrl";
    }

    public static class SearchParamKey{
        /**
         * Holds the same string as PAGE_SIZE above, so both constants name the same map entry.
         */
        public static String PARAM_KEY_PAGECOUNT = "pageCount";
        public static String PARAM_KEY_PAGESIZE = "pageSize";
        public static String PARAM_KEY_SEARCH_SCOPE = "searchScope";
        public static String PARAM_KEY_CONVERSATION_ID = "conversationId";
        public static String PARAM_KEY_KEYWORD = "keyword";

        public static final String SCOPETYPE_PARAMS = "scopeParams";
        public static final String SEARCHTYPE_PARAMS = "searchTypeParams";
    }

    /**
     * Names that match the SearchType flags below one to one.
     */
    public static class SearchTypeName{
        public static String MESSAGE = "message";
        public static String GOODS = "goods";
        public static String LINK = "link";
        public static String PICTURE = "picture";
    }

    public static class ScopeTypeName{
        public static String MESSAGE = "message";
        public static String CONVERSATION = "conversation";
        public static String GROUP = "group";
        public static String CONTACT = "contact";
        public static String GROUPMEMBER = "groupMember";
        public static String OFFICIALACCOUNT = "officialAccount";
        public static String SHOP = "shop";
        public static String GOODS = "goods";

    }

    /**
     * Each flag is its own bit, so one int can ask for several types at once. For example, MESSAGE
     * | LINK = 0x01 | 0x04 = 0x05, while NONE asks for none.
     */
    public static class SearchType{
        /**
         * 无
         */
        public final static int NONE = 0;
        /**
         * 对应 {@link SearchTypeName#MESSAGE}
         */
        public final static int MESSAGE = 0x01;
        /**
         * 对应 {@link SearchTypeName#PICTURE}
         */
        public final static int PICTURE = 0x02;
        /**
         * 对应 {@link SearchTypeName#LINK}
         */
        public final static int LINK = 0x04;
        /**
         * 对应 {@link SearchTypeName#GOODS}
         */
        public final static int GOODS = 0x08;

        /**
         * -1 has every bit set, so ANDing it with any flag keeps that flag; it stands for all
         * types.
         */
        public final static int ALL = -1;
    }

    /**
     * Same bit scheme as SearchType, with eight single-bit scopes from 0x01 to 0x80.
     * SearchEngineInit keys its services by CONTACT and MESSAGE and routes a query only when the
     * condition is ALL.
     */
    public static class SearchScopeType{
        /**
         * 无
         */
        public final static int NONE = 0;
        /**
         * 消息对应
         * {@link ScopeTypeName#MESSAGE}
         */
        public final static int MESSAGE = 0x01;
        /**
         * 会话对应
         * {@link ScopeTypeName#CONVERSATION}
         */
        public final static int CONVERSATION = 0x02;
        /**
         * 群聊对应
         * {@link ScopeTypeName#GROUP}
         */
        public final static int GROUP = 0x04;
        /**
         * 群成员对应
         * {@link ScopeTypeName#GROUPMEMBER}
         */
        public final static int GROUP_MEMBER = 0x08;
        /**
         * 联系人对应
         * {@link ScopeTypeName#CONTACT}
         */
        public final static int CONTACT = 0x10;
        /**
         * 某个账号上的提醒
         * {@link ScopeTypeName#OFFICIALACCOUNT}
         */
        public static final int IMBA = 0x20;
        /**
         * 商品对应 {@link ScopeTypeName#GOODS}
         */
        public static final int GOODS = 0x40;
        /**
         * 某个店铺 {@link ScopeTypeName#SHOP}
         */
        public static final int SHOP = 0x80;
        /**
         * 所有类型
         */
        public static final int ALL = -1;
    }

}
