/*
 * Receiver for integer commands that carry an OnionParam payload.
 */
package com.taobao.umipublish.framework;

public interface ICommandExecutor {
    void onCommand(int cmd, OnionParam param);
}
