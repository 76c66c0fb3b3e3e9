/*
 * Base activity for share screens, built on BaseControllerActivity. It applies the theme from the
 * launch intent unless the instance is also a BaseActivity, and sets up a toolbar whose navigation
 * button finishes the activity. It also shows and dismisses a loading view that is created once
 * and then reused, and keeps an optional JsFinishedCallback in the public jsCallback field.
 */
package com.taobao.taopai.business;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.alibaba.wireless.R;
import com.taobao.taopai.business.bizrouter.BaseControllerActivity;
import com.taobao.taopai.business.common.BaseActivity;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.view.share.LoadingView;

import java.util.Map;

public class ShareBaseActivity extends BaseControllerActivity
{
    private LoadingView mLoadingView;

    public JsFinishedCallback jsCallback;

    protected boolean supported;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        if (intent != null) {
            int theme = TaopaiParams.getTheme(intent);
            // Instances that are BaseActivity subclasses skip this setTheme call; for the others,
            // the theme comes from TaopaiParams.getTheme on the intent.
            if (!(this instanceof BaseActivity)) {
                setTheme(theme);
            }
        }
    }

    /**
     * Installs the toolbar as the support action bar with the up arrow shown and the built-in
     * title hidden; the arrow finishes this activity rather than navigating to a parent.
     */
    protected Toolbar initToolbar(int toolbarId, int titleResId) {
        Toolbar toolbar = (Toolbar)findViewById(toolbarId);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
        }

        toolbar.setNavigationOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ShareBaseActivity.this.finish();
            }
        });
        return toolbar;
    }

    /**
     * Works like the two-argument form but first writes titleStr into the view with id titleResId,
     * which must be a TextView or the cast fails.
     */
    protected Toolbar initToolbar(int toolbarId, int titleResId, String titleStr) {
        Toolbar toolbar = (Toolbar)findViewById(toolbarId);
        ((TextView)findViewById(titleResId)).setText(titleStr);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
        }

        toolbar.setNavigationOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ShareBaseActivity.this.finish();
            }
        });
        return toolbar;
    }

    @Deprecated
    public void showProgress()
    {
        showProgress(R.string.taopai_recorder_loading);
    }

    @Deprecated
    public void showProgress(int progressId)
    {
        // Returns early on a finishing or destroyed activity, so no dialog is shown on a window
        // that is going away.
        if (isDestroyed() || isFinishing()) {
            return;
        }
        if (mLoadingView == null) {
            mLoadingView = new LoadingView(this);
        }
        mLoadingView.show();
        String loading = getString(progressId);
        // The progress text is replaced only when the resource string is non-empty; otherwise the
        // view keeps whatever text it had.
        if (!TextUtils.isEmpty(loading)) {
            mLoadingView.updateProgressText(loading);
        }
    }

    public void dismissProgress()
    {
        // Safe to call before any showProgress because of the null check; any Throwable from
        // dismiss is swallowed.
        if (mLoadingView != null) {
            try {
                mLoadingView.dismiss();
            } catch (Throwable t) {
                // ignore
            }
        }
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        // Runs after the superclass has handled back, so the loading view is dismissed even though
        // the activity is already finishing.
        dismissProgress();
    }

    @Override
    public void finish()
    {
        super.finish();
    }

    /**
     * Callback with two outcomes: jsBack for going back, and jsFinished carrying a map of string
     * extras.
     */
    public interface JsFinishedCallback
    {
        void jsBack();

        void jsFinished(Map<String, String> jsExtra);
    }
}
