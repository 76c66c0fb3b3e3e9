// Stand-in for the message SDK interface com.taobao.message.zhouyi.databinding.binding.ISyncToModel (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.zhouyi.databinding.binding;

import android.view.View;
import com.taobao.message.zhouyi.databinding.IViewModel;

public interface ISyncToModel {
    void bind(View p0, String p1, IViewModel p2);
}
