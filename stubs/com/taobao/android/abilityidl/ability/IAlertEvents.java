// Stand-in for the outside interface IAlertEvents (com.taobao.android.abilityidl.ability, not served): the members that the app calls, with plain default answers.
package com.taobao.android.abilityidl.ability;

public interface IAlertEvents {
    void onCancel(AlertConfirmInfo result);
    void onConfirm(AlertConfirmInfo result);
    void onOther(AlertConfirmInfo result);
}
