/*
 * Bean for one review entry, filled field by field through setters and read back through getters.
 * Most values, including quantity, star level and the member flag, are kept as Strings, so nothing
 * is parsed or range-checked. toString prints every field for logging.
 */
package com.alibaba.wireless.detail_v2.netdata.offer;

public class CommentItem{
    private String raterUserNick;//评价人名称
    private String unit;//单位
    private String quantity;//数量
    private String gmtPublished;//评价时间
    private String specInfo;//商品规格
    /**
     * A String, not a number, so callers must parse it before comparing levels, and no range is
     * enforced.
     */
    private String starLevel;//星级
    /**
     * The only boolean field. It defaults to false when never set, and its getter is named
     * isIsSystemRemark.
     */
    private boolean isSystemRemark;//是否是系统评价
    private String explanation;
    private String content;//评价内容
    /**
     * Held as a String, unlike isSystemRemark, so a caller must compare its text instead of
     * testing a flag.
     */
    private String isTaobaoMember;//是否是淘宝会员
    private String gmtExplanation;//解释时间

    public void setRaterUserNick(String raterUserNick) {
        this.raterUserNick = raterUserNick;
    }

    public String getRaterUserNick() {
        return raterUserNick;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getUnit() {
        return unit;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setGmtPublished(String gmtPublished) {
        this.gmtPublished = gmtPublished;
    }

    public String getGmtPublished() {
        return gmtPublished;
    }

    public void setSpecInfo(String specInfo) {
        this.specInfo = specInfo;
    }

    public String getSpecInfo() {
        return specInfo;
    }

    public void setStarLevel(String starLevel) {
        this.starLevel = starLevel;
    }

    public String getStarLevel() {
        return starLevel;
    }

    public void setIsSystemRemark(boolean isSystemRemark) {
        this.isSystemRemark = isSystemRemark;
    }

    public boolean isIsSystemRemark() {
        return isSystemRemark;
    }

    public void setExplanation(String explanation) {
        this.explanation = explanation;
    }

    public String getExplanation() {
        return explanation;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public void setIsTaobaoMember(String isTaobaoMember) {
        this.isTaobaoMember = isTaobaoMember;
    }

    public String getIsTaobaoMember() {
        return isTaobaoMember;
    }

    public void setGmtExplanation(String gmtExplanation) {
        this.gmtExplanation = gmtExplanation;
    }

    public String getGmtExplanation() {
        return gmtExplanation;
    }

    @Override
    public String toString() {
        // Every value is wrapped in single quotes, the boolean too, and unset fields print as
        // 'null'. For example, starLevel "5" appears as ",starLevel = '5'" and an unset
        // explanation as ",explanation = 'null'".
        return "CommentItem{" +
                "raterUserNick = '" + raterUserNick + '\'' +
                ",unit = '" + unit + '\'' +
                ",quantity = '" + quantity + '\'' +
                ",gmtPublished = '" + gmtPublished + '\'' +
                ",specInfo = '" + specInfo + '\'' +
                ",starLevel = '" + starLevel + '\'' +
                ",isSystemRemark = '" + isSystemRemark + '\'' +
                ",explanation = '" + explanation + '\'' +
                ",content = '" + content + '\'' +
                ",isTaobaoMember = '" + isTaobaoMember + '\'' +
                ",gmtExplanation = '" + gmtExplanation + '\'' +
                "}";
    }
}
