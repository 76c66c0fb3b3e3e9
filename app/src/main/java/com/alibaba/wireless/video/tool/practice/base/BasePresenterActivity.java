package com.alibaba.wireless.video.tool.practice.base;

import android.os.Bundle;

import com.taobao.taopai.base.BasePresenter;

/**
 * A tool page that owns one presenter: the presenter is created and its view set as content in
 * onCreate, its scope is entered on resume and exited on pause, and it is destroyed with the page.
 */
public abstract class BasePresenterActivity<T extends BasePresenter> extends BaseActivity {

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
        mPresenter.performExitScope();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mPresenter.performDestroy();
        super.onDestroy();
    }
}
