/*
 * Contact entry for the IM contact list, holding identity, naming, avatar and group fields. The
 * inherited list-item methods map onto these fields: the name goes through the display-name
 * fallback, the ID is the bare login id, and the data type is the contact type. getFirstChar
 * supplies a normalised index letter, and getLongNick joins the domain prefix and the login id.
 */
package com.alibaba.wireless.im.service.contact;

import android.text.TextUtils;

import com.alibaba.wireless.im.ui.widget.indexrecylerview.IIndexSectionData;
import com.alibaba.wireless.im.util.IMNameUtil;
import com.alibaba.wireless.wangwang.ui2.share.IBaseData;
import com.alibaba.wireless.wangwang.ui2.widget.contacts.BaseContactsModel;

import java.io.Serializable;

/**
 * 联系人数据
 */
public class IMContactModel extends BaseContactsModel implements IBaseData, IIndexSectionData, Serializable {
    /**
     * Defaults to "A" until setFirstChar replaces it; getFirstChar normalises whatever is stored
     * here.
     */
    public String firstChar = "A";

    /**
     * ShortNick
     */
    public String userId;

    /**
     * Login Id，不带域名
     */
    public String loginId;

    /**
     * 域名前缀，与loginId拼成Long Nick
     */
    public String targetDomain;

    /**
     * Display Name
     */
    public String displayName;

    /**
     * 备注名
     */
    public String remarkName;

    /**
     * 头像
     */
    public String headPath;

    /**
     * 联系人类型
     */
    public int type = 0;
    /**
     * 归属的Group ID
     */
    private long groupId;

    public String getTargetDomain() {
        return targetDomain;
    }

    public void setTargetDomain(String targetDomain) {
        this.targetDomain = targetDomain;
    }

    public void setRemarkName(String remarkName) {
        this.remarkName = remarkName;
    }

    // 优先使用displayName，为空时用loginId的短名
    public String getShowName() {
        // Null or empty displayName falls back to the short name of the login id.
        if (TextUtils.isEmpty(displayName)) {
            return IMNameUtil.getShortName(loginId);
        }
        return displayName;
    }

    public String getFirstChar() {
        // A null or empty value maps to "#"; anything else is upper-cased with the default locale,
        // so "b" becomes "B".
        if (TextUtils.isEmpty(firstChar)) {
            return "#";
        }
        return firstChar.toUpperCase();
    }

    public void setFirstChar(String firstChar) {
        this.firstChar = firstChar;
    }

    /**
     * List code that reads the name gets the show name, so an empty display name still yields the
     * short login id.
     */
    @Override
    public String getName() {
        return getShowName();
    }

    @Override
    public String getHeadPath() {
        return headPath;
    }

    @Override
    public String getID() {
        // The ID is the login id without the domain prefix, not userId or the long nick.
        return loginId;
    }

    @Override
    public int getDataType() {
        return type;
    }

    public long getGroupId() {
        return groupId;
    }

    /**
     * The boxed argument is unboxed on assignment, so passing null throws NullPointerException.
     */
    public void setGroupId(Long groupId) {
        this.groupId = groupId;
    }

    public String getRemarkName() {
        return remarkName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getLoginId() {
        return loginId;
    }

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }

    public String getLongNick() {
        // Plain concatenation with no separator: prefix "pre" and login "abc" give "preabc", and a
        // null part appears as the text "null".
        return targetDomain + loginId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setHeadPath(String headPath) {
        this.headPath = headPath;
    }


}
