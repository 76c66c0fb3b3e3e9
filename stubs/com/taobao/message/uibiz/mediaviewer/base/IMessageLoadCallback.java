// Stand-in for the message SDK interface com.taobao.message.uibiz.mediaviewer.base.IMessageLoadCallback (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.uibiz.mediaviewer.base;

import com.taobao.message.uikit.media.query.bean.ImageItem;
import com.taobao.messagesdkwrapper.messagesdk.model.ResultCode;
import java.util.List;

public interface IMessageLoadCallback {
    void onFail(String p0, String p1, Object p2);
    void onFail(String p0, String p1, ResultCode p2);
    void onSuccess(Object p0, int p1);
    void onRefresh(List<ImageItem> p0);
    void onSuccess(List<ImageItem> p0, int p1);
}
