// Stand-in for the message SDK interface com.taobao.message.datasdk.ext.wx.model.base.ITemplateMsg (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.datasdk.ext.wx.model.base;

public interface ITemplateMsg {
    String getTitle();
}
