/*
 * Holds one conversation's reception state for the dispatch (split-flow) request: the extra
 * parameters sent with it, whether dispatching is wanted, the group, the conversation code, the
 * target account and type, and the dispatch data returned for it. Its fields are public, so
 * callers read and write them directly, and the class is Serializable.
 */
package com.taobao.message.datasdk.facade.bc.splitflow;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 处理旺信、淘宝接待参数
 * 
 */
public class EServiceContact implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * 接待参数
     */
    public Map<String, String> eserviceParam = new HashMap<>();

    /**
     * 是否请求分流
     */
    public boolean needByPass = true;

    /**
     * 分组信息
     */
    public int groupId;

    /**
     * 会话code
     */
    public String conversationCode;

    /**
     * 分流后虚拟账号（卖家端）
     */
    public String dispatchId;

    /**
     * 当前请求分流的target type，对应会话的target type
     */
    public String dispatchTargetType;

    /**
     * 分流信息
     */
    public String fenliuParams;

    public EServiceContact() {

    }

    /**
     * 补充serviceToId
     * 
     * @param serviceToId
     *            服务人员ID
     */
    private void addToId(String serviceToId) {
        // An existing toId entry is never overwritten, and a null or empty serviceToId adds
        // nothing.
        if (!eserviceParam.containsKey("toId") && !TextUtils.isEmpty(serviceToId)) {
            eserviceParam.put("toId", serviceToId);
        }
    }

    @Override
    public String toString() {
        return " needByPass:" + needByPass + "-dispatchId: " + dispatchId + "-dispatchTargetType: "
            + dispatchTargetType;
    }

    public Map<String, String> getEserviceParam() {
        return eserviceParam;
    }

    public void setEserviceParam(Map<String, String> eserviceParam) {
        // Merges into the existing map rather than replacing it, so keys already present stay
        // unless the new map holds the same key.
        this.eserviceParam.putAll(eserviceParam);
    }
}
