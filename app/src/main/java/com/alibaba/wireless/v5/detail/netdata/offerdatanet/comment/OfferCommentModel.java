/*
 * Holds one page of comments as OfferCommentsResponseData delivers it: several counts, an average
 * star level and the list of CommentItemModel entries. The accessors store and return values
 * unchanged. Because of that, none of the counts is worked out from the list, and none has to
 * match its size.
 */
package com.alibaba.wireless.v5.detail.netdata.offerdatanet.comment;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class OfferCommentModel implements IMTOPDataObject{

	private int commentTotalNum; //评论总数
	
	private float rateAverageStarLevel; //评论平均星级
	
	private List<CommentItemModel> commentList; //评论列表

	/**
	 * totalNum and contentNum are only stored, and nothing here links them to commentTotalNum or
	 * to the list.
	 */
	private int totalNum;

	private int contentNum;

	public int getCommentTotalNum() {
		return commentTotalNum;
	}

	public void setCommentTotalNum(int commentTotalNum) {
		this.commentTotalNum = commentTotalNum;
	}

	public float getRateAverageStarLevel() {
		return rateAverageStarLevel;
	}

	public void setRateAverageStarLevel(float rateAverageStarLevel) {
		this.rateAverageStarLevel = rateAverageStarLevel;
	}

	public List<CommentItemModel> getCommentList() {
		return commentList;
	}

	public void setCommentList(List<CommentItemModel> commentList) {
		this.commentList = commentList;
	}

    public int getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public int getContentNum() {
        return contentNum;
    }

    public void setContentNum(int contentNum) {
        this.contentNum = contentNum;
    }
}
