// Stand-in for the outside class WrapperPissarroService (com.taobao.android.tao.pissarro, not served): the members that the app calls, with plain default answers.
package com.taobao.android.tao.pissarro;

public class WrapperPissarroService extends com.taobao.android.pissarro.external.IService {
    public WrapperPissarroService() {
    }

    public WrapperPissarroService(Object a0) {
    }
}
