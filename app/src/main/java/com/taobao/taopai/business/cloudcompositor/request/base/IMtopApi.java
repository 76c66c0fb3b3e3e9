/*
 * Gathers the remote API name strings that request classes return from getAPI, one constant per
 * operation: render selection, task submit, task query, algorithm call and result fetch.
 */
package com.taobao.taopai.business.cloudcompositor.request.base;

public interface IMtopApi {
    String CLOUD_RENDER_API = "mtop.com.taobao.artc.record.select";

    String SUBMIT_TASK_API = "mtop.taobao.mutimedia.biz.gamepay.submit";

    String CHECK_TASK_API = "mtop.taobao.mutimedia.biz.gamepay.query";

    String CALL_ALGORITHM_API = "mtop.taobao.tmap.gateway.TmapService.asyncCallAlgorithmNew";

    String CHECK_RESULT_API = "mtop.taobao.tmap.gateway.TmapService.getDataByRequestId";
}
