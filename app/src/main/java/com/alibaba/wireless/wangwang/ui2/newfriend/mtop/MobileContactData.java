/*
 * Holds one mobile contact entry: a phone number, a Taobao nick, a 1688 login id and a commonUse
 * code. The name getters add a prefix through WWAliUtil, while the has… checks test the raw stored
 * fields. commonUse picks which account is preferred.
 */
package com.alibaba.wireless.wangwang.ui2.newfriend.mtop;

import android.text.TextUtils;

import com.alibaba.wireless.wangwang.util.WWAliUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MobileContactData implements IMTOPDataObject {

    /**
     * Only the values 1 (commonUse1688) and 2 (commonUseTB) mean anything; the default 0 or any
     * other value makes both checks false.
     */
    private int commonUse;
    private String mobile;
    private String taobaoNick;
    private String cbuLoginId;

    static {
        ReportUtil.addClassCallTime(527111580);
        ReportUtil.addClassCallTime(-350052935);
    }

    public int getCommonUse() {
        return commonUse;
    }

    public void setCommonUse(int commonUse) {
        this.commonUse = commonUse;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    /**
     * Returns the prefixed nick, or "" when the field is null or empty, so callers never receive
     * null.
     */
    public String getTaoBaoNick() {
        if (!TextUtils.isEmpty(taobaoNick)) {
            return WWAliUtil.getNameWithTaoBaoPrefix(taobaoNick);
        }else{
            return "";
        }
    }

    public void setTaoBaoNick(String taobaoNick) {
        this.taobaoNick = taobaoNick;
    }

    public String getCbuLoginId() {
        if (!TextUtils.isEmpty(cbuLoginId)) {
            return WWAliUtil.getNameWithAliPrefix(cbuLoginId);
        }else{
            return "";
        }
    }

    public void setCbuLoginId(String cbuLoginId) {
        this.cbuLoginId = cbuLoginId;
    }

    /**
     * Tests the raw field rather than getCbuLoginId, because the getter returns "" instead of null
     * and so cannot show absence by itself.
     */
    public boolean has1688Account(){
        return !TextUtils.isEmpty(cbuLoginId);
    }

    public boolean hasTaobaoAccount() {
        return !TextUtils.isEmpty(taobaoNick);
    }

    public boolean commonUse1688() {
        return commonUse==1;
    }

    public boolean commonUseTB() {
        return commonUse==2;
    }
}
