// Stand-in for the outside interface IUnitCenterClickLisenter (com.taobao.unit.center.templatesync.unitcenter.lisenter, not served): the Unit Center template SDK: the members that the app calls, with plain default answers.
package com.taobao.unit.center.templatesync.unitcenter.lisenter;

public interface IUnitCenterClickLisenter {
    default void onClickEvent(Object a0, int a1, Object a2) {
    }
}
