/*
 * Joins IEventObserver and ICommandExecutor so that one object both observes events and executes
 * commands.
 */
package com.taobao.umipublish.framework;

public interface IUiLayer extends IEventObserver, ICommandExecutor {
}
