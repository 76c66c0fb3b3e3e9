/*
 * Holds bottom-bar configuration: a type string naming which source applies, plus separate online
 * and promotion lists of BarConfig. The TYPE_ constants give the expected type values, but nothing
 * here enforces them.
 */
package com.alibaba.wireless.v5.home.widget;

import com.alibaba.wireless.launch.home.widget.BarConfig;
import java.util.List;

/**
 * 底部配置文件类
 */
public class HomeBarConfig {
	
	public static final String TYPE_DEFAULT = "default"; 
	public static final String TYPE_ONLINE = "online"; 
	public static final String TYPE_PROMOTION = "promotion"; 
	/** 配置类型 **/
	private String type; 
	/** 在线配置的数据 **/
	private List<BarConfig> onlineConfig;
	/** 促销配置的数据 **/
	private List<BarConfig> promotionConfig;

	/**
	 * Never returns null, so callers can compare with the TYPE_ constants directly.
	 */
	public String getType() {
		// An unset type yields the empty string, which matches none of the three TYPE_ constants.
		return type == null ? "" : type;
	}
	public void setType(String type) {
		// Null is stored as given; only the getter maps it to the empty string.
		this.type = type;
	}
	
	public List<BarConfig> getOnlineConfig() {
		return onlineConfig;
	}
	public void setOnlineConfig(List<BarConfig> onlineConfig) {
		this.onlineConfig = onlineConfig;
	}
	public List<BarConfig> getPromotionConfig() {
		return promotionConfig;
	}
	public void setPromotionConfig(List<BarConfig> promotionConfig) {
		this.promotionConfig = promotionConfig;
	}
}
