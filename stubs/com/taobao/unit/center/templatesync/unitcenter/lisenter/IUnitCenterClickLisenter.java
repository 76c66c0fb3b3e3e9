// Stand-in for the outside interface IUnitCenterClickLisenter (com.taobao.unit.center.templatesync.unitcenter.lisenter, not served): the Unit Center template SDK: the members that the app calls, with plain default answers.
package com.taobao.unit.center.templatesync.unitcenter.lisenter;

public interface IUnitCenterClickLisenter {
    default void onClickEvent(String key, int eventCode, java.util.Map<String, Object> reserve) {
    }

    default void onLongClick(String key, int eventCode, java.util.Map<String, Object> reserve) {
    }

    default void onUnitCenterWeexCallBack(java.util.Map<String, Object> map) {
    }
}
