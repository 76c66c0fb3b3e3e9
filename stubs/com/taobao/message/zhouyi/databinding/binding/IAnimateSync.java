// Stand-in for the message SDK interface com.taobao.message.zhouyi.databinding.binding.IAnimateSync (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.zhouyi.databinding.binding;

import com.taobao.message.zhouyi.databinding.IViewModel;
import com.taobao.message.zhouyi.databinding.event.AnimateEvent;

public interface IAnimateSync {
    boolean executeSync(AnimateEvent event, IViewModel viewModel);
}
