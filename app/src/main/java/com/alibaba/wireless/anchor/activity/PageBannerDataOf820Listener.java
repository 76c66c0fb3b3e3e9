/*
 * Pairs a call that loads publish-page banner data with a getter that returns it as
 * PublishPageBannerOf820Response.Data.
 */
package com.alibaba.wireless.anchor.activity;

import com.alibaba.wireless.anchor.mtop.PublishPageBannerOf820Response;

public interface PageBannerDataOf820Listener {
    /**
     * 拉取PublishPage 配置信息。
     */
    public void loadPageBannerDataOf820();


    /**
     * 获得PublishPage 配置信息
     * @return PublishPage 配置数据。
     */

    public PublishPageBannerOf820Response.Data getPageBannerDataOf820();
}
