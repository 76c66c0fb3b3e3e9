/*
 * Maps the named recommendation lists in the MTOP payload to Java lists through fastjson
 * @JSONField names: five lists of offers and two of suppliers. A key missing from the JSON leaves
 * its list null, so callers must check before iterating. Each getter returns the stored list
 * itself, not a copy.
 */
package com.alibaba.wireless.v5.home.guessprefer.mtop;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 猜您喜欢 结果
 */
public class GuessPreferResponseData implements IMTOPDataObject {

	/**
	 * The JSON key is snake_case and differs from the field name. Fastjson matches on the name
	 * string, so that string must equal the server key exactly.
	 */
	@JSONField(name = "buy_top_offer")
	private List<GuessPreferOfferResponse> buyTopOffer;

	@JSONField(name = "sale_top_offer")
	private List<GuessPreferOfferResponse> saleTopOffer;

	@JSONField(name = "raise_top_offer")
	private List<GuessPreferOfferResponse> raiseTopOffer;

	/**
	 * The key has no underscore between "not" and "buy", which matters because the mapping matches
	 * the whole string.
	 */
	@JSONField(name = "notbuy_top_offer")
	private List<GuessPreferOfferResponse> notBuyTopOffer;

	
	/**
	 * This and the other offer lists share the element type GuessPreferOfferResponse, so any of
	 * them can feed GuessPreferListOffer.
	 */
	@JSONField(name = "standard_top_offer")
	private List<GuessPreferOfferResponse> standardTopOffer;	
	
	/**
	 * The supplier lists use GuessPreferCompanyResponse, and each supplier nests its own offer
	 * list.
	 */
	@JSONField(name = "standard_top_company")
	private List<GuessPreferCompanyResponse> standardTopCompany;
	

	/**
	 * The key spells "nottrade" as one word while the field splits it; only the key string affects
	 * parsing.
	 */
	@JSONField(name = "nottrade_top_company")
	private List<GuessPreferCompanyResponse> notTradeTopCompany;


	public List<GuessPreferOfferResponse> getBuyTopOffer() {
		return buyTopOffer;
	}

	public void setBuyTopOffer(List<GuessPreferOfferResponse> buyTopOffer) {
		this.buyTopOffer = buyTopOffer;
	}

	public List<GuessPreferOfferResponse> getSaleTopOffer() {
		return saleTopOffer;
	}

	public void setSaleTopOffer(List<GuessPreferOfferResponse> saleTopOffer) {
		this.saleTopOffer = saleTopOffer;
	}

	public List<GuessPreferOfferResponse> getRaiseTopOffer() {
		return raiseTopOffer;
	}

	public void setRaiseTopOffer(List<GuessPreferOfferResponse> raiseTopOffer) {
		this.raiseTopOffer = raiseTopOffer;
	}

	public List<GuessPreferOfferResponse> getNotBuyTopOffer() {
		return notBuyTopOffer;
	}

	public void setNotBuyTopOffer(List<GuessPreferOfferResponse> notBuyTopOffer) {
		this.notBuyTopOffer = notBuyTopOffer;
	}

	public List<GuessPreferOfferResponse> getStandardTopOffer() {
		return standardTopOffer;
	}

	public void setStandardTopOffer(List<GuessPreferOfferResponse> standardTopOffer) {
		this.standardTopOffer = standardTopOffer;
	}

	public List<GuessPreferCompanyResponse> getStandardTopCompany() {
		return standardTopCompany;
	}

	public void setStandardTopCompany(
			List<GuessPreferCompanyResponse> standardTopCompany) {
		this.standardTopCompany = standardTopCompany;
	}

	public List<GuessPreferCompanyResponse> getNotTradeTopCompany() {
		return notTradeTopCompany;
	}

	public void setNotTradeTopCompany(
			List<GuessPreferCompanyResponse> notTradeTopCompany) {
		this.notTradeTopCompany = notTradeTopCompany;
	}



}
