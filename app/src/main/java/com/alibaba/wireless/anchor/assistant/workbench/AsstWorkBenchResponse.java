/*
 * Defines the mtop response for the workbench request and the row types built from it.
 * AsstListData carries the server's livingFeedList and assistUserModel, plus curPage and
 * dataItemList, which AsstWorkBenchModel fills on the client. DataItem is the common row type. Its
 * three constants tell a live card, the live header and the account row apart. Each implementation
 * returns one fixed type, which AsstWorkBenchItemVM uses to choose layout and fields.
 */
package com.alibaba.wireless.anchor.assistant.workbench;

import com.alibaba.wireless.belrevia.Dog;

import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

public class AsstWorkBenchResponse extends BaseOutDo {

    private AsstListData data;

    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
    }

    @Override
    public AsstListData getData() {
        return data;
    }

    public void setData(AsstListData data) {
        this.data = data;
    }

    public static class AsstListData implements IMTOPDataObject {
        public List<LivingFeed> livingFeedList;

        /**
         * Overwritten by asyncLoadData with the requested page number. data2list and the paging
         * state read it.
         */
        public int curPage;

        /**
         * Built by AsstWorkBenchModel.buildShowData for the first page and extended on load-more.
         */
        public List<DataItem> dataItemList;
        public AssistUserModel assistUserModel;

        static {
            Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
            Dog.watch(40, "com.taobao.android:mtopsdk_allinone");
        }
    }

    public interface DataItem {
        int TYPE_LIVING_CARD = 0;
        int TYPE_LIVING_HEADER = 1;
        int TYPE_ACCOUT_INFO = 2;

        int getType();
    }

    /**
     * Carries no data and only marks where the live feed rows begin.
     */
    public static class LivingHeaderDataItem implements DataItem {
        static {
            Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
        }

        @Override
        public int getType() {
            return TYPE_LIVING_HEADER;
        }
    }

    public static class LivingFeed implements DataItem {

        public String id;

        public String feedId;

        public String userId;

        public String loginId;

        public String houseId;

        public String memberId;

        public String title;

        public String coverImg;

        public String tags;

        public String topic;

        public String liveUrl;

        public String liveUri;

        public String status;

        public String gmtCreate;

        public String gmtModified;

        public String feedAttribute;

        public String originalStatus;

        public String replyUrl;

        public String startTime;

        public String location;

        public String msgNum;

        public int viewNum;

        public int visitNum;

        public String maxOnlineNum;

        public int uiType;

        /**
         * Start time in epoch milliseconds, subtracted from server time to show how long the live
         * has run.
         */
        public long startTimeStamp;

        public boolean reminded;
        /**
         * A raw string parsed by LiveTagsUtil, of which at most two tags are displayed.
         */
        public String liveTags;

        static {
            Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
        }

        @Override
        public int getType() {
            return TYPE_LIVING_CARD;
        }
    }

    public static class AssistUserModel implements DataItem {
        public String iconUrl;
        public String loginId;
        public String mainCompany;
        /**
         * Defaults to false and is set by buildShowData according to whether the feed list is
         * empty.
         */
        public boolean hasLiving = false;

        static {
            Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
        }

        @Override
        public int getType() {
            return TYPE_ACCOUT_INFO;
        }
    }
}
