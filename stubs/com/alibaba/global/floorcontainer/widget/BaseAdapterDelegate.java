// Stand-in for the outside class BaseAdapterDelegate (com.alibaba.global.floorcontainer.widget, not served): the members that the app calls, with plain default answers.
package com.alibaba.global.floorcontainer.widget;

public class BaseAdapterDelegate<T> {
    public BaseAdapterDelegate() {
    }

    public static class BaseViewHolder {
        public BaseViewHolder() {
        }
    }
}
