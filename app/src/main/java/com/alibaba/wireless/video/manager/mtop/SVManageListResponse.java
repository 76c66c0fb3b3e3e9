/*
 * Models the reply to the management list call. getData returns a Data object that holds one page
 * of OfferDesc entries plus totalNum, which the list fragment compares with pageNo times pageSize
 * to decide whether more pages remain.
 */
package com.alibaba.wireless.video.manager.mtop;

import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

public class SVManageListResponse extends BaseOutDo {
    private Data data;

    @Override
    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data implements IMTOPDataObject {
        public List<OfferDesc> list;
        /**
         * The list fragment treats this as the count across all pages, not as the size of list.
         */
        public int totalNum;
    }

    public static class OfferDesc {
        public long shortVideoId; // 视频ID
        public String coverImg; // 封面
        public String duration; // 时长
        public String title;
        public int shortVideoState;
        public String shortVideoStateTitle; // 状态标题
        public String time; // 上传时间/修改时间
        public String sourceTypeCode; // 视频类型描述编码
        public String sourceTypeTitle; // 视频类型描述

        public String nativeUrl; // 跳转地址
        public String shareTitle; // 分享title
        public String shareUrl; // 分享url
        public String shareTemplate; // 分享文案模板
        public String userId; // 用户id

        /**
         * The three state checks never overlap: success covers states 3 and 7, processing covers
         * 2, and fail covers 4 and 13, so any other value makes all three return false.
         */
        public boolean success(){
            return shortVideoState == 3 || shortVideoState == 7;
        }

        public boolean processing(){
            return shortVideoState == 2;
        }

        public boolean fail(){
            return shortVideoState == 4 || shortVideoState == 13;
        }
    }
}
