package com.alibaba.wireless.live.view.gift;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * One gift of the live room's gift list (LiveGiftListData.result): its code, its send status
 * (1 sent, 2 can be sent, 3 disabled), the viewing quota and coin count it needs, and the link of
 * the coin task pop-up, and whether the gift panel shows it selected.
 */
public class LiveGiftData implements IMTOPDataObject {
    private Integer giftCode;
    private Integer status;
    private Integer ipvQuota;
    private Integer coinCnt;
    private String coinTaskPopLink;
    private boolean select;

    public Integer getGiftCode() {
        return giftCode;
    }

    public void setGiftCode(Integer giftCode) {
        this.giftCode = giftCode;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getIpvQuota() {
        return ipvQuota;
    }

    public void setIpvQuota(Integer ipvQuota) {
        this.ipvQuota = ipvQuota;
    }

    public Integer getCoinCnt() {
        return coinCnt;
    }

    public void setCoinCnt(Integer coinCnt) {
        this.coinCnt = coinCnt;
    }

    public String getCoinTaskPopLink() {
        return coinTaskPopLink;
    }

    public void setCoinTaskPopLink(String coinTaskPopLink) {
        this.coinTaskPopLink = coinTaskPopLink;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
