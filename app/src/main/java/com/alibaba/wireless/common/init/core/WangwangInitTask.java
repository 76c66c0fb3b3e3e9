/*
 * Starts the IWW service if one is registered, gives it two business flags and then adds image
 * host rewrite rules to the image service's strategy config. After that, onPostExecute looks the
 * IWW service up again and calls login on it. The two methods fetch the service from
 * ApplicationBundleContext separately instead of sharing a field. Each one skips its IWW work when
 * the lookup returns null.
 */
package com.alibaba.wireless.common.init.core;

import com.alibaba.wireless.common.init.BaseInitTask;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.quality.ImageConfig;
import com.alibaba.wireless.sharelibrary.ApplicationBundleContext;
import com.alibaba.wireless.sharelibrary.wwbundle.IWW;

import java.util.HashMap;
import java.util.Map;

public class WangwangInitTask  extends BaseInitTask{
	@Override
	public void execute(String envToken) {
		// The bundle service may be absent, so every IWW call below sits behind the null check,
		// while the host rules still run either way.
		IWW ww = (IWW) ApplicationBundleContext.getInstance().getService(
				IWW.class);
		if (ww != null) {
			ww.init();
            // The map holds two keys, both set to true, and is built fresh on each run before
            // being handed over through setBusinessParams.
            Map<String, Boolean> businessParams = new HashMap<String, Boolean>();
		    businessParams.put("key_business_buyerinfo", true);
		    businessParams.put("key_business_coupon", true);
            ww.setBusinessParams(businessParams);
		}
		// 将旧图片域名映射到统一CDN域名
		setUserIconHostToHostForImageService();
	}

	private void setUserIconHostToHostForImageService() {
		ImageService imageService = (ImageService)ServiceManager.get(ImageService.class);
		ImageConfig config  = imageService.getStrategyConfig();
		String imgCdn = "img.alicdn.com";
			// With no strategy config, nothing is added. With a config, the host map and the
			// detail map are each checked for null on their own, so one can be filled while the
			// other is skipped.
			if(config != null){
				Map<String, String> host2host= config.getHost2Host();
				if(host2host != null){
					// Adds 27 entries that all point to the same imgCdn value. Because put
					// replaces any earlier value for the same key, repeat runs leave the same
					// contents.
					host2host.put("img.taobao.com", imgCdn);
                    host2host.put("img01.taobao.com", imgCdn);
                    host2host.put("img02.taobao.com", imgCdn);
                    host2host.put("img03.taobao.com", imgCdn);
                    host2host.put("img04.taobao.com", imgCdn);
                    host2host.put("img05.taobao.com", imgCdn);
                    host2host.put("img06.taobao.com", imgCdn);
                    host2host.put("img07.taobao.com", imgCdn);
                    host2host.put("img08.taobao.com", imgCdn);
                    host2host.put("img.taobaocdn.com", imgCdn);
                    host2host.put("img01.taobaocdn.com", imgCdn);
                    host2host.put("img02.taobaocdn.com", imgCdn);
                    host2host.put("img03.taobaocdn.com", imgCdn);
                    host2host.put("img04.taobaocdn.com", imgCdn);
                    host2host.put("img05.taobaocdn.com", imgCdn);
                    host2host.put("img06.taobaocdn.com", imgCdn);
                    host2host.put("img07.taobaocdn.com", imgCdn);
                    host2host.put("img08.taobaocdn.com", imgCdn);
                    host2host.put("img1.tbcdn.com", imgCdn);
                    host2host.put("img2.tbcdn.com", imgCdn);
                    host2host.put("img3.tbcdn.com", imgCdn);
                    host2host.put("img4.tbcdn.com", imgCdn);
                    host2host.put("img5.tbcdn.com", imgCdn);
                    host2host.put("img6.tbcdn.com", imgCdn);
                    host2host.put("img7.tbcdn.com", imgCdn);
                    host2host.put("img8.tbcdn.com", imgCdn);
                    host2host.put("tu.taobaocdn.com", imgCdn);
				}
                if(config.getHost2Detail() != null){
                    // Creates one new detail rule keyed by imgCdn, so the target host of every
                    // rewrite above gets this rule.
                    ImageConfig.ImageConfigDetail rule  = new ImageConfig.ImageConfigDetail();
                    rule.setParseMode(3);
                    config.getHost2Detail().put(imgCdn, rule);
                }
			}
	}

	@Override
    protected void onPostExecute() {
        super.onPostExecute();
        IWW ww = (IWW) ApplicationBundleContext.getInstance().getService(
                IWW.class);
        if (ww != null) {
            Log.d("talkbusinesswangwang","wangwang initTask onPostExecute login");
            ww.login();
        }
    }

    @Override
	public String getTaskName() {
		return "wangwang";
	}

	@Override
	public boolean isMainThread() {
		return false;
	}
}
