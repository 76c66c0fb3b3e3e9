/*
 * Opens a popup for the component that raised the event. The config comes from the event's fields
 * or its parameter list, then passes through modifyPopupConfig, which subclasses may override. The
 * popup shows the IDMEvent's components; unless the config turns it off, their state is recorded
 * first so that dismissing an unrefreshed popup restores it. If a popup is already showing, it is
 * closed instead of opening another. The alarm reports success only when the popup is dismissed.
 */
package com.alibaba.android.halo.base.event.subscribers;

import android.util.Pair;

import com.alibaba.android.halo.base.event.annotation.SubscriberExtension;
import com.alibaba.android.halo.base.event.base.BaseEvent;
import com.alibaba.android.halo.base.event.base.BaseSubscriber;
import com.alibaba.android.halo.base.event.rollback.MultiComponentRollbackHandler;
import com.alibaba.android.halo.base.hook.IHaloPopupLifecycleHook;
import com.alibaba.android.halo.base.popup.HaloPopupWindow;
import com.alibaba.android.halo.base.popup.PopupWindowConfig;
import com.alibaba.android.halo.base.utils.JsonUtil;
import com.taobao.android.ultron.common.model.IDMComponent;
import com.taobao.android.ultron.common.model.IDMEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * 弹窗的入口event模块
 */
@SubscriberExtension(
        needControlFrequency = true
)
public class OpenPopupWindowSubscriber extends BaseSubscriber {
    public static final String TAG = "openPopupWindow";

    @Override
    protected void onHandleEvent(BaseEvent event) {
        PopupWindowConfig config = null;
        if (event.hasEventFields()) {
            config = JsonUtil.toJavaObject(event.getComponentEventFields(), PopupWindowConfig.class);

        } else {
            // The parameters must be an ArrayList; a null or empty list ends handling without any
            // alarm result.
            ArrayList params = (ArrayList) event.getEventParams();
            if (params != null && !params.isEmpty()) {
                // One parameter is a config key: ["addressPopup"] builds a default config for that
                // key. With two or more, the second is parsed as a JSON config and the first is
                // ignored.
                if (params.size() == 1) {
                    //只有一个参数时，该参数为弹窗的configKey，不同的key表示打开不同样式的弹窗
                    config = new PopupWindowConfig.Builder((String) params.get(0)).build();
                } else {
                    config = JsonUtil.getJsonToBean((String) params.get(1), PopupWindowConfig.class);
                }
            } else {
                return;
            }
        }

        PopupWindowConfig.Builder builder = new PopupWindowConfig.Builder(config);

        config = modifyPopupConfig(builder);

        IDMEvent dmEvent = getIDMEvent();
        // Without an IDMEvent and its fields there is no component list to show, so failure is
        // reported with both values in the message.
        if (dmEvent == null || dmEvent.getFields() == null) {
            StringBuilder builder1 = new StringBuilder();
            builder1.append("idmEvent=").append(dmEvent).append(";");
            builder1.append("idmEvent.getFields()=").append(dmEvent == null ? null : dmEvent.getFields());
            commitProcessFailure(builder1.toString());
            return;
        }

        //传进来的弹窗数据对象
        List<IDMComponent> originPopupDataList = dmEvent.getComponents();

        //默认都需要回退，除非业务方指定退出弹窗时不需要回退
        if (config.getParams() == null || config.getParams().isRollbackDataOnDismiss()) {
            MultiComponentRollbackHandler rollbackHandler = new MultiComponentRollbackHandler(originPopupDataList);
            rollbackHandler.recordData();
            event.setRollbackHandler(rollbackHandler);
        }

        //这里要直接限制好，弹窗弹出时不允许再次弹出
        if (checkPopupWindowShowing()) {
            commitProcessFailure("弹窗已打开");
            return;
        }

        HaloPopupWindow mHaloPopupWindow = mHaloEngine.createPopupWindow(getComponent(), originPopupDataList, config);
        mHaloPopupWindow.setCallback(new IHaloPopupLifecycleHook() {
            @Override
            public void onShow(HaloPopupWindow popupWindow) {
                onPopupShow(popupWindow);
            }

            @Override
            public void onDismiss() {
                // Data is restored only when the popup engine exists and is not marked refreshed.
                if (mHaloEngine.getHaloPopupEngine() != null && !mHaloEngine.getHaloPopupEngine().isRefreshed()) {
                    event.rollback();
                }
                // Success is committed at dismissal, not at show, so the alarm spans the popup's
                // whole lifetime.
                commitProcessSuccess();
                onPopupDismiss();
            }
        });
        mHaloPopupWindow.show();
        Pair<IDMComponent, IDMEvent> popupWindowTrigger = new Pair<>(mComponent, dmEvent);
        // Stores the triggering component and IDMEvent on the engine once the popup is shown.
        mHaloEngine.setPopupWindowTrigger(popupWindowTrigger);

    }

    //子类可对弹窗的配置进行重写
    public PopupWindowConfig modifyPopupConfig(PopupWindowConfig.Builder builder) {
        return builder.build();
    }

    /**
     * 检测弹窗是否已经打开了，若已打开，则也要销毁弹窗
     */
    public boolean checkPopupWindowShowing() {
        if ((mHaloEngine.getHaloPopupWindow() != null)
                && mHaloEngine.getHaloPopupWindow().isShowing()) {
            HaloPopupWindow mHaloPopupWindow = mHaloEngine.getHaloPopupWindow();
            mHaloPopupWindow.close();
            return true;
        }
        return false;
    }


    public void onPopupShow(HaloPopupWindow popupWindow) {

    }

    public void onPopupDismiss() {

    }

}
