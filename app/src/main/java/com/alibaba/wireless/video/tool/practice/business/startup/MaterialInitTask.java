/*
 * Initializes MaterialCenter with the given context and the fixed business line "community".
 */
package com.alibaba.wireless.video.tool.practice.business.startup;

import android.content.Context;

import com.taobao.taopai.material.MaterialCenter;

class MaterialInitTask {

    public void init(Context context) {
        MaterialCenter.init(context, "community");
    }
}
