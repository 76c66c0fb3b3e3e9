/*
 * Reads template.json inside the given folder and returns the first decorator of its stage. For
 * "/x/sticker" it reads "/x/sticker/template.json". An empty file, a null parse result, a missing
 * stage or an empty decorator list all give null.
 */
package com.alibaba.wireless.video.tool.practice.business.shoot;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.taobao.taopai.business.record.preview.bean.FunnyBaseBean;
import com.taobao.taopai.business.record.preview.bean.FunnyBean;
import com.taobao.taopai.material.utils.file.FileUtil;

import java.io.File;

class FunnyApplyHelper {

    private static final String TEMPLATE_JSON = "template.json";

    public static FunnyBaseBean getSticker(String folderPath) {
        String configPath = folderPath + File.separator + TEMPLATE_JSON;
        String json = FileUtil.readFromFile(configPath);
        if(TextUtils.isEmpty(json)) return null;
        FunnyBean funnyBean = JSON.parseObject(json, FunnyBean.class);
        if(funnyBean == null || funnyBean.stage == null || funnyBean.stage.decorators == null || funnyBean.stage.decorators.isEmpty()) return null;
        return funnyBean.stage.decorators.get(0);
    }
}
