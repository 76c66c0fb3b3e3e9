// Stand-in for the IM SDK interface IGridViewFragment (com.alibaba.mobileim.kit.chat.widget.IGridViewFragment): the reply bar's grid of actions (album, camera, ...) as the reply bar holds it: the fragment itself, and a refresh of its grid.
package com.alibaba.mobileim.kit.chat.widget;

import androidx.fragment.app.Fragment;

public interface IGridViewFragment {
    Fragment getFragment();
    void notifyGridViewDataSetChanged();
}
