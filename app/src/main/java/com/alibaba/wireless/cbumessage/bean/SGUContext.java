/*
 * Contract the business logic uses to work on a rendered page. It can edit the child nodes under a
 * parent by unique id, read and replace per-node VO data, and scroll within a parent. It can also
 * call abilities synchronously or with a callback, and read the entry parameters and the user id.
 */
package com.alibaba.wireless.cbumessage.bean;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.pie.aki.callback.Callback1Arg;

import java.util.List;
import java.util.Map;

@Keep
public interface SGUContext {
    /*
     * Cyber 相关能力
     */
    /**
     * 在父节点下追加子节点
     */
    void appendChildren(String parentId, JSONArray children, boolean removeOld);

    /**
     * 删除 parentId 节点下指定的子节点
     *
     * @param diffUniqueId 要删除的节点
     */
    void deleteChildren(String parentId, List<String> diffUniqueId, boolean removeOld);

    /**
     * 在父节点下指定节点之前插入子节点
     */
    void insertChildrenBefore(String parentId, String beforeUniqueId, JSONArray children, boolean removeOld);

    /**
     * 重新加载父亲下的所有节点
     */
    void reloadChildren(String parentId, JSONArray children, boolean removeOld);

    void scrollToChild(String parentId, String targetUniqueId, boolean animated);

    void scrollToBottom(String parentId, boolean animated);

    JSONObject getVO(String uniqueId);

    void updateVO(String uniqueId, JSONObject vo);

    void mergeUpdateVO(String uniqueId, JSONObject vo);
    /*
     * 能力调用
     */

    /**
     * 同步调用 ability
     *
     * @param instanceId 实例ID
     * @param name       API 名
     * @param params     参数
     */
    JSONObject syncCallAbility(String instanceId, String name, JSONObject params);

    /**
     * 异步调用 ability
     */
    void asyncCallAbility(String instanceId, String name, JSONObject params, Callback1Arg<Void, JSONObject> callback);

    Map<String, Object> getEntryParams();

    /**
     * 获取用户ID
     */
    String getUserId();
}
