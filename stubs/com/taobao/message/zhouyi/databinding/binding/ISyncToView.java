// Stand-in for the message SDK interface com.taobao.message.zhouyi.databinding.binding.ISyncToView (outside code, not in
// the tree): writes one bound attribute of a view model onto a view.
package com.taobao.message.zhouyi.databinding.binding;

import android.view.View;

import com.taobao.message.zhouyi.databinding.IViewModel;

public interface ISyncToView {
    void syncToView(View view, String attribute, IViewModel viewModel, Object value);
}
