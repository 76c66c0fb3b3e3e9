package com.alibaba.wireless.divine_imagesearch.capture;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * <p>
 * 拍照启动类型
 * </p>
 */
@Retention(RetentionPolicy.SOURCE)
public @interface CaptureType {
    /**
     * 商品图像搜索
     */
    int GOODS = 0;
    /**
     * 工厂搜索
     */
    int FACTORY = 1;
    /**
     * 从工具入口进入拍照
     */
    int TOOL = 2;
}
