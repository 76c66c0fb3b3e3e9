// Stand-in for the IM SDK interface IYWContactOperateNotifyAdditionalListener (com.alibaba.mobileim.contact.IYWContactOperateNotifyAdditionalListener): only the members that the app calls.
package com.alibaba.mobileim.contact;

public interface IYWContactOperateNotifyAdditionalListener {
}
