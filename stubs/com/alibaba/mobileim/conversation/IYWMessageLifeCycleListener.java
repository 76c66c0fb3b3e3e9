// Stand-in for the IM SDK interface IYWMessageLifeCycleListener (com.alibaba.mobileim.conversation.IYWMessageLifeCycleListener): iywmessage life cycle listener: the members the app calls.
package com.alibaba.mobileim.conversation;

public interface IYWMessageLifeCycleListener {

}
