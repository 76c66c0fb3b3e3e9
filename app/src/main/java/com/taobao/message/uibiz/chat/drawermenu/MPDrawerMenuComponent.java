/*
 * Ties a drawer menu's model, presenter and view together and creates each one lazily on first
 * use, with the view built on the presenter and the presenter built on the model. show opens
 * DrawerMenuActivity and hands it this component. dismiss sends a local broadcast that the open
 * activity handles. componentWillMount must run before show or dismiss, because it sets the
 * context both of them use.
 */
package com.taobao.message.uibiz.chat.drawermenu;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.taobao.message.container.common.component.BaseComponent;
import com.taobao.message.uibiz.chat.drawermenu.model.MPDrawerMenuModel;
import com.taobao.message.uibiz.chat.drawermenu.presenter.MPDrawerMenuPresenter;
import com.taobao.message.uibiz.chat.drawermenu.view.MPDrawerMenuView;

public class MPDrawerMenuComponent extends BaseComponent<Object, MPDrawerMenuState, MPDrawerMenuView, MPDrawerMenuPresenter, MPDrawerMenuModel> {
    public static final String NAME = "MPDrawerMenuComponent";
    public static final String TAG = NAME;
    public static final String EXTRA_TITLE = "EXTRA_TITLE";
    public static final String EXTRA_CONTENT = "EXTRA_CONTENT";
    public static final String DISMISS_DRAWER = "DISMISS_DRAWER";
    public static final String FINISH_DRAWER = "FINISH_DRAWER";

    /**
     * Application context, kept so it outlives the page; it stays null until componentWillMount
     * runs.
     */
    private Context context;
    private MPDrawerMenuView mpDrawerMenuView;
    private MPDrawerMenuPresenter mpDrawerMenuPresenter;
    private MPDrawerMenuModel mpDrawerMenuModel;

    @Override
    public void componentWillMount(Object props) {
        super.componentWillMount(props);
        context = getRuntimeContext().getContext().getApplicationContext();
    }

    @Override
    public MPDrawerMenuView getViewImpl() {
        // The first call here also builds the presenter and model through getPresenterImpl.
        if (mpDrawerMenuView == null) {
            mpDrawerMenuView = new MPDrawerMenuView(getPresenterImpl());
        }
        return mpDrawerMenuView;
    }

    @Override
    public MPDrawerMenuPresenter getPresenterImpl() {
        if (mpDrawerMenuPresenter == null) {
            mpDrawerMenuPresenter = new MPDrawerMenuPresenter(getModelImpl());
        }
        return mpDrawerMenuPresenter;
    }

    @Override
    public MPDrawerMenuModel getModelImpl() {
        if (mpDrawerMenuModel == null) {
            mpDrawerMenuModel = new MPDrawerMenuModel();
        }
        return mpDrawerMenuModel;
    }

    public void show(String title, String content) {
        DrawerMenuActivity.startActivity(context, title, content, this);
    }

    public void dismiss() {
        // Only a DrawerMenuActivity whose receiver is registered reacts; if none is open, the
        // broadcast has no effect.
        Intent intent = new Intent(MPDrawerMenuComponent.DISMISS_DRAWER);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public boolean isShowing() {
        // Asking whether the menu shows creates the view if it does not exist yet.
        return getViewImpl().isShowing();
    }

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public int getVersion() {
        return 0;
    }
}
