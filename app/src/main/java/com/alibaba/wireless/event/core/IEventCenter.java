package com.alibaba.wireless.event.core;

import com.alibaba.wireless.event.callback.IEventCallback;
import com.alibaba.wireless.event.handler.IEventHandler;
import com.alibaba.wireless.event.protocol.EventProtocol;

/**
 * Event names together with actions select the receivers; an empty target means no restriction on
 * the receiver.
 */
public interface IEventCenter {
    /**
     * 发送事件给目标接受者，通过一个事件名称来区分事件，不同事件通过不同的事件名称来区分。
     * <p>
     * 使用举例：sendEvent("UserLogin", "action", param, "");
     * <p>
     * 接受方处理时通过匹配 UserLogin 事件名称即可获得相应执行的方法进行执行。
     *
     * @param event  存储接受方收到的相应的事件名称，可以通过他来区分不同的处理。
     * @param action 执行的动作的定义，这个是唯一的，用来匹配合适的执行动作。
     * @param param  传递给接受方的数据参数
     * @param target 接受方的标识，为空时不限定接受方
     */
    void sendEvent(String event, String action, Object param, String target);

    /**
     * 为了兼容Activity，因此需要这个src参数
     *
     * @param src    发送消息方实际上是一个什么对象，例如：Activity、Fragment、View
     * @param event  同上
     * @param action 同上
     * @param param  同上
     * @param target 同上
     */
    void sendEvent(Object src, String event, String action, Object param, String target);

    /**
     * 也是为了兼容Activity，因此需要这个src参数
     *
     * @param src      发送消息方实际上是一个什么对象，例如：Activity、Fragment、View
     * @param event    存储接受方收到的相应的事件名称，可以通过他来区分不同的处理。
     * @param action   执行的动作的定义，这个是唯一的，用来匹配合适的执行动作。
     * @param param    传递给接受方的数据参数
     * @param target   接受方的标识，为空时不限定接受方
     * @param callback 发送消息方接到消息的返回数据
     */
    void sendEvent(Object src, String event, String action, Object param, String target, IEventCallback callback);

    /**
     * 带有回调参数的发送方式
     *
     * @param destination 同上面，唯一定义了事件名称
     * @param callback    消息处理完成后所回调的数据接口定义
     */
    void sendEvent(String destination, String action, Object param, String source, IEventCallback callback);

    /**
     * 注册一个发送的描述，这个是来指定谁接受Event，通过这个来配置相应的EventProtocol
     */
    void registerEventProtocol(EventProtocol eventProtocol);

    /**
     * 注册一个消息事件
     *
     * @param src     事件来源
     * @param event   事件名称，采用唯一的名称来处理
     * @param action  事件处理的方法
     * @param target  接受方的标识
     * @param handler 负责执行此次事件处理的对象，通过反射调用其带有Action注解的方法
     */
    void registerEventProtocol(Object src, String event, String action, String target, IEventHandler handler);

    /**
     * 对象销毁时处理
     */
    void onDestory();
}
