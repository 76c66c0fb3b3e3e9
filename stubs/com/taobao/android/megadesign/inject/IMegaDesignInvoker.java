// Stand-in for the outside interface IMegaDesignInvoker (com.taobao.android.megadesign.inject, not served): the members that the app calls, with plain default answers.
package com.taobao.android.megadesign.inject;

public interface IMegaDesignInvoker {
    void createDxView(android.content.Context context, com.alibaba.fastjson.JSONObject data, String templateName,
                      String templateVersion, com.taobao.android.pelrito.PelriToEngine dxEngine, IDxViewCreatorCallback callback);

}
