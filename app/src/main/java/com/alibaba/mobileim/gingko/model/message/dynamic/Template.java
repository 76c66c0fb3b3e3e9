/*
 * Carries one dynamic template message as plain fields: rendered content and template source,
 * display values such as title, summary, icon, group and degree settings, author and conversation
 * identifiers, a message id and timestamp, and a separate group of card-format values. Every
 * setter stores its argument as given, with no validation or copying, and every getter returns the
 * field directly, so callers share any mutable object such as the attached BaseTemplateMsg. The
 * only derived value is getTimeInMillisecond, which scales the stored time.
 */
package com.alibaba.mobileim.gingko.model.message.dynamic;

import com.alibaba.mobileim.gingko.model.message.template.BaseTemplateMsg;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class Template {
    private String content;
    private String mCvsId;
    private String tmp;
    /**
     * tmpid is kept as an int alongside the string tmp; nothing in this class ties the two
     * together or checks that they agree.
     */
    private int tmpid;
    private String title;
    private String summary;
    private String icon;
    private String groupid;
    private String degreeType;
    private int groupType;
    private String degreeText;
    /**
     * expiretime is returned as stored, with no unit conversion, unlike mTime, which
     * getTimeInMillisecond scales.
     */
    private int expiretime;
    private String action;
    private String usertrackArgs;
    private String extraTips;
    /**
     * Holds a parsed message from the BaseTemplateMsg hierarchy, which FlexGridTemplateMsg,
     * MultiTxt and VImageTextMsg all extend; the reference passes through its accessors uncopied.
     */
    private BaseTemplateMsg mTemplateMsg;
    private String mAuthorId;
    /**
     * mTime is treated as seconds: getTimeInMillisecond multiplies it by 1000 rather than
     * returning it as is.
     */
    private long mTime;
    private long mMsgId;
    /**
     * authorUserId and authorAppkey are stored independently of mAuthorId; nothing here derives
     * one from another.
     */
    private String authorUserId;
    private String authorAppkey;

    // card format content
    private String data;
    private String layout;
    private String bgLeft;
    private String bgRight;
    private String bgCenter;
    /**
     * wd is the only numeric card value; data, layout and the three background strings are kept as
     * raw text with no parsing in this class.
     */
    private double wd;

    private String authorUserName;

    static {
        ReportUtil.addClassCallTime(1793758784);
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Accessor names keep the m prefix of their fields, as in getmCvsId, getmTemplateMsg and
     * getmTime, so callers must use these exact spellings.
     */
    public String getmCvsId() {
        return mCvsId;
    }

    public void setmCvsId(String mCvsId) {
        this.mCvsId = mCvsId;
    }

    public String getTmp() {
        return tmp;
    }

    public void setTmp(String tmp) {
        this.tmp = tmp;
    }

    public int getTmpid() {
        return tmpid;
    }

    public void setTmpid(int tmpid) {
        this.tmpid = tmpid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getGroupid() {
        return groupid;
    }

    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }

    public int getGroupType() {
        return groupType;
    }

    public void setGroupType(int groupType) {
        this.groupType = groupType;
    }

    public String getDegreeText() {
        return degreeText;
    }

    public void setDegreeText(String degreeText) {
        this.degreeText = degreeText;
    }

    public String getDegreeType() {
        return degreeType;
    }

    public void setDegreeType(String degreeType) {
        this.degreeType = degreeType;
    }

    public int getExpiretime() {
        return expiretime;
    }

    public void setExpiretime(int expiretime) {
        this.expiretime = expiretime;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getUsertrackArgs() {
        return usertrackArgs;
    }

    public void setUsertrackArgs(String usertrackArgs) {
        this.usertrackArgs = usertrackArgs;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getLayout() {
        return layout;
    }

    public void setLayout(String layout) {
        this.layout = layout;
    }

    public String getBgLeft() {
        return bgLeft;
    }

    public void setBgLeft(String bgLeft) {
        this.bgLeft = bgLeft;
    }

    public String getBgRight() {
        return bgRight;
    }

    public void setBgRight(String bgRight) {
        this.bgRight = bgRight;
    }

    public String getBgCenter() {
        return bgCenter;
    }

    public void setBgCenter(String bgCenter) {
        this.bgCenter = bgCenter;
    }

    public double getWd() {
        return wd;
    }

    public void setWd(double wd) {
        this.wd = wd;
    }

    public BaseTemplateMsg getmTemplateMsg() {
        return mTemplateMsg;
    }

    public void setmTemplateMsg(BaseTemplateMsg mTemplateMsg) {
        this.mTemplateMsg = mTemplateMsg;
    }

    public String getExtraTips() {
        return extraTips;
    }

    public void setExtraTips(String extraTips) {
        this.extraTips = extraTips;
    }

    public String getmAuthorId() {
        return mAuthorId;
    }

    public void setmAuthorId(String mAuthorId) {
        this.mAuthorId = mAuthorId;
    }

    public long getmTime() {
        return mTime;
    }

    public void setmTime(long mTime) {
        this.mTime = mTime;
    }

    public long getmMsgId() {
        return mMsgId;
    }

    public void setmMsgId(long mMsgId) {
        this.mMsgId = mMsgId;
    }

    public String getAuthorUserId() {
        return authorUserId;
    }

    public void setAuthorUserId(String authorUserId) {
        this.authorUserId = authorUserId;
    }

    public String getAuthorAppkey() {
        return authorAppkey;
    }

    public void setAuthorAppkey(String authorAppkey) {
        this.authorAppkey = authorAppkey;
    }

    public long getTimeInMillisecond() {
        // The multiplication runs in long arithmetic, so 1500 becomes 1500000; a stored value
        // above Long.MAX_VALUE / 1000 would wrap around without an error.
        return this.mTime * 1000l;
    }

    public void setAuthorUserName(String authorUserName) {
        this.authorUserName = authorUserName;
    }

    public String getAuthorUserName() {
        return authorUserName;
    }
}
