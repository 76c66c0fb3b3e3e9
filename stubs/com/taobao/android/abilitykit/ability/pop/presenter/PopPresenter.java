// Stand-in for the ability kit SDK class com.taobao.android.abilitykit.ability.pop.presenter.PopPresenter. The engine itself is not here.
package com.taobao.android.abilitykit.ability.pop.presenter;

public class PopPresenter {
}
