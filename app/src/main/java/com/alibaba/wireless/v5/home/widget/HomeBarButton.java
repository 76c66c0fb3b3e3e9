/*
 * Holds one ButtonRes per bottom-bar slot, six in all, each read and written through its own
 * getter and setter pair with no checks or defaults. Every field starts null, so the getter for
 * any slot that was never set returns null.
 */
package com.alibaba.wireless.v5.home.widget;

import com.alibaba.wireless.launch.home.widget.ButtonRes;
/**
 * 底部按钮布局类型
 */
public class HomeBarButton {

	private ButtonRes homepage; //主推布局按钮
	private ButtonRes tiaoHuo; //订货专区布局按钮
	private ButtonRes wangWang; //旺旺布局按钮
	private ButtonRes promotionBar; //广告位布局按钮
	private ButtonRes stockGoods;  //进货专区布局按钮
	private ButtonRes profile;  //我的布局按钮


	public ButtonRes getHomepage() {
		return homepage;
	}
	
	/**
	 * Setters accept null and replace any earlier value, and no other code here reads or changes
	 * these fields.
	 */
	public void setHomepage(ButtonRes homepage) {
		this.homepage = homepage;
	}
	public ButtonRes getTiaoHuo() {
		return tiaoHuo;
	}
	public void setTiaoHuo(ButtonRes tiaoHuo) {
		this.tiaoHuo = tiaoHuo;
	}
	
	public ButtonRes getWangWang() {
		return wangWang;
	}
	public void setWangWang(ButtonRes wangWang) {
		this.wangWang = wangWang;
	}
	
	public ButtonRes getPromotionBar() {
		return promotionBar;
	}
	public void setPromotionBar(ButtonRes promotionBar) {
		this.promotionBar = promotionBar;
	}
	
	public ButtonRes getStockGoods() {
		return stockGoods;
	}
	public void setStockGoods(ButtonRes stockGoods) {
		this.stockGoods = stockGoods;
	}
	
	public ButtonRes getProfile() {
		return profile;
	}
	public void setProfile(ButtonRes profile) {
		this.profile = profile;
	}

}
