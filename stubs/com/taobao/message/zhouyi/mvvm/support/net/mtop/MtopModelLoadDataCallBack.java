// Stand-in for the message SDK interface com.taobao.message.zhouyi.mvvm.support.net.mtop.MtopModelLoadDataCallBack (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.zhouyi.mvvm.support.net.mtop;

import com.taobao.message.zhouyi.databinding.model.DataLoadEvent;

public interface MtopModelLoadDataCallBack {
    void onError(String p0, String p1, String p2, Object p3);
    void onLoadEvent(DataLoadEvent p0, String p1);
    void onLoadEvent(DataLoadEvent p0, String p1, Object p2);
}
