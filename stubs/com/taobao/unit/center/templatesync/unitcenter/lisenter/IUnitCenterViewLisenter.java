// Stand-in for the outside interface IUnitCenterViewLisenter (com.taobao.unit.center.templatesync.unitcenter.lisenter, not served): the Unit Center template SDK: the members that the app calls, with plain default answers.
package com.taobao.unit.center.templatesync.unitcenter.lisenter;

public interface IUnitCenterViewLisenter {
    default void onSuccess(android.view.View view, java.util.Map<String, Object> map) {
    }

    default void onError(android.view.View view, String eMessage, String eCode) {
    }

    default void onRefresh(android.view.View view, java.util.Map<String, Object> map) {
    }
}
