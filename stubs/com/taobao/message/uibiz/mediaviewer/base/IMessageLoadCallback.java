// Stand-in for the message SDK interface com.taobao.message.uibiz.mediaviewer.base.IMessageLoadCallback (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
// How the viewer's model reports its images: the first page with the index to show, later refreshes, or a failure.
package com.taobao.message.uibiz.mediaviewer.base;

import com.taobao.message.uikit.media.query.bean.ImageItem;
import java.util.List;

public interface IMessageLoadCallback {
    void onFail(String code, String msg, Object info);
    void onRefresh(List<ImageItem> items);
    void onSuccess(List<ImageItem> items, int index);
}
