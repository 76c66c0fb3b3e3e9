// Stand-in for the message SDK interface com.taobao.message.zhouyi.databinding.IDomainModel (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.zhouyi.databinding;

import com.taobao.message.zhouyi.mvvm.support.net.mtop.MtopModelLoadDataCallBack;

public interface IDomainModel {
    IViewModel getViewModel();
    void load(MtopModelLoadDataCallBack p0);
    void loadLocal(MtopModelLoadDataCallBack p0, String p1);
    void onActivityDestory();
    void onActivityPause();
    void onActivityResume();
    void onActivityStop();
    void onViewCreated();
}
