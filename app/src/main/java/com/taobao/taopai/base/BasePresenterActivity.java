/*
 * Binds a presenter to this activity's lifecycle: onCreate builds it through createPresenter,
 * installs its view as content and calls performCreate, and later callbacks forward to it.
 */
package com.taobao.taopai.base;

import android.os.Bundle;

import com.taobao.taopai.business.bizrouter.BaseControllerActivity;

public abstract class BasePresenterActivity<T extends BasePresenter> extends BaseControllerActivity {

    protected T mPresenter;

    protected abstract T createPresenter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = createPresenter();
        setContentView(mPresenter.getView());
        mPresenter.performCreate();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPresenter.performEnterScope();
    }

    @Override
    protected void onPause() {
        // Scope is exited before super.onPause and entered after super.onResume, so the presenter
        // is in scope only while the activity is resumed.
        mPresenter.performExitScope();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mPresenter.performDestroy();
        super.onDestroy();
    }
}
