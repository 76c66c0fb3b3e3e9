// Stand-in for the account-login SDK (com.ali.user.mobile) class BaseLogonFragment: the base of the
// SDK's account pages. Its view is the layout that getLayoutContent names, handed to initViews; when
// isLoginObserver is set before onCreate, the login SDK's local broadcasts of a sign-in's success,
// failure and cancel reach doWhenReceiveSuccess, doWhenReceiveFail and doWhenReceivedCancel.
package com.ali.user.mobile.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ali.user.mobile.helper.ActivityUIHelper;

public class BaseLogonFragment extends Fragment {

    protected boolean isLoginObserver;
    protected ActivityUIHelper mActivityHelper;
    private BroadcastReceiver mLoginReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivityHelper = new ActivityUIHelper(getActivity());
        if (isLoginObserver) {
            mLoginReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    if ("com.ali.user.sdk.login.SUCCESS".equals(action)) {
                        doWhenReceiveSuccess();
                    } else if ("com.ali.user.sdk.login.FAIL".equals(action)) {
                        doWhenReceiveFail();
                    } else if ("com.ali.user.sdk.login.CANCEL".equals(action)) {
                        doWhenReceivedCancel();
                    }
                }
            };
            IntentFilter filter = new IntentFilter("com.ali.user.sdk.login.SUCCESS");
            filter.addAction("com.ali.user.sdk.login.FAIL");
            filter.addAction("com.ali.user.sdk.login.CANCEL");
            LocalBroadcastManager.getInstance(requireContext().getApplicationContext()).registerReceiver(mLoginReceiver, filter);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutContent(), container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mLoginReceiver != null) {
            LocalBroadcastManager.getInstance(requireContext().getApplicationContext()).unregisterReceiver(mLoginReceiver);
        }
    }

    /** The host screen's action bar (null when the host has none). */
    protected androidx.appcompat.app.ActionBar getSupportActionBar() {
        return getActivity() instanceof androidx.appcompat.app.AppCompatActivity
                ? ((androidx.appcompat.app.AppCompatActivity) getActivity()).getSupportActionBar() : null;
    }

    protected void showProgress(String message) {
        mActivityHelper.showProgress(message);
    }

    protected void dismissProgress() {
        mActivityHelper.dismissProgressDialog();
    }

    protected int getLayoutContent() {
        return 0;
    }

    protected void initViews(View containerView) {
    }

    protected void doWhenReceiveSuccess() {
    }

    protected void doWhenReceiveFail() {
    }

    protected void doWhenReceivedCancel() {
    }
}
