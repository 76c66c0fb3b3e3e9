/*
 * Deprecated container component for the input menu that creates its model, presenter and view
 * lazily on first use and then reuses them. The presenter is built around the component's model,
 * and on mount it receives the runtime context as its props. shouldComponentUpdate compares label
 * and menu items so identical states skip a re-render.
 */
package com.taobao.message.uibiz.chat.selfhelpmenu;

import com.taobao.message.container.common.component.BaseComponent;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.message.uibiz.chat.selfhelpmenu.model.MPInputMenuModel;
import com.taobao.message.uibiz.chat.selfhelpmenu.presenter.MPInputMenuPresenter;
import com.taobao.message.uibiz.chat.selfhelpmenu.view.MPInputMenuView;

@Deprecated
public class MPInputMenuComponent extends BaseComponent<Object, MPInputMenuState, MPInputMenuView, MPInputMenuPresenter, MPInputMenuModel> {

    public final static String TAG = "MPInputMenuComponent";
    public static final String NAME = "MPInputMenuComponent";

    private MPInputMenuModel mpInputMenuModel;
    private MPInputMenuPresenter mpInputMenuPresenter;
    private MPInputMenuView mpInputMenuView;


    @Override
    public void componentWillMount(Object props) {
        super.componentWillMount(props);
        // Runs after the base mount step, so the runtime context handed to the presenter is read
        // after that step.
        getPresenterImpl().setProps(getRuntimeContext());
    }

    @Override
    public MPInputMenuView getViewImpl() {
        if (mpInputMenuView == null) {
            mpInputMenuView = new MPInputMenuView();
        }
        return mpInputMenuView;
    }

    @Override
    public MPInputMenuPresenter getPresenterImpl() {
        if (mpInputMenuPresenter == null) {
            // Built from getModelImpl, so the presenter and this component share one model
            // instance.
            mpInputMenuPresenter = new MPInputMenuPresenter(getModelImpl());
        }
        return mpInputMenuPresenter;
    }

    @Override
    public MPInputMenuModel getModelImpl() {
        if (mpInputMenuModel == null) {
            mpInputMenuModel = new MPInputMenuModel();
        }
        return mpInputMenuModel;
    }




    @Override
    public boolean shouldComponentUpdate(MPInputMenuState currentState, MPInputMenuState nextState) {
        //check
        if (currentState == null || nextState == null || !TextUtils.equals(currentState.label,nextState.label)
                || currentState.mpInputMenuItems == null || nextState.mpInputMenuItems == null
                || currentState.mpInputMenuItems.size() != nextState.mpInputMenuItems.size()) {
            // The log is written only in debug builds; release builds return true silently.
            if (Env.isDebug()) {
                MessageLog.e("WeiYuOpt", "shouldComponentUpdate return true!");
            }
            return true;
        }
        // Reached only when both lists are non-null and of equal size, so containsAll decides:
        // current [A,B] and next [B,A] count as unchanged and return false, meaning order alone
        // never triggers an update. With duplicates, current [A,B] and next [A,A] also return
        // false.
        return !currentState.mpInputMenuItems.containsAll(nextState.mpInputMenuItems);
    }


    @Override
    public int getVersion() {
        return 0;
    }

    @Override
    public String getName() {
        return NAME;
    }

}
