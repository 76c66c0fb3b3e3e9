/*
 * Shows a drawer-menu component's view in an activity of its own, so the menu can appear above any
 * screen. startActivity puts the component in a static field before launching. onCreate takes the
 * component's view, detaches it from any earlier parent and sets it as the content, then listens
 * for local dismiss and finish broadcasts. Show, show-again and dismiss requests all reach the
 * presenter as MPDrawerMenuState objects. onDestroy unregisters the receiver and clears the static
 * component.
 */
package com.taobao.message.uibiz.chat.drawermenu;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.taobao.message.uibiz.chat.drawermenu.presenter.MPDrawerMenuPresenter;

/**
 * 用来在系统级别做视图展示
 */
public class DrawerMenuActivity extends Activity {

    /**
     * Static because the component object cannot travel inside the Intent; it is shared by every
     * instance of this activity and set back to null in onDestroy.
     */
    private static MPDrawerMenuComponent mpDrawerMenuComponent;
    /**
     * Once a new intent has arrived, later resumes stop sending the first show state, so only
     * onNewIntent sends "show" from then on.
     */
    private boolean onNewIntentCalled;

    /**
     * Listens for two actions: DISMISS_DRAWER only asks the presenter to dismiss and keeps the
     * activity open, while FINISH_DRAWER closes the activity.
     */
    private BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (MPDrawerMenuComponent.DISMISS_DRAWER.equals(intent.getAction())) {
                dismissDrawerMenu();
            }
            if (MPDrawerMenuComponent.FINISH_DRAWER.equals(intent.getAction())) {
                finish();
            }
        }
    };

    public static void startActivity(Context context, String title, String content,
                                     MPDrawerMenuComponent mpDrawerMenuComponent) {
        Intent intent = new Intent(context, DrawerMenuActivity.class);
        // The component passes an application context, and starting an activity from a
        // non-activity context needs FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(MPDrawerMenuComponent.EXTRA_TITLE, title);
        intent.putExtra(MPDrawerMenuComponent.EXTRA_CONTENT, content);
        // Set before startActivity so onCreate can find it; a second call replaces the component
        // used by any instance already running.
        DrawerMenuActivity.mpDrawerMenuComponent = mpDrawerMenuComponent;
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // Without a component, for example when the activity is recreated after the static field
        // was cleared, there is nothing to show, so the activity closes at once.
        if (mpDrawerMenuComponent == null) {
            finish();
            return;
        }
        if (mpDrawerMenuComponent.getUIView() == null) {
            finish();
            return;
        }
        // A view can have only one parent, and setContentView would throw if the view were still
        // attached to an earlier activity's layout.
        if (mpDrawerMenuComponent.getUIView().getParent() != null) {
            ((ViewGroup) mpDrawerMenuComponent.getUIView().getParent()).removeView(mpDrawerMenuComponent.getUIView());
        }
        setContentView(mpDrawerMenuComponent.getUIView());

        IntentFilter filter = new IntentFilter(MPDrawerMenuComponent.FINISH_DRAWER);
        filter.addAction(MPDrawerMenuComponent.DISMISS_DRAWER);
        LocalBroadcastManager.getInstance(this).registerReceiver(finishReceiver, filter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Before any new intent, every resume sends "showNeedInflate" with the launch extras.
        if (!onNewIntentCalled) {
            showDrawerMenu(getIntent(), "showNeedInflate");
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        onNewIntentCalled = true;
        showDrawerMenu(intent, "show");
    }

    @Override
    public void onBackPressed() {
        // Back is used only to close a visible menu; the activity itself stays open until it is
        // finished.
        if (mpDrawerMenuComponent != null && mpDrawerMenuComponent.isShowing()) {
            MPDrawerMenuPresenter presenter = mpDrawerMenuComponent.getPresenterImpl();
            MPDrawerMenuState mpDrawerMenuState = new MPDrawerMenuState();
            mpDrawerMenuState.state = "dismiss";
            presenter.setState(mpDrawerMenuState);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(finishReceiver);
        // Drops the static reference so the component is not kept after the activity is gone.
        mpDrawerMenuComponent = null;
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0 and 0 turns off the exit animation each time the activity finishes.
        overridePendingTransition(0, 0);
    }

    /**
     * Copies the title and content extras into the state's payload; a missing extra is stored as
     * null.
     */
    private void showDrawerMenu(Intent intent, String state) {
        if (mpDrawerMenuComponent == null) {
            return;
        }
        MPDrawerMenuPresenter presenter = mpDrawerMenuComponent.getPresenterImpl();
        Bundle bundle = new Bundle();
        bundle.putString(MPDrawerMenuComponent.EXTRA_TITLE, intent.getStringExtra(MPDrawerMenuComponent.EXTRA_TITLE));
        bundle.putString(MPDrawerMenuComponent.EXTRA_CONTENT, intent.getStringExtra(MPDrawerMenuComponent.EXTRA_CONTENT));
        MPDrawerMenuState mpDrawerMenuState = new MPDrawerMenuState();
        mpDrawerMenuState.state = state;
        mpDrawerMenuState.payload = bundle;
        presenter.setState(mpDrawerMenuState);
    }

    private void dismissDrawerMenu() {
        if (mpDrawerMenuComponent == null) {
            return;
        }
        MPDrawerMenuPresenter presenter = mpDrawerMenuComponent.getPresenterImpl();
        MPDrawerMenuState mpDrawerMenuState = new MPDrawerMenuState();
        mpDrawerMenuState.state = "dismiss";
        presenter.setState(mpDrawerMenuState);
    }

}
