package com.alibaba.wireless.image.quality;

import com.taobao.tao.image.ImageStrategyConfig;

/**
 * Strategy mode constants. The values are plain ints, so a mode that a network type maps to in
 * ImageConfig must be one of these.
 */
public interface IImageQualityStrategy {
	public static final int STRATEGY_MODE_OFF = 0; // do nothing

	public static final int STRATEGY_MODE_SMART = 1; // strategy for different network

	public static final int STRATEGY_MODE_LOW = 2;

	public static final int STRATEGY_MODE_HIGH = 3;
	
	public static final int STRATEGY_MODE_MID = 4;

	public void setStrategyMode(int strategy);

	/**
	 * Using the given image-config to change current strategy config.
	 */
	public void setStragegyConfig(ImageConfig config);

	public ImageConfig getStrategyConfig();

	/**
	 * Single-argument form that takes no requested size.
	 */
	public String decideUrl(String url);

	/**
	 * @return Deprecated. please use {@link #decideUrl(String, int, int, ImageStrategyConfig)}
	 */
	@Deprecated
	public String decideUrl(String url, int reqWidth, int reqHeight);
	
	/**
     * Replace original image url with a strategy image url.
     * 
     * @param url Image url
     * @param reqWidth Requested width of image
     * @param reqHeight Requested height of image
     * @param strategyConfig Strategy config
     * @return A strategy image url if specified url is valid image url, else return specified url
     */
    public String decideUrl(String url, int reqWidth, int reqHeight, ImageStrategyConfig strategyConfig);

	/**
	 * Returns the url of the image without the strategy changes.
	 */
	public String getBaseUrl(String url);
}
