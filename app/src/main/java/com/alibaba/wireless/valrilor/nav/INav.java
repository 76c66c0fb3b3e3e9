package com.alibaba.wireless.valrilor.nav;

import app.telmelin.NavRequest;

/**
 * The implementation decides how to handle the request and reports back through callBack.
 */
public interface INav {

    void onNav(NavRequest request, INavCallBack callBack);

}
