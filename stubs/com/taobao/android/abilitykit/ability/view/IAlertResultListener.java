// Stand-in for the ability kit SDK interface com.taobao.android.abilitykit.ability.view.IAlertResultListener. The engine itself is not here.
package com.taobao.android.abilitykit.ability.view;

public interface IAlertResultListener {
    void onResult(boolean p0);
}
