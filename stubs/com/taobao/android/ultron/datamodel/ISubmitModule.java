// Stand-in for the Ultron data-model SDK interface ISubmitModule: only what the app calls.
package com.taobao.android.ultron.datamodel;

public interface ISubmitModule {
    Object asyncRequestData(com.taobao.android.ultron.datamodel.imp.DMContext dmContext, com.taobao.android.ultron.common.model.IDMComponent currentComponent);
    Object submitRequestData(com.taobao.android.ultron.datamodel.imp.DMContext dmContext);
}
