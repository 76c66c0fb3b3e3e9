/*
 * Home-page or preview-page payload for an anchor: account state such as grade, shop type and
 * authorization expiry, nested member and growth models, preview cards reused from PreInfoData,
 * and report and guidance URLs. simpleClone builds a lighter copy for reuse, copying selected
 * scalars, two models and three URLs while every other field keeps its defaults.
 */
package com.alibaba.wireless.anchor.mtop.publish;

import com.alibaba.wireless.belrevia.Dog;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class PublishInfoData implements IMTOPDataObject {
    public int pageType; //首页或者直播预告页

    public boolean openAssistFunction;//针对助播
    public int streamerType;//针对主播 店铺类型 1 批发 2 零售
    public boolean willExpire;//授权是否即将过期
    public String expireTime;//授权过期日期 格式：2019.06.29
    public String prompt;//即将过期的提示
    public int tasks; //待增加的任务数

    public UserInfo userInfoModel;
    /**
     * Reuses PreInfoData's card type, so these cards share its status and audit codes.
     */
    public List<PreInfoData.CardInfoData> preList;

    public List<MsgInfo> msgList;
    public List<LiveUpgradeTipModel> liveUpgradeTipModelList;
    //会员相关信息
    public LiveCpsUserModel liveCpsUserModel;
    public LiveMcnUserModel liveMcnUserModel;
    public String liveDinamicConfig;//动态埋点配置
    public String dataReportConfig;// 数据上报配置
    public String dataReportUrl;// 推送的数据地址
    public String dailyReportUrl;// 日榜地址
    public String guidanceUrl;// 直播助手 指导文档地址
    public String publishOfferUrl;//发货宝入口
    /**
     * Every new instance starts at page 1 with more true and domainsSwitchReady false.
     */
    public int page = 1;
    public boolean more = true;
    public boolean domainsSwitchReady = false;

    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
        Dog.watch(40, "com.taobao.android:mtopsdk_allinone");
    }

    // 浅拷贝部分字段，列表与配置字段不复制
    public PublishInfoData simpleClone() {
        // page, more and domainsSwitchReady are not copied, so the clone falls back to their
        // defaults whatever the source held.
        PublishInfoData data = new PublishInfoData();
        data.pageType = pageType;
        data.openAssistFunction = openAssistFunction;
        data.streamerType = streamerType;
        data.willExpire = willExpire;
        data.expireTime = expireTime;
        data.prompt = prompt;
        data.tasks = tasks;
        // userInfoModel and liveCpsUserModel are copied by reference, so edits to those objects
        // through either instance show in both.
        data.userInfoModel = userInfoModel;
        data.liveCpsUserModel = liveCpsUserModel;
        data.guidanceUrl = guidanceUrl;
        data.dailyReportUrl = dailyReportUrl;
        // liveMcnUserModel and publishOfferUrl are left unset too, so on the clone they read null
        // along with the lists and the two config strings.
        data.dataReportUrl = dataReportUrl;
        return data;
    }

    /**
     * grade holds one of the three constants numbered 1 to 3, and is 0 when unset.
     */
    public static class UserInfo {
        public static final int NORMAL_GRADE = 1; //普通主播
        public static final int DAREN_GRADE = 2;//达人
        public static final int GLORY_GRADE = 3;//荣光
        public int grade;
        public String gradeDesc;
        public String iconUrl;
        public String iconTargetUrl;//主播icon跳转链接
        public String userId;
        //--公司名称
        public String companyName;
        //--店铺唯一标识，会员名
        public String houseNo;

        static {
            Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
        }
    }

    /**
     * cpsStreamerType uses 0 for ordinary and 100 for glory, a different scale from
     * UserInfo.grade.
     */
    public static class LiveCpsUserModel {
        public String orgName;
        public int orderCount; //单场订单量
        /**
         * Kept as an int, so no fractional part is held.
         */
        public int orderFee; //单场佣金
        public int orderTotal; //月累计订单量
        public int cpsStreamerType; //会员等级 0普通 ，100荣光

        static {
            Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
        }
    }

    /**
     * Holds a single gmv value as a String.
     */
    public static class LiveMcnUserModel {
        public String gmv;

        static {
            Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
        }
    }

    /**
     * msgType is a String code, "1" or "2", not an int; most counts are Strings too, while grade
     * and lastGrade are ints.
     */
    public static class MsgInfo {
        public String msgType; //1-昨日成长 2-月累计成交
        public String incFans; //粉丝增长数
        public String liveCount; //开播次数
        public String views; //平均浏览量
        public int grade; //主播等级
        public int lastGrade; //历史等级
        public String gradeDesc; //主播等级描述
        public String houseNo;
        public String orderTotal; //累计订单量
        public String orderFee; //累计佣金
        public String orderCount; //直播间订单
        public String maxIncFans; //直播粉丝最大增量
        public String gradeAlterMsg; //活动等级变更
        public String lastGradeDesc; //上月等级名称

        static {
            Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
        }
    }

    /**
     * Each tip pairs a name with an icon link in action and a target in url.
     */
    public static class LiveUpgradeTipModel {
        public String name; //等级变更名称
        public String action; //icon链接
        public String url; //跳转地址

        static {
            Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
        }
    }
}
