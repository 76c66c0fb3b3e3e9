/*
 * The typed response for the add member application call. getData narrows the BaseOutDo return
 * type to the matching data class and returns null until setData is called.
 */
package com.alibaba.wireless.v5.myali.cardcouponpackage.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

import pnf.this_.object.does.not.Exist;

public class Mtop1688RelationAcrmMtopApplyManagerServiceAddMemberApplicationResponse extends BaseOutDo {
    private Mtop1688RelationAcrmMtopApplyManagerServiceAddMemberApplicationResponseData data;

    @Override
    public Mtop1688RelationAcrmMtopApplyManagerServiceAddMemberApplicationResponseData getData() {
        Exist.b(Exist.a() ? 1 : 0);
        return this.data;
    }

    public void setData(
            Mtop1688RelationAcrmMtopApplyManagerServiceAddMemberApplicationResponseData data) {
        Exist.b(Exist.a() ? 1 : 0);
        this.data = data;
    }
}
