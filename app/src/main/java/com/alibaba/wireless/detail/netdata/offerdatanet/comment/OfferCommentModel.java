/*
 * Groups the comment data for one offer: a list of CommentItemModel entries, three separate int
 * counts, an average star rating and a detail link. The class never relates these values to one
 * another. commentTotalNum, totalNum and contentNum are set independently, and nothing checks that
 * any of them matches commentList's size. As in the other models, each of the twelve accessors
 * gives the $surgeonFlag hook first refusal by id before touching its field.
 */
package com.alibaba.wireless.detail.netdata.offerdatanet.comment;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class OfferCommentModel implements IMTOPDataObject {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Null until setCommentList runs, not an empty list. On the direct path the same reference is
     * stored and returned, so changes a caller makes through the returned list show up in this
     * model.
     */
    private List<CommentItemModel> commentList;
    private int commentTotalNum;
    private int contentNum;
    private String detailLink;
    /**
     * Defaults to 0.0f, which reads the same as a stored rating of zero.
     */
    private float rateAverageStarLevel;
    private int totalNum;

    public int getCommentTotalNum() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            // A null from the hook makes intValue throw NullPointerException; the same holds for
            // every int getter here.
            return ((Integer) iSurgeon.surgeon$dispatch("1", new Object[]{this})).intValue();
        }
        return this.commentTotalNum;
    }

    public void setCommentTotalNum(int commentTotalNum) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{this, Integer.valueOf(commentTotalNum)});
            return;
        }
        this.commentTotalNum = commentTotalNum;
    }

    public float getRateAverageStarLevel() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            // The hook's result must be a Float; an Integer or Double fails the cast.
            return ((Float) iSurgeon.surgeon$dispatch("3", new Object[]{this})).floatValue();
        }
        return this.rateAverageStarLevel;
    }

    public void setRateAverageStarLevel(float rateAverageStarLevel) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            // Boxed with Float.valueOf because the dispatch array holds only objects.
            iSurgeon.surgeon$dispatch("4", new Object[]{this, Float.valueOf(rateAverageStarLevel)});
            return;
        }
        this.rateAverageStarLevel = rateAverageStarLevel;
    }

    public List<CommentItemModel> getCommentList() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "5")) {
            // The raw List cast checks only that the result is a List. A wrong element type
            // surfaces later as ClassCastException where an element is used as CommentItemModel.
            return (List) iSurgeon.surgeon$dispatch("5", new Object[]{this});
        }
        return this.commentList;
    }

    public void setCommentList(List<CommentItemModel> commentList) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "6")) {
            iSurgeon.surgeon$dispatch("6", new Object[]{this, commentList});
            return;
        }
        this.commentList = commentList;
    }

    public int getTotalNum() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "7")) {
            return ((Integer) iSurgeon.surgeon$dispatch("7", new Object[]{this})).intValue();
        }
        return this.totalNum;
    }

    public void setTotalNum(int totalNum) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "8")) {
            iSurgeon.surgeon$dispatch("8", new Object[]{this, Integer.valueOf(totalNum)});
            return;
        }
        this.totalNum = totalNum;
    }

    public int getContentNum() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "9")) {
            return ((Integer) iSurgeon.surgeon$dispatch("9", new Object[]{this})).intValue();
        }
        return this.contentNum;
    }

    public void setContentNum(int contentNum) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "10")) {
            iSurgeon.surgeon$dispatch("10", new Object[]{this, Integer.valueOf(contentNum)});
            return;
        }
        this.contentNum = contentNum;
    }

    public String getDetailLink() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "11")) {
            return (String) iSurgeon.surgeon$dispatch("11", new Object[]{this});
        }
        // Null until set; the string is stored exactly as given, without any format check.
        return this.detailLink;
    }

    public void setDetailLink(String detailLink) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "12")) {
            iSurgeon.surgeon$dispatch("12", new Object[]{this, detailLink});
            return;
        }
        this.detailLink = detailLink;
    }
}
