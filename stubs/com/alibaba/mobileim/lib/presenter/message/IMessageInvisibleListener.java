// Stand-in for the IM SDK interface IMessageInvisibleListener (com.alibaba.mobileim.lib.presenter.message.IMessageInvisibleListener): hears that a message came in that the list does not show.
package com.alibaba.mobileim.lib.presenter.message;

public interface IMessageInvisibleListener {
    void OnInvisibleItemComing();
}
