/*
 * Carries an account's header data for an mtop data object: three ids (userId, memberId, loginId),
 * mobile, logo and the customerLogo flag, categoryId, a WNAddress, a poplayers string list and a
 * raw appData JSON string. Most members are plain accessors. Each first checks
 * InstrumentAPI.support for its id on the static $surgeonFlag and, if the id is claimed, forwards
 * through surgeon$dispatch instead of using the field. getBackgroundPic is the one derived value.
 * It stores nothing and re-parses appData on every call, reading it through getAppData, so a hook
 * on that getter also changes its input.
 */
package com.alibaba.wireless.mellerel.mtop.index.model.base.shop;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class WNSign implements IMTOPDataObject {

    /**
     * Leaves the strings, the list and the address null and customerLogo false.
     */
    public WNSign() {
    }
    /**
     * 额外数据（JSONObject）
     */
    private String appData;
    /**
     * 客户导航条类型 true:定制
     */
    private boolean customerLogo;

    private String logo;
    /**
     * 用户id
     */
    private String userId;

    /**
     * 会员id
     */
    private String memberId;

    /**
     * 扩展字段 图层列表
     */
    private List<String> poplayers;

    private String categoryId;

    private WNAddress address;

    private String loginId;

    private String mobile;

    public WNAddress getAddress() {
        // Returns the stored WNAddress itself, so changes made through it alter this object's
        // address.
        if (InstrumentAPI.support($surgeonFlag, "17")) {
            return (WNAddress) $surgeonFlag.surgeon$dispatch("17", new Object[]{this});
        }
        return address;
    }

    public String getAppData() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (String) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
        }
        return appData;
    }
    /**
     * Reads a nested value out of appData instead of a field, so its result follows whatever
     * appData holds at the time of the call.
     */
    public String getBackgroundPic() {
        if (InstrumentAPI.support($surgeonFlag, "21")) {
            return (String) $surgeonFlag.surgeon$dispatch("21", new Object[]{this});
        }
        // TextUtils.isEmpty covers both null and "", so neither reaches the parser. A non-empty
        // string that is not valid JSON makes fastjson throw rather than return null.
        if (!TextUtils.isEmpty(getAppData())) {
            JSONObject appdata = JSON.parseObject(getAppData());
            if (null != appdata) {
                // The backgroundSelect value is taken as text and parsed a second time. For
                // example, appData {"backgroundSelect":"{\"backgroundPic\":\"a.png\"}"} yields
                // "a.png". A nested object also works, because getString renders it back to JSON
                // text.
                JSONObject backgroundSelect = JSON.parseObject(appdata.getString("backgroundSelect"));
                if (null != backgroundSelect) {
                    // getString gives null when backgroundPic is absent, so the caller sees the
                    // same null as for the other misses below.
                    return backgroundSelect.getString("backgroundPic");
                }
            }
        }
        return null;
    }
    public String getCategoryId() {
        if (InstrumentAPI.support($surgeonFlag, "15")) {
            return (String) $surgeonFlag.surgeon$dispatch("15", new Object[]{this});
        }
        return categoryId;
    }

    public String getLoginId() {
        if (InstrumentAPI.support($surgeonFlag, "11")) {
            return (String) $surgeonFlag.surgeon$dispatch("11", new Object[]{this});
        }
        return loginId;
    }

    public String getLogo() {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            return (String) $surgeonFlag.surgeon$dispatch("5", new Object[]{this});
        }
        return logo;
    }
    public String getMemberId() {
        if (InstrumentAPI.support($surgeonFlag, "13")) {
            return (String) $surgeonFlag.surgeon$dispatch("13", new Object[]{this});
        }
        return memberId;
    }

    public String getMobile() {
        if (InstrumentAPI.support($surgeonFlag, "9")) {
            return (String) $surgeonFlag.surgeon$dispatch("9", new Object[]{this});
        }
        return mobile;
    }

    public List<String> getPoplayers() {
        if (InstrumentAPI.support($surgeonFlag, "19")) {
            // The raw List cast does not check element types, so a hook can return a list that is
            // not all strings without failing here.
            return (List) $surgeonFlag.surgeon$dispatch("19", new Object[]{this});
        }
        // Returns the stored list itself, not a copy, so a caller that edits it changes this
        // object.
        return this.poplayers;
    }

    public String getUserId() {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            return (String) $surgeonFlag.surgeon$dispatch("7", new Object[]{this});
        }
        return userId;
    }

    public boolean isCustomerLogo() {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            // The hook result is unboxed with booleanValue, so a hook that claims id "3" must
            // return a non-null Boolean.
            return ((Boolean) $surgeonFlag.surgeon$dispatch("3", new Object[]{this})).booleanValue();
        }
        return customerLogo;
    }

    public void setAddress(WNAddress address) {
        if (InstrumentAPI.support($surgeonFlag, "18")) {
            $surgeonFlag.surgeon$dispatch("18", new Object[]{this, address});
            return;
        }
        this.address = address;
    }

    public void setAppData(String appData) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, appData});
            return;
        }
        this.appData = appData;
    }

    public void setCategoryId(String categoryId) {
        if (InstrumentAPI.support($surgeonFlag, "16")) {
            $surgeonFlag.surgeon$dispatch("16", new Object[]{this, categoryId});
            return;
        }
        this.categoryId = categoryId;
    }

    public void setCustomerLogo(boolean customerLogo) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            // The flag is boxed because dispatch arguments travel in an Object array.
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this, Boolean.valueOf(customerLogo)});
            return;
        }
        this.customerLogo = customerLogo;
    }

    public void setLoginId(String loginId) {
        if (InstrumentAPI.support($surgeonFlag, "12")) {
            $surgeonFlag.surgeon$dispatch("12", new Object[]{this, loginId});
            return;
        }
        this.loginId = loginId;
    }

    public void setLogo(String logo) {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            $surgeonFlag.surgeon$dispatch("6", new Object[]{this, logo});
            return;
        }
        this.logo = logo;
    }

    public void setMemberId(String memberId) {
        if (InstrumentAPI.support($surgeonFlag, "14")) {
            $surgeonFlag.surgeon$dispatch("14", new Object[]{this, memberId});
            return;
        }
        this.memberId = memberId;
    }

    public void setMobile(String mobile) {
        if (InstrumentAPI.support($surgeonFlag, "10")) {
            $surgeonFlag.surgeon$dispatch("10", new Object[]{this, mobile});
            return;
        }
        this.mobile = mobile;
    }

    public void setPoplayers(List<String> poplayers) {
        if (InstrumentAPI.support($surgeonFlag, "20")) {
            $surgeonFlag.surgeon$dispatch("20", new Object[]{this, poplayers});
            return;
        }
        // Stores the caller's list reference as given, so later edits by the caller show through
        // getPoplayers.
        this.poplayers = poplayers;
    }

    public void setUserId(String userId) {
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            $surgeonFlag.surgeon$dispatch("8", new Object[]{this, userId});
            return;
        }
        this.userId = userId;
    }
    /**
     * One static hook is shared by every WNSign instance and is checked by every accessor,
     * including the getAppData call inside getBackgroundPic.
     */
    private static transient ISurgeon $surgeonFlag;
}
