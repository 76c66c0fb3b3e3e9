// Stand-in for the message SDK interface com.taobao.message.zhouyi.databinding.binding.IAttributesSync (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.zhouyi.databinding.binding;

import com.taobao.message.zhouyi.databinding.IViewModel;

public interface IAttributesSync {
    IAttributesSync bind(String p0, ISyncToModel p1);
    IAttributesSync bind(String p0, ISyncToView p1);
    ISyncToModel getSyncToModel(String p0);
    ISyncToView getSyncToView(String p0);
    void onCreateView(Object p0, Object p1);
    void syncToView(Object p0, IViewModel p1, String p2);
}
