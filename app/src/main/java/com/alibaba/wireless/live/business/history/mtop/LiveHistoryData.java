/*
 * Carries the decoded body of an MTOP call as a status block plus a page of history items with a
 * count.
 */
package com.alibaba.wireless.live.business.history.mtop;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class LiveHistoryData implements IMTOPDataObject {

    public ResultModel resultModel;
    public HistoryModel model;

    /**
     * Reads only the outer status flag and ignores HistoryModel.success, so resultModel must be
     * set first.
     */
    public boolean isSuccess() {
        return resultModel.success;
    }

    public class ResultModel {
        public boolean success;
        public int errorCode;
        public String errorMsg;
    }

    public class HistoryModel {
        public List<LiveHistoryItemModel> model;
        public boolean success;
        public int count;
    }

}
