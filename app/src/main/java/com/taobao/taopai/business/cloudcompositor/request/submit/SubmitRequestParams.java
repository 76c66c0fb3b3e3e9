/*
 * Holds the fields for submitting a task: a play id plus video and image resource strings. There
 * is no constructor, so callers set the public fields directly. getAPI points the request at the
 * task-submit API name.
 */
package com.taobao.taopai.business.cloudcompositor.request.submit;

import com.taobao.taopai.business.cloudcompositor.request.base.IMtopApi;
import com.taobao.taopai.business.cloudcompositor.request.base.IMtopRequest;
import com.taobao.taopai2.material.base.MaterialBaseRequestParams;

import java.io.Serializable;

public class SubmitRequestParams extends MaterialBaseRequestParams implements IMtopRequest, Serializable {

    public String playId;


    public String videoResources;


    public String imageResources;

    @Override
    public String getAPI() {
        return IMtopApi.SUBMIT_TASK_API;
    }

}
