/*
 * Turns one recommended-offer record from the network response into a list-item view model. The
 * constructor copies image, subject, price, detail URL and id from the response, and the fields
 * and getters marked @UIField are the ones exposed for UI binding. The price goes through
 * setPrice, which adds the currency sign. The constructor never sets the board tag, so
 * boardVisible stays false until setBoardTag receives text.
 */
package com.alibaba.wireless.v5.home.guessprefer.model;

import android.text.TextUtils;

import com.alibaba.wireless.R;
import com.alibaba.wireless.mvvm.util.UIField;
import com.alibaba.wireless.v5.home.guessprefer.mtop.GuessPreferOfferResponse;

public class GuessPreferListOffer {
	@UIField
	private String logoSrc;
	@UIField
	private String title;
	@UIField
	private String price;
	@UIField
	private String boardTag;
	
	private String detailUrl;
	private String id;

	private static final String PRICE_PREFIX = "￥";

	/**
	 * A null response leaves every field null; the no-argument constructor relies on this to build
	 * an empty item.
	 */
	public GuessPreferListOffer(GuessPreferOfferResponse response){
		if(response != null){
			setLogoSrc(response.getOfferImageUrl());
			setTitle(response.getSubject());
			setPrice(response.getRmbPrice());
			setDetailUrl(response.getOfferDetailUrl());
			setId(response.getOfferId());
		}
	}
	
	public GuessPreferListOffer(){
		this(null);
	}
	
	public String getBoardTag() {
		return boardTag;
	}

	public void setBoardTag(String boardTag) {
		this.boardTag = boardTag;
	}

	/**
	 * Bound under the key boardVisible. It is true only when boardTag is neither null nor empty,
	 * so an empty string hides the board just as null does.
	 */
	@UIField(bindKey = "boardVisible")
	public boolean getBoardVisible(){
		return !TextUtils.isEmpty(boardTag);
	}

	public String getLogoSrc() {
		return logoSrc;
	}

	public void setLogoSrc(String logoSrc) {
		this.logoSrc = logoSrc;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPrice() {
		return price;
	}

	/**
	 * Null input is ignored and keeps the previous value rather than clearing it. The sign is
	 * added only when it appears nowhere in the string: "12.50" becomes "￥12.50", while "￥12.50"
	 * is stored unchanged, so a repeated call does not add a second sign.
	 */
	public void setPrice(String price) {
		if(price != null){
			if(!price.contains(PRICE_PREFIX)){
				this.price = PRICE_PREFIX + price;
			}else{
				this.price = price;
			}
		}
	} 
	
	/**
	 * Bound as itemLayout; every instance returns the same layout resource id.
	 */
	@UIField(bindKey = "itemLayout")
	public int getLayoutId(){
		return R.layout.v6_home_guess_you_prefer_offer_item;
	}

	public String getDetailUrl() {
		return detailUrl;
	}

	public void setDetailUrl(String detailUrl) {
		this.detailUrl = detailUrl;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

}
