// Stand-in for the ability kit SDK interface com.taobao.android.abilitykit.ability.pop.presenter.IAKPopPresenter: shows a
// pop layer's container and dismisses it. The engine itself is not here.
package com.taobao.android.abilitykit.ability.pop.presenter;

public interface IAKPopPresenter<P, V> {
    /** Told when the pop layer has gone. */
    interface IAkPopDismissListener {
        void onDismissed();
    }

    /** Takes the layer away; result is what the layer closes with. */
    void dismiss(Object result, boolean animated);
}
