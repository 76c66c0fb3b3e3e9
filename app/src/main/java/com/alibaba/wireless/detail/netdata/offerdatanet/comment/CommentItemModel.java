/*
 * Holds one review of an offer as a plain mutable data object, with a getter and setter for each
 * field and no other logic. It implements the MTOP data-object interface, so it is marked as a
 * data type for the mtopsdk layer. Creation, publish and explanation times stay as raw strings and
 * are never parsed here.
 */
package com.alibaba.wireless.detail.netdata.offerdatanet.comment;

import com.pnf.dex2jar2;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Fields start at Java defaults (0, 0f, false, null) until a setter runs. No setter validates its
 * input, so a zero star level or null content passes through unchanged.
 */
public class CommentItemModel implements IMTOPDataObject {

    /** 评价ID */
    private long id;

    /** 被评价人昵称 */
    private String ratedUserNick;

    /** 创建时间 */
    private String gmtCreate;

    /** 评价人昵称 */
    private String raterUserNick;

    /** 是否淘宝会员 */
    private int isTaobaoMember;

    /**
     * Kept as given, with no link to gmtExplanation in the code beyond the shared naming.
     */
    private String explanation;

    /** 评价内容 */
    private String content;

    /** 评价星级 */
    private float starLevel;

    /** 是否是系统默认评价 */
    private boolean isSystemRemark;

    /** 状态 */
    private String status;

    /** 评论发表时间 */
    private String gmtPublished;

    /**
     * Held as a String like gmtCreate and gmtPublished, so whatever date format arrives is stored
     * without conversion.
     */
    private String gmtExplanation;

    /** 货物数量 */
    private float quantity;

    /** 货物单位 */
    private String unit;

    /** 货物规格 */
    private String specInfo;

    /**
     * Reads the id set through setId, or 0 if it was never set.
     */
    public long getId() {
        dex2jar2.b(dex2jar2.a() ? 1 : 0);
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getRatedUserNick() {
        return ratedUserNick;
    }

    public void setRatedUserNick(String ratedUserNick) {
        this.ratedUserNick = ratedUserNick;
    }

    public String getGmtCreate() {
        return gmtCreate;
    }

    public void setGmtCreate(String gmtCreate) {
        this.gmtCreate = gmtCreate;
    }

    public String getRaterUserNick() {
        return raterUserNick;
    }

    public void setRaterUserNick(String raterUserNick) {
        this.raterUserNick = raterUserNick;
    }

    /**
     * Returns an int rather than a boolean; the class sets no rule for which values mean
     * membership, so callers must decide.
     */
    public int getIsTaobaoMember() {
        return isTaobaoMember;
    }

    public void setIsTaobaoMember(int isTaobaoMember) {
        this.isTaobaoMember = isTaobaoMember;
    }

    public String getExplanation() {
        return explanation;
    }

    public void setExplanation(String explanation) {
        this.explanation = explanation;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * A float, so a fractional rating such as 4.5 is kept exactly as set; no range is enforced.
     */
    public float getStarLevel() {
        return starLevel;
    }

    public void setStarLevel(float starLevel) {
        this.starLevel = starLevel;
    }

    /**
     * Under JavaBeans naming this getter and setter pair forms the property "systemRemark", not
     * "isSystemRemark", even though the field keeps the is-prefix.
     */
    public boolean isSystemRemark() {
        return isSystemRemark;
    }

    public void setSystemRemark(boolean systemRemark) {
        isSystemRemark = systemRemark;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getGmtPublished() {
        return gmtPublished;
    }

    public void setGmtPublished(String gmtPublished) {
        this.gmtPublished = gmtPublished;
    }

    public String getGmtExplanation() {
        return gmtExplanation;
    }

    public void setGmtExplanation(String gmtExplanation) {
        this.gmtExplanation = gmtExplanation;
    }

    /**
     * A float, so partial amounts such as 2.5 are allowed; the matching unit is stored separately
     * in unit.
     */
    public float getQuantity() {
        return quantity;
    }

    public void setQuantity(float quantity) {
        this.quantity = quantity;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getSpecInfo() {
        return specInfo;
    }

    public void setSpecInfo(String specInfo) {
        this.specInfo = specInfo;
    }
}
