/*
 * Preview-list payload: a total count alongside one page of preview cards, each holding a live
 * session's text, tags, linked offers, timing, owner ids and audit outcome. A card's status and
 * auditStatus are separate codes: status tracks the preview stage from 0 invalid up to 3 approved,
 * while auditStatus records the review result, 1 approved or 2 rejected, with auditRemarks holding
 * any note. sourceType here means platform, 1 or 2, unlike the texture meaning of the same name in
 * MyPageInfoData cards.
 */
package com.alibaba.wireless.anchor.mtop.publish;

import com.alibaba.wireless.belrevia.Dog;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class PreInfoData implements IMTOPDataObject {
    /**
     * Carried apart from preList, so nothing here ties it to that list's size.
     */
    public int totalCount;
    /**
     * One page of cards; null until assigned.
     */
    public List<CardInfoData> preList;

    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
        Dog.watch(40, "com.taobao.android:mtopsdk_allinone");
    }

    /**
     * Unlike MyPageInfoData cards, id is a long and linked offers sit in preOfferIds; this nested
     * class does not implement IMTOPDataObject, while its outer class does.
     */
    public static class CardInfoData {
        /**
         * 直播id
         */
        public long id;

        /**
         * 标题
         */
        public String title;

        /**
         * 直播详情
         */
        public String liveDesc;

        /**
         * 标签列表
         */
        public String tags;

        /**
         * 选中的标签列表
         */
        public String liveTags;

        /**
         * 位置
         */
        public String location;

        /**
         * 关联的offerIds
         */
        public String preOfferIds;

        /**
         * 店铺id
         */
        public String houseId;

        /**
         * 0-无效 1-预热申请中 2-预热通过 3-审核通过
         */
        public int status;

        /**
         * 审核状态描述
         */
        public String auditStatusDesc;

        /**
         * 审核结果 1-审核通过 2-驳回
         */
        public int auditStatus;

        /**
         * 审核备注
         */
        public String auditRemarks;

        /**
         * 直播提示信息
         */
        public boolean reminded;

        /**
         * 开播时间戳
         */
        public long startTimeStamp;

        /**
         * 开始时间
         */
        public String startTime;

        /**
         * 创建时间
         */
        public String gmtCreate;

        /**
         * 更新时间
         */
        public String gmtModified;

        /**
         * 用户id
         */
        public String userId;

        /**
         * 会员id
         */
        public String memberId;

        /**
         * 登录id
         */
        public String loginId;

        /**
         * 直播类型 1：阿里巴巴 2：淘宝
         */
        public int sourceType;

        /**
         * 与直播类型：1-商品直播回看
         */
        public int preType;

        /**
         * 封面
         */
        public String coverImg;

        /**
         * 业务主类型，9-365新供给直播  10-新工厂直播
         */
        public String bizType;

        /**
         * 业务子类型,9-直播预告 10-直播回顾 11-实时点评 12-看样
         */
        public String bizCode;

        /**
         * 广告链接
         */
        public String advertUrl;

        /**
         * feed属性：1或者null为普通feed 3为可见feed
         */
        public int feedAttribute;

        static {
            // The nested class runs one static call when it loads, against two in the outer class.
            Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
        }
    }
}
