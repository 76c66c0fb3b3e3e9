/*
 * Serializable filter resource data: its directory as a path and a File, list selection state, and
 * display fields.
 */
package com.taobao.taopai.business.beautysticker.json;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.File;
import java.io.Serializable;

public class FilterRes1 implements Serializable {
    public String dirPath;
    /**
     * Skipped by fastjson serialization, so JSON output carries the directory only as dirPath.
     */
    @JSONField(serialize = false)
    public File dir;
    public int id = -1;
    // 默认透明度0.8*100
    public int alpha = 80;
    public int status;
    /**
     * 在滤镜列表中的位置，-1 为未选
     */
    public int position = -1;
    public boolean choosed = false;
    public int filterIndex;
    public String tid;//滤镜id
    public int drawableId;
    public String name;//滤镜名称
    public String zipUrl;
    public String logo;//滤镜图标
}
