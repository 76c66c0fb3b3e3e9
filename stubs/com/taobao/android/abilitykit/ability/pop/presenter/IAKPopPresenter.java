// Stand-in for the ability kit SDK interface com.taobao.android.abilitykit.ability.pop.presenter.IAKPopPresenter. The engine itself is not here.
package com.taobao.android.abilitykit.ability.pop.presenter;

public interface IAKPopPresenter<P, V> {
}
