// Stand-in for the message SDK interface com.taobao.message.zhouyi.mvvm.support.bind.BindService (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.zhouyi.mvvm.support.bind;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import androidx.fragment.app.Fragment;
import com.taobao.message.zhouyi.databinding.IViewModel;

public interface BindService {
    View bind(Object p0, int p1, IViewModel p2);
    View bind(Activity p0, int p1, IViewModel p2);
    View bind(Fragment p0, int p1, IViewModel p2);
    void destory();
    void init(Context p0);
    void resume();
    void stop();
}
