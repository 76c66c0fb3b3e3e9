/*
 * Bundles a list of comment items with an average star level and a total count, both kept as text,
 * plus a toString for logging.
 */
package com.alibaba.wireless.detail_v2.netdata.offer;

import java.util.List;

public class OfferCommentModel {
    private List<CommentItem> commentList;
    private String rateAverageStarLevel;
    private String commentTotalNum;

    /**
     * Stores the caller's list reference itself, so later changes to that list are seen through
     * getCommentList.
     */
    public void setCommentList(List<CommentItem> commentList) {
        this.commentList = commentList;
    }

    public List<CommentItem> getCommentList() {
        return commentList;
    }

    public void setRateAverageStarLevel(String rateAverageStarLevel) {
        this.rateAverageStarLevel = rateAverageStarLevel;
    }

    public String getRateAverageStarLevel() {
        return rateAverageStarLevel;
    }

    public void setCommentTotalNum(String commentTotalNum) {
        this.commentTotalNum = commentTotalNum;
    }

    public String getCommentTotalNum() {
        return commentTotalNum;
    }

    @Override
    public String toString() {
        // The list is printed through its own toString, which for standard Java lists joins each
        // element's toString; a null list prints as 'null'.
        return
                "OfferCommentModel{" +
                        "commentList = '" + commentList + '\'' +
                        ",rateAverageStarLevel = '" + rateAverageStarLevel + '\'' +
                        ",commentTotalNum = '" + commentTotalNum + '\'' +
                        "}";
    }
}
