/*
 * Holds a screen's resource containers, a cache time and an extra string map. The two static
 * factories each wrap one payload in a ResourceVO, place it as the only resource of one
 * ContainerVO, and make that container the only entry of subContainerList. Neither factory sets
 * summaryContainerList, cacheTime or ext.
 */
package com.taobao.message.datasdk.ext.shot.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.message.kit.util.TimeStamp;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class ResourceModel {

    public List<ContainerVO> summaryContainerList;

    public List<ContainerVO> subContainerList;

    public long cacheTime;

    public Map<String, String> ext;

    public ResourceModel(){
    }

    public ResourceModel(List<ContainerVO> subContainerList) {
        this.subContainerList = subContainerList;
    }

    /**
     * Returns null for null or empty input. Otherwise the string is parsed as a JSON object and
     * used as resData unchanged, with the current timestamp as its resource id.
     */
    public static ResourceModel obtain(final String data) {
        if (!TextUtils.isEmpty(data)) {
            ResourceVO resourceVO = new ResourceVO();
            resourceVO.resData = JSON.parseObject(data);
            resourceVO.resourceId = String.valueOf(TimeStamp.getCurrentTimeStamp());
            ContainerVO containerVO = new ContainerVO();
            containerVO.resourceList = Collections.singletonList(resourceVO);
            ResourceModel resourceModel = new ResourceModel();
            // Collections.singletonList is immutable, so containers or resources cannot be added
            // to a model built here.
            resourceModel.subContainerList = Collections.singletonList(containerVO);
            return resourceModel;
        }
        return null;
    }

    /**
     * @param id id==null时，获取timestamp
     */
    public static ResourceModel obtainAsData(Object data,String id,String tenant) {
        if(id==null){
            id = String.valueOf(TimeStamp.getCurrentTimeStamp());
        }
        ResourceVO resourceVO = new ResourceVO();
        JSONObject resData = new JSONObject();
        // Unlike obtain, the payload is not parsed but nested under the key "data", so resData
        // becomes {"data": data}.
        resData.put("data",data);
        resourceVO.resData = resData;
        resourceVO.resourceId = id;
        resourceVO.tenant = tenant;
        ContainerVO containerVO = new ContainerVO();
        containerVO.resourceList = Collections.singletonList(resourceVO);
        ResourceModel resourceModel = new ResourceModel();
        resourceModel.subContainerList = Collections.singletonList(containerVO);
        return resourceModel;
    }
}
