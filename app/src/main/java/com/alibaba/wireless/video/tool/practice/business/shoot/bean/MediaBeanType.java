/*
 * Int constants naming the media kinds that are passed to BaseLocalMediaBean.
 */
package com.alibaba.wireless.video.tool.practice.business.shoot.bean;

public @interface MediaBeanType {
    int TYPE_VIDEO = 0;
    int TYPE_IMAGE = 1;
}
