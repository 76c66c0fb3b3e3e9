// Stand-in for the IM SDK interface IColumnView (com.alibaba.mobileim.kit.common.IColumnView): the base of the kit's title bars (IStateTitleView adds the state title's members); nothing in the app calls a member of it.
package com.alibaba.mobileim.kit.common;

public interface IColumnView {
}
