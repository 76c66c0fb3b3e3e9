// Stand-in for the message SDK interface com.taobao.message.datasdk.ext.shot.manager.IResourceHooker (outside code, not
// in the tree; beside its users because it names the tree's ResourceVO): a hook on the resources a location delivers:
// extra resources to add, and, for its tenant, an update of the resources' biz data by resource id.
package com.taobao.message.datasdk.ext.shot.manager;

import com.alibaba.fastjson.JSONObject;
import com.taobao.message.datasdk.ext.shot.model.ResourceVO;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

public interface IResourceHooker {
    List<ResourceVO> insertExtraResourceList(List<ResourceVO> resourceList, Map<String, Object> context);

    String getTenant();

    Observable<Map<String, JSONObject>> updateBizDataList(Map<String, JSONObject> bizDataList, Map<String, Object> context);
}
