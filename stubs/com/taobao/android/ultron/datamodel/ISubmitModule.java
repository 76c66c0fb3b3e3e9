// Stand-in for the Ultron data-model SDK interface ISubmitModule: only what the app calls.
package com.taobao.android.ultron.datamodel;

public interface ISubmitModule {
    com.alibaba.fastjson.JSONObject asyncRequestData(com.taobao.android.ultron.datamodel.imp.DMContext dmContext, com.taobao.android.ultron.common.model.IDMComponent currentComponent);
    com.alibaba.fastjson.JSONObject submitRequestData(com.taobao.android.ultron.datamodel.imp.DMContext dmContext);
}
