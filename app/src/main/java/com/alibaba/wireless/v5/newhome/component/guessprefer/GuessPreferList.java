/*
 * Response model holding seven recommendation lists, five of Offer and two of Company. Each list
 * is mapped from a snake_case JSON key and starts as an empty list. isEmpty reports whether all of
 * them are null or empty.
 */
package com.alibaba.wireless.v5.newhome.component.guessprefer;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.wireless.v5.roc.data.ComponentData;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class GuessPreferList implements ComponentData, IMTOPDataObject {
    public String timeTag = "";
    @JSONField(name = "buy_top_offer")
    public List<Offer> buyTopOffer = new ArrayList<Offer>();
    @JSONField(name = "sale_top_offer")
    public List<Offer> saleTopOffer = new ArrayList<Offer>();
    @JSONField(name = "raise_top_offer")
    public List<Offer> raiseTopOffer = new ArrayList<Offer>();
    @JSONField(name = "notbuy_top_offer")
    public List<Offer> notBuyTopOffer = new ArrayList<Offer>();
    @JSONField(name = "standard_top_offer")
    public List<Offer> standardTopOffer = new ArrayList<Offer>();
    @JSONField(name = "standard_top_company")
    public List<Company> standardTopCompany = new ArrayList<Company>();
    @JSONField(name = "nottrade_top_company")
    public List<Company> notTradeTopCompany = new ArrayList<Company>();

    /**
     * A null list counts as empty, so only a list with at least one item makes this false. When
     * this is true, GuessPreferComponent.buildItemData emits nothing, not even the Header.
     */
    public boolean isEmpty() {
        return (buyTopOffer == null || buyTopOffer.isEmpty()) && (saleTopOffer == null || saleTopOffer.isEmpty())
                && (raiseTopOffer == null || raiseTopOffer.isEmpty()) && (notBuyTopOffer == null || notBuyTopOffer.isEmpty())
                && (standardTopOffer == null || standardTopOffer.isEmpty()) && (standardTopCompany == null || standardTopCompany.isEmpty())
                && (notTradeTopCompany == null || notTradeTopCompany.isEmpty());
    }
}
