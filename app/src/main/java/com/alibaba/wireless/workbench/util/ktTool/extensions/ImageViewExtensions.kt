package com.alibaba.wireless.workbench.util.ktTool.extensions

import android.widget.ImageView
import com.alibaba.wireless.core.ServiceManager
import com.alibaba.wireless.image.ImageService

/**
 * 图片加载
 */
 fun ImageView.load(url: Any) {
     (ServiceManager.get(ImageService::class.java) as ImageService).bindImage(this, url as String)
 }
