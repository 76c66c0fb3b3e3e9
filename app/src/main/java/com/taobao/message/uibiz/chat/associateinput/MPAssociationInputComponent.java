/*
 * Assembles the association-input component from one view, one presenter and one model, each built
 * on first request and reused afterwards. The presenter is built with the view and the model, so
 * the first getPresenterImpl call creates all three. Before mounting, the presenter receives the
 * runtime context. After that, keyword changes are forwarded to the presenter, and hide collapses
 * the component's UI view.
 */
package com.taobao.message.uibiz.chat.associateinput;

import android.view.View;

import com.taobao.message.container.common.component.BaseComponent;
import com.taobao.message.uibiz.chat.associateinput.model.MPAssociationInputModel;
import com.taobao.message.uibiz.chat.associateinput.presenter.MPAssociationInputPresenter;
import com.taobao.message.uibiz.chat.associateinput.view.MPAssociationInputView;

public class MPAssociationInputComponent extends BaseComponent<Object, MPAssociationInputState, MPAssociationInputView, MPAssociationInputPresenter, MPAssociationInputModel> {
    private MPAssociationInputModel mpAssociationInputModel;
    private MPAssociationInputPresenter mpAssociationInputPresenter;
    private MPAssociationInputView mpAssociationInputView;

    public static final String NAME = "MPAssociationInputComponent";
    public static final String TAG = NAME;


    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public int getVersion() {
        return 0;
    }

    @Override
    public void componentWillMount(Object o) {
        super.componentWillMount(o);
        // Runs after the base class's mount step and is where the presenter, and with it the view
        // and model, gets created unless a getter ran earlier.
        getPresenterImpl().setProps(getRuntimeContext());
    }

    @Override
    public MPAssociationInputView getViewImpl() {
        if (mpAssociationInputView == null) {
            mpAssociationInputView = new MPAssociationInputView();
        }
        return mpAssociationInputView;
    }

    @Override
    public MPAssociationInputPresenter getPresenterImpl() {
        if (mpAssociationInputPresenter == null) {
            // Calls getViewImpl and getModelImpl, which reuse existing instances, so the presenter
            // works on the same view and model that the component returns.
            mpAssociationInputPresenter = new MPAssociationInputPresenter(getViewImpl(), getModelImpl());
        }
        return mpAssociationInputPresenter;
    }

    @Override
    public MPAssociationInputModel getModelImpl() {
        if (mpAssociationInputModel == null) {
            mpAssociationInputModel = new MPAssociationInputModel();
        }
        return mpAssociationInputModel;
    }

    public void notifyKeywordsChanged(String keywords) {
        getPresenterImpl().notifyKeywordsChanged(keywords);
    }

    public void hide(){
        // GONE removes the view from layout instead of only making it invisible, so it stops
        // taking up space.
        getUIView().setVisibility(View.GONE);
    }
}
