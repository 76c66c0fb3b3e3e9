/*
 * Holds one chat card's JSON data together with its template protocol, display bookkeeping and an
 * optional GroupCardController. Updates enter through updateData, which appends to the existing
 * contents array for templates marked as merge cards and otherwise replaces the data. Both paths
 * end in setData, which stamps appVersion onto the object it stores. Flags such as single-card,
 * forced merge and merge-to-last are read from the data or from the template's extraInfo, and
 * getSubscribeData finds other cards only while a controller is bound.
 */
package com.alibaba.wireless.melvitro.data;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.melvitro.manager.GroupCardController;
import com.alibaba.wireless.melvitro.repository.ComponentProtocol;

import ai.util.AppVersionState;

import java.io.Serializable;

public class DXChatData implements ChatData, Serializable {
    /**
     * Shared by every instance; each method first asks InstrumentAPI whether this hook handles its
     * key and, if so, forwards the call and skips its own body.
     */
    private static transient ISurgeon $surgeonFlag;

    /**
     * 卡片模板协议
     */
    public ComponentProtocol template;

    /**
     * 卡片数据
     */
    private JSONObject data;

    /**
     * 表示所属于的推送批次
     */
    public int belongsBatch = -1;

    /**
     * 创建时间戳
     */
    public long createTime = 0L;

    /**
     * 是否已经曝光过
     */
    public boolean hasExposed = false;

    /**
     * 是否是首次展示
     */
    public boolean isFirst = false;

    /**
     * 是否是历史消息
     */
    public boolean fromHistory = false;

    public Param param;

    /**
     * 动画是否已展示过
     */
    public boolean animationFinished = false;
    /**
     * 动画显示顺序
     */
    public int animationDisplayOrder = 0;
    /**
     * 组件动画延迟
     */
    public Long animationDelay = 3L;

    /**
     * 记录传入的组件代理类
     */
    private GroupCardController controller;

    /**
     * 绑定容器代理类
     */
    public void bindGroupCardController(GroupCardController controller) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this, controller});
            return;
        }
        // getSubscribeData searches through this stored reference; rebinding replaces any earlier
        // controller.
        this.controller = controller;
    }

    public int getAnimationDisplayOrder() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            return (Integer) surgeon.surgeon$dispatch("13", new Object[]{this});
        }
        return animationDisplayOrder;
    }

    public void setAnimationDisplayOrder(int animationDisplayOrder) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            surgeon.surgeon$dispatch("14", new Object[]{this, animationDisplayOrder});
            return;
        }
        this.animationDisplayOrder = animationDisplayOrder;
    }

    public Long getAnimationDelay() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "15")) {
            return (Long) surgeon.surgeon$dispatch("15", new Object[]{this});
        }
        // The field is a boxed Long, so after a setter call with null this returns null.
        return animationDelay;
    }

    public void setAnimationDelay(Long animationDelay) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "16")) {
            surgeon.surgeon$dispatch("16", new Object[]{this, animationDelay});
            return;
        }
        this.animationDelay = animationDelay;
    }

    /**
     * 解绑容器代理类
     */
    public void unbindGroupCardController() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this});
            return;
        }
        // After unbinding, getSubscribeData returns null for every key.
        this.controller = null;
    }

    /**
     * 卡片数据 update
     */
    @Override
    public void updateData(JSONObject newData) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, newData});
            return;
        }
        // Merging is decided by the template, so the same payload may be appended to one card and
        // replace the data of another.
        if (this.isMergeCard()) {
            this.mergeData(newData);
            return;
        }
        // Non-merge cards take the new object as it is, and the old data is dropped.
        this.setData(newData);
    }

    public JSONObject getData() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (JSONObject) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return data;
    }

    public void setData(JSONObject data) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, data});
            return;
        }
        // 修改数据同时向data中插入appversion
        data.put("appVersion", AppVersionState.INSTANCE.getVersionCode());
        // The put happens on the caller's object before it is stored, so the passed JSONObject
        // itself gains the appVersion entry.
        this.data = data;
    }

    /**
     * 判断是否是合并卡片
     */
    public boolean isMergeCard() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            return (Boolean) surgeon.surgeon$dispatch("12", new Object[]{this});
        }
        if (template != null && template.getExtraInfo() != null) {
            // Only the exact string "merge" counts; a null template or missing extraInfo yields
            // false.
            return "merge".equals(template.getExtraInfo().getString("dataType"));
        }
        return false;
    }

    /**
     * 获取系统订阅数据
     */
    public DXChatData getSubscribeData(String key) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            return (DXChatData) surgeon.surgeon$dispatch("11", new Object[]{this, key});
        }
        if (controller != null) {
            // Delegates the search by component name to the bound controller.
            return controller.findCardByComponentName(key);
        }
        return null;
    }

    /**
     * 判断是否是单卡片
     */
    public boolean isSingleCard() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (Boolean) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        // A singleCard flag inside data.component wins over the template: with
        // component.singleCard=false and extraInfo.singleCard=true the result is false.
        JSONObject component = this.data.getJSONObject("component");
        if (component != null) {
            Boolean singleCard = component.getBoolean("singleCard");
            if (singleCard != null) return singleCard;
        }
        if (this.template == null) {
            return false;
        }
        JSONObject extraInfo = this.template.getExtraInfo();
        if (extraInfo != null) {
            Boolean singleCard = extraInfo.getBoolean("singleCard");
            // An absent flag counts as false.
            return singleCard != null && singleCard.booleanValue();
        }
        return false;
    }

    public boolean needForceMerge() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (Boolean) surgeon.surgeon$dispatch("6", new Object[]{this});
        }
        // getBooleanValue treats a missing key as false.
        return this.data.getBooleanValue("needForceMerge");
    }

    /**
     * 是否需要合并到最后一个
     */
    public Boolean needMergeLastCard() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (Boolean) surgeon.surgeon$dispatch("7", new Object[]{this});
        }
        if (this.template != null && this.template.getExtraInfo() != null) {
            if (this.template.getExtraInfo().getBoolean("needMergeLastCard") != null) {
                // Only a non-null template value is returned, so this path always yields TRUE or
                // FALSE and never null.
                return this.template.getExtraInfo().getBoolean("needMergeLastCard");
            }
        }
        return Boolean.FALSE;
    }

    /**
     * 更新指定Key的数据，重新构造一个data对象
     */
    public void updateTargetKey(String key, JSONObject contentJson) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, key, contentJson});
            return;
        }
        // 重新构造对象
        JSONObject newData = new JSONObject();
        // Top-level entries go into a fresh object, so the JSONObject that data previously held is
        // not the one stored afterward.
        newData.putAll(this.data);
        // 替换某一个Key的数据为新传递的数据
        newData.put(key, contentJson.getJSONObject(key));
        // Passing through setData stamps appVersion on the new object again.
        this.setData(newData);
    }

    /**
     * 合并数据
     */
    public void mergeData(JSONObject newData) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, newData});
            return;
        }
        // The single "content" object from the update is appended to the stored "contents" array:
        // contents [a, b] plus content c becomes [a, b, c].
        JSONObject newContents = newData.getJSONObject("content");
        JSONArray oldContents = this.data.getJSONArray("contents");
        // Without a contents array nothing is appended, yet setData below still runs.
        if (oldContents != null) {
            oldContents.add(newContents);
        }
        // Wrapping the current map and calling setData stores a new JSONObject instance and
        // refreshes appVersion.
        this.setData(new JSONObject(this.data));
    }
}
