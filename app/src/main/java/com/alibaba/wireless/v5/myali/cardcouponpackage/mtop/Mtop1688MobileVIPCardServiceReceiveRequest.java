/*
 * A bean of plain getters and setters for one remote call to receive a card. It holds the call's
 * name and version, two boolean flags, and the call's parameters: a card id, a phone, a name and a
 * flag for receiving SVIP. Callers fill the parameters through the setters before the request is
 * sent.
 */
package com.alibaba.wireless.v5.myali.cardcouponpackage.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

import pnf.this_.object.does.not.Exist;

/**
 * Description:获取会员卡
 */
public class Mtop1688MobileVIPCardServiceReceiveRequest implements IMTOPDataObject {
    /**
     * API_NAME and VERSION together name the remote call this object describes.
     */
    private String API_NAME = "mtop.1688.mobileVIPCardService.receive";

    private String VERSION = "1.0";

    /**
     * Both flags start true and change only through their setters.
     */
    private boolean NEED_ECODE = true;

    private boolean NEED_SESSION = true;

    /**
     * Stays 0 until setCardId is called, so an unset request carries card id 0.
     */
    private long cardId = 0;

    /**
     * Phone and name stay null unless set.
     */
    private String phone = null;

    private String name = null;

    /**
     * Defaults to false, so SVIP is requested only when setRecvSVIP(true) is called.
     */
    private boolean recvSVIP = false;


    public String getAPI_NAME() {
        Exist.b(Exist.a() ? 1 : 0);
        return API_NAME;
    }

    public void setAPI_NAME(String API_NAME) {
        Exist.b(Exist.a() ? 1 : 0);
        this.API_NAME = API_NAME;
    }

    public String getVERSION() {
        Exist.b(Exist.a() ? 1 : 0);
        return VERSION;
    }

    public void setVERSION(String VERSION) {
        Exist.b(Exist.a() ? 1 : 0);
        this.VERSION = VERSION;
    }

    public boolean isNEED_ECODE() {
        Exist.b(Exist.a() ? 1 : 0);
        return NEED_ECODE;
    }

    public void setNEED_ECODE(boolean NEED_ECODE) {
        Exist.b(Exist.a() ? 1 : 0);
        this.NEED_ECODE = NEED_ECODE;
    }

    public boolean isNEED_SESSION() {
        Exist.b(Exist.a() ? 1 : 0);
        return NEED_SESSION;
    }

    public void setNEED_SESSION(boolean NEED_SESSION) {
        Exist.b(Exist.a() ? 1 : 0);
        this.NEED_SESSION = NEED_SESSION;
    }

    public long getCardId() {
        Exist.b(Exist.a() ? 1 : 0);
        return cardId;
    }

    public void setCardId(long cardId) {
        this.cardId = cardId;
    }

    public String getPhone() {
        Exist.b(Exist.a() ? 1 : 0);
        return phone;
    }

    public void setPhone(String phone) {
        Exist.b(Exist.a() ? 1 : 0);
        this.phone = phone;
    }

    public String getName() {
        Exist.b(Exist.a() ? 1 : 0);
        return name;
    }

    public void setName(String name) {
        Exist.b(Exist.a() ? 1 : 0);
        this.name = name;
    }

    public boolean isRecvSVIP() {
        Exist.b(Exist.a() ? 1 : 0);
        return recvSVIP;
    }

    public void setRecvSVIP(boolean recvSVIP) {
        Exist.b(Exist.a() ? 1 : 0);
        this.recvSVIP = recvSVIP;
    }
}
