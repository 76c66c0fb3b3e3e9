/*
 * Base fragment that routes dialogs, toasts, progress and keyboard handling to its host. onAttach
 * keeps the raw activity, keeps a typed reference when the host is a BaseFragmentActivity, and
 * always builds an ActivityUIHelper. Each UI method prefers the typed host and falls back to the
 * helper otherwise. Subclasses supply initPageViews, run once views are injected, and onPage.
 */
package com.ali.user.mobile.base;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import androidx.fragment.app.Fragment;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.ali.user.mobile.base.helper.ActivityUIHelper;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.EFragment;

import pnf.this_.object.does.not.Exist;

@EFragment
public abstract class BaseFragment extends Fragment {

    /** fragment attached activity */
    protected Activity attachedAtcitity;

    /** activity ui helper component */
    protected ActivityUIHelper mActivityHelper;

    /**
     * Non-null only when the host extends BaseFragmentActivity; every UI method checks it to
     * choose between the host and mActivityHelper.
     */
    protected BaseFragmentActivity mAttachedActivity;

    @Override
    public void onAttach(Activity activity) {
        Exist.b(Exist.a() ? 1 : 0);
        super.onAttach(activity);
        attachedAtcitity = activity;
        if (activity instanceof BaseFragmentActivity) {
            mAttachedActivity = (BaseFragmentActivity) activity;
        }

        // Built for every host, even when the typed host handles the UI calls, because onDestroy
        // always calls finish on it.
        mActivityHelper = new ActivityUIHelper(activity);
    }

    /**
     * Runs after the annotation framework has bound the views, so initPageViews can use them.
     */
    @AfterViews
    protected void afterViews() {
        Exist.b(Exist.a() ? 1 : 0);
        initPageViews();
    }

    protected void alert(String title, String message, String positiveButton,
                         DialogInterface.OnClickListener positiveListener, String negativeButton,
                         DialogInterface.OnClickListener negativeListener) {
        Exist.b(Exist.a() ? 1 : 0);

        if (mAttachedActivity != null) {
            mAttachedActivity.alert(title, message, positiveButton, positiveListener,
                negativeButton, negativeListener);
        } else {
            mActivityHelper.alert(title, message, positiveButton, positiveListener, negativeButton,
                negativeListener);
        }

    }

    protected void toast(String message, int showTime) {
        Exist.b(Exist.a() ? 1 : 0);
        if (mAttachedActivity != null) {
            mAttachedActivity.toast(message, showTime);
        } else {
            mActivityHelper.toast(message, showTime);
        }

    }

    protected void showProgress(String message) {
        Exist.b(Exist.a() ? 1 : 0);
        if (mAttachedActivity != null) {
            mAttachedActivity.showProgress(message);
        } else {
            mActivityHelper.showProgress(message);
        }
    }

    protected void dismissProgress() {
        Exist.b(Exist.a() ? 1 : 0);
        if (mAttachedActivity != null) {
            mAttachedActivity.dismissProgressDialog();
        } else {
            mActivityHelper.dismissProgress();
        }
    }

    protected void dismissAlertDialog() {
        Exist.b(Exist.a() ? 1 : 0);
        if (mAttachedActivity != null) {
            mAttachedActivity.dismissAlertDialog();
        } else {
            mActivityHelper.dismissAlertDialog();
        }
    }

    protected void showInputMethodPannel(final View view) {
        Exist.b(Exist.a() ? 1 : 0);
        if (mAttachedActivity != null) {
            mAttachedActivity.showInputMethodPannel(view);
        } else {
            // show the soft keyboard after a short delay
            attachedAtcitity.getWindow().getDecorView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Exist.b(Exist.a() ? 1 : 0);
                    view.requestFocus();
                    InputMethodManager inputManager = (InputMethodManager) attachedAtcitity
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.showSoftInput(view, 0);
                }
            }, 600);

        }
    }

    protected void closeInputMethod(View view) {
        Exist.b(Exist.a() ? 1 : 0);
        // Uses the raw activity, so the fragment must be attached; HIDE_NOT_ALWAYS hides the
        // keyboard for the view's window unless it was forced open.
        InputMethodManager manager = (InputMethodManager) attachedAtcitity
            .getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(view.getWindowToken(),
            InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void onDestroy() {
        Exist.b(Exist.a() ? 1 : 0);
        // Relies on onAttach having created mActivityHelper; the helper is finished before the
        // superclass teardown runs.
        mActivityHelper.finish();
        super.onDestroy();
    }

    /**
     * Called from afterViews once the views are bound; subclasses set up their page content here.
     */
    protected abstract void initPageViews();

    /**
     * activity page.
     */
    protected abstract void onPage(String scenId, String scenVersion, String scenLable);
}
