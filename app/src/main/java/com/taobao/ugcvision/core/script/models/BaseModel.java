/*
 * Serializable base record for one timeline element of a template script: identity and naming
 * fields, its from and to times, a media time stretch, markers, layer order, in/out state, and the
 * ids that tie it to the template and to external data. It holds public fields only.
 */
package com.taobao.ugcvision.core.script.models;

import com.taobao.ugcvision.core.element.ElementType;

import java.io.Serializable;
import java.util.List;

public class BaseModel implements Serializable {

    public String id;

    public long from;

    public long to;

    public String name;

    /** Playback speed factor of the element's media; 1 is unstretched. */
    public float timeStretch = 1f;

    //该列表中时间均在列表所属元素的出入点范围之内，且不存在两个标记在同一时间点重复出现的情况
    public List<MarkerModel> markers;

    /**
     * true：App端磁盘文件地址
     * false：结合资源目录和该地址获取指定资源
     */
    public boolean isFullPath = true;


    /**
     * layerIndex-zIndex，资源图层
     */
    public int layerIndex;

    /**
     *  true:in点，元素开始出现；false:out点，元素结束显示
     */
    public boolean isAppearing;

    //模板描述中，元素类型
    public ElementType elementType;

    //绑定数据名
    public String bindDataName;

    //模板描述中，元素id
    public String resourceId;

    //模板描述中，根据元素id排序后的元素索引(如果存在重复id,则按照layerIndex排序)
    public String autoId;

    //externalWrap中，元素索引
    public int externalIndex = -1;

    //true:元素可编辑，false:元素不可编辑
    public boolean editable;


}
