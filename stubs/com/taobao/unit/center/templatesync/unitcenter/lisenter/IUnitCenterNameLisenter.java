// Stand-in for the outside interface IUnitCenterNameLisenter (com.taobao.unit.center.templatesync.unitcenter.lisenter, not served): the Unit Center template SDK: the members that the app calls, with plain default answers.
package com.taobao.unit.center.templatesync.unitcenter.lisenter;

public interface IUnitCenterNameLisenter {
    default void onSuccess(String name, java.util.Map<String, Object> map) {
    }

    default void onError(String errorName, String eMessage, String eCode) {
    }

    default void onRefresh(String name, java.util.Map<String, Object> map) {
    }
}
