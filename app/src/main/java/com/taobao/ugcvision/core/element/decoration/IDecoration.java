package com.taobao.ugcvision.core.element.decoration;

import com.taobao.ugcvision.core.script.models.DecorationModel;

/**
 * This is a script decoration element. Its data comes from a DecorationModel, and it reports user
 * events through a listener.
 */
public interface IDecoration {

    String getDecorationType();

    /**
     * 设置点击事件的回调callback
     *
     * @param listener 事件处理器
     */
    void setEventListener(IDecorationEventListener listener);

    /**
     * 设置model数据
     *
     * @param model 装饰组件的model数据
     */
    void setData(DecorationModel model);

    /**
     * 更新model数据
     *
     * @param path  需要更新的数据所在的路径
     * @param value 更新数据的新值
     */
    void update(String path, Object value);

    /**
     * This returns the model last set with setData or changed through update.
     */
    DecorationModel getData();
}
