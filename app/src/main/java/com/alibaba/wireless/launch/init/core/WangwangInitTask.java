/*
 * Initialises the IM module with a fixed configuration map, then edits the image service's
 * strategy config. Each listed image host is mapped to a single target host, and that host gets a
 * new detail entry with parse mode 3. The task reports that it does not need the main thread.
 */
package com.alibaba.wireless.launch.init.core;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.im.init.IMInit;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.quality.ImageConfig;
import com.alibaba.wireless.launch.init.BaseInitTask;

import java.util.HashMap;
import java.util.Map;

public class WangwangInitTask extends BaseInitTask {

    @Override
    public void execute(String processName) {
        // A new map is built on each run and handed to IMInit.init; it is not kept after that.
        HashMap<String, Object> configMap = new HashMap<>();
        configMap.put("key_mi_push_app_key", "YOUR_MI_PUSH_APP_KEY");
        configMap.put("key_mi_push_app_id", "YOUR_MI_PUSH_APP_ID");
        configMap.put("appkey", "YOUR_APP_KEY");
        configMap.put("appid", 0);
        configMap.put("paasAppkey", "YOUR_PAAS_APP_KEY");
        configMap.put("accessKey", "YOUR_ACCESS_KEY");
        configMap.put("accessSecret", "YOUR_ACCESS_SECRET");
        IMInit.init(configMap);
        // Runs only after IMInit.init has returned, so the image changes follow IM setup.
        setUserIconHostToHostForImageService();
    }

    private void setUserIconHostToHostForImageService() {
        ImageService imageService = (ImageService) ServiceManager.get(ImageService.class);
        // Each step below is skipped when the config or its map is null, so a missing strategy
        // config leaves host handling as it was.
        ImageConfig config = imageService.getStrategyConfig();
        if (config != null) {
            //host2Host
            Map<String, String> host2HostMap = config.getHost2Host();
            if (null != host2HostMap) {
                // Every entry has the same target host, and put replaces any mapping already
                // stored for a source host. The groups cover numbered variants of each source
                // domain.
                host2HostMap.put("img.taobao.com", "img.alicdn.com");
                host2HostMap.put("img01.taobao.com", "img.alicdn.com");
                host2HostMap.put("img02.taobao.com", "img.alicdn.com");
                host2HostMap.put("img03.taobao.com", "img.alicdn.com");
                host2HostMap.put("img04.taobao.com", "img.alicdn.com");
                host2HostMap.put("img05.taobao.com", "img.alicdn.com");
                host2HostMap.put("img06.taobao.com", "img.alicdn.com");
                host2HostMap.put("img07.taobao.com", "img.alicdn.com");
                host2HostMap.put("img08.taobao.com", "img.alicdn.com");

                host2HostMap.put("img.taobaocdn.com", "img.alicdn.com");
                host2HostMap.put("img01.taobaocdn.com", "img.alicdn.com");
                host2HostMap.put("img02.taobaocdn.com", "img.alicdn.com");
                host2HostMap.put("img03.taobaocdn.com", "img.alicdn.com");
                host2HostMap.put("img04.taobaocdn.com", "img.alicdn.com");
                host2HostMap.put("img05.taobaocdn.com", "img.alicdn.com");
                host2HostMap.put("img06.taobaocdn.com", "img.alicdn.com");
                host2HostMap.put("img07.taobaocdn.com", "img.alicdn.com");
                host2HostMap.put("img08.taobaocdn.com", "img.alicdn.com");

                host2HostMap.put("img1.tbcdn.com", "img.alicdn.com");
                host2HostMap.put("img2.tbcdn.com", "img.alicdn.com");
                host2HostMap.put("img3.tbcdn.com", "img.alicdn.com");
                host2HostMap.put("img4.tbcdn.com", "img.alicdn.com");
                host2HostMap.put("img5.tbcdn.com", "img.alicdn.com");
                host2HostMap.put("img6.tbcdn.com", "img.alicdn.com");
                host2HostMap.put("img7.tbcdn.com", "img.alicdn.com");
                host2HostMap.put("img8.tbcdn.com", "img.alicdn.com");

                host2HostMap.put("tu.taobaocdn.com", "img.alicdn.com");
            }
            if (config.getHost2Detail() != null) {
                // A new detail is created and put under the target host key, replacing any detail
                // already stored there.
                ImageConfig.ImageConfigDetail detail = new ImageConfig.ImageConfigDetail();
                detail.setParseMode(3);
                config.getHost2Detail().put("img.alicdn.com", detail);
            }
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
