/*
 * A bean of plain getters and setters for one remote call that adds a member application. It links
 * a seller member id with a buyer member id. It holds the call's name and version, two boolean
 * flags, and the two id parameters, which callers set before the request is sent.
 */
package com.alibaba.wireless.v5.myali.cardcouponpackage.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

import pnf.this_.object.does.not.Exist;

/**
 * Description:绑定sellerId
 */
public class Mtop1688RelationAcrmMtopApplyManagerServiceAddMemberApplicationRequest implements IMTOPDataObject {

    /**
     * API_NAME and VERSION together name the remote call this object describes.
     */
    private String API_NAME =  "mtop.1688.relation.acrmMtopApplyManagerService.addMemberApplication";

    private String VERSION = "1.0";

    /**
     * Both flags start true and change only through their setters.
     */
    private boolean NEED_ECODE = true;

    private boolean NEED_SESSION = true;

    /**
     * Both ids start null, so a request sent without calling the setters carries no ids.
     */
    private String sellerMemberid = null;

    private String buyerMemberId = null;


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

    public String getSellerMemberid() {
        Exist.b(Exist.a() ? 1 : 0);
        return sellerMemberid;
    }

    public void setSellerMemberid(String sellerMemberid) {
        Exist.b(Exist.a() ? 1 : 0);
        this.sellerMemberid = sellerMemberid;
    }

    public String getBuyerMemberId() {
        Exist.b(Exist.a() ? 1 : 0);
        return buyerMemberId;
    }

    public void setBuyerMemberId(String buyerMemberId) {
        Exist.b(Exist.a() ? 1 : 0);
        this.buyerMemberId = buyerMemberId;
    }
}
