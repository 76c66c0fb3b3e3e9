// Stand-in for the ability kit SDK class com.taobao.android.abilitykit.ability.pop.presenter.AKBasePopPresenter: the base
// of the presenters that put a pop layer's container on screen (doShow) and take it away (doDismiss); it keeps the
// context and tells the dismiss listener once. The engine itself is not here.
package com.taobao.android.abilitykit.ability.pop.presenter;

import android.content.Context;
import android.view.View;
import com.taobao.android.abilitykit.AKUIAbilityRuntimeContext;
import com.taobao.android.abilitykit.ability.pop.model.AKPopParams;

public abstract class AKBasePopPresenter<PARAMS extends AKPopParams, CONTEXT extends AKUIAbilityRuntimeContext>
        implements IAKPopPresenter<PARAMS, CONTEXT> {
    protected Context mContext;
    protected CONTEXT mAbilityContext;
    private IAkPopDismissListener dismissListener;
    private boolean dismissed;

    public boolean show(CONTEXT context, PARAMS params, View container, View viewRoot, View viewAttachTo,
                        IAkPopDismissListener listener) {
        mAbilityContext = context;
        mContext = context == null ? null : context.getContext();
        dismissListener = listener;
        dismissed = false;
        if (mContext != null) PopPresenter.ContextRegistry.register(mContext, this);
        return doShow(params, container, viewRoot, viewAttachTo, listener);
    }

    protected abstract boolean doShow(PARAMS params, View container, View viewRoot, View viewAttachTo,
                                      IAkPopDismissListener listener);

    protected abstract void doDismiss();

    /** Takes the layer away; result is what the layer closes with. */
    public void dismiss(Object result, boolean animated) { doDismiss(); }

    public void dismiss(Object result) { dismiss(result, true); }

    /** Called by the presenter once its layer is gone. */
    protected void onDismissed() {
        if (dismissed) return;
        dismissed = true;
        if (mContext != null) PopPresenter.ContextRegistry.unregister(mContext, this);
        if (dismissListener != null) dismissListener.onDismissed();
    }
}
