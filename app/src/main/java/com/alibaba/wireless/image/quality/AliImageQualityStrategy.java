/*
 * Turns a raw image URL into the URL to load: it asks the parser factory for a parser built from
 * the stored config, then lets that parser decide with the current webp flag and strategy mode.
 * Setting the config also writes the divide and multiply numbers into ImageSizeMatcher's static
 * fields, so the change reaches every user of that class.
 */
package com.alibaba.wireless.image.quality;

import com.taobao.tao.image.ImageStrategyConfig;

/**
 * 管理业务的策略配置和请求参数，同时生成特定格式的URL
 */
@SuppressWarnings("unused")
public class AliImageQualityStrategy implements IImageQualityStrategy{
    /**
     * Static, so a mode set through any instance applies to all of them; volatile makes the latest
     * write visible to other threads.
     */
    private static volatile int strategyMode;
    private boolean enableWebp = true;
    private ImageConfig stragegyConfig;
    private final static boolean IS_SUPPORT_PNG_WEBP = true;
    @Override
    public void setStrategyMode(int mode) {
        strategyMode = mode;
    }
    
    public void setEnableWep(boolean enable) {
    	enableWebp = enable;
    }
    
    private boolean isEnableWebp(String ext) {
        if(enableWebp) {
            // Because the constant is true, png passes too, so the result equals enableWebp for
            // every extension.
            return !"png".equalsIgnoreCase(ext) || IS_SUPPORT_PNG_WEBP;
        }
        return false;
    }

    @Override
    public String decideUrl(String rawUrl) {
        return decideUrl(rawUrl, 0, 0);
    }

    @Override
    public String decideUrl(String rawUrl, int w, int h) {
        return decideUrl(rawUrl, w, h, ImageStrategyConfig.newBuilderWithName("default").build());
    }

    @Override
    public String decideUrl(String rawUrl, int w, int h, ImageStrategyConfig config) {
        AbstractImageUrlParser paser = ImageUrlParserFactory.getUrlPaser(stragegyConfig, rawUrl, w, h);
        return paser.decideUrl(isEnableWebp(paser.getExt()), strategyMode , config);
    }

	@Override
	public void setStragegyConfig(ImageConfig config) {
		ImageSizeMatcher.DIVIDE_NUM = config.getDivideNum();
		ImageSizeMatcher.MULTIPLY_NUM = config.getMultiplyNum();
		stragegyConfig = config;
	}

	@Override
	public ImageConfig getStrategyConfig() {
		return stragegyConfig;
	}

	@Override
	public String getBaseUrl(String rawUrl) {
		return null;
	}
}
