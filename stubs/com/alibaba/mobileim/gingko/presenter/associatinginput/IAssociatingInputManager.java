// Stand-in for the IM SDK interface IAssociatingInputManager (com.alibaba.mobileim.gingko.presenter.associatinginput.IAssociatingInputManager): keeps the associating-input words of each seller; the members are those that AssociatingInputManager implements.
package com.alibaba.mobileim.gingko.presenter.associatinginput;

import com.alibaba.mobileim.lib.model.associatinginput.AssociatingInputDBModel;

public interface IAssociatingInputManager {
    void addItem(String sellerNick, AssociatingInputDBModel inputDao);

    AssociatingInputDBModel getItem(String sellerNick);
}
