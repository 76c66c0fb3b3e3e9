/*
 * Mutable request bean for loading the interaction menu, marked with the MTOP data-object
 * interface. It carries the preset API name, version and flags, plus account, source, group and
 * app parameters. All but source start with a default. Every field is a plain getter/setter pair
 * with no validation.
 */
package com.taobao.message.uibiz.chat.selfhelpmenu.adapter.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

//mtop.taobao.cbinteraction.menu.load
public class MtopTaobaoCbinteractionMenuLoadRequest implements IMTOPDataObject {

    private String API_NAME = "mtop.taobao.cbinteraction.menu.load";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = true;
    private boolean NEED_SESSION = true;

    /**
     * Primitive long, so it can never be null; it stays 0 until setAccountId is called.
     */
    private long accountId = 0;
    /**
     * No default: source stays null until setSource is called.
     */
    private String source;
    /**
     * Defaults to 1 until a caller overrides it.
     */
    private long groupId = 1;
    /**
     * Held as a String, so String.valueOf(3) stores "3"; setAppId accepts any string, including
     * null.
     */
    private String appId = String.valueOf(3);


    public String getAPI_NAME() {
        return API_NAME;
    }
    public void setAPI_NAME(String API_NAME) {
        this.API_NAME = API_NAME;
    }
    public String getVERSION() {
        return VERSION;
    }
    public void setVERSION(String VERSION) {
        this.VERSION = VERSION;
    }
    public boolean isNEED_ECODE() {
        return NEED_ECODE;
    }
    public void setNEED_ECODE(boolean NEED_ECODE) {
        this.NEED_ECODE = NEED_ECODE;
    }
    public boolean isNEED_SESSION() {
        return NEED_SESSION;
    }
    public void setNEED_SESSION(boolean NEED_SESSION) {
        this.NEED_SESSION = NEED_SESSION;
    }

    public long getAccountId() {
        return accountId;
    }

    public void setAccountId(long accountId) {
        this.accountId = accountId;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }
}
