package com.alibaba.wireless.valrilor.nav;

import com.alibaba.wireless.valrilor.FlowContext;

import app.telmelin.NavRequest;

/**
 * The implementation decides how to handle the request and reports back through callBack.
 * The launch-link navs (flownav) take a NavRequest; the first-open navs that FlowRouter starts
 * take its FlowContext. Each implementation overrides the form it is given; the other does nothing.
 */
public interface INav {

    default void onNav(NavRequest request, INavCallBack callBack) {
    }

    default void onNav(FlowContext flowContext, INavCallBack callBack) {
    }

}
