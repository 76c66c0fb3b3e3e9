/*
 * A serializable record for one filter resource: its name, ids, icon, download address, local
 * directory, alpha and its place and selection state in a filter list. It holds data only.
 */
package com.alibaba.wireless.mediabrowser.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.File;
import java.io.Serializable;

public class FilterRes1 implements Serializable {
    public int id = -1;
    public String name; // 名称
    /**
     * fastjson leaves this File out when it serializes the object.
     */
    @JSONField(serialize = false)
    public File dir; // 资源完整路径
    public String dirPath; // dir的完整路径
    public String tid; // 资源id
    public String logo; // 图标
    public String zipUrl; // 下载地址
    public int status;

    public int drawableId;
    public int filterIndex; // 在filter中的位置
    public int alpha = 80;
    public boolean choosed = false; // 是否已经被选择为当前特效
    public int position = -1; // 在filters中的position
}
