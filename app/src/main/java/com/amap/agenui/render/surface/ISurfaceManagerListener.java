package com.amap.agenui.render.surface;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import java.util.Map;

/**
 * Callbacks for surface lifecycle, errors, component rendering and blank checks. surfaceSize is
 * annotated WorkerThread, so implementations should not assume the main thread and should not
 * block on it; returning null means no size is known for that id.
 */
public interface ISurfaceManagerListener {


    /**
     * Surface 创建成功
     * @param surface Surface 对象
     */
    void onCreateSurface(Surface surface);

    /**
     * Surface 删除成功
     * @param surface Surface 对象
     */
    void onDeleteSurface(Surface surface);


    /**
     * Surface 发生错误
     * @param surface Surface 对象
     * @param code 错误码
     * @param reason 错误信息
     */
    void onError(Surface surface, int code, String reason);

    /**
     * 组件上屏
     * @param surface Surface 对象
     * @param componentId 组件id
     * @param componentType 组件类型
     * @param props 组件属性
     */
    void onComponentAppeared(Surface surface, String componentId, String componentType, Map<String, Object> props);


    /**
     * 接收 action 事件
     * @param eventStr 事件 json 串
     */
    void onReceiveActionEvent(String eventStr);

    /**
     * 执行内部组件数据更新结束
     * @param surface Surface 对象
     * @param changeInfo 变化信息
     */
    void onRootComponentUpdate(Surface surface, Map<String, String> changeInfo);

    /**
     * 执行空白检测后的回调
     * @param surface Surface 对象
     * @param isBlank 是否是空白屏
     */
    void onBlankCheckResult(Surface surface, boolean isBlank);

    /**
     * 请求surfaceId对应surface的宽高
     * @param surfaceId Surface id
     * @return 当前surface的宽高，可为空
     */
    @WorkerThread
    @Nullable SurfaceSize surfaceSize(@NonNull String surfaceId);
}
