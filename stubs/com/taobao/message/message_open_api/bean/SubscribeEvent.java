// Stand-in for the message SDK open API class com.taobao.message.message_open_api.bean.SubscribeEvent (outside code,
// not in the tree): one event that a subscription hands to its observer: its type and its data.
package com.taobao.message.message_open_api.bean;

public class SubscribeEvent<T> {

    public String type;
    public T data;

    public SubscribeEvent() {
    }

    public SubscribeEvent(String type, T data) {
        this.type = type;
        this.data = data;
    }

    /** The event typed as its receiver expects it (the observers declare the data type they are given). */
    @SuppressWarnings("unchecked")
    public static <T> SubscribeEvent<T> obtain(String type, Object data) {
        return new SubscribeEvent<>(type, (T) data);
    }

    @Override
    public String toString() {
        return "SubscribeEvent{" + type + ", " + data + '}';
    }
}
