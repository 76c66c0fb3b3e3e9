package com.amap.agenui.render.component;

import androidx.annotation.RestrictTo;

import java.util.Map;

/**
 * 组件事件分发器接口
 *
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public interface ComponentEventDispatcher {
    /**
     * 父容器触发子组件，触发事件时候的回调
     * @param surfaceId 实例ID
     * @param cardId 卡片组件ID
     * @param context 包含事件名字和参数
     */
    void submitUIAction(String surfaceId,String cardId,String context);

    /**
     * 组件出现事件通知
     * @param surfaceId 实例ID
     * @param children 事件数据
     */
    void notifyAppearedEvent(String surfaceId,String assistantId,String cardId,Map<String,Object> children);

    /**
     * 上报卡片状态
     * @param message
     */
    void submitUIDataModel(String surfaceId,String assistantId,String message);

    /**
     * 空白检测结果
     * @param surfaceId 实例ID
     * @param isBlank 检测结果
     */
    void onBlankCheckResult(String surfaceId,boolean isBlank);
}
